/*
 * A form of text rows whose Back command returns to the main screen; showResults replaces every
 * row, titles the form with a percentage and shows it.
 */
package unnamed;

import java.util.Vector;

/**
 * A list of text rows with a title; Back returns to the main screen.
 */
class ResultsView extends FormScreen implements CommandHandler {
	ResultsView(Pane owner) {
		super(owner, new FormLayout());
		this.setSoftCommand(new Command(this, Lang.get("shGUICmdBack")));
		this.setCommandHandler(this);
	}

	public void onCommand(Command cmd) {
		AppController.showMainScreen();
	}

	void showResults(Vector rows, String title, int progress) {
		setItems(rows);
		// For example "Found" with progress 50 gives the title "Found 50%".
		this.setTitle(title + " " + progress + "%");
		desktop.show(this);
	}

	void setItems(Vector rows) {
		while (this.items.size() > 0)
			this.remove((Widget) this.items.lastElement());

		for (int i = 0; i < rows.size(); i++)
			this.add((String) rows.elementAt(i));
	}
}
