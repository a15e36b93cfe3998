package app.printer;

public interface CheckStateListener {
	void onCheckedChanged(boolean isChecked);

	void onStateReset();

	/**
	 * A preview handed its job to the activity; the preview closes as on onCheckedChanged(false).
	 */
	default void onJobSubmitted() {
		onCheckedChanged(false);
	}
}
