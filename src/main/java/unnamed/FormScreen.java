/*
 * Vertical form: FormLayout stacks the items, shifted up by scroll, and one focused item gets the
 * keys and the selection highlight. append makes the first selectable item the focus. The up and
 * down keys (-1, -2) jump to the next selectable item, and focus adjusts scroll so that item lies
 * fully inside the pane.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Pane of stacked items with a focus that up and down move over the selectable ones.
 */
public class FormScreen extends Pane {
	private final FormLayout formLayout;
	private Widget focused;
	private int scroll;

	public FormScreen(Pane owner, FormLayout layout) {
		super(owner);
		this.formLayout = layout;
	}

	protected void layout(int w, int h) {
		this.width = w;
		this.height = h;
		active = true;
	}

	protected void moveTo(int x, int y) {
		super.moveTo(x, y);
		// Each move places the items again so they follow the pane.
		this.formLayout.layout(this, this.scroll);
	}

	public void append(Widget w) {
		this.items.addElement(w);
		// Only the first selectable item appended while focus is null becomes the focus.
		if (this.focused == null && w.selectable)
			this.focused = w;
		this.formLayout.layout(this, this.scroll);
		repaint();
	}

	public void add(String line) {
		LabelItem item = new LabelItem(this);
		item.setLabel(line);
		this.append(item);
	}

	public void remove(Widget w) {
		// The index is taken before removal so the search starts from the removed item's place. It
		// moves toward earlier items, and focus stays null if none of them is selectable.
		int i = this.items.indexOf(w);

		super.remove(w);
		if (this.focused == w) {
			this.focused = null;
			moveFocus(i, -1);
		}
		this.formLayout.layout(this, this.scroll);
		repaint();
	}

	public void focus(Widget w) {
		this.focused = w;

		// For example, with pane y=18 and height 284 (bottom 302), an item at y=290 with height 18
		// (bottom 308) adds 6 to scroll.
		if (w.y + w.height > this.y + this.height)
			this.scroll += w.y + w.height - this.y - this.height;
		// An item above the top scrolls back by the size of the gap.
		if (w.y < this.y)
			this.scroll -= this.y - w.y;

		this.formLayout.layout(this, this.scroll);
		repaint();
	}

	private void moveFocus(int i, int dir) {
		// If no selectable item lies in that direction, the focus is unchanged. With no focus, the
		// index is -1, so down starts from item 0 and up finds nothing.
		for (i += dir; i >= 0 && i < this.items.size(); i += dir)
			if (((Widget) this.items.elementAt(i)).selectable) {
				focus((Widget) this.items.elementAt(i));
				return;
			}
	}

	protected boolean handleKey(int keyCode) {
		if (keyCode == -1 || keyCode == -2) {
			moveFocus(this.items.indexOf(this.focused), keyCode == -1 ? -1 : 1);
			return true;
		}
		// Other keys go to the focused item; with no focus they return false.
		return this.focused != null && this.focused.handleKey(keyCode);
	}

	Widget getFocus() {
		return this.focused;
	}

	protected void paint(Graphics g, boolean clip) {
		// Clipped to the pane; the highlight is filled before the item paints over it.
		g.setClip(x, y, this.width, this.height);
		g.setColor(Theme.backgroundColor);
		g.fillRect(x, y, this.width, this.height);

		for (int i = 0; i < this.items.size(); i++) {
			Widget item = (Widget) this.items.elementAt(i);

			if (item == this.focused) {
				g.setColor(Theme.selectionColor);
				g.fillRect(item.x, item.y, item.width, item.height);
			}
			item.paint(g, clip);
		}
		super.paint(g, clip);
	}
}
