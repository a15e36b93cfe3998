/*
 * Handles the private release code input of the print job accounting form. bind shows the input
 * group only when the printer offers a release code. It also sets up the group's reminder, label,
 * hint, character filter and change watcher. isValid checks the entered length against the
 * printer's bounds, and putValue hands off to PrinterOptionField. Both act only when a code is
 * required. getSourceKey and getTargetKey return the keys PrinterOptionField works with.
 */
package app.printer;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.account.PONAccount;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.HashMap;
import java.util.Map;

public final class PrivateReleaseCodeField extends PrinterOptionField implements AccountSection {

	@Override
	public void bind(Activity context, View view, PONPrinter printer,
			HashMap selectedOptions, PONAccount selectedAccount, Refreshable host) {

		View prCodeGroup = view.findViewById(R.id.fragment_print_job_accounting_private_release_code_group);

		// Visibility depends on offersReleaseCode, while validation and output depend on
		// requiresReleaseCode.
		boolean pc = JaiOptionsValidator.offersReleaseCode(printer);

		if (prCodeGroup != null) {
			if (pc) {

				prCodeGroup.setVisibility(View.VISIBLE);

				String typeName = printer.attributes.get("key_jai_release_code_type");
				String typeValue = typeName;
				// The two known type names are replaced by localized labels; any other value is
				// used unchanged.
				if ("Numeric".equalsIgnoreCase(typeValue)) {
					typeName = context.getString(R.string.LABEL_NUMERIC);
				} else if ("Alphanumeric".equalsIgnoreCase(typeValue)) {
					typeName = context.getString(R.string.LABEL_ALPHANUMERIC);
				}

				// Builds a reminder such as "(Length 4-8, Numeric)" from the printer's bounds and
				// type, using the localized length label.
				StringBuilder builder = new StringBuilder();
				builder.append("(").append(context.getString(R.string.LABEL_LENGTH)).append(" ");
				builder.append(printer.attributes.get("key_jai_release_min_length"));
				builder.append("-").append(printer.attributes.get("key_jai_release_max_length"));
				builder.append(", ").append(typeName).append(")");

				// Show the length and type reminder:
				String prCodeTypeString = builder.toString();
				TextView rcType = (TextView) view.findViewById(R.id.fragment_print_job_accounting_private_release_code_reminder);
				rcType.setText(prCodeTypeString);

				// Find the hint
				String hint = getRequirementLabel(context, printer, "key_jai_release_code_use");

				// Find the label text:
				String releaseCodeLabelText = printer.attributes.get("key_jai_release_code_label");

				TextView labelView = (TextView) view.findViewById(R.id.fragment_print_job_accounting_private_release_code_label);

				if (labelView != null) {

					labelView.setText(releaseCodeLabelText);
				}

				EditText prCodeTextEdit = (EditText) view.findViewById(R.id.fragment_print_job_accounting_private_release_code_edit);

				if (prCodeTextEdit != null) {

					// Clearing the transformation method shows the code as plain text instead of
					// masking it.
					prCodeTextEdit.setTransformationMethod(null);

					// Only alphanumeric codes get text input and a filter; other types keep
					// whatever input type the field already has.
					if("Alphanumeric".equalsIgnoreCase(typeValue)) {

						prCodeTextEdit.setInputType(InputType.TYPE_CLASS_TEXT);
						prCodeTextEdit.setFilters(new InputFilter[] { new InputFilter() {

							@Override
							public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

								// Rejects the whole inserted chunk if any character is not a
								// letter or digit. Returning an empty string drops the chunk, and
								// returning null keeps it unchanged. Pasting ab-12 therefore
								// inserts nothing.
								for (int i = start; i < end; ++i) {

									if(!Character.isLetterOrDigit(source.charAt(i))) {

										return "";
									}
								}

								return null;
							}
						}
						});
					}

					// Add a watcher:
					prCodeTextEdit.addTextChangedListener(new FieldWatcher(selectedOptions, host));

					// Update the hint:
					prCodeTextEdit.setHint(hint);
				}

			} else {

				prCodeGroup.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean isValid(PONPrinter printer, HashMap selectedOptions) {

		boolean isValid = true;
		boolean requiresPR = JaiOptionsValidator.requiresReleaseCode(printer);

		if (requiresPR) {
			String minPrLengthString = printer.attributes.get("key_jai_release_min_length");
			String maxPrLengthString = printer.attributes.get("key_jai_release_max_length");

			// These defaults apply unless both bounds are present and non-empty. A non-numeric
			// bound makes Integer.valueOf throw NumberFormatException.
			int minPrLenngth = 1;
			int maxPrLength = 1024;

			if (minPrLengthString != null && maxPrLengthString != null
					&& maxPrLengthString.length() > 0 && minPrLengthString.length() > 0) {
				minPrLenngth = Integer.valueOf(minPrLengthString);
				maxPrLength = Integer.valueOf(maxPrLengthString);
			}

			String prRequirement = printer.attributes.get("key_jai_release_code_use");
			// The entered code is read under the same key as the requirement, the one getSourceKey
			// returns.
			String prCode = (String) selectedOptions.get("key_jai_release_code_use");

			int prLen = (prCode != null) ? prCode.length() : 0;

			// With bounds 4 and 8, length 6 passes and length 9 fails either way. Length 0 fails
			// when required but passes when optional. Any other requirement value leaves isValid
			// true.
			if ("required".equalsIgnoreCase(prRequirement)) {
				isValid = prLen >= minPrLenngth && prLen <= maxPrLength;
			} else if ("optional".equalsIgnoreCase(prRequirement)) {
				isValid = (prLen >= minPrLenngth && prLen <= maxPrLength) || prLen <= 0;
			}
		}

		return isValid;
	}
	
	@Override
	public boolean putValue(PONPrinter printer, Map<String, String> attributes) {
		boolean requiresPR = JaiOptionsValidator.requiresReleaseCode(printer);

		// When no code is required, nothing is written and the call still reports success.
		if (requiresPR) {
			 return super.putValue(printer, attributes);
		}
		
		return true;
	}

	@Override
	protected String getSourceKey() {

		return "key_jai_release_code_use";
	}

	@Override
	protected String getTargetKey() {

		return "jobReleaseCode";
	}
}
