package unnamed;

/**
 * Tab that lists sign-ins, refusals and sign-outs.
 */
public final class LogPane extends FormScreen {
	LogPane(MainScreen owner) {
		super(owner, new FormLayout());
		this.setTitle(Lang.get("mainLog"));
	}

	public void add(String line) {
		LabelItem item = new LabelItem(this);
		item.setLabel(line);
		this.append(item);
	}
}
