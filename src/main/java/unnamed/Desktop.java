/*
 * Owns the one full-screen Canvas and passes its paint, key and pointer events to a static
 * instance. That instance shows one current widget between a title bar and a soft-key bar. Keys
 * are handled in this priority order: a pending confirm question, queued error boxes, the top
 * popup, an open command menu, the soft keys, then the current widget. scanChain builds the menu
 * and soft-key label by walking the focus chain from the current widget. confirm blocks its caller
 * on lock until handleKey stores an answer, which is why commands run on new threads.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The root pane on one full-screen canvas: the current screen between a title bar and a soft-key
 * bar, popups, the command menu and the confirm and error boxes.
 */
public final class Desktop extends Pane {
	/**
	 * While false, the canvas paints nothing.
	 */
	public static boolean ready;
	private static Desktop instance;
	private static MIDlet midlet;
	private static Canvas canvas;
	/**
	 * Non-null while a confirm waits for its answer; answer is -1 while none has been given.
	 */
	static String question;
	private static int answer = -1;
	/**
	 * Queue of error texts: the oldest is shown, and each key press removes one.
	 */
	static final Vector errors = new Vector();
	private Widget current;
	final Vector popups = new Vector();
	/**
	 * The open command list, or null when no menu is open; menuIndex is the highlighted entry.
	 */
	Vector menu;
	int menuIndex;
	private Command soft;
	private Vector chainCommands;
	private String screenTitle;

	public Desktop(MIDlet m) {
		super(null);
		// Sets Widget.desktop, so the Desktop must be built before widgets that use desktop.
		Widget.desktop = instance = this;
		midlet = m;
		canvas = new Canvas() {
			protected void paint(Graphics g) {
				if (ready)
					instance.paint(g, true);
			}

			protected void keyPressed(int keyCode) {
				instance.handleKey(keyCode);
			}

			protected void pointerPressed(int x, int y) {
				instance.pointerPressed(x, y);
			}
		};
		canvas.setFullScreenMode(true);
	}

	public static Desktop getInstance() {
		return instance;
	}

	public static Canvas getCanvas() {
		return canvas;
	}

	/**
	 * For example, a font 14 px high gives bars 18 px high.
	 */
	static int barHeight() {
		return Theme.font.getHeight() + 4;
	}

	public static void setup() {
		Display.getDisplay(midlet).setCurrent(canvas);
		// Layout leaves room for both bars, and moveTo places the content just below the title
		// bar.
		instance.layout(canvas.getWidth(), canvas.getHeight());
		instance.moveTo(0, barHeight());
		new DataLoader("/res/theme/").start();
	}

	/** Blocks until the left soft key or fire (0) or the right soft key (1) answers. */
	public static int confirm(String text) {
		synchronized (instance.lock) {
			try {
				// The first wait lets an earlier confirm collect its answer before a new question
				// is posted; the second wait lasts until a key answers.
				while (question != null || answer >= 0)
					instance.lock.wait();
				question = text;
				instance.repaint();
				while (answer < 0)
					instance.lock.wait();
			} catch (InterruptedException e) { }
			int given = answer;
			// Resetting answer and notifying wakes any other confirm waiting for its turn.
			answer = -1;
			instance.lock.notifyAll();
			return given;
		}
	}

	public static void showError(String text) {
		errors.addElement(text);
		instance.repaint();
	}

	public static void applyTheme() {
		// Showing the current widget again lays it out with the new theme sizes.
		if (instance.current != null)
			instance.show(instance.current);
	}

	public static void drawFrame(Graphics g, int[] frame, int x, int y, int w, int h) {
		g.setColor(frame[0]);
		g.fillRect(x, y, w, h);
		g.setColor(frame[1]);
		// The border is drawn at w-1 and h-1 so it stays inside the filled area.
		g.drawRect(x, y, w - 1, h - 1);
	}

	protected void layout(int w, int h) {
		this.width = w;
		// For example, a 240x320 canvas with 18 px bars leaves a content height of 284.
		this.height = h - 2 * barHeight();
		active = true;
	}

	public void show(Widget w) {
		this.current = w;
		w.layout(this.width, this.height);
		w.moveTo(x, y);
		repaint();
	}

	public Widget getCurrent() {
		return this.current;
	}

	public void showPopup(Widget w) {
		w.layout(this.width, this.height);
		w.moveTo(x, y);
		this.popups.addElement(w);
		repaint();
	}

	public void hidePopup(Widget w) {
		this.popups.removeElement(w);
		repaint();
	}

	public int viewWidth() {
		return canvas.getWidth();
	}

	public int viewHeight() {
		return canvas.getHeight();
	}

	private void scanChain() {
		this.soft = null;
		this.screenTitle = "";
		this.chainCommands = new Vector();

		// Deeper widgets in the chain override the outer soft command and title; enabled commands
		// are collected outermost first.
		for (Widget w = this.current; w != null; w = w.getFocus()) {
			if (w.softCommand != null)
				this.soft = w.softCommand;
			if (w.title != null)
				this.screenTitle = w.title;
			for (int i = 0; i < w.commands.size(); i++)
				if (((Command) w.commands.elementAt(i)).enabled)
					this.chainCommands.addElement(w.commands.elementAt(i));
		}
	}

