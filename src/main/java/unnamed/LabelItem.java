/*
 * Single-line text item that fills the given width and is its font height plus 4 px tall; the
 * label is drawn 2 px in from the top-left corner in the theme text colour.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of text.
 */
public class LabelItem extends Widget {
	String label = "";
	/**
	 * Takes the theme font at creation; later changes reach an item only through setFont.
	 */
	Font font = Theme.font;

	public LabelItem(Widget owner) {
		super(owner);
	}

	public void setLabel(String label) {
		this.label = label;
		repaint();
	}

	public void setFont(Font font) {
		// Does not repaint or lay out; the new height applies at the next layout.
		this.font = font;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	protected void layout(int w, int h) {
		this.width = w;
		this.height = this.font.getHeight() + 4;
		active = true;
	}

	protected void paint(Graphics g, boolean clip) {
		g.setColor(Theme.textColor);
		g.setFont(this.font);
		g.drawString(this.label, x + 2, y + 2, Graphics.LEFT | Graphics.TOP);
	}
}
