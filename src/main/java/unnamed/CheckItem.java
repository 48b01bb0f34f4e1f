/*
 * Check box item that flips its state on the fire key (-5), first asking an optional
 * ItemToggleListener. A false answer keeps the state, and setChecked changes the state without
 * asking.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import shm.mobile.shmessenger.ItemToggleListener;

/**
 * A label with a check box; fire flips it unless the toggle listener refuses.
 */
public class CheckItem extends LabelItem {
	private boolean checked;
	private ItemToggleListener listener;

	public CheckItem(Widget owner, String label) {
		super(owner);
		this.label = label;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		repaint();
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setToggleListener(ItemToggleListener listener) {
		this.listener = listener;
	}

	protected boolean handleKey(int keyCode) {
		// Other keys return false so the owner can handle them; fire is consumed even when the
		// listener refuses.
		if (keyCode != -5)
			return false;
		if (this.listener == null || this.listener.onItemToggled(this))
			setChecked(!this.checked);
		return true;
	}

	protected void paint(Graphics g, boolean clip) {
		super.paint(g, clip);
		// An 8x8 box sits 12 px in from the right edge and 4 px down; when checked, a 5x5 square
		// is filled inside it.
		g.drawRect(x + this.width - 12, y + 4, 8, 8);
		if (this.checked)
			g.fillRect(x + this.width - 10, y + 6, 5, 5);
	}
}
