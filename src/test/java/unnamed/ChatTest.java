/*
 * Tests sign-in, contacts, chats, avatars, disconnecting, the main menu, add requests and result
 * lists with accounts 1001 and 1002 on network 0, which list each other as contacts. connect runs
 * the sign-in test when no client exists and then refreshes the contacts, so most tests begin with
 * it and can run in any order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.Main;

public class ChatTest extends Phone {
	static Account one, two;

	@BeforeClass
	public static void twoAccountsOnOneNetwork() throws Exception {
		one = addAccount(0, "1001", "pw");
		two = addAccount(0, "1002", "pw");
	}

	@Test
	public void connectSignsInAndRefusesAnEmptyPassword() throws Exception {
		// Signing out first lets this test run again after connect or another test has signed in.
		if (Main.client != null)
			Main.disconnectAll();
		// An empty password is refused at sign-in, so this account ends up disabled, unchecked and
		// not connected.
		Account refused = addAccount(1, "nopass", "");
		choose(Lang.get("srvCmdConnect"));
		show(main);
		assertSame(AppController.contactsHandler, main.getFocus());
		assertTrue(one.connected && two.connected && !MessagePopup.isVisible(Theme.popup));
		assertFalse(refused.enabled || refused.item.isChecked() || refused.connected);
		assertEquals(AppController.loggedOutErr, Desktop.errors.lastElement());
		assertEquals("MSN nopass: " + Lang.get("mainLogRefused"), row(AppController.logScreen, -1));
		keys(FIRE);
		desktop.show(AppController.accountsScreen);
		choose(Lang.get("srvCmdShowBuddylist"));
		show(main);
	}

	void connect() throws Exception {
		if (Main.client == null)
			connectSignsInAndRefusesAnEmptyPassword();
		AppController.refreshContacts();
	}

	@Test
	public void contactsOpenOneChatEach() throws Exception {
		connect();
		assertEquals("1002 - " + Lang.get("chatOnline"), row(AppController.contactsHandler, 0));
		keys(FIRE);
		Widget chat = main.getFocus();
		assertEquals("1002", chat.title);
		AppController.refreshContacts();
		keys(FIRE);
		// Opening the same contact again reuses its chat instead of adding another one.
		assertSame(chat, main.getFocus());
		// A contact that no account signs in as shows "Offline" as its first row.
		assertEquals("Offline", row(AppController.getOrCreateContact(one.id, "nobody"), 0));
	}

	@Test
	public void sendDeliversToTheOtherAccountAndEmptySendsNothing() throws Exception {
		connect();
		BuddyPane chat = AppController.getOrCreateContact(one.id, "1002");
		main.showPane(chat);
		type("hello");
		choose(Lang.get("chatCmdSend"));
		until(() -> row(chat, -1).equals("1001: hello"));
		assertEquals("1001: hello", row(AppController.findContact(two.id, "1001"), -1));
		int rows = chat.items.size();
		// Send with an empty field adds no row; the sleep gives any send time to land before the
		// rows are counted.
		choose(Lang.get("chatCmdSend"));
		Thread.sleep(300);
		assertEquals(rows, chat.items.size());
	}

	@Test
	public void avatarsGoToTheirOwnChatAndFollowPresence() throws Exception {
		connect();
		BuddyPane chat = AppController.getOrCreateContact(one.id, "1002");
		// Each chat's avatar is the cached image for its contact's id.
		assertSame(AppController.avatarCache.get("1002"), chat.avatar);
		assertSame(AppController.avatarCache.get("1001"), AppController.getOrCreateContact(two.id, "1001").avatar);
		AppController.setAllOnline(false);
		assertEquals(Lang.get("chatOffline"), row(chat, 0));
		// Clearing the avatar checks that coming back online fetches it again, 32 pixels wide.
		chat.avatar = null;
		AppController.setAllOnline(true);
		assertEquals(Lang.get("chatOnline"), row(chat, 0));
		assertEquals(32, chat.avatar.getWidth());
	}

	@Test
	public void disconnectAllOrOneAccount() throws Exception {
		connect();
		BuddyPane chat = AppController.getOrCreateContact(one.id, "1002");
		desktop.show(AppController.accountsScreen);
		choose(Lang.get("srvCmdDisconnect"));
		// Disconnect clears the contacts, the client and both accounts, and open chats show
		// offline.
		until(() -> AppController.contactsHandler.items.isEmpty());
		assertFalse(Main.client != null || one.connected || two.connected);
		assertEquals(Lang.get("chatOffline"), row(chat, 0));
		connect();
		AppController.accountsScreen.focus(two.item);
		desktop.show(AppController.accountsScreen);
		// FIRE on a connected account signs out only that account; FIRE again opens its dialog,
		// and OK signs it back in.
		keys(FIRE);
		assertTrue(one.connected && !two.connected);
		keys(FIRE);
		choose(Lang.get("shGUICmdOK"));
		show(AppController.accountsScreen);
		assertTrue(two.connected);
	}

	@Test
	public void menuRowsAndBack() throws Exception {
		connect();
		keys(RIGHT);
		until(() -> desktop.getCurrent() instanceof MenuScreen);
		Widget menu = desktop.getCurrent();
		// Walks the menu rows: the log row must show the log screen without adding a pane, one row
		// leaves the menu current, another opens AddRequestScreen, and the contacts row focuses
		// the contacts list.
		keys(DOWN, FIRE, RIGHT);
		int panes = main.getPaneCount();
		show(menu);
		keys(FIRE);
		assertSame(AppController.logScreen, main.getFocus());
		assertEquals(panes, main.getPaneCount());
		desktop.show(menu);
		keys(DOWN, DOWN, FIRE);
		assertSame(menu, desktop.getCurrent());
		keys(UP, FIRE);
		assertTrue(desktop.getCurrent() instanceof AddRequestScreen);
		desktop.show(menu);
		keys(UP, UP, FIRE);
		assertSame(AppController.contactsHandler, main.getFocus());
		desktop.show(menu);
		keys(RIGHT);
		show(main);
	}

	@Test
	public void addContactSendsARequestAndEmptyIdSendsNothing() throws Exception {
		connect();
		AppController.showAddRequest();
		type("1002");
		choose(Lang.get("addCmdSend"));
		show(main);
		// 1002 is signed in, so the received message is reported before the sent one.
		assertEquals(AppController.requestReceivedMsg, Desktop.errors.elementAt(0));
		assertEquals(AppController.requestSentMsg, Desktop.errors.elementAt(1));
		keys(FIRE, FIRE);
		AppController.showAddRequest();
		// The add screen reopens with an empty id, and sending that shows no message and stays on
		// the screen.
		assertEquals("", ((InputField) desktop.getCurrent().getFocus()).getText());
		choose(Lang.get("addCmdSend"));
		Thread.sleep(300);
		assertTrue(desktop.getCurrent() instanceof AddRequestScreen && Desktop.errors.isEmpty());
	}

	@Test
	public void searchResultsAndOfflineList() throws Exception {
		Vector rows = new Vector();
		rows.addElement("row");
		AppController.showSearchResults(rows, "Found", 50);
		// The title is the given title and the progress joined together, here "Found 50%".
		assertEquals("Found 50%", desktop.getCurrent().title);
		assertEquals("row", row(desktop.getCurrent(), 0));
		AppController.showOfflineList(rows);
		assertEquals(Lang.get("mainOfflineList"), desktop.getCurrent().title);
		keys(RIGHT);
		show(main);
	}
}
