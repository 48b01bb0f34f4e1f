/*
 * Stand-in for the MMAPI Manager, replacing the emulator's, whose createPlayer gives no camera.
 * A capture:// locator gives a stand-in camera: a Player that is its own VideoControl, with a
 * 640x480 source whose snapshots are a generated frame, JPEG-encoded.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

public final class Manager {
	static {
		System.setProperty("video.snapshot.encodings", "encoding=jpeg");
	}

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if (!locator.startsWith("capture://"))
			throw new MediaException(locator);
		return new Camera();
	}

	private static final class Camera implements Player, VideoControl {
		private int state = UNREALIZED;
		private int displayWidth = 640;
		private int displayHeight = 480;
		private int frames;

		public void realize() { state = REALIZED; }
		public void prefetch() { state = PREFETCHED; }
		public void start() { state = STARTED; }
		public void stop() { state = PREFETCHED; }
		public void deallocate() { state = REALIZED; }
		public void close() { state = CLOSED; }
		public long setMediaTime(long now) { return 0; }
		public long getMediaTime() { return TIME_UNKNOWN; }
		public int getState() { return state; }
		public long getDuration() { return TIME_UNKNOWN; }
		public String getContentType() { return "video/x-raw"; }
		public void setLoopCount(int count) { }
		public void addPlayerListener(PlayerListener l) { }
		public void removePlayerListener(PlayerListener l) { }
		public Control[] getControls() { return new Control[] {this}; }
		public Control getControl(String type) { return type.endsWith("VideoControl") ? this : null; }

		public Object initDisplayMode(int mode, Object arg) { return null; }
		public void setDisplayLocation(int x, int y) { }
		public void setDisplaySize(int w, int h) { displayWidth = w; displayHeight = h; }
		public void setDisplayFullScreen(boolean fullScreen) { }
		public void setVisible(boolean visible) { }
		public int getSourceWidth() { return 640; }
		public int getSourceHeight() { return 480; }
		public int getDisplayWidth() { return displayWidth; }
		public int getDisplayHeight() { return displayHeight; }

		/**
		 * imageType is ignored: each call returns a JPEG of a solid 640x480 frame whose colour
		 * varies with the call count, whereas MMAPI honours the requested encoding.
		 */
		public byte[] getSnapshot(String imageType) {
			BufferedImage frame = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = frame.createGraphics();
			g.setColor(new Color(++frames * 0x2F1B3D & 0xFFFFFF));
			g.fillRect(0, 0, 640, 480);

			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			try {
				ImageIO.write(frame, "jpg", jpeg);
			} catch (IOException e) {
				throw new RuntimeException(e.toString());
			}
			return jpeg.toByteArray();
		}
	}
}
