package unnamed;

import java.util.Vector;

/**
 * A labelled action of a widget; run() hands it to the nearest command handler up the owners.
 */
public class Command implements Runnable {
	public String label;
	boolean enabled = true;
	Vector subCommands = new Vector();
	private Widget owner;

	public Command(Widget owner, String label) {
		this.owner = owner;
		this.label = label;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void addSubCommand(Command cmd) {
		this.subCommands.addElement(cmd);
	}

	public Widget getOwner() {
		return this.owner;
	}

	public void run() {
		for (Widget w = this.owner; w != null; w = w.owner)
			if (w.commandHandler != null) {
				w.commandHandler.onCommand(this);
				return;
			}
	}
}
