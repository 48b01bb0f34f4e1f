/*
 * Keeps the theme as static state that widgets read while painting: colours, {fill, border} frame
 * pairs, a small system font and the busy sprite. loadSettings reads hex colours from path +
 * theme.txt, loadImages slices path + busy.png into 16x16 sprite frames, and loadDefaults sets
 * fixed colours and loads the sprite from /res/img/. apply creates the shared message popup on
 * first use and then sets its text.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Colours, frames and the busy sprite of the current theme, and the shared message popup.
 */
public final class Theme {
	static int backgroundColor;
	static int textColor;
	static int selectionColor;
	static int popupTextColor;
	static int[] popupFrame = new int[2];
	static int[] boxFrame = new int[2];
	static Sprite busySprite;
	static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static MessagePopup popup;
	private static String path;

	private static int color(Hashtable t, String name) {
		// Values are bare hex, e.g. "A0C8F0" gives 0xA0C8F0; a missing name passes null and
		// parseInt throws NumberFormatException.
		return Integer.parseInt((String) t.get(name), 16);
	}

	static void loadSettings(String path) throws IOException {
		// Set before reading so that getError can name the path when the read fails.
		Theme.path = path;
		Hashtable t = Lang.read(path + "theme.txt");

		backgroundColor = color(t, "background");
		textColor = color(t, "text");
		selectionColor = color(t, "selection");
		popupTextColor = color(t, "popupText");
		popupFrame[0] = color(t, "popupFill");
		popupFrame[1] = color(t, "popupBorder");
		boxFrame[0] = color(t, "boxFill");
		boxFrame[1] = color(t, "boxBorder");
	}

	static void loadImages(String path) throws IOException {
		busySprite = new Sprite(Image.createImage(path + "busy.png"), 16, 16);
	}

	static void loadDefaults() throws IOException {
		backgroundColor = 0xFFFFFF;
		textColor = 0x000000;
		selectionColor = 0xA0C8F0;
		popupTextColor = 0x000000;
		popupFrame[0] = boxFrame[0] = 0xE0E0E0;
		popupFrame[1] = boxFrame[1] = 0x404040;
		loadImages("/res/img/");
	}

	static String getError() {
		return Lang.get("shGUIErrTheme") + " " + path;
	}

	public static void apply(String text) throws IOException {
		if (popup == null)
			popup = new MessagePopup();
		popup.setText(text);
	}
}
