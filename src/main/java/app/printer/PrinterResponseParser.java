/*
 * Turns XML printer-listing responses into PONPrinter objects and PrinterGroup results.
 * parseResponse and parsePrinter decode a UTF-8 string with a nonvalidating XmlReader and pass
 * each printer element to buildPrinter. buildPrinter flattens child elements and attributes into a
 * string-keyed HashMap, and builds the Organization, PrinterAddress, email alias Vector and media
 * list alongside it. The core fields are read in one try block whose failure discards the printer;
 * each jobAccountingInputs section has its own try block, so one missing section leaves the others
 * intact. Labels in those sections are localized through a langDict entry picked by the first two
 * characters of its locale attribute.
 */
package app.printer;

import com.sollavik.mobile.library.v4.datatype.EmailAlias;
import com.sollavik.mobile.library.v4.datatype.Organization;
import com.sollavik.mobile.library.v4.datatype.PrintJobProcessingService;
import com.sollavik.mobile.library.v4.datatype.PrinterAddress;
import com.sollavik.mobile.library.v4.datatype.PrinterMedia;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * Has only static methods and no fields, so calls share no state; each call creates its own
 * reader, map and lists.
 */
public final class PrinterResponseParser {

    /**
     * Builds one printer from a printer or parent element, using localeTag (compared against the
     * first two characters of each langDict locale) to choose translated labels. Returns null for
     * a null element, for any exception in the core block, or if the PONPrinter constructor
     * throws. Failures in the later job-accounting and abstract blocks only leave their keys out.
     */
    private static PONPrinter buildPrinter(XmlElement parent, String localeTag) {
        if (parent == null) {
            return null;
        }
        // Raw map from "key_..." names to strings; several puts below pass attribute values that
        // may be absent, so a present key can still map to null.
        HashMap attributes = new HashMap();
        Vector emailAliases;
        ArrayList mediaList;
        Organization organization;
        PrinterAddress addr;
        try {
            // The attributeList check yields null for an element without attributes, without
            // calling attributeValue; every attribute read below uses the same guard.
            String online = parent.attributeList == null ? null : parent.attributeValue("online", XmlNamespace.DEFAULT, null);
            if (online != null) {
                attributes.put("key_status_online", online.trim());
            }

            String printerId = parent.attributeList == null ? null : parent.attributeValue("printerID", XmlNamespace.DEFAULT, null);
            if (printerId != null) {
                attributes.put("key_printer_id", printerId.trim());
            }

            XmlElement child;

            child = parent.child("manufacturer", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_info_manufacturer", child.text());
            }

            child = parent.child("model", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_info_model", child.text());
            }

            child = parent.child("accessClass", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_access_class", child.text());
            }

            child = parent.child("printerClass", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_printer_class", child.text());
            }

            child = parent.child("submitJobPrinter", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_submit_job_printer", child.text());
            }

            child = parent.child("siteClass", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_site_class", child.text());
            }

            child = parent.child("coverPage", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_capability_cover_page", child.text());
            }

            child = parent.child("duplexPermit", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_permit_duplex", child.text());
            }

            child = parent.child("duplex", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_capability_duplex", child.text());
            }

            child = parent.child("payForPrint", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_require_pay", child.text());
            }

            child = parent.child("color", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_capability_color", child.text());
            }

            child = parent.child("type", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_info_type", child.text());
            }

            child = parent.child("pageLimit", XmlNamespace.DEFAULT);
            if (child != null) {
                attributes.put("key_permit_page_limit", child.text());
            }

            // Authentication is recorded only when authData/prn_auth_supported holds "pon-basic"
            // in any letter case; any other value leaves key_job_auth_use unset.
            child = parent.child("authData", XmlNamespace.DEFAULT);
            if (child != null) {
                child = child.child("prn_auth_supported", XmlNamespace.DEFAULT);
                if (child != null) {
                    String auth = child.text();
                    if ("pon-basic".equalsIgnoreCase(auth)) {
                        attributes.put("key_job_auth_use", auth);
                    }
                }
            }

            XmlElement jobProcessingServicesRoot = parent.child("jobProcessingServices", XmlNamespace.DEFAULT);

            ArrayList jobProcessingServices = new ArrayList();
            if (jobProcessingServicesRoot != null) {
                // A view over the element's content that keeps only jobProcessingService children
                // in the default namespace; the same filtered-view pattern is used for email
                // aliases, media, hours, langDict entries and printer records.
                List<XmlElement> jobProcessingServiceList = jobProcessingServicesRoot.content.new FilteredView<>(new XmlElementFilter("jobProcessingService", XmlNamespace.DEFAULT));

                for (int i = 0; i < jobProcessingServiceList.size(); i++) {
                    XmlElement parent_element = jobProcessingServiceList.get(i);

                    XmlElement serviceNameElement = parent_element.child("serviceName", XmlNamespace.DEFAULT);
                    XmlElement serviceType = parent_element.child("serviceType", XmlNamespace.DEFAULT);
                    XmlElement URIElement = parent_element.child("serviceURI", XmlNamespace.DEFAULT);
                    XmlElement uiElement = parent_element.child("serviceUI", XmlNamespace.DEFAULT);
                    String enabledElement = parent_element.attributeList == null ? null : parent_element.attributeValue("enabled", XmlNamespace.DEFAULT, null);
                    String serviceName = null;
                    String serviceTypeStr = null;
                    String uri = null;
                    boolean enabled = false;

                    // A service is kept only when it has a name, a type, an enabled attribute and
                    // at least one of serviceURI or serviceUI; entries lacking any of these are
                    // skipped without error.
                    if (serviceNameElement != null && serviceType != null && enabledElement != null && (URIElement != null || uiElement != null)) {
                        String str1;
                        // When both are present, serviceUI wins over serviceURI.
                        if (uiElement != null) {
                            XmlElement element = uiElement;
                            str1 = element.text();
                        } else {
                            XmlElement element = URIElement;
                            str1 = element.text();
                        }

                        uri = str1;
                        child = serviceNameElement;
                        serviceName = child.text();
                        child = serviceType;
                        serviceTypeStr = child.text();
                        // Only the exact text "1" enables a service: "0", "true" or a non-number
                        // all go through toInt to something other than 1 and give false.
                        int testInt = toInt(enabledElement);
                        if (testInt == 1) {
                            enabled = true;
                        } else {
                            enabled = false;
                        }
                        // The second loop reads back the mediaSizeDim, isDefault and
                        // defaultSetting fields of each service built here, so the order of these
                        // constructor arguments decides which values it matches on.
                        PrintJobProcessingService newService = new PrintJobProcessingService(serviceName,serviceTypeStr,uri,enabled);
                        jobProcessingServices.add(newService);
                    }
                }

                // Services are scanned in document order, so when two default services share a
                // type, the later one's value overwrites the earlier one's. webReleaseUI and
                // webReleaseURI both write key_print_job_release_page, so whichever appears later
                // wins.
                for (Iterator local = jobProcessingServices.iterator(); local.hasNext(); ) {
                    PrintJobProcessingService service = (PrintJobProcessingService) local.next();
                    if ("RemoteCMDReleaseURL".equalsIgnoreCase(service.mediaSizeDim) && service.isDefault) {
                        attributes.put("key_remote_release_uri", service.defaultSetting);
                    }
                    if ("DocumentAPI".equalsIgnoreCase(service.mediaSizeDim) && service.isDefault) {
                        attributes.put("key_service_uri", service.defaultSetting);
                    }
                    if ("WebPrintURL".equalsIgnoreCase(service.mediaSizeDim) && service.isDefault) {
                        attributes.put("key_web_print_address", service.defaultSetting);
                    }
                    if ("RemoteReleaseAPI".equalsIgnoreCase(service.mediaSizeDim) && service.isDefault) {
                        attributes.put("key_print_job_release_api", service.defaultSetting);
                    }
                    if ("webReleaseUI".equalsIgnoreCase(service.mediaSizeDim) && service.isDefault) {
                        attributes.put("key_print_job_release_page", service.defaultSetting);
                    }
                    if ("webReleaseURI".equalsIgnoreCase(service.mediaSizeDim) && service.isDefault) {
                        attributes.put("key_print_job_release_page", service.defaultSetting);
                    }
                }
            }

            XmlElement alias;
            alias = parent.child("alias", XmlNamespace.DEFAULT);
            emailAliases = new Vector();
            // Once alias is present, the three alias keys are always stored; textOf turns a
            // missing child into "", not null.
            if (alias != null) {
                XmlElement nameAlias = alias.child("nameAlias", XmlNamespace.DEFAULT);
                attributes.put("key_name_alias", textOf(nameAlias));

                XmlElement addressAlias = alias.child("addressAlias", XmlNamespace.DEFAULT);
                attributes.put("key_address_alias", textOf(addressAlias));

                XmlElement numericAlias = alias.child("numericAlias", XmlNamespace.DEFAULT);
                attributes.put("key_numeric_alias", textOf(numericAlias));

                List<XmlElement> emailAliasList = alias.content.new FilteredView<>(new XmlElementFilter("emailAlias", XmlNamespace.DEFAULT));
                for (int i = 0; i < emailAliasList.size(); i++) {
                    XmlElement element = emailAliasList.get(i);

                    String enabled = element.attributeList == null ? null : element.attributeValue("enabled", XmlNamespace.DEFAULT, null);
                    // The enabled attribute is stored as an int through toInt, so a missing or
                    // non-numeric value becomes 0.
                    int isDefault = toInt(enabled);

                    String type = element.attributeList == null ? null : element.attributeValue("type", XmlNamespace.DEFAULT, null);

                    String email = element.text();
                    EmailAlias emailAlias = new EmailAlias(isDefault, type, email);
                    emailAliases.add(emailAlias);
                }
            }

            XmlElement jobReleaseRoot = parent.child("jobRelease", XmlNamespace.DEFAULT);
            String use;
            // Both release keys are written whenever jobRelease exists, even when the attribute is
            // absent and the value is null.
            if (jobReleaseRoot != null) {
                use = jobReleaseRoot.attributeList == null ? null : jobReleaseRoot.attributeValue("use", XmlNamespace.DEFAULT, null);
                attributes.put("key_job_release_use", use);

                use = jobReleaseRoot.attributeList == null ? null : jobReleaseRoot.attributeValue("releaseMode", XmlNamespace.DEFAULT, null);
                attributes.put("key_job_release_mode", use);
            }

            mediaList = new ArrayList();
            XmlElement mediaRoot = parent.child("mediaSupported", XmlNamespace.DEFAULT);
            if (mediaRoot != null) {
                List<XmlElement> mediaElements = mediaRoot.content.new FilteredView<>(new XmlElementFilter("media", XmlNamespace.DEFAULT));
                for (XmlElement mediaElement : mediaElements) {
                    // mediaSizeNum falls back to 0 and default to false when missing or malformed,
                    // so every media element produces an entry.
                    String mediaSizeNumStr = mediaElement.attributeList == null ? null : mediaElement.attributeValue("mediaSizeNum", XmlNamespace.DEFAULT, null);
                    int mediaSizeNum = toInt(mediaSizeNumStr);
                    String defaultStr = mediaElement.attributeList == null ? null : mediaElement.attributeValue("default", XmlNamespace.DEFAULT, null);
                    boolean isDefault = toBoolean(defaultStr);
                    String mediaSizeDim = mediaElement.childText("mediaSizeDim");
                    String mediaSizeName = mediaElement.childText("mediaSizeName");
                    PrinterMedia media = new PrinterMedia(mediaSizeNum, isDefault,mediaSizeDim,mediaSizeName);
                    mediaList.add(media);
                }

            }
            XmlElement hoursOfOperationRoot = parent.child("hoursOfOperation", XmlNamespace.DEFAULT);
            String hourDescriptionStr = "";
            if (hoursOfOperationRoot != null) {
                List<XmlElement> hoursList = hoursOfOperationRoot.content.new FilteredView<>(new XmlElementFilter("hours", XmlNamespace.DEFAULT));
                for (XmlElement hoursElement : hoursList) {
                    String hours = hoursElement.text();
                    // Blank, null and "Not Entered" lines are dropped; null is checked before
                    // isEmpty, and equalsIgnoreCase on a null argument returns false, so no null
                    // dereference happens. Lines "9-5", "Not Entered", "Sat 10-2" join to
                    // "9-5\nSat 10-2".
                    if ("Not Entered".equalsIgnoreCase(hours) || hours == null || hours.isEmpty()) {
                        ;

                    } else if (!hourDescriptionStr.isEmpty()) {
                        hourDescriptionStr = hourDescriptionStr + "\n" + hours;
                    } else {
                        hourDescriptionStr = hourDescriptionStr + hours;
                    }
                }
                // The hours key is stored only when at least one line survived; an all-blank list
                // leaves it absent.
                if (!hourDescriptionStr.isEmpty()) {
                    attributes.put("key_hour_description", hourDescriptionStr);
                }
            }

            // The Organization is created even without an organization element, so PONPrinter
            // always receives one, with only the defaults the Organization constructor sets.
            organization = new Organization();
            String str1;
            String str2;

            XmlElement organizationRoot = parent.child("organization", XmlNamespace.DEFAULT);
            if (organizationRoot != null) {
                // textOf never returns null, so these four fields are always set once
                // organizationRoot exists; the compareTo calls in the rebuild step depend on that.
                str1 = textOf(organizationRoot.child("orgName", XmlNamespace.DEFAULT));
                if (str1 != null) {
                    organization.orgName = str1.trim();
                }

                str1 = textOf(organizationRoot.child("orgBrand", XmlNamespace.DEFAULT));
                if (str1 != null) {
                    organization.brand = str1.trim();
                }

                str1 = textOf(organizationRoot.child("orgDisplayName", XmlNamespace.DEFAULT));
                if (str1 != null) {
                    organization.displayName = str1.trim();
                }

                str1 = textOf(organizationRoot.child("locationDesc", XmlNamespace.DEFAULT));
                if (str1 != null) {
                    organization.address = str1.trim();
                }

                // When orgDisplayName is empty, displayName is rebuilt from the other two fields.
                // orgBrand "North" with orgName "Library" gives "North Library". If either of
                // those is empty, displayName becomes orgName alone.
                if (organization.displayName.compareTo("") == 0) {
                    if ((organization.brand.compareTo("") != 0 && organization.orgName.compareTo("") != 0)) {
                        str1 = organization.brand + " " + organization.orgName;
                    } else {
                        str1 = organization.orgName;
                    }
                    if (str1 != null) {
                        organization.displayName = str1.trim();
                    }
                }

            }
            // addr stays null when the response has no address element, and that null is what
            // PONPrinter receives.
            addr = null;

            XmlElement address = parent.child("address", XmlNamespace.DEFAULT);
            if (address != null) {
                String geoLocation;
                if (address.child("geoLocation", XmlNamespace.DEFAULT) != null) {
                    geoLocation = address.child("geoLocation", XmlNamespace.DEFAULT).text();
                } else {
                    // A missing geoLocation is stored as the text "-1,-1"; the present value is
                    // taken from text(), while the distance below uses rawText().
                    geoLocation = "-1,-1";
                }

                String geoDistance;
                XmlElement geoCalcDistanceFrom = address.child("geoCalcDistanceFrom", XmlNamespace.DEFAULT);
                if (geoCalcDistanceFrom != null) {
                    geoDistance = geoCalcDistanceFrom.rawText();
                } else {
                    geoDistance = "";
                }

                // Each address line becomes "" when missing, through textOf, so PrinterAddress
                // gets no null text fields apart from the two geo values.
                str1 = textOf(address.child("addrLine1", XmlNamespace.DEFAULT));
                str2 = textOf(address.child("addrLine2", XmlNamespace.DEFAULT));
                String city = textOf(address.child("city", XmlNamespace.DEFAULT));
                String state = textOf(address.child("state", XmlNamespace.DEFAULT));
                String postalCode = textOf(address.child("postal", XmlNamespace.DEFAULT));
                String country = textOf(address.child("country", XmlNamespace.DEFAULT));

                addr = new PrinterAddress(str1,str2,city,state,postalCode,country,geoDistance,geoLocation);
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
            return null;
        }

        XmlElement releaseCode;
        XmlElement entriesRoot;
        // Stays null unless a matching langDict entry is found; every label lookup below then
        // keeps the element's own label attribute.
        XmlElement localeEntry = null;
        try {
            // Any missing level in jobAccounting/jobAccountingInputs/langDict throws a
            // NullPointerException, and the empty catch leaves localeEntry null.
            entriesRoot = parent.child("jobAccounting", XmlNamespace.DEFAULT).child("jobAccountingInputs", XmlNamespace.DEFAULT).child("langDict", XmlNamespace.DEFAULT);
            // Entries are langDict elements nested inside the langDict element reached above.
            List<XmlElement> entries  = entriesRoot.content.new FilteredView<>(new XmlElementFilter("langDict", XmlNamespace.DEFAULT));

            for (int i = 0; i < entries.size(); i++) {
                XmlElement entry = entries.get(i);
                String locale = entry.attributeList == null ? null : entry.attributeValue("locale", XmlNamespace.DEFAULT, null);
                // The first entry whose locale starts with localeTag, ignoring case, is used:
                // "en-US" matches "EN". A null or one-character locale throws, and the catch ends
                // the search with whatever was found so far.
                if (locale.substring(0, 2).compareToIgnoreCase(localeTag) == 0) {
                    localeEntry = entry;
                    break;
                }
            }
        } catch (Exception exception) {

        }

        // Each jobAccountingInputs child is read in its own try block, so a missing path or a
        // throw in one section does not stop the sections after it.
        try {
            releaseCode = parent.child("jobAccounting", XmlNamespace.DEFAULT).child("jobAccountingInputs", XmlNamespace.DEFAULT).child("releaseCode", XmlNamespace.DEFAULT);
            if (releaseCode != null) {
                String childText = releaseCode.attributeList == null ? null : releaseCode.attributeValue("use", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_release_code_use", childText);

                String labelText = releaseCode.attributeList == null ? null : releaseCode.attributeValue("label", XmlNamespace.DEFAULT, null);
                if (localeEntry != null) {
                    String langDictKey = releaseCode.attributeList == null ? null : releaseCode.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);

                    // The label is looked up on the locale entry under the attribute named by
                    // langDictKey, falling back to the plain label. With label="Release code",
                    // langDictKey="rc" and a locale entry holding rc="Code de retrait", the stored
                    // label becomes "Code de retrait".
                    labelText = localeEntry.attributeList == null ? labelText : localeEntry.attributeValue(langDictKey, XmlNamespace.DEFAULT, labelText);

                }
                attributes.put("key_jai_release_code_label", labelText);

                // These release-code attributes are stored raw as strings; length and flag values
                // are not parsed here.
                String str2 = releaseCode.attributeList == null ? null : releaseCode.attributeValue("enableAdvanced", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_release_code_enable_advanced", str2);

                str2 = releaseCode.attributeList == null ? null : releaseCode.attributeValue("autoCreate", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_release_code_auto_create", str2);

                str2 = releaseCode.attributeList == null ? null : releaseCode.attributeValue("type", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_release_code_type", str2);

                str2 = releaseCode.attributeList == null ? null : releaseCode.attributeValue("minLength", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_release_min_length", str2);

                str2 = releaseCode.attributeList == null ? null : releaseCode.attributeValue("maxLength", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_release_max_length", str2);

            }
        } catch (Exception exception0) {

        }

        try {
            XmlElement jobAccounting = parent.child("jobAccounting", XmlNamespace.DEFAULT);
            XmlElement jobAccountingInputs = jobAccounting.child("jobAccountingInputs", XmlNamespace.DEFAULT);
            XmlElement computerName = jobAccountingInputs.child("computerName", XmlNamespace.DEFAULT);
            if (computerName != null) {
                String statusMessage = computerName.attributeList == null ? null : computerName.attributeValue("use", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_computer_name_use", statusMessage);

                statusMessage = computerName.attributeList == null ? null : computerName.attributeValue("secure", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_computer_name_secure", statusMessage);

                // The key name is stored as well as used for the lookup below, so callers can
                // resolve the label again later.
                statusMessage = computerName.attributeList == null ? null : computerName.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_computer_name_lang_dict_key", statusMessage);

                String label = computerName.attributeList == null ? null : computerName.attributeValue("label", XmlNamespace.DEFAULT, null);
                if (localeEntry != null) {
                    statusMessage = computerName.attributeList == null ? null : computerName.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                    label = localeEntry.attributeList == null ? label : localeEntry.attributeValue(statusMessage, XmlNamespace.DEFAULT, label);

                }
                attributes.put("key_jai_computer_name_label", label);

            }
        } catch (Exception exception) {

        }

        try {
            XmlElement jobAccounting = parent.child("jobAccounting", XmlNamespace.DEFAULT);
            XmlElement jobAccountingInputs= jobAccounting.child("jobAccountingInputs", XmlNamespace.DEFAULT);
            XmlElement clientUID = jobAccountingInputs.child("clientUID", XmlNamespace.DEFAULT);
            if (clientUID != null) {
                String statusMessage = clientUID.attributeList == null ? null : clientUID.attributeValue("use", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_client_uid_use", statusMessage);

                statusMessage = clientUID.attributeList == null ? null : clientUID.attributeValue("secure", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_client_uid_secure", statusMessage);

                statusMessage = clientUID.attributeList == null ? null : clientUID.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_client_uid_lang_dict_key", statusMessage);

                String label = clientUID.attributeList == null ? null : clientUID.attributeValue("label", XmlNamespace.DEFAULT, null);
                if (localeEntry != null) {
                    statusMessage = clientUID.attributeList == null ? null : clientUID.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                    label = localeEntry.attributeList == null ? label : localeEntry.attributeValue(statusMessage, XmlNamespace.DEFAULT, label);

                }
                attributes.put("key_jai_client_uid_label", label);

            }
        } catch (Exception exception) {

        }

        try {
            XmlElement jobAccounting = parent.child("jobAccounting", XmlNamespace.DEFAULT);
            XmlElement jobAccountingInputs = jobAccounting.child("jobAccountingInputs", XmlNamespace.DEFAULT);
            XmlElement sessionMetaData = jobAccountingInputs.child("sessionMetaData", XmlNamespace.DEFAULT);
            if (sessionMetaData != null) {
                String statusMessage = sessionMetaData.attributeList == null ? null : sessionMetaData.attributeValue("use", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_session_meta_data_use", statusMessage);

                statusMessage = sessionMetaData.attributeList == null ? null : sessionMetaData.attributeValue("secure", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_session_meta_data_secure", statusMessage);

                statusMessage = sessionMetaData.attributeList == null ? null : sessionMetaData.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_session_meta_data_lang_dict_key", statusMessage);

                String label = sessionMetaData.attributeList == null ? null : sessionMetaData.attributeValue("label", XmlNamespace.DEFAULT, null);
                if (localeEntry != null) {
                    statusMessage = sessionMetaData.attributeList == null ? null : sessionMetaData.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                    label = localeEntry.attributeList == null ? label : localeEntry.attributeValue(statusMessage, XmlNamespace.DEFAULT, label);

                }
                attributes.put("key_jai_session_meta_data_label", label);

            }
        } catch (Exception exception) {

        }

        try {
            XmlElement jobAccounting = parent.child("jobAccounting", XmlNamespace.DEFAULT);
            XmlElement jobAccountingInputs = jobAccounting.child("jobAccountingInputs", XmlNamespace.DEFAULT);
            XmlElement emailAddress = jobAccountingInputs.child("emailAddress", XmlNamespace.DEFAULT);
            if (emailAddress != null) {
                String statusMessage = emailAddress.attributeList == null ? null : emailAddress.attributeValue("use", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_email_address_use", statusMessage);

                statusMessage = emailAddress.attributeList == null ? null : emailAddress.attributeValue("secure", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_email_address_secure", statusMessage);

                statusMessage = emailAddress.attributeList == null ? null : emailAddress.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_email_address_lang_dict_key", statusMessage);

                String label = emailAddress.attributeList == null ? null : emailAddress.attributeValue("label", XmlNamespace.DEFAULT, null);
                if (localeEntry != null) {
                    statusMessage = emailAddress.attributeList == null ? null : emailAddress.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                    label = localeEntry.attributeList == null ? label : localeEntry.attributeValue(statusMessage, XmlNamespace.DEFAULT, label);

                }
                attributes.put("key_jai_email_address_label", label);

            }
        } catch (Exception exception) {

        }

        try {
            XmlElement jobAccounting = parent.child("jobAccounting", XmlNamespace.DEFAULT);
            XmlElement jobAccountingInputs = jobAccounting.child("jobAccountingInputs", XmlNamespace.DEFAULT);
            XmlElement networkLogin = jobAccountingInputs.child("networkLogin", XmlNamespace.DEFAULT);
            if (networkLogin != null) {
                String statusMessage = networkLogin.attributeList == null ? null : networkLogin.attributeValue("use", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_network_login_use", statusMessage);

                // key_jai_network_login_label is written twice: this raw label is overwritten
                // below by the possibly localized one, which is the value that remains.
                statusMessage = networkLogin.attributeList == null ? null : networkLogin.attributeValue("label", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_network_login_label", statusMessage);

                statusMessage = networkLogin.attributeList == null ? null : networkLogin.attributeValue("secure", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_network_login_secure", statusMessage);

                statusMessage = networkLogin.attributeList == null ? null : networkLogin.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                attributes.put("key_jai_network_login_lang_dict_key", statusMessage);

                String label = networkLogin.attributeList == null ? null : networkLogin.attributeValue("label", XmlNamespace.DEFAULT, null);
                if (localeEntry != null) {
                    statusMessage = networkLogin.attributeList == null ? null : networkLogin.attributeValue("langDictKey", XmlNamespace.DEFAULT, null);
                    label = localeEntry.attributeList == null ? label : localeEntry.attributeValue(statusMessage, XmlNamespace.DEFAULT, label);

                }
                attributes.put("key_jai_network_login_label", label);

            }
        } catch (Exception exception) {

        }

        try {
            // Missing abstract, printerAbstract or location elements throw a NullPointerException
            // that is swallowed, so key_abstract_location is simply left out.
            XmlElement printerAbstract = parent.child("abstract", XmlNamespace.DEFAULT);
            XmlElement printerAbstractElement = printerAbstract.child("printerAbstract", XmlNamespace.DEFAULT);
            XmlElement locationElement = printerAbstractElement.child("location", XmlNamespace.DEFAULT);
            String rawText = locationElement.rawText();
            attributes.put("key_abstract_location", rawText);
        } catch (Exception exception) {

        }
        try {
            // All maps and lists built above are passed as they are; a constructor exception
            // returns null like the other failure paths.
            PONPrinter printer = new PONPrinter(attributes, organization, addr, emailAliases, mediaList);
            return printer;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Parses one printer from a complete response whose root element is the printer itself. Any
     * parse or build exception is printed and gives null.
     */
    public static PONPrinter parsePrinter(String response, String localeTag) {
        try {
            XmlReader xmlReader;
            xmlReader = new XmlReader(XmlFeature.NONVALIDATING);
            InputStream inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            XmlDocument doc = xmlReader.parse(new InputSource(inputStream));
            XmlElement root = doc.getRootElement();
            return buildPrinter(root, localeTag);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a listing response into a PrinterGroup holding one PONPrinterRecord per parent or
     * printer child of the root, each tagged with printerHost and printerQueue. Encoding or parse
     * failures, and any exception while building records, return PrinterGroup(102). A document
     * without a root element returns null instead.
     */
    public static PrinterGroup parseResponse(String response, String printerHost, String printerQueue, String localeTag) {
        XmlReader xmlReader;
        InputStream inputStream;
        String userMessage;
        String errorText;
        String resultCount;
        String totalCount;
        ArrayList printers;

        xmlReader = new XmlReader(XmlFeature.NONVALIDATING);

        inputStream = null;

        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }

        // inputStream is null only when the UTF-8 encoding throws; that case also maps to status
        // 102.
        if (inputStream == null) {
            return new PrinterGroup(102);
        }

        XmlDocument xmlDoc;
        try {
            xmlDoc = xmlReader.parse(new InputSource(inputStream));
        } catch (PrinterXmlException exception2) {
            // The stream is closed before returning; status 102 is returned whether or not the
            // close succeeds.
            try {
                inputStream.close();
                return new PrinterGroup(102);
            } catch (IOException localIOException2) {
                return new PrinterGroup(102);
            }
        } catch (IOException exception2) {
            try {
                inputStream.close();
                return new PrinterGroup(102);
            } catch (IOException localIOException3) {
                return new PrinterGroup(102);
            }
        }

        try{
            XmlElement root = xmlDoc.getRootElement();

            // A missing root yields null, not a PrinterGroup, so callers must handle both. The
            // finally block below also runs on this path and closes the stream again.
            if (root == null) {
                try {
                    inputStream.close();
                } catch (IOException localIOException4) {
                    return null;
                }

                return null;
            }

            // These four summary strings are passed to the PrinterGroup unchanged, with no numeric
            // parsing of the counts.
            userMessage = root.childText("userMessage");
            errorText = root.childText("errText");
            resultCount = root.childText("resultCount");
            totalCount = root.childText("totalCount");
            printers = new ArrayList();

            RecordTextBuilder recordTextBuilder = new RecordTextBuilder();

            // All parent children are added before all printer children, so records follow that
            // grouping instead of the mixed document order.
            List<XmlElement> parents = root.content.new FilteredView<>(new XmlElementFilter("parent", XmlNamespace.DEFAULT));
            for (XmlElement parent : parents) {
                String printerName = recordTextBuilder.build(parent);
                PONPrinter printer = buildPrinter(parent, localeTag);
                // If buildPrinter returned null, reading attributes throws, and the catch below
                // turns the whole response into status 102 instead of skipping this one record.
                PONPrinterRecord record = new PONPrinterRecord(printer, PONPrinter.nullToEmpty(printer.attributes.get("key_printer_id")), printerName, printerHost, printerQueue);
                printers.add(record);
            }

            List<XmlElement> printersList = root.content.new FilteredView<>(new XmlElementFilter("printer", XmlNamespace.DEFAULT));
            for (XmlElement printer : printersList) {
                String printerName = recordTextBuilder.build(printer);
                PONPrinter printerObj = buildPrinter(printer, localeTag);
                PONPrinterRecord record = new PONPrinterRecord(printerObj, PONPrinter.nullToEmpty(printerObj.attributes.get("key_printer_id")), printerName, printerHost, printerQueue);
                printers.add(record);
            }
        }catch(Exception e){
            try {
                inputStream.close();
                return new PrinterGroup(102);
            } catch (IOException localIOException2) {
                return new PrinterGroup(102);
            }
        }finally{
            try {
                inputStream.close();
            } catch (IOException localIOException2) {
            }
        }

        // Reached only when record building finished without an exception; printers holds every
        // record built.
        return new PrinterGroup(userMessage, errorText, resultCount, totalCount, printers);
    }

    /**
     * Missing or non-numeric text gives 0: "1" gives 1, while "yes", "" and null give 0.
     */
    private static int toInt(String paramString) {
        try {
            int i = Integer.parseInt(paramString);
            return i;
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }

    /**
     * Returns true only for "true" in any letter case; null, "1" and "yes" all give false.
     */
    private static boolean toBoolean(String paramString) {
        try {
            boolean b = Boolean.parseBoolean(paramString);
            return b;
        } catch (NumberFormatException ignored) {

        }
        return false;
    }

    /**
     * Returns the trimmed raw text, or "" when the element or its raw text is null, so its callers
     * never get null back.
     */
    private static String textOf(XmlElement element) {
        if ((element != null) && (element.rawText() != null)) {
            return element.rawText().trim();
        } else {
            return "";
        }
    }

}
