/*
 * Fills a print job detail view from the string attributes of a PONPrintJobInfo. bindJobDetails
 * first calls bindStatus. It then shows the info rows that fit the job's source and fills them.
 * Next it passes the printer id to loadPrinter and the document path and snapshot to
 * showDocumentThumbnail. bindStatus sets the status icon and text, the time, the release code, the
 * user message and the action button, and it hides rows whose attribute is empty. Button clicks go
 * to the abstract hooks, so each subclass decides what retry, authentication and release-code
 * clicks do.
 */
package app.printer;

import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;
import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo.JobState;

public abstract class PrintJobDetailBinder extends PrintJobBaseFragment {

	protected final void bindJobDetails(PONPrintJobInfo jobInfo, View contentView, boolean isRetrying) {

		// Bind status:
		bindStatus(jobInfo, contentView, isRetrying);

        JobSource jobSource = null;

        try {
            // Enum.valueOf throws NullPointerException when the source attribute is absent. The
            // method then stops after the status has been bound, so the info rows and the printer
            // lookup are skipped.
            jobSource = JobSource.valueOf(jobInfo.attributes.get("key_job_source"));
        }
        catch (NullPointerException npe) {

            npe.printStackTrace();
            return;
        }

        // Show or hide field based on Job Source
        TableRow email_fromRow = (TableRow) contentView.findViewById(R.id.fragment_print_job_detail_info_email_from);
        TableRow email_subjectRow = (TableRow) contentView.findViewById(R.id.fragment_print_job_detail_info_email_subject);
        TableRow webRow = (TableRow) contentView.findViewById(R.id.fragment_print_job_detail_info_web_url);
        TableRow docRow = (TableRow) contentView.findViewById(R.id.fragment_print_job_detail_info_document_name);
        TextView type_Text = (TextView)contentView.findViewById(R.id.fragment_print_job_detail_info_type_textview);


        // Every branch sets all four rows, so visibility left over from an earlier bind of the
        // same view is always overwritten. Only Web shows the URL row, and only Email shows the
        // from and subject rows.
        if (JobSource.Web.equals(jobSource)) {

            webRow.setVisibility(View.VISIBLE);
            email_subjectRow.setVisibility(View.GONE);
            email_fromRow.setVisibility(View.GONE);
            docRow.setVisibility(View.VISIBLE);
            type_Text.setText(R.string.LABEL_WEB);
        }
        else if (JobSource.Email.equals(jobSource)) {

            webRow.setVisibility(View.GONE);
            email_subjectRow.setVisibility(View.VISIBLE);
            email_fromRow.setVisibility(View.VISIBLE);
            docRow.setVisibility(View.VISIBLE);
            type_Text.setText(R.string.LABEL_EMAIL);
        }
        else if (JobSource.Document.equals(jobSource)) {

            webRow.setVisibility(View.GONE);
            email_subjectRow.setVisibility(View.GONE);
            email_fromRow.setVisibility(View.GONE);
            docRow.setVisibility(View.VISIBLE);
            type_Text.setText(R.string.LABEL_FILE);

        } else if (JobSource.Image.equals(jobSource)) {

            webRow.setVisibility(View.GONE);
            email_subjectRow.setVisibility(View.GONE);
            email_fromRow.setVisibility(View.GONE);
            docRow.setVisibility(View.VISIBLE);
            type_Text.setText(R.string.LABEL_PHOTO);

        } else {

            // Native and any other source:
            webRow.setVisibility(View.GONE);
            // Unlike Document and Image, this branch also hides the document name row, though it
            // still uses the file label.
            email_subjectRow.setVisibility(View.GONE);
            email_fromRow.setVisibility(View.GONE);
            docRow.setVisibility(View.GONE);
            type_Text.setText(R.string.LABEL_FILE);

        }

        // Bind details:
        TextView from = (TextView)   contentView.findViewById(R.id.fragment_print_job_detail_info_from_textview);
        TextView subject = (TextView)   contentView.findViewById(R.id.fragment_print_job_detail_info_subject_textview);
        TextView web = (TextView)   contentView.findViewById(R.id.fragment_print_job_detail_info_url_textview);
        TextView docName =  (TextView)  contentView.findViewById(R.id.fragment_print_job_detail_info_document_name_textview);

        // Set text
        web.setText(jobInfo.attributes.get("key_web_url"));
        // All four fields are filled whatever their visibility. A missing attribute gives null,
        // which TextView shows as empty text.
        subject.setText(jobInfo.attributes.get("key_email_subject"));
        from.setText(jobInfo.attributes.get("key_email_from"));
        docName.setText(jobInfo.attributes.get("key_doc_name"));

        // The printer is looked up by loadPrinter, inherited from the base fragment, using this
        // id.
        String printerId =  jobInfo.attributes.get("key_printer_id");

	    loadPrinter(printerId);

        String docPath = jobInfo.attributes.get("key_document_path");
        String docThumb = jobInfo.attributes.get("key_document_snapshot");
        // The subclass decides how to show the thumbnail; either value may be null.
        showDocumentThumbnail(contentView, docPath, docThumb);

	}

