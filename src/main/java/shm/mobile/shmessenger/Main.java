/*
 * Loads settings and accounts from record 1 of the "settings" RecordStore when constructed, and
 * writes them back in destroyApp. It also signs the enabled accounts in and out through one shared
 * static Client. The static fields are shared with the whole UI: screens read accounts and client
 * directly, connect creates the client, and disconnectAll sets it back to null. The record holds a
 * count of settings followed by key/value UTF pairs, then a count of accounts, each with id, user
 * name, password and enabled flag. The reader and the writer must keep this order in step.
 */
package shm.mobile.shmessenger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.AccountsScreen;
import unnamed.AppController;
import unnamed.Desktop;
import unnamed.Lang;
import unnamed.Theme;

/**
 * The MIDlet: keeps the settings and accounts in a RecordStore and signs the accounts in and out.
 */
public class Main extends MIDlet {
	public static Main midlet;
	/**
	 * The defaults are put before loading, so stored values overwrite them; on a first start
	 * "confirmExit" and "imAvatars" stay "true".
	 */
	public static Hashtable settings;
	public static Vector accounts;
	public static int featureCode;
	public static Client client;

	public Main() {
		midlet = this;
		settings = new Hashtable();
		accounts = new Vector();
		settings.put("confirmExit", "true");
		settings.put("imAvatars", "true");

		// The first start has no record yet.
		try {
			// On a first start the store is empty, so getRecord(1) throws and the empty catch
			// keeps the defaults and an empty account list. A failure partway keeps whatever was
			// read before it.
			RecordStore store = RecordStore.openRecordStore("settings", true);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			store.closeRecordStore();

			// Each section is count-prefixed; a count of zero or less reads nothing.
			for (int n = in.readInt(); n > 0; n--)
				settings.put(in.readUTF(), in.readUTF());

			for (int n = in.readInt(); n > 0; n--) {
				Account account = new Account();
				account.id = in.readInt();
				account.userName = in.readUTF();
				account.password = in.readUTF();
				account.enabled = in.readBoolean();
				accounts.addElement(account);
			}
		} catch (Exception e) { }
	}

	protected void startApp() {
		// The controller is built only once, so resuming after a pause just shows the accounts
		// screen again.
		if (AppController.accountsScreen == null)
			AppController.init();
		Desktop.getInstance().show(AppController.accountsScreen);
	}

	protected void pauseApp() { }

	public void destroyApp(boolean unconditional) {
		// Connected accounts are signed out before the data is saved.
		if (client != null)
			disconnectAll();

		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);

			out.writeInt(settings.size());
			for (Enumeration e = settings.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				out.writeUTF(key);
				out.writeUTF((String) settings.get(key));
			}

			out.writeInt(accounts.size());
			for (int i = 0; i < accounts.size(); i++) {
				Account account = (Account) accounts.elementAt(i);
				out.writeInt(account.id);
				out.writeUTF(account.userName);
				out.writeUTF(account.password);
				out.writeBoolean(account.enabled);
			}

			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("settings", true);
			// An empty store has no record 1, so the first save adds it; later saves overwrite
			// record 1, which is the record the constructor reads.
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyDestroyed();
	}

	/**
	 * Linear search that returns the first account with a matching id, or null.
	 */
	public static Account findAccount(int id) {
		for (int i = 0; i < accounts.size(); i++)
			if (((Account) accounts.elementAt(i)).id == id)
				return (Account) accounts.elementAt(i);
		return null;
	}

	private static void log(Account account, String key) {
		// The id shifted right by 4 picks the network name: for example, id 18 >> 4 = 1 gives
		// "MSN", and ids 0 to 15 give "ICQ".
		AppController.logScreen.add(ItemToggleListener.NETWORK_NAMES[account.id >> 4] + " "
				+ account.userName + ": " + Lang.get(key));
	}

	/**
	 * If a client already exists, connect only shows the main screen. Otherwise it builds one
	 * client from the proxy settings, which are null if never stored, and logs in each enabled
	 * account in list order. A refused account is disconnected and an error is shown, but the loop
	 * goes on to the next one.
	 */
	public static void connect() {
		if (client != null) {
			AppController.showMainScreen();
			return;
		}

		AppController.showMessage(AppController.signingInMsg);
		client = new Client((String) settings.get("proxyUsername"), (String) settings.get("proxyPassword"));

		for (int i = 0; i < accounts.size(); i++) {
			Account account = (Account) accounts.elementAt(i);

			if (!account.enabled)
				continue;

			if (client.login(account)) {
				log(account, "mainLogSignedIn");
			} else {
				log(account, "mainLogRefused");
				AccountsScreen.disconnectAccount(account.id);
				Desktop.showError(AppController.loggedOutErr);
			}
		}

		// These steps run after the loop even when every login was refused.
		AppController.enableConnected();
		AppController.setAllOnline(true);
		Theme.popup.hide();
		AppController.showMainScreen();
	}

	/**
	 * Signs out one account; once no account is marked connected any more, disconnectAll ends the
	 * whole session.
	 */
	public static void disconnect(int id) {
		Account account = findAccount(id);
		client.logout(account);
		log(account, "mainLogSignedOut");

		for (int i = 0; i < accounts.size(); i++)
			if (((Account) accounts.elementAt(i)).connected)
				return;

		disconnectAll();
	}

	public static void disconnectAll() {
		for (int i = 0; i < accounts.size(); i++) {
			Account account = (Account) accounts.elementAt(i);
			if (account.connected) {
				client.logout(account);
				log(account, "mainLogSignedOut");
			}
		}

		// Clearing client lets the next connect build a fresh one.
		client = null;
		AppController.setAllOnline(false);
		AppController.disableConnected();
		Desktop.getInstance().show(AppController.accountsScreen);
	}
}
