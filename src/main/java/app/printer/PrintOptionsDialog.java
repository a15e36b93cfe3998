/*
 * Shows the print options dialog for one printer and its job parameters, both taken from the
 * fragment arguments. Each AccountSection binds its input against the printer, the parameter map
 * and the looked-up account. OK stays enabled only while every section reports valid, and refresh
 * checks this again. Confirming writes each section's value into the parameter map, marks optional
 * inputs as shown, and reports false to the host activity, which must implement PrintJobListener2.
 * Cancel reports true without writing anything.
 */
package app.printer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrintOptionsDialog extends BaseDialogFragment implements Refreshable {

    /**
     * Set in onAttach from the host activity; it receives the dialog's outcome.
     */
    PrintJobListener2 delegate;

    PONPrinter printer;

    HashMap<String, String> parameters;

    List<AccountSection> sections;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.TITLE_PRINT_OPTIONS);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order is the order in which sections are bound, validated and written; validation
        // stops at the first invalid section.
        this.sections = new ArrayList<>();
        this.sections.add(new PrinterNetworkLoginSection());
        this.sections.add(new EmailFieldBinder());
        this.sections.add(new AccountMetadataSection());
        this.sections.add(new ClientUidFieldBinder());
        this.sections.add(new PrivateReleaseCodeField());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, printer and parameters stay null, so no section is bound, although
        // the buttons are still wired.
        if (bundle != null) {
            this.printer = (PONPrinter) bundle.getParcelable("arg_printer");
            this.parameters = (HashMap<String, String>) bundle
                    .getSerializable("arg_parameters");
        }
        final Activity activity = getActivity();
        View view = getView();
        if (this.printer != null && this.parameters != null) {
            // The account is looked up once and shared by every section.
            final PONAccount account = AccountLookup.findAccount(activity, this.printer);

            for (AccountSection section : this.sections) {
                section.bind(activity, view, this.printer, this.parameters, account, this);
            }
        }

        if (view != null) {
            Button cancelBtn = (Button) view.findViewById(R.id.fragment_print_setting_button_cancel);
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PrintOptionsDialog.this.delegate != null) {
                            PrintOptionsDialog.this.delegate.onPrintOptionsResult(true);
                        }
                        PrintOptionsDialog.this.dismiss();
                    }
                });
            }

            final Button okButton = (Button) view.findViewById(R.id.fragment_print_setting_button_ok);
            if (okButton != null) {
                // This sets the initial state of OK; later changes come through refresh.
                if (allSectionsValid()) {
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Validity is checked again on click, so a button left enabled from an
                        // earlier state cannot commit invalid input.
                        if (allSectionsValid()) {
                            if (PrintOptionsDialog.this.parameters != null) {
                                for (AccountSection section : PrintOptionsDialog.this.sections) {
                                    section.putValue(PrintOptionsDialog.this.printer, PrintOptionsDialog.this.parameters);
                                }
                                // This flag makes JaiOptionsValidator.isJaiComplete skip optional
                                // inputs the next time it runs.
                                PrintOptionsDialog.this.parameters
                                        .put("key_local_show_optional_jai_once", "true");
                            }
                            if (PrintOptionsDialog.this.delegate != null) {
                                // false means the options were confirmed; Cancel passes true.
                                PrintOptionsDialog.this.delegate.onPrintOptionsResult(false);
                            }

                            PrintOptionsDialog.this.dismiss();
                        } else {
                            Toast.makeText(activity, R.string.ERROR_PRINT_OPTIONS_ARE_INVALID,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement PrintJobListener2 fails at once with
        // IllegalStateException.
        if (activity instanceof PrintJobListener2) {
            this.delegate = (PrintJobListener2) activity;
        } else {
            throw new IllegalStateException(activity.getString(R.string.label_error_message_activity_does_not_implemnt_delegate));
        }
    }

    /**
     * Returns true for an empty list and stops at the first section that rejects the current
     * printer and parameters.
     */
    final boolean allSectionsValid() {
        for (AccountSection section : this.sections) {
            if (!section.isValid(this.printer, this.parameters))
                return false;
        }
        return true;
    }

    @Override
    public final void refresh() {
        View view = getView();
        // Does nothing before the view exists or after it is gone.
        if (view != null) {
            Button okButton = (Button) view.findViewById(R.id.fragment_print_setting_button_ok);
            if (allSectionsValid()) {
                if (okButton != null) {
                    okButton.setEnabled(true);
                }
            } else if (okButton != null) {
                okButton.setEnabled(false);
            }
        }
    }

    @Override
    public final int getMode() {
        // Identifies this dialog by the job accounting inputs resource id.
        return R.id.module_entry_job_accounting_inputs;
    }
}
