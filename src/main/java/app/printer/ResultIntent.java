package app.printer;

import android.content.Intent;

/**
 * Encapsulates the result state of an activity.
 */
public final class ResultIntent extends IntentPayload {
    /**
     * Result code set at construction. The error and data are kept by IntentPayload.
     */
    public final int resultCode;

    ResultIntent(int resultCode, String error, Intent data) {
        super(error, data);

        this.resultCode = resultCode;
    }

}
