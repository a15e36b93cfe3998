/*
 * Renders service statuses as list rows, with the base ArrayAdapter handling inflation and view
 * reuse. Each row's title, default icon and lock icon are then set from the item's service info,
 * and the title falls back to the URL's host part when the service has no name.
 */
package app.printer;

import app.printer.R2.DrawableRes;
import app.printer.R2.IdRes;
import app.printer.R2.LayoutRes;
import common.UrlUtils;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceStatus;

/**
 *
 * used in the service list
 */
public final class ServiceStatusAdapter extends ArrayAdapter<PONServiceStatus> {

    public ServiceStatusAdapter(final Activity context) {
        super(context, LayoutRes.list_item_service_info, IdRes.list_item_service_info_title_textview);
    }


    @Override
    public final View getView(
            final int position,
            final View rowView,
            final ViewGroup parent) {

        // The super call inflates or reuses the row and writes the item's toString into the title.
        // The code below overwrites that text.
        View view = super.getView(position, rowView, parent);
        final PONServiceStatus status = getItem(position);
        final ImageView default_icon = (ImageView) view.findViewById(IdRes.list_item_service_info_default_imageview);
        final TextView title = (TextView) view.findViewById(IdRes.list_item_service_info_title_textview);
        final ImageView lock = (ImageView) view.findViewById(IdRes.list_item_service_info_lock_imageview);
        String service_name = status.info.serviceName;

        if (service_name != null && !service_name.isEmpty()) {
            title.setText(service_name);
        } else {
            String[] url_parts = UrlUtils.splitUrl(status.info.serviceUrl, true);
            title.setText(url_parts[1]);
        }

        if (status.info.enabled) {
            default_icon.setImageResource(DrawableRes.ic_ios_service_default);
        }
        else {
            default_icon.setImageResource(DrawableRes.ic_ios_service);
        }

        // On the first row rendered, this creates the shared print session and clears its
        // broadcast job cache. Later renders leave it untouched.
        if (PrintSession.instance == null) {
            (PrintSession.instance = new PrintSession()).broadcastJobs.cache = null;
        }

        // The lock icon is hidden on every row but keeps its space, because INVISIBLE is used
        // rather than GONE.
        lock.setVisibility(View.INVISIBLE);

        return view;
    }
}
