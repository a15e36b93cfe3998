/*
 * List adapter that fills a printer row with name, organization address, an optional distance in
 * kilometres and a default-printer marker. It also wires the detail icon to open that one record
 * through the hosting activity. The constructor needs the activity to implement
 * PrinterSelectionListener and throws IllegalStateException otherwise. A detail click first calls
 * the fragment's onFinished, then passes a one-item list and an allow flag to openPrinterDetails.
 */
package app.printer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.datatype.PrinterAddress;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.ArrayList;
import java.util.Locale;

public final class PrinterListAdapter extends ArrayAdapter<PONPrinterRecord> {

  /**
   * Public and read on every getView, so a change takes effect when rows are next bound.
   */
  public boolean showDistance;

  private boolean allowDetail;
  private PrinterSelectionListener detailListener;
  private StringSetLookup printerSource; 
  private OnFinishedListener refreshCallback;

  public PrinterListAdapter(Activity act, PrinterListFragment fragment, StringSetLookup dataSource, boolean showDistance, boolean allowDetail) {
    // ArrayAdapter inflates or reuses the row and writes the item's toString into the title view;
    // getView then overwrites that text.
    super(act, R.layout.list_item_printer_info, R2.IdRes.list_item_printer_info_title_textview);

    if (act instanceof PrinterSelectionListener) {
      this.printerSource = dataSource; 
      this.showDistance = showDistance; 
      this.allowDetail = allowDetail;
      this.detailListener = (PrinterSelectionListener) act;
      // The fragment is told a detail click happened before details open.
      this.refreshCallback = fragment;
    } else {
      throw new IllegalStateException(act.getString(R2.StringRes.label_error_message_activity_does_not_implemnt_delegate));
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View view = super.getView(position, convertView, parent);
    final PONPrinterRecord item = super.getItem(position);
    // Records without a printer keep only the base adapter's text.
    if (item.printer == null) return view; 
    
    // populate title
    TextView title = (TextView) view.findViewById(R2.IdRes.list_item_printer_info_title_textview); 
    String strName = item.printer.organization.displayName;
    title.setText(strName);

    TextView location = (TextView) view.findViewById(R2.IdRes.list_item_printer_info_location_textview);
    String strLocation = item.printer.organization.address;
    location.setText(strLocation);

    TextView distance = (TextView) view.findViewById(R2.IdRes.list_item_printer_info_distance_textview);
    String strDistance = item.printer.address.distance;
    
    // Distance shows only when the distance has text and showDistance is set. INVISIBLE keeps the row
    // layout stable.
    if (strDistance != null && !strDistance.isEmpty() && showDistance) {
      // Formatted with Locale.CANADA so the decimal mark does not vary by device; non-numeric text
      // shows as -1.
      final double round = parseDistance(strDistance); 
      distance.setText(String.format(Locale.CANADA, AppConfig.getDistanceFormat(), round, AppConfig.getDistanceUnitKm()));
      distance.setVisibility(View.VISIBLE);
    } else {
      distance.setVisibility(View.INVISIBLE);
    }
       
    Context context = this.getContext();
    // The default marker shows only in a PRINTER_LIST host and only when the store reports the
    // record as default for the USER_LANG string.
    boolean isPrinterHost = context instanceof ActivityResultHost && ((ActivityResultHost) context).getModuleKind() == ActivityResultHost.ModuleKind.PRINTER_LIST;
    
    ImageView def = (ImageView) view.findViewById(R2.IdRes.list_item_printer_info_default_imageview);
    String angle  = this.getContext().getString(R2.StringRes.USER_LANG);
    boolean bdef = DefaultPrinterStore.getInstance().isDefaultPrinter(context, angle, item);
    if(isPrinterHost && bdef){
    	def.setVisibility(View.VISIBLE);
    }else{
    	def.setVisibility(View.INVISIBLE);
    }
    ImageView detail = (ImageView) view.findViewById(R2.IdRes.list_item_printer_info_detail_imageview);
    // Layouts without a detail icon get no click handling.
    if(detail != null) {
      detail.setOnClickListener(new View.OnClickListener() {
  
        @Override
        public void onClick(View v) {
          if(detailListener != null && printerSource != null) { 
            boolean allow = allowDetail; 
            
            // Groups as (printer non-null and class "pull") or a parent record. Such records keep
            // allowDetail only when all six address fields are non-empty, and a null address
            // blocks details.
            if(item.printer != null && "pull".equalsIgnoreCase(item.printer.attributes.get("key_printer_class")) || item.isParent()){
             PrinterAddress addr=item.printer.address;
             if(addr!=null){ 
               // Uses non-short-circuit &, so all six fields are tested; for example, everything
               // filled except an empty postalCode gives false.
               boolean hadAddrInfo = 
                 (addr.line1 != null && !addr.line1.isEmpty()) & 
                 (addr.line2 != null && !addr.line2.isEmpty()) &
                 (addr.city != null && !addr.city.isEmpty()) & 
                 (addr.state != null && !addr.state.isEmpty()) & 
                 (addr.country != null && !addr.country.isEmpty()) & 
                 (addr.postalCode != null && !addr.postalCode.isEmpty());
               allow = allow && hadAddrInfo;
             } else {
               allow = false;
             }
            }          
            if(refreshCallback != null) {
              refreshCallback.onFinished();
            }
            
            // Details always open for exactly the clicked record.
            ArrayList<PONPrinterRecord> records = new ArrayList<PONPrinterRecord>(); 
            records.add(item);
            detailListener.openPrinterDetails(records, allow);
          }
        }
      });
    }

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
