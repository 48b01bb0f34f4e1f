package unnamed;

/**
 * Stacks a pane's items top to bottom at full width, shifted up by the scroll offset.
 */
public class FormLayout {
	void layout(Pane pane, int scroll) {
		int y = pane.y - scroll;

		for (int i = 0; i < pane.items.size(); i++) {
			Widget item = (Widget) pane.items.elementAt(i);
			item.layout(pane.width, pane.height);
			item.moveTo(pane.x, y);
			y += item.height;
		}
	}
}
