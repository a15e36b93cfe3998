package app.printer;

public interface CheckStateListener {
	void onCheckedChanged(boolean isChecked);

	void onStateReset();

	/**
	 * A preview handed its job to the activity; the preview closes as on Cancel (onStateReset),
	 * without the clean-up of a preview that is left: the job keeps its document for the upload
	 * and for Resend.
	 */
	default void onJobSubmitted() {
		onStateReset();
	}
}
