package app.printer;

/**
 * An activity that shows the print dialogs (print options, job accounting inputs) over a print
 * screen. It declares nothing of its own: the dialogs' calls are in PrinterSettingsListener,
 * PrintJobListener2 and PrintOptionsDelegate.
 */
public interface PrintDialogListener {
}
