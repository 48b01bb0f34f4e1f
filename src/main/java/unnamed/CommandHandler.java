package unnamed;

/**
 * Receives the commands of a widget and of the widgets it owns.
 */
public interface CommandHandler {
	public void onCommand(Command cmd);
}
