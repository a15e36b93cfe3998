package app.printer;

import com.sollavik.mobile.library.v4.object.serviceinfo.PONServiceStatus;

/**
 * The activity that shows the print services: their list, and one service to add or edit.
 */
public interface ServiceSelectionListener {

    void openServiceList();

    /** Opens the service's detail; null opens a new service. */
    void openServiceDetail(PONServiceStatus status);
}
