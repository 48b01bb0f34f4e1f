/*
 * Tests of the accounts screen, which is current after start: its fields and Exit command, theme
 * defaults, adding accounts on each network, toggling and removing them, and the settings screen.
 * The tests press keys through Phone's helpers and wait for the expected screens.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.ItemToggleListener;
import shm.mobile.shmessenger.Main;

public class AccountsTest extends Phone {
	static AccountsScreen screen = AppController.accountsScreen;

	@Test
	public void startShowsTheAccountsScreen() {
		assertSame(screen, desktop.getCurrent());
		assertEquals(Lang.get("srvTitle"), screen.title);
		assertTrue(screen.items.elementAt(1) instanceof PasswordField);
		assertEquals(Lang.get("mainCmdExit"), screen.softCommand.label);
	}

	@Test
	public void missingThemeLoadsDefaultsAndStillPaints() {
		new DataLoader("/nowhere/").run();
		// The missing theme is reported in Desktop.errors the way Theme.getError builds it, with
		// the path appended.
		assertEquals(Lang.get("shGUIErrTheme") + " /nowhere/", Desktop.errors.lastElement());
		Image image = Image.createImage(100, 100);
		desktop.paint(image.getGraphics(), true);
		int[] pixel = new int[1];
		// Reads the pixel at (2,30) and drops its alpha byte; it must be the default white
		// background.
		image.getRGB(pixel, 0, 1, 2, 30, 1, 1);
		assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
		keys(FIRE);
	}

	@Test
	public void addAccountOnEachNetworkThenCancelOne() throws Exception {
		for (int network = 0; network < 3; network++) {
			Account account = addAccount(network, "user", "pw");
			assertEquals(ItemToggleListener.NETWORK_NAMES[network], account.item.label);
			assertTrue(account.enabled && account.item.isChecked() && account.userName.equals("user"));
		}
		assertEquals(Lang.get("srvAccounts"), row(screen, 2));
		// A fourth add on network 1 that is left with RIGHT still appends an account, but it is
		// disabled and unchecked.
		choose(Lang.get("srvCmdAddAccount"), ItemToggleListener.NETWORK_NAMES[1]);
		until(() -> desktop.getCurrent() instanceof AccountDialog);
		keys(RIGHT);
		show(screen);
		Account account = (Account) Main.accounts.lastElement();
		assertFalse(account.enabled || account.item.isChecked());
	}

	@Test
	public void fireOnAnAccountUnchecksOrOpensTheDialog() throws Exception {
		Account account = addAccount(0, "toggle", "pw");
		// FIRE on an enabled account disables and unchecks it; FIRE on the disabled one opens its
		// dialog, and OK enables it again.
		keys(FIRE);
		assertFalse(account.enabled || account.item.isChecked());
		keys(FIRE);
		assertTrue(desktop.getCurrent() instanceof AccountDialog);
		choose(Lang.get("shGUICmdOK"));
		show(screen);
		assertTrue(account.enabled && account.item.isChecked());
	}

	@Test
	public void removeAsksAndTheLastBringsBackNoAccounts() throws Exception {
		addAccount(2, "kept", "pw");
		assertEquals(Lang.get("srvCmdRemove"), screen.getFocus().softCommand.label);
		keys(RIGHT);
		until(() -> Desktop.question != null);
		keys(RIGHT);
		until(() -> Desktop.question == null);
		while (Main.accounts.size() > 0) {
			Account account = (Account) Main.accounts.lastElement();
			// Removes the newest account each time: focus it, answer the question with LEFT, and
			// wait until both the screen and Main.accounts drop it.
			screen.focus(account.item);
			keys(RIGHT);
			until(() -> Desktop.question != null);
			keys(LEFT);
			until(() -> !screen.contains(account.item) && !Main.accounts.contains(account));
		}
		until(() -> row(screen, 2).equals(Lang.get("srvNoAccounts")));
	}

	@Test
	public void settingsWriteTheChecksAndGoBack() throws Exception {
		choose(Lang.get("mainCmdSettings"));
		until(() -> desktop.getCurrent() instanceof SettingsScreen);
		// FIRE on each check item stores "false" for both; FIRE again on the second stores "true",
		// and RIGHT goes back.
		keys(FIRE, DOWN, FIRE);
		assertEquals("false", Main.settings.get("confirmExit"));
		assertEquals("false", Main.settings.get("imAvatars"));
		keys(FIRE, RIGHT);
		assertEquals("true", Main.settings.get("imAvatars"));
		show(screen);
	}
}
