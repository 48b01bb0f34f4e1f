package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Takes a snapshot off the key thread and hands it to the camera's preview.
 */
final class CaptureThread extends Thread {
	private final CameraScreen camera;

	CaptureThread(CameraScreen camera) {
		this.camera = camera;
	}

	public void run() {
		try {
			Widget.desktop.show(CameraScreen.getPreview(this.camera));
			byte[] jpeg = CameraScreen.captureSnapshot(this.camera);
			CameraScreen.getPlayer(this.camera).stop();
			CameraScreen.setPhotoBytes(this.camera, jpeg);
			CameraScreen.setImage(this.camera, Image.createImage(jpeg, 0, jpeg.length));
			CameraScreen.getPreview(this.camera).repaint();
		} catch (Exception e) {
			e.printStackTrace();
			Desktop.showError(e.toString());
		}
	}
}
