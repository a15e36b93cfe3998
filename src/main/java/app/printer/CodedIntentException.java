/*
 * Carries an integer code alongside the message and intent passed to IntentWrapper.
 */
package app.printer;

import android.content.Intent;

public final class CodedIntentException extends IntentWrapper {

	private final int code;
	
	CodedIntentException (int code, String detailMessage, Intent schedule) {
		super (detailMessage, schedule);
		this.code = code;
	}
	
	public final int getCode () {
		return code;
	}

}
