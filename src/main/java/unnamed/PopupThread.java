package unnamed;

/**
 * Steps the busy sprite of a message popup while it is visible.
 */
final class PopupThread extends Thread {
	private final MessagePopup popup;

	PopupThread(MessagePopup popup) {
		this.popup = popup;
	}

	public void run() {
		while (MessagePopup.isVisible(this.popup)) {
			Theme.busySprite.nextFrame();
			this.popup.repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) { }
		}
		MessagePopup.clearThread(this.popup, this);
	}
}
