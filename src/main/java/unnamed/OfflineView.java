package unnamed;

/**
 * The list of offline contacts.
 */
final class OfflineView extends ResultsView {
	OfflineView(Pane owner) {
		super(owner);
		this.setTitle(Lang.get("mainOfflineList"));
	}
}
