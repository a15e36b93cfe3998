/*
 * Selection listener with three applySettings overloads. Two take a printer and settings map plus
 * a job listener or a fragment, and one takes a configuration object.
 */
package app.printer;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase;

import java.util.HashMap;

public interface PrinterSettingsListener extends PrinterSelectionListener {
  void applySettings(PONPrinter printer, HashMap<String, String> printSettings,
      PrintJobListener2 printListener);

  void applySettings(PONPrinter printer, HashMap<String, String> print, BasePrintFragment listener);

  void applySettings(UserConfigurationActionBase config, PrintJobListener2 listener);

}