	protected final void bindStatus(PONPrintJobInfo jobInfo, View contentView, boolean isRetrying) {

		// With no view there is nothing to bind, and this check runs before any attribute is read.
		if(contentView == null) return;

		JobState jobState =  null;

		// Try to get the job status:
		try {

			// A missing key_status makes valueOf throw NullPointerException. The status area is
			// then left exactly as it was.
			jobState = JobState.valueOf(jobInfo.attributes.get("key_status"));
		}
		catch (NullPointerException npe) {

			npe.printStackTrace();
			return;
		}

		// Show an unfinished job as processing while retrying
		if(isRetrying) {

			// While a retry is running, any state other than SUCCESSFUL or FAILED is shown as
			// PROCESSING. For example, PENDING_CLIENT becomes PROCESSING. The replaced value also
			// drives the button and section checks further down.
			if (jobState != JobState.SUCCESSFUL && jobState != JobState.FAILED) {

				jobState = JobState.PROCESSING;
			}
		}

		TextView status = (TextView)contentView.findViewById(R.id.fragment_print_job_detail_status_textview);
		ImageView statusImage = (ImageView)contentView.findViewById(R.id.fragment_print_job_detail_status_imageview);
		ProgressBar progress = (ProgressBar)contentView.findViewById(R.id.fragment_print_job_detail_status_progressbar);

		// The icon and the progress bar swap visibility. Finished and pending states show the icon
		// and hide the bar, and PROCESSING does the reverse. The two pending states look the same
		// here.
		switch(jobState) {
		case SUCCESSFUL:
			status.setText(R.string.LABEL_SUCCESS);
			statusImage.setImageResource(R.drawable.ic_ios_job_success);
			statusImage.setVisibility(View.VISIBLE);
			progress.setVisibility(View.INVISIBLE);
			break;

		case FAILED:
			status.setText(R.string.LABEL_FAILED);
			statusImage.setImageResource(R.drawable.ic_ios_job_fail);
			statusImage.setVisibility(View.VISIBLE);;
			progress.setVisibility(View.INVISIBLE);
			break;

		case PROCESSING:
			status.setText(R.string.LABEL_PROCESS);
			statusImage.setImageResource(R.drawable.ic_action_refresh);
			statusImage.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.VISIBLE);
			break;
			
		case PENDING_CLIENT:
			status.setText(R.string.LABEL_PENDING);
			statusImage.setImageResource(R.drawable.ic_ios_job_caution);
			statusImage.setVisibility(View.VISIBLE);;
			progress.setVisibility(View.INVISIBLE);
			break;

		case PENDING_SERVER:
			status.setText(R.string.LABEL_PENDING);
			statusImage.setImageResource(R.drawable.ic_ios_job_caution);
			statusImage.setVisibility(View.VISIBLE);;
			progress.setVisibility(View.INVISIBLE);
			break;

		}

