package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A labelled entry with an optional icon.
 */
public class MenuItem {
	String label;

	Image icon;

	public MenuItem(String label, Image icon) {
		this.label = label;
		this.icon = icon;
	}
}
