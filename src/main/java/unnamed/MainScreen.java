/*
 * Tab container whose items are panes. Only the pane at activeTab is laid out, moved, painted and
 * given keys, all through getFocus, which also lets Desktop's scanChain see that pane's commands.
 * Left and right (-3, -4) cycle through the tabs. A strip of equal-width tab headers is drawn at
 * the top when tabAlignment is 0 and at the bottom otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Tabbed screen holding the contact list, the log and one pane per chat.
 */
public final class MainScreen extends Pane implements CommandHandler {
	private int activeTab;
	private int tabAlignment;

	MainScreen(Desktop display) {
		super(display);
		this.setSoftCommand(new Command(this, Lang.get("mainCmdMenu")));
		this.addCommand(AppController.settingsCmd);
		this.addCommand(AppController.exitCmd);
		this.setCommandHandler(this);
	}

	public void onCommand(Command cmd) {
		// Shows the menu whatever command arrives.
		AppController.showMenu();
	}

	public void addPane(Pane pane) {
		this.items.addElement(pane);
		repaint();
	}

	public void showPane(Pane pane) {
		// Selects the tab by its position and shows this screen again so the active pane is laid
		// out.
		this.activeTab = this.items.indexOf(pane);
		desktop.show(this);
	}

	public int getPaneCount() {
		return this.items.size();
	}

	public Pane getPane(int i) {
		return (Pane) this.items.elementAt(i);
	}

	public Pane findPane(String title, int n) {
		for (int i = 0; i < this.items.size(); i++)
			if (title.equals(getPane(i).title) && n-- == 0)
				return getPane(i);
		return null;
	}

	public void setActiveTab(int tab) {
		this.activeTab = tab;
	}

	public void setTabAlignment(int alignment) {
		this.tabAlignment = alignment;
	}

	protected void layout(int w, int h) {
		this.width = w;
		this.height = h;
		active = true;
		if (getFocus() != null)
			getFocus().layout(w, h - Desktop.barHeight());
	}

	protected void moveTo(int x, int y) {
		super.moveTo(x, y);
		if (getFocus() != null)
			getFocus().moveTo(x, this.tabAlignment == 0 ? y + Desktop.barHeight() : y);
	}

	protected boolean handleKey(int keyCode) {
		if ((keyCode == -3 || keyCode == -4) && this.items.size() > 0) {
			// Adding size-1 steps left with wrap-around: with 3 tabs, left from 0 gives (0+2)%3=2,
			// and right from 2 gives 0.
			this.activeTab = (this.activeTab + (keyCode == -3 ? this.items.size() - 1 : 1)) % this.items.size();
			desktop.show(this);
			return true;
		}
		return getFocus() != null && getFocus().handleKey(keyCode);
	}

	Widget getFocus() {
		// An index past the end gives null.
		return this.activeTab < this.items.size() ? getPane(this.activeTab) : null;
	}

	protected void paint(Graphics g, boolean clip) {
		int top = this.tabAlignment == 0 ? y : y + this.height - Desktop.barHeight();
		// Equal header widths, with max avoiding division by zero when there are no panes; a 240
		// px width with 3 tabs gives 80 px each.
		int w = this.width / Math.max(1, this.items.size());

		if (getFocus() != null)
			getFocus().paint(g, clip);

		g.setClip(x, y, this.width, this.height);
		g.setFont(Theme.font);
		for (int i = 0; i < this.items.size(); i++) {
			// The active header is filled with the selection colour but keeps the box frame's
			// border colour.
			Desktop.drawFrame(g, i == this.activeTab ? new int[] {Theme.selectionColor, Theme.boxFrame[1]}
					: Theme.boxFrame, x + i * w, top, w, Desktop.barHeight());
			g.setColor(Theme.textColor);
			g.drawString(getPane(i).title, x + i * w + 2, top + 2, Graphics.LEFT | Graphics.TOP);
		}
		super.paint(g, clip);
	}
}
