/*
 * Callback that reports an outcome as a success flag, a message and a Parcelable payload.
 */
package app.printer;

import android.os.Parcelable;

public interface OnResultListener {
    void onResult(boolean success, String message, Parcelable info);
}
