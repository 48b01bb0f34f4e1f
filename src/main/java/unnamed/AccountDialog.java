/*
 * Edits an account's user name and password in a form. open loads the account's values and shows
 * the form. On OK, onCommand copies the values back, marks the account enabled and checked, and
 * signs it in at once when a session is running. Both OK and cancel return to the accounts screen.
 */
package unnamed;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.Main;

/**
 * Asks for the user name and password of one account; OK enables it.
 */
final class AccountDialog extends FormScreen implements CommandHandler {
	private final InputField userField = new InputField(this, Lang.get("srvUser"));
	private final PasswordField passField = new PasswordField(this, Lang.get("srvPass"));
	private final Command okCmd = new Command(this, Lang.get("shGUICmdOK"));
	/**
	 * Set by open; onCommand uses it, so open must run before any command arrives.
	 */
	private Account account;

	AccountDialog(AccountsScreen owner) {
		super(owner, new FormLayout());
		this.append(this.userField);
		this.append(this.passField);
		this.addCommand(this.okCmd);
		this.setSoftCommand(new Command(this, Lang.get("shGUICmdCancel")));
		this.setCommandHandler(this);
	}

	void open(Account account) {
		this.account = account;
		this.userField.setText(account.userName);
		this.passField.setText(account.password);
		desktop.show(this);
	}

	public void onCommand(Command cmd) {
		if (cmd == this.okCmd) {
			this.account.userName = this.userField.getText();
			this.account.password = this.passField.getText();
			this.account.enabled = true;
			this.account.item.setChecked(true);
			// Without a running client, the account is signed in at the next connect because it is
			// now enabled.
			if (Main.client != null)
				Main.client.login(this.account);
		}
		desktop.show(AppController.accountsScreen);
	}
}
