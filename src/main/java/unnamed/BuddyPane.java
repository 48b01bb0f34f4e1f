/*
 * Shows one chat with a contact: a non-selectable status line and a message field, with messages
 * appended below as label rows. Messages go through the shared client under the contact's account
 * id, and the sender's own copy is shown under the account's user name. The smiley picker calls
 * back into selectIndex and the camera into onPhotoTaken. paint draws the cached avatar at the
 * right end of the status row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.Contact;
import shm.mobile.shmessenger.Main;

/**
 * Chat tab with one contact: a status row, the message field and the messages.
 */
public final class BuddyPane extends FormScreen implements IndexListener, PhotoListener, CommandHandler {
	/**
	 * Stays null until refreshAvatar finds an image in avatarCache under the contact's user id.
	 */
	Image avatar;
	private final Contact contact;
	private final Account account;
	private final LabelItem status;
	private final InputField message;
	private final Command sendCmd = new Command(this, Lang.get("chatCmdSend"));
	private final Command smileyCmd = new Command(this, Lang.get("chatCmdSmiley"));
	private final Command photoCmd = new Command(this, Lang.get("chatCmdPhoto"));
	private final Command closeCmd = new Command(this, Lang.get("chatCmdClose"));

	BuddyPane(MainScreen owner, Contact c, Account a) {
		super(owner, new FormLayout());
		this.contact = c;
		this.account = a;
		this.status = new LabelItem(this);
		this.status.setSelectable(false);
		this.message = new InputField(this, Lang.get("chatMessage"));
		this.append(this.status);
		this.append(this.message);
		// Status 0 means online.
		this.setOnline(c.status == 0);

		this.addCommand(this.sendCmd);
		this.addCommand(this.smileyCmd);
		this.addCommand(this.photoCmd);
		this.addCommand(this.closeCmd);
		this.setCommandHandler(this);
	}

	public Contact getContact() {
		return this.contact;
	}

	public void setStatusText(String text) {
		this.status.setLabel(text);
	}

	public void setOnline(boolean online) {
		// Writes the status back so the contact and the label agree.
		this.contact.status = online ? 0 : 1;
		setStatusText(Lang.get(online ? "chatOnline" : "chatOffline"));
	}

	public void refreshAvatar() {
		this.avatar = (Image) AppController.avatarCache.get(this.contact.userId);
		repaint();
	}

	public void addMessage(String from, String text) {
		this.add(from + ": " + text);
	}

	public void onCommand(Command cmd) {
		if (cmd == this.sendCmd) {
			String text = this.message.getText();
			// Empty text sends nothing and leaves the field as it is.
			if (text.length() == 0)
				return;
			Main.client.sendMessage(this.contact.accountId, this.contact.userId, text);
			addMessage(this.account.userName, text);
			this.message.setText("");
		} else if (cmd == this.smileyCmd) {
			new SmileyPicker(desktop).showFor(this);
		} else if (cmd == this.photoCmd) {
			new CameraScreen(this.title).showCapture(this);
		} else if (cmd == this.closeCmd) {
			// Closing removes this tab from the main screen, then refreshes the contacts.
			AppController.mainScreen.remove(this);
			AppController.refreshContacts();
		}
	}

	public void selectIndex(int index) {
		// A picked smiley is appended as its index between colons; for example, index 3 appends
		// ":3:".
		this.message.setText(this.message.getText() + ":" + index + ":");
	}

	public void onPhotoTaken(byte[] jpeg) {
		// The log line shows the photo size in bytes; a 2048-byte JPEG gives the chatPhoto text
		// followed by " 2048".
		if (Main.client.sendFile(this.contact.accountId, this.contact.userId, jpeg))
			addMessage(this.account.userName, Lang.get("chatPhoto") + " " + jpeg.length);
		else
			Desktop.showError(AppController.sendFileErr);
	}

	protected void paint(Graphics g, boolean clip) {
		super.paint(g, clip);
		// Anchored at its top-right corner, 2 px inside the right edge and level with the top of
		// the status row.
		if (this.avatar != null)
			g.drawImage(this.avatar, x + this.width - 2, this.status.y, Graphics.RIGHT | Graphics.TOP);
	}
}
