/*
 * Turns an XML print-job response string into a raw HashMap of string values keyed by fixed names.
 * The payload is encoded as UTF-8 and parsed without validation. The method returns null if
 * encoding or parsing fails, or if there is no document or root element, and it closes the input
 * stream on each of these paths. Otherwise the map holds the reference id, page count, cleaned
 * user message, internal state, the resolved job status and authentication details. It also holds
 * the release code only when requested, plus output fields when a viewOutputInfo element exists.
 */
package app.printer;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.xml.sax.InputSource;

public final class PrintJobResponseParser{

	/**
	 * Returns null on any failure; callers must check for it before reading keys.
	 */
	public static HashMap parseJobResponse(String responsePayload, boolean isLogCodeEnabled){
		String authUrl = "";
		int authReq = 0;
		
		// Storing a hash map with all the response values.
		HashMap responseMap = new HashMap();

		XmlReader parser = new XmlReader(XmlFeature.NONVALIDATING);
		// Response Payload of Print Job is converted from string to InputStream object
		InputStream parserInputStream;
		try {
			// A failed UTF-8 encoding prints the trace and returns null before any stream exists.
			parserInputStream = new ByteArrayInputStream(responsePayload.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}

		XmlDocument doc;
		try {
			doc = parser.parse(new InputSource(parserInputStream));
		} catch (IOException e) {
			e.printStackTrace();
			try {
				parserInputStream.close();
			} catch (IOException e1) {
			}
			return null;
		} catch (PrinterXmlException e) {
			e.printStackTrace();
			try {
				parserInputStream.close();
			} catch (IOException e1) {
			}
			return null;
		}
		// A null document, like a parse error, closes the stream and returns null.
		if(doc == null){
			try {
				parserInputStream.close();
			} catch (IOException e1) {
			}
			return null;
		}
		XmlElement rootElement = doc.getRootElement();

		if (rootElement != null) {
			//parse references and release code
			String ref = rootElement.getChildText("jobReferenceID");

			responseMap.put(
					"key_reference_id",
					ref);
			// The release code key is absent, not null, when isLogCodeEnabled is false.
			if (isLogCodeEnabled) {
				String code = rootElement.getChildText("jobReleaseCode");
				responseMap.put(
						"key_release_code",
						code);
			}

			//parse page count
			responseMap.put(
					"key_doc_pages",
					rootElement.getChildText("jobPageCount"));

			//parse user message for error string
			String userMsg = rootElement.getChildText("userMessage");
			if (userMsg!=null){
					// Drops everything through the first colon: "E12: Paper jam" becomes "Paper
					// jam". A missing message is stored as "".
					String msg = userMsg;
					int index = msg.indexOf(":");
					if (index != -1) {
						msg = msg.substring(index+1).trim();
					}
					userMsg = msg;
			} else {
				userMsg="";
			}
			responseMap.put("key_usesr_message", userMsg);

			// Stays -1 when jobState is missing or not an integer, so the later branches treat it
			// as neither 4 nor 6.
			int jobState = -1;
			String sJobState = rootElement.getChildText("jobState");
			try {
				if (sJobState != null){
					jobState = Integer.parseInt(sJobState);
				}
			} catch ( Exception e ){
				//ignore
			}
			// Only states 4 and 6 read authentication data, taken from the first
			// jobProcessingService under jobProcessingServices. For "use", "required" gives 2 and
			// "optional" gives 1 (trimmed, ignoring case); anything else leaves 0.
			if(jobState == 4 || jobState == 6) {
				XmlElement jobProcessServicrEle = rootElement.getChild("jobProcessingServices", XmlNamespace.DEFAULT);
				XmlElement child = jobProcessServicrEle == null ? null : jobProcessServicrEle.getChild("jobProcessingService", XmlNamespace.DEFAULT);
				if(child != null){
					String authStatus = child.attributes == null ? null : child.getAttribute("use", XmlNamespace.DEFAULT, null);
					authStatus = authStatus == null ? "" : authStatus.trim();
					//parse the authentication based on status
					if(authStatus.compareToIgnoreCase("required") == 0) {
						authReq = 2;
					} else if(authStatus.compareToIgnoreCase("optional") == 0) {
						authReq = 1;
					}

					String uri = child.attributes == null ? null : child.getAttribute("uri", XmlNamespace.DEFAULT, null);
					// A missing uri attribute gives an empty URL rather than null.
					authUrl = uri == null ? "" : uri.trim();
				}

			}

			String sJobState1 = rootElement.getChildText("jobComplete");
			// This key holds the internalJobState text, not the numeric jobState parsed above.
			responseMap.put("key_job_state",
					rootElement.getChildText("internalJobState"));

			PONPrintJobInfo.JobState finalJobStatus;
			// jobComplete text is mapped per state group. With jobState "6" and "Pending" the
			// result is PENDING_SERVER, but with jobState "2" and "Pending" it is PROCESSING.
			// Unknown or missing text gives FAILED in both groups.
			if (jobState == 4 || jobState == 6) {
				if ( "failure".equalsIgnoreCase(sJobState1) ) {
					finalJobStatus = PONPrintJobInfo.JobState.FAILED;
				} else if ( "pending".equalsIgnoreCase(sJobState1) ) {
					finalJobStatus = PONPrintJobInfo.JobState.PENDING_SERVER;
				} else if ( "success".equalsIgnoreCase(sJobState1) ) {
					finalJobStatus = PONPrintJobInfo.JobState.SUCCESSFUL;
				} else {
					finalJobStatus = PONPrintJobInfo.JobState.FAILED;
				}
			} else {
				if ( "success".equalsIgnoreCase(sJobState1) ) {
					finalJobStatus = PONPrintJobInfo.JobState.SUCCESSFUL;
				} else if ( "pending".equalsIgnoreCase(sJobState1) ) {
					finalJobStatus = PONPrintJobInfo.JobState.PROCESSING;
				} else {
					finalJobStatus = PONPrintJobInfo.JobState.FAILED;
				}
			}
			responseMap.put(
					"key_status"
					, finalJobStatus.name());

			responseMap.put("key_authentication_url", authUrl);
			// Stored as the text "true" or "false"; an optional service (authReq 1) yields
			// "false".
			responseMap.put("key_authentication_required", String.valueOf(authReq == 2));
			responseMap.put("key_return_code", rootElement.getChildText("returnCode"));

			// view output info, if present
			String childTextOutputFormat;
			XmlElement ele = rootElement.getChild("viewOutputInfo", XmlNamespace.DEFAULT);
			// When present, outputURI is stored under two keys and key_doc_pages is written again
			// with the same page count.
			if(ele != null){
				childTextOutputFormat = ele.getChildText("outputFormat");
				responseMap.put("outputFormat",
						childTextOutputFormat);
				responseMap.put(
						"previewFilePrefix",
						ele.getChildText("previewFilePrefix"));
				responseMap.put(
						"outputURI",
						ele.getChildText("outputURI"));
				responseMap.put(
						"outputURIType",
						ele.getChildText("outputURIType"));
				responseMap.put(
						"key_preview_file_path",
						ele.getChildText("outputURI"));
				responseMap.put(
						"key_doc_pages",
						rootElement.getChildText("jobPageCount"));
				responseMap.put(
						"key_job_source",
						"Document");
			}
		} else {
			try {
				parserInputStream.close();
			} catch (IOException e1) {
			}
			return null;
		}

		// Closes the stream on the success path and ignores any exception from doing so.
		try {
			parserInputStream.close();
		} catch (Exception e) {
		}
		return responseMap;
	}
}
