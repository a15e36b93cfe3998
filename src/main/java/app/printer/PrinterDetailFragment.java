/*
 * Fills a printer detail layout from a PONPrinterRecord: address and map area, organization name,
 * capability labels from the printer's attribute map, email and web printing links, paper sizes
 * and authentication. Coordinates reach the subclass through onLocationResolved, either parsed
 * from the stored location or later through AddressGeocoder when the location holds none.
 * Subclasses decide through the abstract hooks whether the map, web address and email alias may
 * appear, and which delegate handles taps. Binding needs the view to exist.
 */
package app.printer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.datatype.EmailAlias;
import com.sollavik.mobile.library.v4.datatype.Organization;
import com.sollavik.mobile.library.v4.datatype.PrinterAddress;
import com.sollavik.mobile.library.v4.datatype.PrinterMedia;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public abstract class PrinterDetailFragment extends AnalyticsFragment {
	/**
	 * Looked up when an email or web link is tapped, not when the links are bound.
	 */
	protected abstract PrinterCallback2 getDelegate();

	/**
	 * Together with Play Services availability, this picks the map layout or the no-map layout for
	 * the address.
	 */
	protected abstract boolean isShowMapByPolicy();

	protected abstract boolean canShowWebAddress();

	protected abstract boolean canShowEmailAlias();

	/**
	 * Both address groups call this when tapped.
	 */
	public abstract int onPrinterAction();

	/**
	 * Receives coordinates either as the first two parsed values or from the geocoding listener.
	 */
	protected abstract void onLocationResolved(final double[] intent);

	protected final void bindPrinterRecord(PONPrinterRecord record) {
		final View root = getView();

		// A status of 0 from PlayServicesUtil counts as available. It is read before the null
		// checks but used only by the non-pull layout.
		final boolean supported = PlayServicesUtil.getAvailabilityStatus(getActivity()) == 0;

		final PONPrinter printer = record.printer;
		// Nothing at all is bound, not even the address, when the record has no printer or the
		// view is not created yet.
		if (printer == null || root == null) {
			return;
		}

		final PrinterAddress address = printer.address;
		if (address != null) {

			// Only the first parsed value is tested against the marker. Otherwise the first two
			// values are copied into a new array.
			double[] coords = PrinterAddress.parseCoordinates(address.location);
			// 999999 marks missing coordinates, so the address is geocoded instead
			if (coords[0] != 999999.0) {
				onLocationResolved(new double[]{coords[0], coords[1]});
			} else {
				// Geocoding uses the address text and Locale.CANADA. If startGeocoding declines to
				// start a task, the listener is never called and no coordinates reach
				// onLocationResolved for this bind.
				AddressGeocoder.getInstance().startGeocoding(getActivity(), new CoordinatesListener() {
					@Override
					public void onCoordinatesReceived(double[] intent) {
						onLocationResolved(intent);
					}
				}, Locale.CANADA, address.toString());
			}
		}

		// A key_printer_class of pull, in any case, shows the pull description and hides both
		// address groups.
		boolean pullPrinter = record.printer != null && "pull".equalsIgnoreCase(record.printer.attributes.get("key_printer_class"));
		if (pullPrinter) {


			TextView pullPrinterDescription = (TextView) root.findViewById(R.id.fragment_printer_detail_pull_printer_desc);
			if (pullPrinterDescription != null) {
				pullPrinterDescription.setVisibility(View.VISIBLE);
			}

			View addressGroup = root.findViewById(R.id.fragment_printer_detail_address_group);
			addressGroup.setVisibility(View.GONE);

			View noMapGroup = root.findViewById(R.id.fragment_printer_detail_address_no_map_group);
			noMapGroup.setVisibility(View.GONE);

		} else {

			TextView pullPrinterDescription = (TextView) root.findViewById(R.id.fragment_printer_detail_pull_printer_desc);
			if (pullPrinterDescription != null) {
				pullPrinterDescription.setVisibility(View.GONE);
			}

			// The map group is used only when Play Services is available and the policy allows it;
			// otherwise the no-map group shows the same address lines.
			if (supported && isShowMapByPolicy()) {
				View addressGroup = root.findViewById(R.id.fragment_printer_detail_address_group);
				addressGroup.setVisibility(View.VISIBLE);

				View noMapGroup = root.findViewById(R.id.fragment_printer_detail_address_no_map_group);
				noMapGroup.setVisibility(View.GONE);

				if (address != null) {

					TextView addressLine1 = (TextView) root.findViewById(R.id.fragment_printer_detail_address_line_1);
					addressLine1.setText(address.line1);

					TextView addressLine2 = (TextView) root.findViewById(R.id.fragment_printer_detail_address_line_2);
					// Joins city, state and postal code. For example, city A, state B and code C
					// give "A, B  C", with two spaces before the code.
					addressLine2.setText(address.city + ", " + address.state + "  " + address.postalCode);

					TextView addressLine3 = (TextView) root.findViewById(R.id.fragment_printer_detail_address_line_3);
					addressLine3.setText(address.country);

					// A tap calls onPrinterAction, which in PrinterActionsFragment opens the map
					// when the printer has an address.
					root.findViewById(R.id.fragment_printer_detail_address_group).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PrinterDetailFragment.this.onPrinterAction();
						}
					});

				} else {
					// Without an address, the group made visible above is hidden again.
					addressGroup.setVisibility(View.GONE);
				}

			} else {
				View addressGroup = root.findViewById(R.id.fragment_printer_detail_address_group);
				addressGroup.setVisibility(View.GONE);

				View noMapGroup = root.findViewById(R.id.fragment_printer_detail_address_no_map_group);
				noMapGroup.setVisibility(View.VISIBLE);

				if (address != null) {
					TextView addressLine1 = (TextView) root.findViewById(R.id.fragment_printer_detail_address_no_map_line_1);
					addressLine1.setText(address.line1);

					TextView addressLine2 = (TextView) root.findViewById(R.id.fragment_printer_detail_address_no_map_line_2);
					addressLine2.setText(address.city + ", " + address.state + "  " + address.postalCode);

					TextView addressLine3 = (TextView) root.findViewById(R.id.fragment_printer_detail_address_no_map_line_3);
					addressLine3.setText(address.country);

					root.findViewById(R.id.fragment_printer_detail_address_no_map_group).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PrinterDetailFragment.this.onPrinterAction();
						}
					});

				} else {
					noMapGroup.setVisibility(View.GONE);
				}
			}
		}

		// The name and info lines take the organization's display name and address fields, and are
		// blanked when there is no organization.
		Organization organization = printer.organization;
		if (organization != null) {
			TextView printerName = (TextView) root.findViewById(R.id.fragment_printer_detail_printer_name);
			printerName.setText(organization.displayName);

			TextView printerDescriptionView = (TextView) root.findViewById(R.id.fragment_printer_detail_printer_info);
			printerDescriptionView.setText(organization.address);
		} else {
			TextView printerName = (TextView) root.findViewById(R.id.fragment_printer_detail_printer_name);
			printerName.setText("");

			TextView printerDescriptionView = (TextView) root.findViewById(R.id.fragment_printer_detail_printer_info);
			printerDescriptionView.setText("");
		}

		String duplex = printer.attributes.get("key_capability_duplex");
		TextView duplexInfo = ((TextView) root.findViewById(R.id.fragment_printer_detail_duplex_info));
		// A non-empty duplex value reads as available only when PONPrinter.isPositiveInteger
		// accepts it. A missing or empty value shows not set rather than not available.
		if (duplex != null && !duplex.isEmpty()) {
			duplexInfo.setText(PONPrinter.isPositiveInteger(printer.attributes.get("key_capability_duplex")) ? R.string.LABEL_AVAILABLE : R.string.LABEL_NOTAVAILABLE);
		} else {
			duplexInfo.setText(R.string.LABEL_NOTSET);
		}

		// Cover page, ink, fees and online status each take their positive label or icon only when
		// isPositiveInteger accepts the attribute, and the negative one otherwise.
		boolean cover = PONPrinter.isPositiveInteger(printer.attributes.get("key_capability_cover_page"));
		((TextView) root.findViewById(R.id.fragment_printer_detail_cover_page_info)).setText(cover ? R.string.LABEL_YES : R.string.LABEL_NO);

		boolean color = PONPrinter.isPositiveInteger(printer.attributes.get("key_capability_color"));
		((TextView) root.findViewById(R.id.fragment_printer_detail_ink_info)).setText(color ? R.string.LABEL_COLOR : R.string.LABEL_BW);

		// Matching ignores case, and any other value, including a missing one, shows disabled.
		int jobReleaseUse = R.string.LABEL_DISABLED;
		String jobReleaseUse0 = printer.attributes.get("key_job_release_use");
		if ("required".equalsIgnoreCase(jobReleaseUse0)) {
			jobReleaseUse = R.string.LABEL_REQUIRED;
		} else if ("optional".equalsIgnoreCase(jobReleaseUse0)) {
			jobReleaseUse = R.string.LABEL_OPTIONAL;
		} else if ("disabled".equalsIgnoreCase(jobReleaseUse0)) {
			jobReleaseUse = R.string.LABEL_DISABLED;
		}
		((TextView) root.findViewById(R.id.fragment_printer_detail_job_security_info)).setText(jobReleaseUse);

		boolean payment = PONPrinter.isPositiveInteger(printer.attributes.get("key_require_pay"));
		TextView jobFees = ((TextView) root.findViewById(R.id.fragment_printer_detail_job_fees_info));
		if (payment) {
			jobFees.setText(R.string.LABEL_YES);
		} else {
			jobFees.setText(R.string.LABEL_NO);
		}

		// Only a limit above 0 is shown as a number; anything else shows not set.
		int pageLimit = PONPrinter.parseIntOrZero(printer.attributes.get("key_permit_page_limit"));
		TextView pageLimitView = ((TextView) root.findViewById(R.id.fragment_printer_detail_page_limit_info));
		if (pageLimit > 0) {
			pageLimitView.setText(String.valueOf(pageLimit));
		} else {
			pageLimitView.setText(R.string.LABEL_NOTSET);
		}

		boolean online = PONPrinter.isPositiveInteger(printer.attributes.get("key_status_online"));
		((ImageView) root.findViewById(R.id.fragment_printer_detail_printer_status)).setImageResource(online ? R.drawable.ic_ios_job_success : R.drawable.ic_ios_job_fail);

		String manufacturer = printer.attributes.get("key_info_manufacturer");
		// An empty or missing manufacturer shows the universal label instead.
		if (manufacturer != null && !manufacturer.isEmpty()) {
			((TextView) root.findViewById(R.id.fragment_printer_detail_printer_brand)).setText(manufacturer);
		} else {
			((TextView) root.findViewById(R.id.fragment_printer_detail_printer_brand)).setText(getString(R.string.LABEL_UNIVERSAL));
		}

		String model = printer.attributes.get("key_info_model");
		((TextView) root.findViewById(R.id.fragment_printer_detail_printer_model)).setText(model);

		String location = printer.attributes.get("key_abstract_location");
		// The location and hours groups are shown only with non-empty text and hidden otherwise.
		if (location != null && !location.isEmpty()) {
			((TextView) root.findViewById(R.id.fragment_printer_detail_location_info)).setText(location);
			root.findViewById(R.id.fragment_printer_detail_location_group).setVisibility(View.VISIBLE);
		} else {
			root.findViewById(R.id.fragment_printer_detail_location_group).setVisibility(View.GONE);
		}

		String timetable = printer.attributes.get("key_hour_description");
		if (timetable != null && !timetable.isEmpty()) {
			((TextView) root.findViewById(R.id.fragment_printer_detail_hours_info)).setText(timetable);
			root.findViewById(R.id.fragment_printer_detail_hours_group).setVisibility(View.VISIBLE);
		} else {
			root.findViewById(R.id.fragment_printer_detail_hours_group).setVisibility(View.GONE);
		}


		// This flag also feeds the separator check after the web address.
		boolean aliasExists = false;

		TextView emailAddressInfo = ((TextView) root.findViewById(R.id.fragment_printer_detail_email_printing_address_info));
		final List<EmailAlias> aliases = printer.emailAliases;
		if (aliases != null && canShowEmailAlias()) {
			for (EmailAlias alias : aliases) {
				// Only an alias named name and marked default is shown, and the loop stops at the
				// first one. Its email is kept in a final local for the click listener.
				if ("name".equals(alias.name)) {
					if (alias.isDefault) {
						final String emailAddress = alias.email;
						aliasExists = true;
						emailAddressInfo.setText(emailAddress);
						emailAddressInfo.setTextColor(getResources().getColor(R.color.darkBlue));
						emailAddressInfo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getDelegate().sendEmail(emailAddress);
							}
						});
						break;
					}
				}
			}
			if (aliasExists) {
				root.findViewById(R.id.fragment_printer_detail_email_print_address_group).setVisibility(View.VISIBLE);
			} else {
				root.findViewById(R.id.fragment_printer_detail_email_print_address_group).setVisibility(View.GONE);
			}
		} else {
			root.findViewById(R.id.fragment_printer_detail_email_print_address_group).setVisibility(View.GONE);
		}

		boolean webAddressExists = false;
		TextView webAddressInfo = ((TextView) root.findViewById(R.id.fragment_printer_detail_web_printing_address_info));
		final String webAddress = printer.attributes.get("key_web_print_address");
		// The web group needs both a non-empty attribute and canShowWebAddress; a tap opens the
		// address through the delegate.
		if (webAddress != null && !webAddress.isEmpty() && canShowWebAddress()) {
			webAddressExists = true;
			webAddressInfo.setText(webAddress);
			webAddressInfo.setTextColor(getResources().getColor(R.color.darkBlue));
			webAddressInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getDelegate().openUrl(webAddress);
				}
			});

			root.findViewById(R.id.fragment_printer_detail_web_print_address_group).setVisibility(View.VISIBLE);

		} else {
			root.findViewById(R.id.fragment_printer_detail_web_print_address_group).setVisibility(View.GONE);
		}

		// The separator stays visible only while the email group or the web group is shown.
		if (!aliasExists && !webAddressExists) {
			root.findViewById(R.id.fragment_printer_detail_alias_separator_view).setVisibility(View.GONE);
		} else {
			root.findViewById(R.id.fragment_printer_detail_alias_separator_view).setVisibility(View.VISIBLE);
		}

		TextView paperSizeInfo = ((TextView) root.findViewById(R.id.fragment_printer_detail_paper_size_info));
		List<PrinterMedia> printerMedia = printer.mediaList;
		if (printerMedia != null) {

			// Each size name is followed by ", ", then the last comma is removed. For A4 and
			// Letter, "A4, Letter, " becomes "A4, Letter ".
			StringBuilder stringBuilder = new StringBuilder();
			ListIterator<PrinterMedia> iterator = printerMedia.listIterator();
			while (iterator.hasNext()) {
				PrinterMedia media = iterator.next();
				stringBuilder.append(media.mediaSizeName);
				stringBuilder.append(", ");
			}

			int l = stringBuilder.lastIndexOf(",");
			if (l >= 0) {
				stringBuilder.deleteCharAt(l);
			}

			String sizes = stringBuilder.toString();
			// An empty media list leaves the view's current text in place, while a null list
			// clears it.
			if (sizes != null && !sizes.isEmpty()) {
				paperSizeInfo.setText(sizes);
			}
		} else {
			paperSizeInfo.setText("");
		}

		TextView authInfoView = ((TextView) root.findViewById(R.id.fragment_printer_detail_auth_info));
		String authInfo = printer.attributes.get("key_job_auth_use");
		// Any non-empty value shows required; the value itself is not examined.
		if (authInfo != null && !authInfo.isEmpty()) {
			authInfoView.setText(R.string.LABEL_REQUIRED);
		} else {
			authInfoView.setText(R.string.LABEL_DISABLED);
		}
	}
}
