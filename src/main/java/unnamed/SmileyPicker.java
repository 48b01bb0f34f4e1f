/*
 * A popup grid of 60 smileys drawn from one sheet image, with 20 px cells, 8 cells per column, and
 * index = column * 8 + row. Keys and taps move the selection with wraparound, and choosing passes
 * the index to the target BuddyPane's selectIndex and then hides the popup. Painting scrolls the
 * box through offsetX and offsetY so the selected cell stays inside the widget. showFor sets the
 * target before showing the popup, which the selection keys rely on.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SmileyPicker extends Widget {
	private Desktop owner;
    /**
     * Shared by every instance and loaded only by the first constructor to succeed; if loading
     * fails it stays null.
     */
    private static Image smileyImage;
    private BuddyPane target;
    private int selectedIndex = 0;
    private int offsetX;
    private int offsetY;
    private int boxWidth;
    private int boxHeight;
    
    public SmileyPicker(Desktop owner) {
        super(owner);
        this.owner = owner;

        try {
            if (smileyImage != null)
                return;
            smileyImage = Image.createImage(this.getClass().getResourceAsStream("/res/img/smileySelector.png"));
		} catch (Exception e) { }
	}
    
    protected final void layout(int w, int h) {
        this.width = w;
		this.height = h;

        // The box is the sheet image plus a 4 px border on each side.
        boxWidth = smileyImage.getWidth() + 8;
        boxHeight = smileyImage.getHeight() + 8;

        active = true;
    }

    protected final void moveTo(int x, int y) {
        // A box shorter than the widget is aligned to its bottom: height 200 and a box 168 high
        // move y down by 32.
        if (boxHeight < height)
            y += height - boxHeight;
        
        super.moveTo(x, y);
	}

	public final void paint(Graphics g, boolean clip) {
        if (!active)
            return;
        
        g.clipRect(x, y, width, this.height);
        
        // selection cell, scrolling the box so that it stays visible
        int selx = x + offsetX + 4 + selectedIndex / 8 * 20;
        int sely = y + 4 + offsetY + (selectedIndex % 8) * 20;

        // The 24 px span is the 20 px cell plus a 4 px margin. Example: index 56 is column 7, so
        // selx = x + 144 with no offset; in a widget 128 wide its right edge 168 lies 40 px
        // outside, so offsetX becomes -40 and the cell ends exactly at the edge.
        if (selx + 24 > x + width)
            offsetX -= selx + 24 - x - width;
        if (selx - 4 < x)
            offsetX += x - selx + 4;

        if (sely + 24 > y + height)
            offsetY -= sely + 24 - y - height;
        if (sely - 4 < y)
            offsetY += y - sely + 4;

        // Recomputed after the offsets change, so the frame and the selection rectangle are drawn
        // at the scrolled position.
        selx = x + offsetX + 4 + selectedIndex / 8 * 20;
        sely = y + 4 + offsetY + (selectedIndex % 8) * 20;

        Desktop.drawFrame(g, Theme.boxFrame, x + offsetX, y + offsetY, boxWidth, boxHeight);
        
        g.drawImage(smileyImage, x + offsetX + 4, y + offsetY + 4, Graphics.LEFT | Graphics.TOP);
        
        g.setColor(Theme.selectionColor);
        g.drawRect(selx, sely, 20, 20);
        
        owner.paintSoftKeys(g, Lang.get("shGUICmdSelect"), Lang.get("shGUICmdCancel"));
	}

	protected final boolean handleKey(int keyCode) {
        // Digit keys 2, 4, 6 and 8 move; 4 and 6 jump a whole column of 8, and 5 selects.
        switch (keyCode) {
        case -7:
            this.hide();
            return true;
        case -6:
        case -5:
        case 13:
        case Canvas.KEY_NUM5:
            this.target.selectIndex(selectedIndex);
            this.hide();
            return true;
        case -4:
        case Canvas.KEY_NUM6:
            this.selectedIndex += 8;
            break;
        case -3:
        case Canvas.KEY_NUM4:
            this.selectedIndex -= 8;
            break;
        case -2:
        case Canvas.KEY_NUM8:
            this.selectedIndex += 1;
            break;
        case -1:
        case Canvas.KEY_NUM2:
            this.selectedIndex -= 1;
            break;
        }
        
        // Stepping below 0 wraps to 59 and reaching 60 or more wraps to 0, so key 4 at index 3
        // gives -5 and then 59. Keys not listed fall through to here unchanged and are still
        // reported as handled.
        if (this.selectedIndex < 0)
            this.selectedIndex = 59;
        if (this.selectedIndex >= 60)
            this.selectedIndex = 0;

        repaint();
        return true;
	}

	protected final void pointerPressed(int x, int y) {
        int index;
        
        // The tapped cell is column * 8 + row, so a tap 45, 30 px from the box's corner gives 17.
        // Tapping the selected cell chooses it; out-of-range taps are ignored.
        if ((index = (((x - this.x - offsetX - 4) / 20) << 3) + ((y - this.y - offsetY - 4) / 20)) == selectedIndex)
            this.handleKey(-5);
        else if (index >= 0 && index < 60)
            this.selectedIndex = index;

        repaint();
    }

	/**
	 * The target has to be set before showPopup, since the select keys call its selectIndex.
	 */
	public final void showFor(BuddyPane c) {
		target = c;
		owner.showPopup(this);
	}

	private void hide() {
		active = false;
		owner.hidePopup(this);
	}
}
