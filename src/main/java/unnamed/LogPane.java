package unnamed;

/**
 * Tab that lists sign-ins, refusals and sign-outs.
 */
public final class LogPane extends FormScreen {
	LogPane(MainScreen owner) {
		super(owner, new FormLayout());
		this.setTitle(Lang.get("mainLog"));
	}
}
