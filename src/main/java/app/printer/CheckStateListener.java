package app.printer;

public interface CheckStateListener {
	void onCheckedChanged(boolean isChecked);

	void onStateReset();
}
