/*
 * Print options dialog that runs a fixed list of PrintOption rows over one shared parameter map
 * taken from the fragment arguments. Each option first sets up its view. The OK button validates
 * the options, applies each one, tells the host activity whether any of them reported a change,
 * and then clears their temporary keys. Cancel only clears the keys. Options in extraOptions are
 * also set up again whenever a row reports a change through onOptionsChanged. The lists must be
 * built in onCreateDialog before onActivityCreated iterates them.
 */
package app.printer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrintSettingsScreen extends BaseDialogFragment implements OptionsChangeListener {
    /**
     * Rows built in onCreateDialog; their list order is the order used for setup, validation,
     * apply and clear.
     */
    List<PrintOption> options;
    List<PrintOption> extraOptions;
    PONPrinter printer;
    PrintOptionsDelegate delegate;
    /**
     * Shared map that every option reads and writes; it comes from the arguments bundle and stays
     * null if there are no arguments.
     */
    HashMap<String, String> parameters;

    public PrintSettingsScreen() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.TITLE_PRINT_OPTIONS);
        options = new ArrayList<PrintOption>();
        options.add(new LeadingPrintOption());
        options.add(new PageRangeOption());
        options.add(new PrintOptionThree());
        options.add(new PrintOptionFour());
        options.add(new MedialPrintOption());
        options.add(new PageOrientationOption());
        options.add(new TrailingPrintOption());

        // Options that are set up again whenever an option changes
        extraOptions = new ArrayList<PrintOption>();
        extraOptions.add(new PrintOptionSix());
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PrintOptionsDelegate; otherwise attaching fails with
        // IllegalStateException.
        if (activity instanceof PrintOptionsDelegate) {
            delegate = (PrintOptionsDelegate) activity;
        } else {
            throw new IllegalStateException(activity.getString(R.string.label_error_message_activity_does_not_implemnt_delegate));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (null != args) {
            // The printer and parameters come only from the arguments; without arguments both stay
            // null.
            printer = args.getParcelable("arg_printer");
            parameters = (HashMap) args.getSerializable("arg_parameters");
        }

        View v = getView();
        Activity a = getActivity();
        if (null != v) {
            // The regular rows are set up before extraOptions, so when the extras' setupView runs,
            // the temporary keys written by regular rows (such as the page range) are already
            // there.
            for (PrintOption op : options) {
                op.setupView(a, v, printer, parameters, this);
            }

            for (PrintOption ns : extraOptions) {
                ns.setupView(a, v, printer, parameters, this);
            }
            Button cancel = (Button) v.findViewById(R.id.fragment_print_setting_button_cancel);
            if (null != cancel) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel removes the temporary keys without applying them, so the final
                        // keys keep their earlier values.
                        for (PrintOption op : options) {
                            op.clearOption(parameters);
                        }
                        for (PrintOption ns : extraOptions) {
                            ns.clearOption(parameters);
                        }
                        dismiss();
                    }
                });
            }

            Button ok = (Button) v.findViewById(R.id.fragment_print_setting_button_ok);
            if (null != ok) {
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean valid = true;
                        // Each loop stops at its first invalid option. The extraOptions loop still
                        // runs afterwards, but it can never set valid back to true.
                        for (PrintOption op : options) {
                            if (!op.isValid(printer, parameters)) {
                                valid = false;
                                break;
                            }
                        }
                        for (PrintOption ns : extraOptions) {
                            if (!ns.isValid(printer, parameters)) {
                                valid = false;
                                break;
                            }
                        }
                        if (valid) {
                            // Set the changed flag if any value is changed
                            boolean changed = false;
                            // applyOption is called for every option before its result is
                            // combined, so each value is copied even after changed is already
                            // true.
                            for (PrintOption op : options) {
                                boolean tmp = op.applyOption(parameters);
                                changed = changed | tmp;
                            }
                            // Do the same with extra options
                            for (PrintOption ns : extraOptions) {
                                boolean tmp = ns.applyOption(parameters);
                                changed = changed | tmp;
                            }
                            if (null != delegate) {
                                // Example: if orientation returns true and page range returns
                                // false, the delegate receives true.
                                delegate.setChecked(changed);
                            }

                            // The temporary keys are cleared only after applying, because
                            // applyOption reads them; clearing first would leave nothing to copy.
                            for (PrintOption op : options) {
                                op.clearOption(parameters);
                            }
                            for (PrintOption ns : extraOptions) {
                                ns.clearOption(parameters);
                            }
                            dismiss();
                        } else {
                            // If validation fails, the dialog stays open with the edited values in
                            // place.
                            Toast.makeText(getActivity(), R.string.ERROR_PRINT_OPTIONS_ARE_INVALID, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public final int getMode() {
        // Returns the resource id that identifies this dialog's module.
        return R.id.module_entry_print_settings;
    }

    @Override
    public final void onOptionsChanged() {
        View v = getView();
        Activity a = getActivity();
        for (PrintOption ns : extraOptions) {
            ns.setupView(a, v, printer, parameters, this);
        }
    }
}