	protected boolean handleKey(int keyCode) {
		if (question != null) {
			// While a question is shown, only -6, -5 and -7 answer: -7 gives 1, the other two give
			// 0, and other keys are ignored.
			if (keyCode == -6 || keyCode == -5 || keyCode == -7)
				synchronized (this.lock) {
					answer = keyCode == -7 ? 1 : 0;
					question = null;
					this.lock.notifyAll();
				}
		} else if (errors.size() > 0) {
			// Any key dismisses the oldest error.
			errors.removeElementAt(0);
		} else if (this.popups.size() > 0 && ((Widget) this.popups.lastElement()).handleKey(keyCode)) {
		} else if (this.menu != null) {
			// Up (-1) and down (-2) move the highlight, clamped to the ends of the menu.
			if (keyCode == -1 && this.menuIndex > 0)
				this.menuIndex--;
			else if (keyCode == -2 && this.menuIndex < this.menu.size() - 1)
				this.menuIndex++;
			else if (keyCode == -7)
				this.menu = null;
			else if (keyCode == -6 || keyCode == -5) {
				Command c = (Command) this.menu.elementAt(this.menuIndex);
				this.menuIndex = 0;
				// A command with sub-commands opens them as the next menu. Any other command
				// closes the menu and runs on its own thread, so it may block in confirm.
				this.menu = c.subCommands.size() > 0 ? c.subCommands : null;
				if (this.menu == null)
					new Thread(c).start();
			}
		} else if (keyCode == -7 || keyCode == -6) {
			// Scanned fresh so the soft command and menu match the current focus.
			scanChain();
			if (keyCode == -7 && this.soft != null)
				new Thread(this.soft).start();
			else if (keyCode == -6 && this.chainCommands.size() > 0) {
				this.menu = this.chainCommands;
				this.menuIndex = 0;
			}
		} else if (this.current != null) {
			this.current.handleKey(keyCode);
		}
		// A repaint follows every key, and returning true means the key is always consumed.
		repaint();
		return true;
	}

	protected void pointerPressed(int x, int y) {
		// Pointer presses reach only the topmost popup when one is open.
		if (this.popups.size() > 0)
			((Widget) this.popups.lastElement()).pointerPressed(x, y);
		else if (this.current != null)
			this.current.pointerPressed(x, y);
	}

	protected void paint(Graphics g, boolean clip) {
		if (this.current != null)
			this.current.paint(g, clip);
	}

	public void paintSoftKeys(Graphics g, String left, String right) {
		int w = viewWidth(), h = viewHeight(), bar = barHeight();

		g.setClip(0, 0, w, h);
		drawFrame(g, Theme.popupFrame, 0, h - bar, w, bar);
		g.setColor(Theme.popupTextColor);
		g.setFont(Theme.font);
		g.drawString(left, 2, h - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(right, w - 2, h - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	public void paintOverlay(Graphics g, boolean clip) {
		int w = viewWidth(), h = viewHeight(), bar = barHeight();
		// A pending question takes the box over the oldest error.
		String box = question != null ? question : errors.size() > 0 ? (String) errors.elementAt(0) : null;

		scanChain();
		g.setClip(0, 0, w, h);
		drawFrame(g, Theme.popupFrame, 0, 0, w, bar);
		g.setColor(Theme.popupTextColor);
		g.setFont(Theme.font);
		g.drawString(this.screenTitle, w / 2, 2, Graphics.HCENTER | Graphics.TOP);

		if (question != null)
			paintSoftKeys(g, Lang.get("shGUICmdAccept"), Lang.get("shGUICmdCancel"));
		else if (this.menu != null)
			paintSoftKeys(g, Lang.get("shGUICmdSelect"), Lang.get("shGUICmdBack"));
		else
			paintSoftKeys(g, this.chainCommands.size() > 0 ? Lang.get("shGUICmdOptions") : "",
					this.soft != null ? this.soft.label : "");

		for (int i = 0; i < this.popups.size(); i++) {
			g.setClip(0, 0, w, h);
			((Widget) this.popups.elementAt(i)).paint(g, clip);
		}

		g.setClip(0, 0, w, h);
		for (int i = 0; this.menu != null && i < this.menu.size(); i++) {
			// Entries stack up from the soft bar, with the last one just above it. For example,
			// with 3 entries, h=320 and bar=18, entry 0 starts at 248 and entry 2 at 284.
			int top = h - bar * (this.menu.size() - i + 1);
			drawFrame(g, Theme.boxFrame, 0, top, w / 2, bar);
			g.setColor(Theme.textColor);
			if (i == this.menuIndex)
				g.drawRect(2, top + 2, w / 2 - 5, bar - 5);
			g.drawString(((Command) this.menu.elementAt(i)).label, 2, top + 2, Graphics.LEFT | Graphics.TOP);
		}

		if (box != null) {
			// The box is two bars high, centred vertically, with 8 px side margins.
			drawFrame(g, Theme.boxFrame, 8, h / 2 - bar, w - 16, 2 * bar);
			g.setColor(Theme.textColor);
			g.drawString(box, w / 2, h / 2 - bar / 2, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
