/*
 * Two-line item: the label, with the text drawn below it through shownText, which is kept separate
 * from getText. The fire key replaces the Canvas with a system TextBox holding the current text.
 * commandAction stores the edited string only on OK and then returns the display to the Desktop
 * canvas.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import shm.mobile.shmessenger.Main;

/**
 * A label over an editable text; fire edits the text in a TextBox.
 */
public class InputField extends LabelItem implements CommandListener {
	private String text = "";
	/**
	 * Passed to the TextBox as its input constraints; ANY unless changed.
	 */
	int constraints = TextField.ANY;
	final javax.microedition.lcdui.Command okCmd = new javax.microedition.lcdui.Command(
			Lang.get("shGUICmdOK"), javax.microedition.lcdui.Command.OK, 1);
	private final javax.microedition.lcdui.Command cancelCmd = new javax.microedition.lcdui.Command(
			Lang.get("shGUICmdCancel"), javax.microedition.lcdui.Command.CANCEL, 1);

	public InputField(Widget owner, String label) {
		super(owner);
		this.label = label;
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	public String getText() {
		return this.text;
	}

	String shownText() {
		return this.text;
	}

	protected void layout(int w, int h) {
		super.layout(w, h);
		// One font line taller than a plain label, to make room for the text.
		this.height += this.font.getHeight();
	}

	protected boolean handleKey(int keyCode) {
		if (keyCode != -5)
			return false;

		// The TextBox accepts at most 256 characters.
		TextBox box = new TextBox(this.label, this.text, 256, this.constraints);
		box.addCommand(this.okCmd);
		box.addCommand(this.cancelCmd);
		box.setCommandListener(this);
		Display.getDisplay(Main.midlet).setCurrent(box);
		return true;
	}

	public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
		// Cancel keeps the old text.
		if (c == this.okCmd)
			setText(((TextBox) d).getString());
		Display.getDisplay(Main.midlet).setCurrent(Desktop.getCanvas());
	}

	protected void paint(Graphics g, boolean clip) {
		super.paint(g, clip);
		// The text is indented 8 px and sits one font height below the label.
		g.drawString(shownText(), x + 8, y + 2 + this.font.getHeight(), Graphics.LEFT | Graphics.TOP);
	}
}
