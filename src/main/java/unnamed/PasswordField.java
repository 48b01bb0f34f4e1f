package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * An input field that paints stars and edits in a password TextBox.
 */
public class PasswordField extends InputField {
	public PasswordField(Widget owner, String label) {
		super(owner, label);
		this.constraints = TextField.PASSWORD;
	}

	String shownText() {
		StringBuffer stars = new StringBuffer();

		for (int i = getText().length(); i > 0; i--)
			stars.append('*');
		return stars.toString();
	}
}
