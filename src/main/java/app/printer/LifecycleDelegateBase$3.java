package app.printer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Click handler of the button shown when the map cannot be created: starts what resolves the
 * error code, if anything can.
 */
final class LifecycleDelegateBase$3 implements View.OnClickListener {
    final Context context;
    final int errorCode;

    LifecycleDelegateBase$3(Context context, int errorCode) {
        this.context = context;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = PlayServicesUtil.getErrorResolutionIntent(context, errorCode);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
