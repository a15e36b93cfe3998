/*
 * A dialog button listener that finishes the activity hosting the given PreviewFragment, whatever
 * button is pressed.
 */
package app.printer;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final PreviewFragment fragment;

    FinishOnClickListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.getActivity().finish();
    }
}
