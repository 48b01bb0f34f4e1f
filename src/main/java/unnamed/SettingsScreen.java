/*
 * Settings form with two check items: open loads their state from Main.settings and shows the
 * form, each toggle writes its key back, and Back returns to the screen that was current when open
 * ran.
 */
package unnamed;

import shm.mobile.shmessenger.ItemToggleListener;
import shm.mobile.shmessenger.Main;

/**
 * Check items for the confirmExit and imAvatars settings.
 */
final class SettingsScreen extends FormScreen implements ItemToggleListener, CommandHandler {
	private final CheckItem confirmExit = new CheckItem(this, Lang.get("setConfirmExit"));
	private final CheckItem avatars = new CheckItem(this, Lang.get("setAvatars"));
	private Widget previous;

	SettingsScreen(Pane owner) {
		super(owner, new FormLayout());
		this.setTitle(Lang.get("setTitle"));
		this.confirmExit.setToggleListener(this);
		this.avatars.setToggleListener(this);
		this.append(this.confirmExit);
		this.append(this.avatars);
		this.setSoftCommand(new Command(this, Lang.get("shGUICmdBack")));
		this.setCommandHandler(this);
	}

	void open() {
		this.confirmExit.setChecked("true".equals(Main.settings.get("confirmExit")));
		this.avatars.setChecked("true".equals(Main.settings.get("imAvatars")));
		// open must run before Back is used, since previous starts as null.
		this.previous = desktop.getCurrent();
		desktop.show(this);
	}

	public boolean onItemToggled(CheckItem item) {
		// Stores the opposite of isChecked(): a checked item writes "false" and an unchecked one
		// writes "true".
		Main.settings.put(item == this.confirmExit ? "confirmExit" : "imAvatars", item.isChecked() ? "false" : "true");
		return true;
	}

	public void onCommand(Command cmd) {
		desktop.show(this.previous);
	}
}
