/*
 * Drives the page range row, which has an All radio, a Select radio and an edit field for ranges.
 * The row is shown only for multi-page jobs. setupView seeds the controls from the saved
 * poPageRange value and keeps the two radios opposite. It writes every edit or radio change into
 * key_print_option_page_range and notifies the dialog, which sets up its extra options again.
 * isValid accepts All, a page count of 0, or ranges that mark at least one page; applyOption
 * stores a formatted range, or else the raw text, under poPageRange.
 */
package app.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;
import java.util.List;

public final class PageRangeOption extends PrintOption {

    @Override
    public final void setupView(Activity activity, View dialogView, PONPrinter printer, final HashMap parameters, final PrintSettingsScreen dialog) {
        View row = dialogView.findViewById(R.id.fragment_print_option_page_range_tablerow);

        if (null != row) {
            row.setVisibility(isMultiPage(parameters) ? View.VISIBLE : View.GONE);
        }

        if (isMultiPage(parameters)) {
            String pageRanges = (String) parameters.get("poPageRange");

            String strTotalPages = (String) parameters.get("key_total_page_number");
            // The page count builds the placeholder range, so 12 pages give 1-12; a count of 0
            // gives 1-1 instead of 1-0.
            int totalPages = Integer.valueOf(strTotalPages);
            String placeHolderRanges = "1-" + totalPages;

            if (totalPages == 0) {
                placeHolderRanges = "1-1";
            }

            final RadioButton rbAllPages = (RadioButton) dialogView.findViewById(R.id.fragment_print_option_page_range_all_radio);
            final RadioButton rbSelectPages = (RadioButton) dialogView.findViewById(R.id.fragment_print_option_page_range_selection_radio);

            final EditText etPageNumbers = (EditText) dialogView.findViewById(R.id.fragment_print_option_page_range_selection_edit);
            // The controls are wired only when all three views exist; the temporary key is still
            // written below in either case.
            if (null != rbAllPages && null != rbSelectPages && null != etPageNumbers) {
                if (null != pageRanges) {
                    // Any saved value other than All (ignoring case) counts as a custom range; it
                    // goes into the field with the cursor at its end.
                    if (!"All".equalsIgnoreCase(pageRanges)) {
                        rbSelectPages.setChecked(true);
                        rbAllPages.setChecked(false);
                        etPageNumbers.setText(pageRanges);
                        etPageNumbers.setSelection(pageRanges.length());
                    } else {
                        rbSelectPages.setChecked(false);
                        rbAllPages.setChecked(true);
                        etPageNumbers.setText(placeHolderRanges);
                    }
                } else {
                    rbSelectPages.setChecked(false);
                    rbAllPages.setChecked(true);
                    etPageNumbers.setText(placeHolderRanges);
                }

                // Each radio sets the other to the opposite state. The nested setChecked call
                // tries to set this radio to the state it already has, so no further change events
                // fire and the exchange stops there.
                rbAllPages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            rbSelectPages.setChecked(false);
                        } else {
                            rbSelectPages.setChecked(true);
                        }

                        // Choosing All writes All but leaves the field text as it is, so the typed
                        // ranges are still there if the user switches back.
                        if (isChecked) {
                            // for special case of text being used to save parameters
                            parameters.put("key_print_option_page_range", "All");
                            ((OptionsChangeListener) dialog).onOptionsChanged();
                        }
                    }
                });

                rbSelectPages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            rbAllPages.setChecked(false);
                            // Choosing Select takes the current field text as the range, because
                            // the text watcher fires only when the text changes.
                            parameters.put("key_print_option_page_range", etPageNumbers.getText().toString());
                            ((OptionsChangeListener) dialog).onOptionsChanged();
                        } else {
                            rbAllPages.setChecked(true);
                        }
                    }
                });

                // Touching the field switches to Select; returning false lets the EditText still
                // handle the touch itself.
                etPageNumbers.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint("ClickableViewAccessibility")
                    public boolean onTouch(View v, MotionEvent event) {
                        rbAllPages.setChecked(false);
                        rbSelectPages.setChecked(true);
                        return false;
                    }

                });
                etPageNumbers.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String strPageNumbers = s.toString();
                        // Each edit writes the raw text to the range key, whichever radio is
                        // checked.
                        parameters.put("key_print_option_page_range", strPageNumbers);

                        OptionsChangeListener d = (OptionsChangeListener) dialog;
                        if (null != d) {
                            d.onOptionsChanged();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                });

                // The filter drops a whole inserted chunk if any of its characters is not a digit,
                // whitespace, hyphen or comma; returning null accepts the chunk unchanged. For
                // example, pasting 1-3,5 is kept, while pasting 1-3a inserts nothing.
                etPageNumbers.setFilters(new InputFilter[] { new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            char c = source.charAt(i);
                            if (!Character.isDigit(c) && !Character.isWhitespace(c) && '-' != c && ',' != c) {
                                return "";
                            }
                        }
                        return null;
                    }
                } });
            }
            // The temporary value starts as poPageRange, or All when that is null, so isValid has
            // a value even if the user changes nothing. Single-page jobs always get All.
            if (null == pageRanges) {
                parameters.put("key_print_option_page_range", "All");
            } else {
                parameters.put("key_print_option_page_range", pageRanges);
            }
        } else {
            parameters.put("key_print_option_page_range", "All");
        }
    }

    @Override
    public final boolean applyOption(HashMap parameters) {
        // optionMobileAgent starts as the raw text and is kept when formatting is skipped or
        // returns an empty string.
        String optionMobileAgent = (String) parameters.get("key_print_option_page_range");
        String option = (String) parameters.get("key_print_option_page_range");
        int totalPages = Integer.valueOf((String) parameters.get("key_total_page_number"));

        // Use the formatted page range if there is one
        if (null != option && !option.equals("All") && totalPages > 1) {
            String format = PageRangeParser.formatPageRanges(option, totalPages);
            if (!format.isEmpty()) {
                optionMobileAgent = format;
            }
        }
        parameters.put("poPageRange", optionMobileAgent);
        // Always returns false, so this option never sets the dialog's changed flag.
        return false;
    }

    @Override
    public final boolean isValid(PONPrinter printer, HashMap parameters) {
        boolean valid = false;
        String strTotalPages = (String) parameters.get("key_total_page_number");
        int totalPages = Integer.valueOf(strTotalPages);
        String pageRanges = (String) parameters.get("key_print_option_page_range");

        // With a page count of 0, any text is accepted without parsing.
        if (0 == totalPages) {
            valid = true;
        } else if ("All".equals(pageRanges)) {
            valid = true;
        } else {
            // The loop reads one list entry per page, from index 0 to totalPages-1, and any entry
            // equal to 1 makes the range valid. The returned list must therefore hold at least
            // totalPages entries.
            List<Integer> pageNums = PageRangeParser.parsePageRanges(pageRanges, totalPages);

            for (int i = 0; i < totalPages; i++) {
                if (pageNums.get(i) == 1) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    @Override
    public final void clearOption(HashMap parameters) {
        // Removes only the temporary key; poPageRange keeps what applyOption wrote.
        if (null != parameters) {
            parameters.remove("key_print_option_page_range");
        }
    }
}
