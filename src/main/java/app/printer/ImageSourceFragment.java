/*
 * Lists image sources from the title and icon arrays and, on a selection, maps the position to an
 * id from image_source_ids and signals the host activity, which must implement ScreenLifecycle.
 */
package app.printer;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;

public class ImageSourceFragment extends SourceListFragment {

    private ScreenLifecycle delegate;

    public ImageSourceFragment() {
    }

    @Override
    public final int getMode() {
        return ResourceIds.ViewIds.module_entry_photo;
    }

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        populateSources(R.array.image_source_titles, R.array.image_source_icons);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Failing at attach time lets onSourceSelected use delegate without a null or type check.
        if (!(activity instanceof ScreenLifecycle))
            throw new IllegalStateException(activity.getString(ResourceIds.StringIds.label_error_message_activity_does_not_implemnt_delegate));
        delegate = (ScreenLifecycle) activity;
    }

    @Override
    public final void onSourceSelected(final int position) {
        int id = 0;
        TypedArray t = getResources().obtainTypedArray(R.array.image_source_ids);
        // A position without an id keeps the default 0, which matches neither branch, so nothing
        // happens.
        id = t.getResourceId(position, id);
        // A TypedArray must be recycled once its values are read.
        t.recycle();
        if (id == ResourceIds.ViewIds.module_entry_image_gallery) {
            delegate.onShow();
        } else if (id == ResourceIds.ViewIds.module_entry_image_take_picture) {
            delegate.onHide();
        }
    }
}
