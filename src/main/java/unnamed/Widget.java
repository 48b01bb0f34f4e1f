/*
 * Base of the widgets: an owner, bounds set by layout and moveTo, a title, a soft command, further
 * commands and their handler. Subclasses must implement layout and paint, and they may override
 * key, pointer and focus handling.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything drawn on the Desktop canvas: bounds, title, commands and key handling.
 */
public abstract class Widget {
	static Desktop desktop;
	Widget owner;
	int x, y, width, height;
	boolean active;
	String title;
	CommandHandler commandHandler;
	Command softCommand;
	Vector commands = new Vector();
	Object lock = new Object();
	boolean selectable = true;

	Widget(Widget owner) {
		this.owner = owner;
	}

	protected abstract void layout(int w, int h);

	protected void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	protected abstract void paint(Graphics g, boolean clip);

	protected boolean handleKey(int keyCode) {
		return false;
	}

	protected void pointerPressed(int x, int y) { }

	public void repaint() {
		// Asks the shared canvas to repaint as a whole, not only this widget's bounds.
		Desktop.getCanvas().repaint();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSoftCommand(Command cmd) {
		this.softCommand = cmd;
	}

	public void addCommand(Command cmd) {
		this.commands.addElement(cmd);
	}

	public void setCommandHandler(CommandHandler handler) {
		this.commandHandler = handler;
	}

	int innerWidth() {
		return this.width;
	}

	int innerHeight() {
		return this.height;
	}

	/**
	 * null here; callers such as Phone.type follow getFocus until it returns null to reach the
	 * innermost widget.
	 */
	Widget getFocus() {
		return null;
	}
}
