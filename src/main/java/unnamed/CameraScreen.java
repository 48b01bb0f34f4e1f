/*
 * Full-screen photo capture widget on the mobile media API. showCapture remembers the current
 * screen, opens a capture player, shows itself and fits the direct video overlay into its inner
 * area. Keys and commands capture through a CaptureThread that is handed this screen, swap between
 * camera 0 and 1 at most once every three seconds, or cancel. The static accessors expose the
 * private player, snapshot, photo bytes and image, and the back and accept commands to other
 * classes of the package. Accept stops the camera and passes the bytes to the PhotoListener, back
 * shows this screen again and restarts the player, and stopCamera is the shared exit that closes
 * the player and restores previousScreen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraScreen extends Widget implements CommandHandler {
    private static final String backLabel = Lang.get("shGUICmdBack");
    private static final String waitMessage = Lang.get("shGUIMsgWait");
    private static final String captureLabel = Lang.get("shGUICmdCapture");
    private static final String switchCameraLabel = Lang.get("shGUICmdSwapCameras");
    private static final String cancelLabel = Lang.get("shGUICmdCancel");
    private static final String acceptLabel = Lang.get("shGUICmdAccept");
    private Command captureCmd = new Command(this, CameraScreen.captureLabel);
    private Command swapCmd = new Command(this, CameraScreen.switchCameraLabel);
    private Command cancelCmd = new Command(this, CameraScreen.cancelLabel);
    private Command backCmd = new Command(this, CameraScreen.backLabel);
    private Command acceptCmd = new Command(this, CameraScreen.acceptLabel);

    private VideoControl videoControl;
    private Player player;

    private PhotoListener photoListener;
    private PhotoPreview preview;
    private byte[] photoBytes;
    private Image photoImage;
    private int cameraIndex;
    /**
     * True from showCapture until stopCamera or a failed start; swapCameras does nothing while it
     * is false.
     */
    private boolean running = false;
    /**
     * The screen that was current when showCapture ran, shown again by stopCamera.
     */
    private Widget previousScreen;
    
    /**
     * Computed by showCapture and reused by swapCameras, so the other camera gets the same size
     * and position.
     */
    int previewWidth;
    int previewHeight;

    /**
     * Milliseconds of the last swap; it starts at 0, so the first swap is never held back.
     */
    private long lastSwitchTime;
	
	public CameraScreen(String title) {
        super(Widget.desktop);

        this.title = title;
        this.preview = new PhotoPreview(this);
        
        this.setSoftCommand(this.cancelCmd);
        this.addCommand(this.captureCmd);
        this.commandHandler = this;
    }

    protected final void layout(int w, int h) {
        this.width = w;
        this.height = h;
        active = true;
    }

    /**
     * Fills the background, then paints the desktop overlay on top.
     */
    public final void paint(Graphics g, boolean clip) {
        g.setColor(Theme.backgroundColor);
        g.fillRect(x, y, this.width, this.height);

        Widget.desktop.paintOverlay(g, clip);
    }

    private boolean startCamera(int index) {
        try {
            player = null;
            try {
                player = Manager.createPlayer("capture://devcam" + index);
            } catch (Exception e) {}

            if (player == null) {
                try {
                    player = Manager.createPlayer("capture://image");
                } catch (Exception e) {}
            }

            if (player == null) {
                player = Manager.createPlayer("capture://video");
            }

            player.realize();
            videoControl = (VideoControl) player.getControl("VideoControl");

            // Direct video draws on the Desktop canvas, and full screen is turned off so the
            // callers can set the size and location themselves.
            videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, Desktop
                    .getCanvas());
            videoControl.setDisplayFullScreen(false);

            videoControl.setVisible(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            stopCamera();
            Desktop.showError("initCamera: " + e.toString());
            return false;
        }
    }

    /**
     * The preview takes the full inner height with the width scaled to the source ratio; if that
     * does not fit, it takes the inner width instead. Example: a 640 by 480 source in a 240 by 300
     * area gives 400 by 300 first, too wide, so 240 by 240 * 480 / 640 = 180.
     */
    public final synchronized void showCapture(PhotoListener l) {
		previousScreen = Widget.desktop.getCurrent();

        photoListener = l;
        running = true;
        
        try {
            startCamera(0);

			Widget.desktop.show(this);

			player.start();
            
            int videoWidth = videoControl.getSourceWidth();
			int videoHeight = videoControl.getSourceHeight();

            previewHeight = innerHeight();
			previewWidth = innerHeight() * videoWidth / videoHeight;
                
            if (previewWidth > innerWidth() || previewHeight > innerHeight()) {
				previewWidth = innerWidth();
                previewHeight = innerWidth() * videoHeight / videoWidth;
            }
            
            videoControl.setDisplaySize(previewWidth, previewHeight);
            
            // Centres the overlay: with width 240 and a display 180 high in a screen 320 high, the
            // overlay sits at x and y + 70.
            videoControl.setDisplayLocation(x + (width - videoControl.getDisplayWidth())
                    / 2, y + (height - videoControl.getDisplayHeight()) / 2);
            videoControl.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
            stopCamera();
            running = false;
        }
    }

    /**
     * Closes the old player and polls every 100 ms until it reports CLOSED, drops both references
     * and runs the collector, and only then opens the other camera, toggling between 0 and 1.
     * lastSwitchTime is set before the new start, so a failed attempt also counts toward the
     * three-second limit.
     */
    private synchronized void swapCameras() {
        if (running) {
                
            // at most one switch every three seconds
            if (lastSwitchTime + 3000 > System.currentTimeMillis())
                return;
                
            try {
                // close the preview player
                try {
                    player.close();
            	}
            	catch (Exception e) { }
                
                while (player.getState() != Player.CLOSED) {
                    Thread.sleep(100);
                }
                
                player = null;
                videoControl = null;
                System.gc();
		
                lastSwitchTime = System.currentTimeMillis();
                cameraIndex = cameraIndex == 1 ? 0 : 1;
    
                startCamera(cameraIndex);
                player.start();
                
                videoControl.setDisplaySize(previewWidth, previewHeight);
                
                videoControl.setDisplayLocation(x + (width - videoControl.getDisplayWidth())
                                                / 2, y + (height - videoControl
                                        .getDisplayHeight()) / 2);
                videoControl.setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
    }

    /**
     * Returns null when the device lists no snapshot encodings. It first asks for a 320 by 240
     * JPEG and falls back to a plain JPEG request if that throws or gives null; an exception from
     * the second request reaches the caller.
     */
    private synchronized byte[] takeSnapshot() {
        byte[] raw = null;

        String encoding = System.getProperty("video.snapshot.encodings");
        if (encoding == null) {
            return null;
        }

        try {
            raw = videoControl
                    .getSnapshot("encoding=jpeg&width=320&height=240");
        } catch (Exception e) {
        }
        
        if (raw == null) {
            raw = videoControl.getSnapshot("encoding=jpeg");
        }

		return raw;
    }

    /**
     * Exceptions from close are ignored, and the previous screen is shown even when no player
     * exists.
     */
    public final void stopCamera() {
        running = false;

		if (player != null) {
            try {
                player.close();
            } catch (Exception e) {}

            System.gc();
        }

        if (previousScreen != null) {
			Widget.desktop.show(previousScreen);
        }

	}

    private void capturePhoto() {
        (new CaptureThread(this)).start();
    }

    public final boolean handleKey(int keyCode) {
        // Keys not listed return false so others can handle them.
        if (keyCode == -5 || keyCode == 13)
            this.capturePhoto();
        else if (keyCode == Canvas.KEY_STAR)
            this.swapCameras();
        else
            return false;
        
        return true;
    }

    /**
     * Cancel drops any photo before leaving. Back shows this screen again, discards the photo and
     * restarts the same player. Accept stops the camera first, then hands the bytes to the
     * listener and drops its own reference only after the listener returns.
     */
    public final void onCommand(Command cmd) {
        if (cmd.equals(this.cancelCmd)) {
			this.photoBytes = null;
			this.photoImage = null;
            this.stopCamera();
        } else if (cmd.equals(this.captureCmd)) {
            this.capturePhoto();
        } else if (cmd.equals(this.swapCmd)) {
            this.swapCameras();
        } else if (cmd.equals(this.backCmd)) {
            Widget.desktop.show(this);
            this.photoBytes = null;
            this.photoImage = null;
            System.gc();

            try {
               this.player.start();
            } catch (Exception e) {
				e.printStackTrace();
				this.stopCamera();
				Desktop.showError(e.toString());
			}
        } else if (cmd.equals(this.acceptCmd)) {
            this.photoImage = null;
            
            this.stopCamera();
            System.gc();

            this.photoListener.onPhotoTaken(this.photoBytes);
            this.photoBytes = null;
        }
    }

    /**
     * The static accessors below take the screen as an argument and read or set its private fields
     * for other classes of the package.
     */
    static Command getAcceptCmd(CameraScreen screen) {
        return screen.acceptCmd;
    }

    static Command getBackCmd(CameraScreen screen) {
        return screen.backCmd;
    }

    static void setImage(CameraScreen screen, Image image) {
        screen.photoImage = image;
    }

    static byte[] getPhotoBytes(CameraScreen screen) {
        return screen.photoBytes;
    }

    static Image getImage(CameraScreen screen) {
        return screen.photoImage;
    }

    static String getWaitMessage() {
        return waitMessage;
    }

    static byte[] captureSnapshot(CameraScreen screen) {
        return screen.takeSnapshot();
    }

    static void setPhotoBytes(CameraScreen screen, byte[] photoBytes) {
        screen.photoBytes = photoBytes;
    }

    static Player getPlayer(CameraScreen screen) {
        return screen.player;
    }

    static PhotoPreview getPreview(CameraScreen screen) {
        return screen.preview;
    }
}
