/*
 * Tests the chat's smiley picker and photo sending between accounts ann and ben on one network,
 * which sign in once for the class. A smiley choice shows as :index: at the end of the message
 * field, and the camera is the stub capture player.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import shm.mobile.shmessenger.Account;
import shm.mobile.shmessenger.Main;

public class CameraTest extends Phone {
	static Account ann, ben;
	BuddyPane chat;

	@BeforeClass
	public static void connect() throws Exception {
		ann = addAccount(0, "ann", "pw");
		ben = addAccount(0, "ben", "pw");
		choose(Lang.get("srvCmdConnect"));
		show(main);
	}

	@Before
	public void openChat() {
		chat = AppController.getOrCreateContact(ann.id, "ben");
		main.showPane(chat);
	}

	static String message() {
		return ((InputField) AppController.mainScreen.getFocus().getFocus()).getText();
	}

	void pick(int... keyCodes) throws Exception {
		choose(Lang.get("chatCmdSmiley"));
		until(() -> !desktop.popups.isEmpty());
		keys(keyCodes);
	}

	@Test
	public void smileyKeysAndTapsPutTheIndexIntoTheMessage() throws Exception {
		// This key sequence must insert smiley 16 and close the picker; RIGHT alone then closes it
		// without adding any text.
		pick(-4, -2, '6', '2', FIRE);
		assertTrue(message().endsWith(":16:") && desktop.popups.isEmpty());
		pick(RIGHT);
		assertTrue(message().endsWith(":16:") && desktop.popups.isEmpty());
		pick();
		Widget picker = (Widget) desktop.popups.lastElement();
		// Two taps on one point insert :17:, while a single tap at (22,10) from the picker's
		// corner inserts :0:.
		desktop.pointerPressed(picker.x + 45, picker.y + 30);
		desktop.pointerPressed(picker.x + 45, picker.y + 30);
		assertTrue(message().endsWith(":17:") && desktop.popups.isEmpty());
		pick();
		picker = (Widget) desktop.popups.lastElement();
		desktop.pointerPressed(picker.x + 22, picker.y + 10);
		assertTrue(message().endsWith(":0:") && desktop.popups.isEmpty());
	}

	@Test
	public void smileySelectionWrapsWithin0To59() throws Exception {
		// Selections wrap: these keys must end on 59 and on 1, which keeps the index within 0..59.
		pick(UP, '5');
		assertTrue(message().endsWith(":59:"));
		pick('4', '6', '8', LEFT);
		assertTrue(message().endsWith(":1:"));
	}

	CameraScreen camera() throws Exception {
		choose(Lang.get("chatCmdPhoto"));
		until(() -> desktop.getCurrent() instanceof CameraScreen);
		return (CameraScreen) desktop.getCurrent();
	}

	void capture(CameraScreen camera) throws Exception {
		keys(FIRE);
		// The snapshot arrives later, so this waits for the image and then expects the preview
		// screen.
		until(() -> CameraScreen.getImage(camera) != null);
		assertSame(CameraScreen.getPreview(camera), desktop.getCurrent());
	}

	@Test
	public void photoIsCapturedAcceptedAndSent() throws Exception {
		CameraScreen camera = camera();
		assertEquals("ben", camera.title);
		capture(camera);
		// RIGHT on the preview drops the photo and returns to the live camera.
		keys(RIGHT);
		until(() -> desktop.getCurrent() == camera && CameraScreen.getImage(camera) == null);
		capture(camera);
		choose(Lang.get("shGUICmdAccept"));
		show(main);
		String sent = "ann: " + Lang.get("chatPhoto");
		until(() -> row(chat, -1).startsWith(sent));
		assertEquals(row(chat, -1), row(AppController.findContact(ben.id, "ann"), -1));
	}

	@Test
	public void cancelSendsNothingAndAnOfflineContactGetsTheError() throws Exception {
		int rows = chat.items.size();
		camera();
		keys(RIGHT);
		show(main);
		assertEquals(rows, chat.items.size());

		// No account on this phone signs in as nobody, so the photo cannot be delivered and the
		// send error appears.
		main.showPane(AppController.getOrCreateContact(ann.id, "nobody"));
		capture(camera());
		choose(Lang.get("shGUICmdAccept"));
		// lastElement is read only when errors is not empty, since it throws on an empty Vector.
		until(() -> AppController.sendFileErr.equals(Desktop.errors.isEmpty() ? null : Desktop.errors.lastElement()));
		keys(FIRE);
	}

	@Test
	public void starSwapsCamerasAtMostOnceInThreeSeconds() throws Exception {
		CameraScreen camera = camera();
		Object first = CameraScreen.getPlayer(camera);
		// A first '*' makes a new player; a second one pressed right after keeps it.
		keys('*');
		Object second = CameraScreen.getPlayer(camera);
		assertNotSame(first, second);
		keys('*');
		assertSame(second, CameraScreen.getPlayer(camera));
		keys(RIGHT);
		show(main);
	}
}