		// Set the time
		TextView time = (TextView) contentView.findViewById(R.id.fragment_print_job_detail_time_textview);
		String timeAttr = jobInfo.attributes.get("key_print_time");
		Time t = new Time();
		// Time.parse expects the compact RFC 2445 date-time form and throws TimeFormatException on
		// other text.
		t.parse(timeAttr);
		
		// Prints month/day/four-digit year, then hours on a 12-hour clock and minutes, with a
		// lowercase am/pm marker.
		time.setText(t.format("%m/%d/%Y %I:%M %P"));
		
		// Set the release code
		TextView releaseCode = (TextView) contentView.findViewById(R.id.fragment_print_job_detail_release_code_textview);
		String releaseCodeAttr = jobInfo.attributes.get("key_release_code");
		releaseCode.setText(releaseCodeAttr);
		
		// Set the release button listener
		final Button buttonReleaseCode = (Button) contentView.findViewById(R.id.fragment_print_job_detail_release_code_button);
		String releaseCodeHelpUri = jobInfo.attributes.get("key_remote_release_uri");
		
		// The release button appears only when both a help URI and a release code are present.
		// Otherwise its listener is cleared too, so the hidden button keeps no click handler from
		// an earlier bind. INVISIBLE keeps its layout space.
		if (releaseCodeHelpUri == null || releaseCodeHelpUri.isEmpty() ||
			releaseCodeAttr == null || releaseCodeAttr.isEmpty()) {
			
			buttonReleaseCode.setVisibility(View.INVISIBLE);
			buttonReleaseCode.setOnClickListener(null);
		} else {
			
			buttonReleaseCode.setVisibility(View.VISIBLE);

			buttonReleaseCode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {

					// The click only notifies the subclass; neither the code nor the URI is passed
					// along.
					PrintJobDetailBinder.this.onReleaseCodeClick();
				}
			});
		}

		// Set the user message
		TextView userMessageTextView = (TextView) contentView.findViewById(R.id.fragment_print_job_detail_user_message_textview);
		String userMessage = jobInfo.attributes.get("key_usesr_message");

        // An empty message falls back to the processing label. The reserved upload-error marker,
        // matched without regard to case, maps to a localized message. Any other text is shown as
        // it is.
        if(userMessage == null || userMessage.isEmpty()) {

        	userMessageTextView.setText(R.string.LABEL_PROCESS);

        } else if("@@PrintJob@Error@Uploading".equalsIgnoreCase(userMessage)) {

            userMessageTextView.setText(R.string.PON_MESSAGE_21);

        } else {

            userMessageTextView.setText(userMessage);

        }

		// Set authentication string listener
		Button authenticationButton = (Button) contentView.findViewById(R.id.fragment_print_job_detail_user_action_button);
		String authenticationRequiredKey = jobInfo.attributes.get("key_authentication_required");
		// Boolean.valueOf is true only for the text true, in any case; a missing attribute counts
		// as false.
		boolean requiresAuthentication = Boolean.valueOf(authenticationRequiredKey);

		// These branches run after the user message was set, and they overwrite it for jobs that
		// need user action. A PENDING_CLIENT job always gets the button, wired to onRetryClick.
		if (jobState == PONPrintJobInfo.JobState.PENDING_CLIENT) {

			userMessageTextView.setVisibility(View.VISIBLE);
			userMessageTextView.setText(R.string.LABEL_JOBHELD);
			authenticationButton.setVisibility(View.VISIBLE);

			authenticationButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					PrintJobDetailBinder.this.onRetryClick();
				}
			});

		} else if (jobState == PONPrintJobInfo.JobState.PENDING_SERVER && requiresAuthentication) {

				// A server-pending job gets the button only when authentication is flagged, and
				// then it is wired to onAuthenticateClick.
				userMessageTextView.setVisibility(View.VISIBLE);
				userMessageTextView.setText(R.string.LABEL_REQUIRESAUTH);
				authenticationButton.setVisibility(View.VISIBLE);

				authenticationButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						PrintJobDetailBinder.this.onAuthenticateClick();
					}
				});

		} else {

			// Every other case hides the button with GONE, so it takes no space.
			authenticationButton.setVisibility(View.GONE);
			userMessageTextView.setOnClickListener(null);
		}

		// Turn off pointless sections:

        String releaseUse = jobInfo.attributes.get("key_job_release_use");
        // True when a release code exists and the release use is required or optional, ignoring
        // case. For example, code 1234 with use Optional gives true, while the same code with use
        // none or null gives false.
        boolean isSuccessfulAndRequiresCode = ((releaseCodeAttr != null && !releaseCodeAttr.isEmpty())
                & ("required".equalsIgnoreCase(releaseUse) || "optional".equalsIgnoreCase(releaseUse)));

        // A successful job hides the action group and shows the release code group only when the
        // flag above is true. Any other state shows the action group and always hides the release
        // code group.
        if(PONPrintJobInfo.JobState.SUCCESSFUL.equals(jobState)) {

            View actionSectionView = contentView.findViewById(R.id.fragment_print_job_detail_message_aa_action_group);
            actionSectionView.setVisibility(View.GONE);
            if (isSuccessfulAndRequiresCode) {
                contentView.findViewById(R.id.fragment_print_job_detail_release_code_group).setVisibility(View.VISIBLE);
            }
            else {
                contentView.findViewById(R.id.fragment_print_job_detail_release_code_group).setVisibility(View.GONE);
            }
        }
        else {
            View actionSectionView = contentView.findViewById(R.id.fragment_print_job_detail_message_aa_action_group);
            actionSectionView.setVisibility(View.VISIBLE);

            contentView.findViewById(R.id.fragment_print_job_detail_release_code_group).setVisibility(View.GONE);
        }

        String pageCount = jobInfo.attributes.get("key_doc_pages");

        TableRow pagesRow = (TableRow) contentView.findViewById(R.id.fragment_print_job_detail_info_page_count);
        TextView pagesText = (TextView) contentView.findViewById(R.id.fragment_print_job_detail_info_pages_textview);
        // The pages, reference id and title rows below all follow one rule: shown with the value
        // when it is non-empty, otherwise hidden with GONE.
        if (pageCount != null && ! pageCount.isEmpty()) {

            pagesText.setText(pageCount);
            pagesRow.setVisibility(View.VISIBLE);
        }
        else {

            pagesRow.setVisibility(View.GONE);
        }

        String referenceRoot = jobInfo.attributes.get("key_reference_id");

        TableRow referenceIdRow = (TableRow) contentView.findViewById(R.id.fragment_print_job_detail_info_reference_id);
        TextView refText = (TextView) contentView.findViewById(R.id.fragment_print_job_detail_info_reference_textview);
        if (referenceRoot != null && ! referenceRoot.isEmpty()) {

            refText.setText(referenceRoot);
            referenceIdRow.setVisibility(View.VISIBLE);
        }
        else {
            referenceIdRow.setVisibility(View.GONE);
        }

        String title = jobInfo.attributes.get("key_job_title");

        TableRow titleIdRow = (TableRow) contentView.findViewById(R.id.fragment_print_job_detail_info_job_title);
        TextView titleText = (TextView) contentView.findViewById(R.id.fragment_print_job_detail_info_job_title_textview);
        if (title != null && ! title.isEmpty()) {

            titleText.setText(title);
            titleIdRow.setVisibility(View.VISIBLE);
        }
        else {
            titleIdRow.setVisibility(View.GONE);
        }
	}

	/**
	 * Hooks for the user action button and the release code button; a subclass supplies what each
	 * click does.
	 */
	abstract protected void onAuthenticateClick();
	abstract protected void onRetryClick();
    /**
     * Called at the end of bindJobDetails with values that may be null.
     */
    abstract public void showDocumentThumbnail(View contentView, String docPath, String docThumb);
	abstract protected void onReleaseCodeClick();
}
