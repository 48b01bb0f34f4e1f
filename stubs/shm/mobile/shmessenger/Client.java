/*
 * Accounts whose ids match once the low four bits are shifted off count as one network: each other
 * named account on it becomes a contact, online while connected, and a message or file reaches
 * only a connected account with that user name.
 */
package shm.mobile.shmessenger;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppController;
import unnamed.Desktop;
import unnamed.Lang;

/**
 * Stand-in for the messaging gateway server and the protocol connection to it. It runs in
 * process: the accounts on this phone sign in to it and it passes messages, files and add
 * requests between them; avatars are drawn for numeric user ids.
 */
public class Client {
	private Vector onlineContacts = new Vector();
	private Vector offlineContacts = new Vector();

	public Client(String user, String password) { }

	public boolean login(Account account) {
		if (account.password.length() == 0)
			return false;
		account.connected = true;
		return true;
	}

	public void logout(Account account) {
		account.connected = false;
	}

	public Vector getContacts(Account account) {
		Vector contacts = new Vector();

		for (int i = 0; i < Main.accounts.size(); i++) {
			Account other = (Account) Main.accounts.elementAt(i);

			if (other != account && other.id >> 4 == account.id >> 4 && other.userName.length() > 0) {
				Contact contact = new Contact(account.id, other.userName, other.userName);
				contact.status = other.connected ? 0 : 1;
				contacts.addElement(contact);
			}
		}
		return contacts;
	}

	private Account find(int accountId, String userId) {
		for (int i = 0; i < Main.accounts.size(); i++) {
			Account to = (Account) Main.accounts.elementAt(i);

			if (to.connected && to.id >> 4 == accountId >> 4 && to.userName.equals(userId))
				return to;
		}
		return null;
	}

	private boolean deliver(int accountId, String userId, String text) {
		Account to = find(accountId, userId);
		String from = Main.findAccount(accountId).userName;

		if (to != null)
			AppController.getOrCreateContact(to.id, from).addMessage(from, text);
		return to != null;
	}

	public void sendMessage(int accountId, String userId, String text) {
		deliver(accountId, userId, text);
	}

	public boolean sendFile(int accountId, String userId, byte[] data) {
		return deliver(accountId, userId, Lang.get("chatPhoto") + " " + data.length);
	}

	public void sendAddRequest(int accountId, String userId) {
		if (find(accountId, userId) != null)
			Desktop.showError(AppController.requestReceivedMsg);
	}

	public void requestAvatar(int accountId, String userId, int w, int h) {
		int uin;

		try {
			uin = Integer.parseInt(userId);
		} catch (NumberFormatException e) {
			return;
		}

		Image avatar = Image.createImage(w, h);
		Graphics g = avatar.getGraphics();
		g.setColor(uin * 0x9E3779 & 0xFFFFFF);
		g.fillRect(0, 0, w, h);
		AppController.cacheAvatar(uin, avatar);
	}

	public void addOnlineContact(int accountId, String userId) {
		this.onlineContacts.addElement(userId);
	}

	public void addOfflineContact(int accountId, String userId) {
		this.offlineContacts.addElement(userId);
	}
}
