/*
 * Sends an add-contact request for the typed user id through the first connected account in list
 * order, then shows a notice and returns to the main screen. Back returns without sending.
 */
package unnamed;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.Main;

/**
 * Form that sends an add-contact request from the first signed-in account.
 */
final class AddRequestScreen extends FormScreen implements CommandHandler {
	private final InputField userId = new InputField(this, Lang.get("addUserId"));
	private final Command sendCmd = new Command(this, Lang.get("addCmdSend"));

	AddRequestScreen(Pane owner) {
		super(owner, new FormLayout());
		this.setTitle(Lang.get("addTitle"));
		this.append(this.userId);
		this.addCommand(this.sendCmd);
		this.setSoftCommand(new Command(this, Lang.get("shGUICmdBack")));
		this.setCommandHandler(this);
	}

	void reset() {
		this.userId.setText("");
	}

	public void onCommand(Command cmd) {
		if (cmd == this.sendCmd) {
			// An empty id leaves the form open and sends nothing.
			if (this.userId.getText().length() == 0)
				return;

			// The scan expects at least one connected account while this screen is in use.
			int i = 0;
			while (!((Account) Main.accounts.elementAt(i)).connected)
				i++;
			Main.client.sendAddRequest(((Account) Main.accounts.elementAt(i)).id, this.userId.getText());
			Desktop.showError(AppController.requestSentMsg);
		}
		AppController.showMainScreen();
	}
}
