package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A widget holding other widgets; as the current screen it ends its paint with the overlay.
 */
public abstract class Pane extends Widget {
	Vector items = new Vector();

	Pane(Widget owner) {
		super(owner);
	}

	protected void paint(Graphics g, boolean clip) {
		if (desktop.getCurrent() == this)
			desktop.paintOverlay(g, clip);
	}

	public void remove(Widget w) {
		this.items.removeElement(w);
	}

	public boolean contains(Widget w) {
		return this.items.contains(w);
	}
}
