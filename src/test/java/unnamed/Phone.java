/*
 * Shared base of the UI tests: start boots the MIDlet in headless MicroEmulator, and static
 * helpers press keys, pick Options entries, fill text fields through their TextBox, add accounts
 * and read rows. All state is static, so the test classes drive one running MIDlet and its
 * screens.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.ItemToggleListener;
import shm.mobile.shmessenger.Main;

/** Starts the MIDlet once per JVM in MicroEmulator's headless mode and presses its keys. */
public abstract class Phone {
	/**
	 * In these helpers LEFT opens Options (see choose), and the tests use RIGHT as Back.
	 */
	static final int LEFT = -6, RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2;
	static Desktop desktop;
	static MainScreen main;

	@BeforeClass
	public static void start() throws Exception {
		// Runs Main with an in-memory record store and the system class loader, so the tests share
		// its classes and static fields.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", Main.class.getName()});
		until(() -> Desktop.ready);
		desktop = Desktop.getInstance();
		main = AppController.mainScreen;
	}

	static void until(BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms up to 200 times, about 10 seconds, then asserts so that a timeout
		// fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	static void keys(int... codes) {
		for (int code : codes)
			desktop.handleKey(code);
	}

	static void show(Widget screen) throws InterruptedException {
		until(() -> desktop.getCurrent() == screen);
	}

	/** Opens Options and picks each label in turn. */
	static void choose(String... labels) {
		keys(LEFT);
		for (String label : labels) {
			// Moves down at most 9 times and then fires on whatever is selected, so an absent
			// label picks a wrong entry instead of failing here.
			for (int i = 0; i < 9 && !((Command) desktop.menu.elementAt(desktop.menuIndex)).label.equals(label); i++)
				keys(DOWN);
			keys(FIRE);
		}
	}

	/** Edits the focused field in its TextBox and presses OK there. */
	static void type(String text) throws InterruptedException {
		Widget focus = desktop.getCurrent();
		while (focus.getFocus() != null)
			focus = focus.getFocus();
		InputField field = (InputField) focus;
		keys(FIRE);
		until(() -> Display.getDisplay(Main.midlet).getCurrent() instanceof TextBox);
		TextBox box = (TextBox) Display.getDisplay(Main.midlet).getCurrent();
		box.setString(text);
		field.commandAction(field.okCmd, box);
		until(() -> Display.getDisplay(Main.midlet).getCurrent() == Desktop.getCanvas());
	}

	static Account addAccount(int network, String user, String password) throws InterruptedException {
		desktop.show(AppController.accountsScreen);
		choose(Lang.get("srvCmdAddAccount"), ItemToggleListener.NETWORK_NAMES[network]);
		until(() -> desktop.getCurrent() instanceof AccountDialog);
		keys(UP);
		type(user);
		keys(DOWN);
		type(password);
		choose(Lang.get("shGUICmdOK"));
		show(AppController.accountsScreen);
		return (Account) Main.accounts.lastElement();
	}

	static String row(Widget screen, int i) {
		Pane pane = (Pane) screen;
		// A negative index counts from the end, so -1 is the last row.
		return ((LabelItem) pane.items.elementAt(i < 0 ? pane.items.size() + i : i)).label;
	}
}
