/*
 * A busy popup centred on the desktop. The first setText while hidden shows the popup and, if none
 * is running, starts a PopupThread; later calls while visible re-lay out and recentre it for the
 * new text. Layout sizes it from the text width and leaves room for the text above the middle and
 * a busy sprite below it. hide clears the flag and removes the popup; PopupThread reads the flag
 * through isVisible and clears its own reference through clearThread, so a later setText starts a
 * fresh thread.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessagePopup extends Widget {
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    private String text;
    private boolean visible;
    private PopupThread popupThread;

    public MessagePopup() {
        super(Widget.desktop);
    }

    protected final void layout(int w, int h) {
        synchronized (this.lock) {
            int textWidth = font.stringWidth(this.text);

            // Text width plus 16 px, with 32 as the floor: 100 px of text gives 116, 10 px gives
            // 32.
            this.width = 16 > textWidth ? 32 : textWidth + 16;
			// With a 12 px font this is 44.
			this.height = 32 + font.getHeight();
            active = true;
        }
    }

    protected final void moveTo(int x, int y) {
        synchronized (this.lock) {
            // always centered on the desktop
            super.moveTo(Widget.desktop.x + (Widget.desktop.width - width) / 2, Widget.desktop.y + (Widget.desktop.height - this.height) / 2);
        }
    }

    protected final void paint(Graphics g, boolean clip) {
        synchronized (this.lock) {
            if (!active || !this.visible) {
                return;
            }
            // Clipped to the desktop's view.
            g.setClip(Widget.desktop.x, Widget.desktop.y, Widget.desktop.viewWidth(), Widget.desktop.viewHeight());
            
            Desktop.drawFrame(g, Theme.popupFrame, this.x, this.y, this.width, this.height);
            
            g.setColor(Theme.popupTextColor);
            g.setFont(font);
            // The text ends 4 px above the middle and the sprite starts at the middle.
            g.drawString(this.text, x + width / 2, y + this.height / 2 - 4, Graphics.HCENTER | Graphics.BOTTOM);

			// The sprite starts 8 px left of the centre line, at the vertical middle.
			Theme.busySprite.setPosition(x + width / 2 - 8, y + this.height / 2);
			Theme.busySprite.paint(g);
        }
    }

    public final synchronized void setText(final String text) {
        this.text = text;
        if (!this.visible) {
            this.visible = true;
            Widget.desktop.showPopup(this);
			if (this.popupThread == null) {
				this.popupThread = new PopupThread(this);
	            this.popupThread.start();
			}
        } else {
            // The arguments are ignored by layout, which recomputes the size from the new text.
            layout(this.width, this.height);
            moveTo(this.x, this.y);
        }
        Widget.desktop.repaint();
    }

    public final synchronized void hide() {
        this.visible = false;
        Widget.desktop.hidePopup(this);
    }

    // used by PopupThread
    static boolean isVisible(MessagePopup popup) {
        return popup.visible;
    }

    static void clearThread(MessagePopup popup, PopupThread thread) {
        popup.popupThread = null;
    }
}
