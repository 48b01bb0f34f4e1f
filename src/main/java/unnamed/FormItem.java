/*
 * Menu item extended with size fields, a public tag and a checked flag.
 */
package unnamed;

public class FormItem extends MenuItem {
	int width;

	int height;

	public int tag;

	boolean checked;

	public FormItem(String label) {
		super(label, null);
		this.checked = false;
	}
}
