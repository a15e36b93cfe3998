package app.printer;

import android.content.Intent;

/**
 * An error message with the intent that goes with it.
 */
public class IntentPayload {
    public final String error;
    public final Intent data;

    IntentPayload(String error, Intent data) {
        this.error = error;
        this.data = data;
    }
}
