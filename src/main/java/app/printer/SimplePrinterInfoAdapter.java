/*
 * List adapter that fills a printer row with name, organization address and an optional distance
 * labelled in miles. It has no click handling. showDistance starts false and this class never sets
 * it, so the distance view is hidden on every row. The default-printer marker is also set
 * invisible for every row, whatever the store lookup returns.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.Locale;

public final class SimplePrinterInfoAdapter extends ArrayAdapter<PONPrinterRecord> {
  /**
   * Only the declaration assigns this, so the distance branch below never runs from within this
   * class.
   */
  private boolean showDistance = false;

  public SimplePrinterInfoAdapter(Activity act) {
    super(act, R.layout.list_item_printer_info, R2.IdRes.list_item_printer_info_title_textview);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    final PONPrinterRecord item = super.getItem(position);
    final PONPrinter printer = item.printer; 

    // populate title
    TextView title = (TextView) view.findViewById(R2.IdRes.list_item_printer_info_title_textview); 
    String strName = printer.organization.displayName;
    title.setText(strName);

    TextView location = (TextView) view.findViewById(R2.IdRes.list_item_printer_info_location_textview);
    String strLocation = printer.organization.address;
    location.setText(strLocation);

    TextView distance = (TextView) view.findViewById(R2.IdRes.list_item_printer_info_distance_textview);
    final String strDistance = printer.address.distance;

    if (strDistance != null && !strDistance.isEmpty() && showDistance) {
      final double round = parseDistance(strDistance); 
      // Same format as the list adapter, but with the miles unit label.
      distance.setText(String.format(Locale.CANADA, AppConfig.getDistanceFormat(), round, AppConfig.getDistanceUnitMiles()));
      distance.setVisibility(View.VISIBLE);
    } else {
      distance.setVisibility(View.INVISIBLE);
    }

    final Context context = this.getContext();
    final boolean isPrinterHost = context instanceof ActivityResultHost
        && ((ActivityResultHost) context).getModuleKind() == ActivityResultHost.ModuleKind.PRINTER_LIST;

    final ImageView def = (ImageView) view.findViewById(R2.IdRes.list_item_printer_info_default_imageview);
    final String currentLocale = this.getContext().getString(R2.StringRes.USER_LANG);
    if (isPrinterHost) {
      DefaultPrinterStore.getInstance().isDefaultPrinter(context, currentLocale, item);
    }
    // Hidden for every row, so the lookup above has no visible effect.
    def.setVisibility(View.INVISIBLE);
    return view;
  }

  // Rounds to two decimals; -1 when the text is not a number.
  private static double parseDistance(String value) {
    long round;
    try {
      round = Math.round(Double.parseDouble(value) * 100.0);
    } catch (Exception e) {
      return -1.0;
    }
    return round / 100.0;
  }
}
