/*
 * Closes the dialog by cancelling it when its button is pressed; the stored fragment is not read
 * here.
 */
package app.printer;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

    final PrintJobDetailFragment2 fragment;

    CancelListener(PrintJobDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
