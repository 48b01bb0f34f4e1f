/*
 * Exits the MIDlet once with the confirmation declined and once without any question, then starts
 * a new Main to check that the settings and the account were saved.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.Main;

public class ExitTest extends Phone {
	@Test
	public void exitAsksSignsOutAndSaves() throws Exception {
		type("proxy");
		addAccount(1, "kept", "secret");
		choose(Lang.get("srvCmdConnect"));
		show(main);
		choose(Lang.get("mainCmdExit"));
		until(() -> Desktop.question != null);
		// RIGHT declines the exit question, so the MIDlet must still have a context.
		keys(RIGHT);
		until(() -> Desktop.question == null);
		assertNotNull(MIDletBridge.getMIDletContext(Main.midlet));

		Main.settings.put("confirmExit", "false");
		choose(Lang.get("mainCmdExit"));
		until(() -> MIDletBridge.getMIDletContext(Main.midlet) == null);
		assertNull(Main.client);

		// The new Main reads back what exit stored: the proxy name typed at start, confirmExit and
		// the account with its password.
		new Main();
		assertEquals("proxy", Main.settings.get("proxyUsername"));
		assertEquals("false", Main.settings.get("confirmExit"));
		Account account = (Account) Main.accounts.elementAt(0);
		assertTrue(account.enabled && account.userName.equals("kept") && account.password.equals("secret"));
	}
}
