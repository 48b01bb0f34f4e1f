/*
 * Background thread that loads theme settings and then images from the given path; if either
 * throws, it loads the default theme and shows Theme's error. In both cases it then applies the
 * theme, marks Desktop ready and repaints the desktop when one exists.
 */
package unnamed;

import java.io.IOException;

final class DataLoader extends Thread {
	private final String path;

	DataLoader(String path) {
		this.path = path;
	}

	public final void run() {
		try {
			Theme.loadSettings(this.path);
            Theme.loadImages(this.path);
		} catch (Exception e) {
            e.printStackTrace();
            
            try {
                Theme.loadDefaults();
			} catch (IOException ex) {
                ex.printStackTrace();
			}
            
            Desktop.showError(Theme.getError());
        }
        
        Desktop.applyTheme();
        System.gc();

        Desktop.ready = true;
        
        if (Desktop.getInstance() != null) {
            Desktop.getInstance().repaint();
        }
	}
}
