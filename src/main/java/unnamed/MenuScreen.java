/*
 * Builds a menu form with four rows and a Back soft command that returns to the main screen; the
 * fire key (-5) on a row calls the AppController method for that row's position.
 */
package unnamed;

/**
 * The main screen's menu: contacts, log, add contact and accounts.
 */
final class MenuScreen extends FormScreen implements CommandHandler {
	MenuScreen(Pane owner) {
		super(owner, new FormLayout());
		this.setTitle(Lang.get("menuTitle"));

		String[] rows = {"menuContacts", "menuLog", "menuAddContact", "menuAccounts"};
		for (int i = 0; i < rows.length; i++)
			this.add(Lang.get(rows[i]));

		this.setSoftCommand(new Command(this, Lang.get("shGUICmdBack")));
		this.setCommandHandler(this);
	}

	public void onCommand(Command cmd) {
		AppController.showMainScreen();
	}

	protected boolean handleKey(int keyCode) {
		if (keyCode != -5)
			return super.handleKey(keyCode);

		// Cases follow the order of the rows array; any other index, including -1 when the focus
		// is not one of the items, opens settings.
		switch (this.items.indexOf(getFocus())) {
		case 0:
			AppController.refreshContacts();
			break;
		case 1:
			AppController.showLogScreen();
			break;
		case 2:
			AppController.showAddRequest();
			break;
		default:
			AppController.showSettings();
		}
		return true;
	}
}
