/*
 * Loads /res/lang.txt the first time get is called and returns the text for a key, or the key
 * itself when none is found. read parses UTF-8 key=value lines into a Hashtable and is reused for
 * other resources.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The texts of /res/lang.txt by key; the same key=value reader serves the theme.
 */
public final class Lang {
	private static Hashtable texts;

	public static String get(String key) {
		if (texts == null)
			try {
				texts = read("/res/lang.txt");
			} catch (IOException e) {
				e.printStackTrace();
				texts = new Hashtable();
			}

		String text = (String) texts.get(key);
		return text == null ? key : text;
	}

	static Hashtable read(String name) throws IOException {
		Hashtable table = new Hashtable();
		InputStreamReader in = new InputStreamReader(Lang.class.getResourceAsStream(name), "UTF-8");
		StringBuffer line = new StringBuffer();
		int c;

		do {
			c = in.read();
			// End of stream also ends a line, so a last line without a newline is still parsed.
			if (c == '\n' || c == -1) {
				String s = line.toString().trim();
				int i = s.indexOf('=');
				// Lines without '=' or starting with '=' are skipped. Only the whole line is
				// trimmed, so "k = v" gives key "k " and value " v", and "a=b=c" gives key "a" and
				// value "b=c".
				if (i > 0)
					table.put(s.substring(0, i), s.substring(i + 1));
				line.setLength(0);
			} else {
				line.append((char) c);
			}
		} while (c != -1);

		in.close();
		return table;
	}
}
