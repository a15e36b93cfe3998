/*
 * Fills the media-size spinner from the printer's media list, choosing the saved size, or the
 * printer default, or the first entry. The selection listener stores the chosen size number in
 * poOptions under a pending key. applyOption later copies that pending value over poMediaSizeNum
 * and reports whether it changed. clearOption drops the pending value.
 */
package app.printer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sollavik.mobile.library.v4.datatype.PrinterMedia;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view logic for the media size print option
 */
public final class PrintOptionThree extends PrintOption {

	@Override
	public void setupView(Activity activity, View view, PONPrinter printer, HashMap poOptions, PrintSettingsScreen pOActivity) {

		// Setup the print option
		int oldPoMediaSizeNum = 0;
		// A missing or non-numeric value makes Integer.valueOf throw; the exception is caught and
		// the saved size stays 0.
		String mediaSizeStr = (String) poOptions.get("poMediaSizeNum");
		try {
			oldPoMediaSizeNum = Integer.valueOf(mediaSizeStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final List<String> dimensions = new ArrayList<>();
		final List<Integer> mediaSizeNums = new ArrayList<>();
		int defaultMediaSizeNum = 0;

		if (printer != null) {
			// The two lists are filled in step, so index i in dimensions and mediaSizeNums
			// describes the same media. If several entries are flagged as default, the last one
			// wins.
			for (PrinterMedia media : printer.mediaList) {
				dimensions.add(media.mediaSizeDim);
				mediaSizeNums.add(media.mediaSizeNum);
				if (media.isDefault) defaultMediaSizeNum = media.mediaSizeNum;
			}
		}
		// Determine which media size to select
		int selectedPositionMed = -1;
		for (int i = 0, size = mediaSizeNums.size(); i < size; i++) {
			if (oldPoMediaSizeNum == mediaSizeNums.get(i)) {
				selectedPositionMed = i;
				break;
			}
		}
		// Fallback when the saved number is absent. If the default also has no match, the index
		// stays -1, and the check below turns that into 0, the first entry.
		if (selectedPositionMed < 0) {
			for (int i = 0, size = mediaSizeNums.size(); i < size; i++) {
				if (defaultMediaSizeNum == mediaSizeNums.get(i)) {
					selectedPositionMed = i;
					break;
				}
			}
			if (selectedPositionMed < 1) selectedPositionMed = 0;
			if (!mediaSizeNums.isEmpty()) mediaSizeNums.get(selectedPositionMed);
		}

		// Media Sizes
		View mediaSizeTableRow = view.findViewById(R2.IdRes.fragment_print_option_media_size_tablerow);
		// The whole row is hidden when the printer offers no media or printer is null.
		if (mediaSizeTableRow != null) mediaSizeTableRow.setVisibility(dimensions.isEmpty() ? View.GONE : View.VISIBLE);
		int spinnerId = R2.IdRes.fragment_print_option_media_size_spinner;
		String[] items = dimensions.toArray(new String[dimensions.size()]);
		Spinner spinner = (Spinner) view.findViewById(spinnerId);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		Spinner mediaSizeSpinner = (Spinner) view.findViewById(R2.IdRes.fragment_print_option_media_size_spinner);
		mediaSizeSpinner.setSelection(selectedPositionMed);
		mediaSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				// The position is used to look up the parallel number list; for example, picking
				// the second entry stores mediaSizeNums.get(1) as a string.
				poOptions.put("key_print_option_media_size", String.valueOf(mediaSizeNums.get(position)));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	@Override
	public boolean applyOption(HashMap poOptions) {

		// Save the selected media size num
		String oldPoMediaSizeNumText = (String) poOptions.get("poMediaSizeNum");
		// The pending value is null unless the listener ran or the key was set elsewhere.
		String newPoMediaSizeNumText = (String) poOptions.get("key_print_option_media_size");
		// Copying null here overwrites the saved size with null.
		poOptions.put("poMediaSizeNum", newPoMediaSizeNumText);
		// Report whether the media size changed
		return newPoMediaSizeNumText != null
				? !newPoMediaSizeNumText.equals(oldPoMediaSizeNumText)
				: oldPoMediaSizeNumText != null && !oldPoMediaSizeNumText.isEmpty();
	}

	@Override
	public boolean isValid(PONPrinter printer, HashMap poOptions) {
		return true;
	}

	@Override
	public void clearOption(HashMap options) {

		// Clear this option
		if (options != null) options.remove("key_print_option_media_size");
	}
}
