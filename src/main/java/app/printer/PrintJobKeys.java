/*
 * Constant tables of print job attribute names, all filled in static initializers when the class
 * loads. Ordered key lists group the names by purpose. Two maps translate between job attribute
 * names and local key_ names.
 */
package app.printer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists and maps of print job attribute keys.
 */

public final class PrintJobKeys {

    public static final String[] PORTRAIT_LANDSCAPE = {"Portrait", "Landscape"};

    /**
     * Same order as PORTRAIT_LANDSCAPE plus a third entry, so indexes 0 and 1 mean the same in
     * both arrays.
     */
    public static final String[] PORTRAIT_LANDSCAPE_NOT_SET = {"Portrait", "Landscape", "NotSet"};

    public static final List<String> optionalJaiOnceKeys = new ArrayList<>();
    static  {
        optionalJaiOnceKeys.add("key_local_show_optional_jai_once");
    }

    public static final List<String> jobAttributeKeys = new ArrayList<>();
    static {
        jobAttributeKeys.add("jobDestination");
        jobAttributeKeys.add("userEmail");
        jobAttributeKeys.add("userPassword");
        jobAttributeKeys.add("jobReleaseCode");
        jobAttributeKeys.add("networkLogin");
        jobAttributeKeys.add("clientUID");
        jobAttributeKeys.add("sessionMetaData");
        jobAttributeKeys.add("userLang");
        jobAttributeKeys.add("userLanguage");
        jobAttributeKeys.add("jobName");
        jobAttributeKeys.add("poColor");
        jobAttributeKeys.add("poCopies");
        jobAttributeKeys.add("poPageRange");
        jobAttributeKeys.add("poDuplex");
        jobAttributeKeys.add("poCollate");
        jobAttributeKeys.add("poMediaSizeNum");
        jobAttributeKeys.add("poOrientation");
        jobAttributeKeys.add("docJobStage");
        jobAttributeKeys.add("poXLSSheetRange");
    }

    /**
     * Every name here also appears in jobAttributeKeys; this list is the subset of names that
     * start with po.
     */
    public static final List<String> printOptionKeys = new ArrayList<>();
    static {
        printOptionKeys.add("poColor");
        printOptionKeys.add("poCopies");
        printOptionKeys.add("poPageRange");
        printOptionKeys.add("poDuplex");
        printOptionKeys.add("poCollate");
        printOptionKeys.add("poMediaSizeNum");
        printOptionKeys.add("poOrientation");
        printOptionKeys.add("poXLSSheetRange");
    }

    /**
     * Unlike jobAttributeKeys, this list holds jobReferenceID and blockTimeout.
     */
    public static final List<String> jobReferenceKeys = new ArrayList<>();
    static {
        jobReferenceKeys.add("jobReferenceID");
        jobReferenceKeys.add("jobDestination");
        jobReferenceKeys.add("userLang");
        jobReferenceKeys.add("userLanguage");
        jobReferenceKeys.add("userEmail");
        jobReferenceKeys.add("blockTimeout");
    }

    /**
     * Maps a job attribute name to a local key. jobDestination becomes key_printer_id, the
     * attribute PrinterSelectionActivity reads the printer id from. Being a HashMap, its iteration
     * order is not defined.
     */
    public static final Map<String, String> serverKeyMap = new HashMap<>();
    static {
        serverKeyMap.put("jobReferenceID", "key_reference_id");
        serverKeyMap.put("jobDestination", "key_printer_id");
        serverKeyMap.put("jobReleaseCode", "key_release_code");
    }

    /**
     * Runs the opposite way to serverKeyMap: the key_ name is the map key and the job attribute
     * name is the value.
     */
    public static final Map<String, String> titleKeyMap = new HashMap<>();
    static {
        titleKeyMap.put("key_job_title", "jobName");
    }
    /**
     * Each entry here is also in jobAttributeKeys.
     */
    public static final List<String> sessionKeys = new ArrayList<>();
    static {
        sessionKeys.add("jobName");
        sessionKeys.add("networkLogin");
        sessionKeys.add("sessionMetaData");
        sessionKeys.add("clientUID");
    }
}
