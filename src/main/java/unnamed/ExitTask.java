package unnamed;

public final class ExitTask implements Action {
	ExitTask() {}

	/**
	 * Order: save settings, close the server connection, then shut down events.
	 */
	public final void execute() {
		// Save settings if enabled
		if (Settings.saveOnExit)
			new Settings(false).apply();
			
		// Disconnect server connection
		ServerClient.getInstance().disconnect();
		
		Events.shutdown();
	}
}
