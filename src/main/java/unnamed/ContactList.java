/*
 * Lists the contacts of every connected account, as one label row per contact in account order,
 * filled by onConnected and emptied by onDisconnected. The fire key on the focused row opens or
 * reuses the chat pane for that contact.
 */
package unnamed;

import java.util.Vector;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.Contact;
import shm.mobile.shmessenger.Main;

/**
 * Tab with one row per contact of every connected account; fire opens a chat.
 */
public final class ContactList extends FormScreen {
	/**
	 * Runs parallel to items: row i belongs to contact i, because rows are added only together
	 * with contacts and cleared together with them.
	 */
	private Vector contacts = new Vector();

	ContactList(MainScreen owner) {
		super(owner, new FormLayout());
		this.setTitle(Lang.get("mainContacts"));
	}

	public Contact findContact(int accountId, String userId) {
		for (int i = 0; i < this.contacts.size(); i++) {
			Contact c = (Contact) this.contacts.elementAt(i);
			if (c.accountId == accountId && c.userId.equals(userId))
				return c;
		}
		return null;
	}

	public void onConnected() {
		// Clearing first keeps a repeated connect from doubling the rows.
		onDisconnected();

		for (int i = 0; i < Main.accounts.size(); i++) {
			Account account = (Account) Main.accounts.elementAt(i);
			if (!account.connected)
				continue;

			Vector list = Main.client.getContacts(account);
			for (int j = 0; j < list.size(); j++) {
				Contact c = (Contact) list.elementAt(j);

				this.contacts.addElement(c);
				// The row text is fixed when the row is built; later status changes do not update
				// it.
				this.add(c.userId + " - " + Lang.get(c.status == 0 ? "chatOnline" : "chatOffline"));
			}
		}
	}

	public void onDisconnected() {
		this.contacts.removeAllElements();
		// Removes rows from the end; each remove lays the form out again.
		while (this.items.size() > 0)
			this.remove((Widget) this.items.lastElement());
	}

	protected boolean handleKey(int keyCode) {
		// Other keys, or fire with no focused row, fall through to FormScreen for focus movement.
		if (keyCode != -5 || getFocus() == null)
			return super.handleKey(keyCode);

		// The focused row's index gives its contact through the parallel vector.
		Contact c = (Contact) this.contacts.elementAt(this.items.indexOf(getFocus()));
		AppController.mainScreen.showPane(AppController.getOrCreateContact(c.accountId, c.userId));
		return true;
	}
}
