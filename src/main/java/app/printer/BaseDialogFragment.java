/*
 * Dialog counterpart of the fragment base: it inflates the layout configured for getMode() and
 * records the screen title under "&cd" in the tracker's params. It also applies the configured
 * background colour and sends a screen hit on every start. It has no options menu or update state.
 */
package app.printer;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialogFragment extends DialogFragment implements ModeProvider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        if (PrintLauncher.hasFragment(getMode())) {
            return inflater.inflate(PrintLauncher.getFragmentId(getMode()), container, false);
        }
        return super.onCreateView(inflater, container, state);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);


        // Here the title is recorded once the view exists, always keyed by getMode. Lookup or
        // tracker failures are swallowed and may leave a null title stored.
        String title = null;
        try {
            if (PrintLauncher.hasTitle(getMode())) {
                title = getString(PrintLauncher.getTitle(getMode()));
            }
        } catch (Exception ignored) {
        }
        try {
            Tracker2 tracker2 = BaseRequest2.getTracker();
            if (tracker2 != null) {
                String field = "&cd";
                if (!TextUtils.isEmpty(field)) {
                    tracker2.params.put(field, title);
                }
            }
        } catch (Exception ignored) {
        }

        if (PrintLauncher.hasBackgroundColor(getMode())) {
            int background = getResources().getColor(PrintLauncher.getBackgroundColorId(getMode()));
            view.setBackgroundColor(background);
        }
    }

    @Override
    public void onStart() {
        super.onStart();


        // A null tracker or a failing send is caught and ignored.
        try {
            BaseRequest2.getTracker().send(new Analytics2.ScreenHitBuilder().build());
        } catch (Exception e) {
        }

    }
}
