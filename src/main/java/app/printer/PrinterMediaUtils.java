/*
 * Helpers for choosing and comparing a printer's paper sizes, each identified by the integer
 * mediaSizeNum of a PrinterMedia in the printer's mediaList. findDefaultMediaId loads the default
 * printer and caches it in the DefaultPrinterStore singleton, then applies
 * getDefaultMediaSizeNumber to it. The other media methods take a PONPrinter directly and treat
 * null as a printer with no media. Two near-multiple checks and two dpi tables complete the class.
 */
package app.printer;

import android.app.Activity;

import com.sollavik.mobile.library.v4.datatype.PrinterMedia;
import com.sollavik.mobile.library.v4.object.printer.PONPrinter;
import com.sollavik.mobile.library.v4.object.printer.PONPrinterRecord;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public final class PrinterMediaUtils {
	
	/**
	 * supportedDpis adds 240 and 300 to the four values in basicDpis.
	 */
	public static final int[] supportedDpis = new int[] { 72, 96, 160, 200, 240, 300 };
	public static final int[] basicDpis = new int[] { 72, 96, 160, 200 };
    
    // @formatter:off
    
    public static boolean isNearMultiple(int value, int multiple) {
        // Is a given value no more than 25% greater than a multiple.      
        
        return (value - (multiple * (value / multiple))) <= (((float)multiple * 0.25f));
    }

    /**
     * Same test as isNearMultiple: the remainder value % multiple is compared with a quarter of
     * multiple. For value 110 and multiple 50, the remainder is 10, which is at most 12.5, so the
     * result is true. Value 130 leaves 30, so it is false. A multiple of zero throws
     * ArithmeticException.
     */
    public static boolean isNearMultipleQuarter(int value, int multiple) {
        // Is a given value no more than 25% greater than a multiple.

        return (value - (multiple * (value / multiple))) <= (((float)multiple * 0.25f) );
    }
    
    public static int findDefaultMediaId(Activity activity, String mac) {
        
        final DefaultPrinterStore defaultStore = DefaultPrinterStore.getInstance();
        
        // The loaded printer is cached in the singleton, so later calls skip loading. If loading
        // yields null, the next call tries again.
        if (defaultStore.defaultPrinter == null) {
            
            // Load the default printer:
            defaultStore.defaultPrinter = DefaultPrinterStore.loadDefaultPrinter(activity, mac);    
        }
        
        PONPrinterRecord record = defaultStore.defaultPrinter;
        // A missing record becomes a null printer, which gives -1.
        PONPrinter printer = record != null ? record.printer : null;
        return getDefaultMediaSizeNumber(printer);
    }

    /**
     * The same choice as findDefaultMediaId for the given printer; -1 without printer or media.
     */
    public static int getDefaultMediaSizeNumber(PONPrinter printer) {
        int defaultSizeNum = -1;

        if (printer != null) {
            List<PrinterMedia> medias= printer.mediaList;

            // A media entry flagged isDefault wins, and the first such entry in the list is used.
            for (PrinterMedia writer: medias) {
                
                if (writer.isDefault) {
                    
                    defaultSizeNum = writer.mediaSizeNum;
                    break;
                }
            }

            // Fall back to media sizes 1, 5 and 9, then to the first one:
            if (defaultSizeNum < 0) {

                // The sizes are searched in this fixed order, not in list order. With sizes 3, 9
                // and 5 and no default, 5 is chosen ahead of 9.
                for (PrinterMedia writer: medias) {

                    if (writer.mediaSizeNum == 1) {

                        defaultSizeNum = 1;
                        break;
                    }
                }
            }

            if (defaultSizeNum < 0) {

                for (PrinterMedia writer: medias) {

                    if (writer.mediaSizeNum == 5) {

                        defaultSizeNum = 5;
                        break;
                    }
                }
            }

            if (defaultSizeNum < 0) {

                for (PrinterMedia writer: medias) {

                    if (writer.mediaSizeNum == 9) {

                        defaultSizeNum = 9;
                        break;
                    }
                }
            }

            // The first listed size is used only when none of 1, 5 or 9 exists; an empty list
            // leaves -1.
            if (defaultSizeNum < 0 && medias.iterator() != null && medias.iterator().hasNext()) {

                defaultSizeNum = medias.iterator().next().mediaSizeNum;
            }

        }

        return defaultSizeNum;
    }
    
    /**
     * Finds the selected passed paper size for a printer.
     * Returns -1 if the printer is null or no media is selected.
     */
    public static int getSelectedMediaId(PONPrinter printer) {
        
        // Runs the same first loop as getDefaultMediaSizeNumber but has none of its fallbacks to
        // sizes 1, 5, 9 or the first entry.
        int selectedId = -1;
        
        if (printer != null) {
            
            
            for (PrinterMedia media : printer.mediaList) {
                
                if (media.isDefault) {
                    
                    selectedId = media.mediaSizeNum;
                    break;
                }
            }
        }
        
        return selectedId;
    }
    
    public static String getMediaSignature(PONPrinter printer) {
        
        StringBuilder mediaSignature = new StringBuilder();
        // The TreeMap orders entries by size number, so the signature does not depend on list
        // order. A repeated size keeps the flag of its last entry. For example, sizes 5 (default)
        // and 1 give 1false5true, and a null printer gives an empty string.
        SortedMap<Integer, String> sortedMap = new TreeMap<Integer, String>();
        
        if (printer != null) {
            
            for (PrinterMedia media : printer.mediaList) {
                
                sortedMap.put(media.mediaSizeNum, Boolean.toString(media.isDefault));
            }
        }
        
        for (int key : sortedMap.keySet()) {
            
            String value = sortedMap.get(key);
            mediaSignature.append(String.valueOf(key)).append(value);
        }
        
        return mediaSignature.toString();
    }
    
    public static boolean hasMediaId(PONPrinter printer, int mediaId) {
        
        boolean hasMediaId = false;
        
        if (printer != null) {
            
            // Linear scan that stops at the first matching size.
            for (PrinterMedia media : printer.mediaList) {
                
                if (media.mediaSizeNum == mediaId) {
                    
                    hasMediaId = true;
                    break;
                }
            }
        }
        
        return hasMediaId;
    }

    // @formatter:on
}
