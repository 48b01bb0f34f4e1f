/*
 * Paints a camera screen's preview: the theme background over its whole area, with the captured
 * image centred on it, or the wait message while CameraScreen has no image yet, and then the
 * overlay. Back and Accept are the owning CameraScreen's commands.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the captured photo, or the wait message until there is one, with Back and Accept.
 */
final class PhotoPreview extends Widget {
	private final CameraScreen camera;

	PhotoPreview(CameraScreen camera) {
		super(camera);
		this.camera = camera;
		this.setSoftCommand(CameraScreen.getBackCmd(camera));
		this.addCommand(CameraScreen.getAcceptCmd(camera));
	}

	protected void layout(int w, int h) {
		this.width = w;
		this.height = h;
		active = true;
	}

	protected void paint(Graphics g, boolean clip) {
		Image image = CameraScreen.getImage(this.camera);

		g.setColor(Theme.backgroundColor);
		g.fillRect(x, y, this.width, this.height);
		if (image != null) {
			g.drawImage(image, x + this.width / 2, y + this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.setColor(Theme.textColor);
			g.setFont(Theme.font);
			// HCENTER|TOP puts the text's top edge at the vertical middle, so the message sits
			// just below the centre.
			g.drawString(CameraScreen.getWaitMessage(), x + this.width / 2, y + this.height / 2, Graphics.HCENTER | Graphics.TOP);
		}
		desktop.paintOverlay(g, clip);
	}
}
