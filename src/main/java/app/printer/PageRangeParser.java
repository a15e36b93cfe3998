/*
 * Turns a comma-separated page-range string such as "1-3,5" into a list of 0 and 1 flags, one per
 * page, and can rebuild the shortest string for those flags. parsePageRanges splits on commas and
 * marks each segment through markPageRange. Unparsable numbers become -1 through
 * parseIntOrNegative and fail the range checks. formatPageRanges reparses its input, then writes
 * runs of 1s back out.
 */
package app.printer;

import java.util.ArrayList;
import java.util.List;

public final class PageRangeParser {

    @SuppressWarnings ("unchecked")
    public static ArrayList parsePageRanges (String pageRanges, int totalPages) {
        // Index i holds 1 when page i+1 is selected; totalPages 0 gives an empty list, and a
        // negative count makes the ArrayList constructor throw.
        ArrayList<Integer> selectedPages = new ArrayList<Integer> (totalPages);
        for (int i = 0; i < totalPages; i++) {
            selectedPages.add (i, 0);
        }
        if (pageRanges != null && !pageRanges.isEmpty ()) {
            int frontBound = 0;
            int index = pageRanges.indexOf (",", 0);
            while (index >= 0) {
                markPageRange (pageRanges.substring (frontBound, index), selectedPages);
                frontBound = index + 1;
                index = pageRanges.indexOf (",", frontBound);
            }
            // The text after the last comma, or the whole string when there is no comma, is the
            // final segment: "1-3,5" with 6 pages yields 1,1,1,0,1,0.
            markPageRange (pageRanges.substring (frontBound), selectedPages);
        }
        return selectedPages;
    }
    
    @SuppressWarnings ("unchecked")
    // Internal helper that marks the pages in the specified range (inclusive); ranges with more than one '-' are ignored.
    private static void markPageRange (String range, ArrayList selectedPages) {
        if (range == null || range.isEmpty ())
            return;
        int rangeMarker = range.indexOf ("-");
        int lastRangeMarker = range.lastIndexOf ("-");
        if (rangeMarker != lastRangeMarker)
            return;
        if (rangeMarker < 0) {
            // Pages outside 1 to the page count mark nothing, nor does text with a leading space
            // such as " 3".
            int pageNumber = parseIntOrNegative (range);
            if (pageNumber > 0 && pageNumber <= selectedPages.size ()) {
                selectedPages.set (pageNumber - 1, 1);
                return;
            }
            return;
        }
        // A leading '-' starts at page 1 and a trailing '-' ends at the last page, so "-" alone
        // selects every page and "4-" with 6 pages selects 4 to 6.
        int startPage = rangeMarker == 0 ? 1 : parseIntOrNegative (range.substring (0, rangeMarker));
        int endPage = lastRangeMarker == (range.length () - 1) ? selectedPages.size () : parseIntOrNegative (range.substring (lastRangeMarker + 1));
        // Reversed ranges and non-positive starts are dropped; the loop bound clamps the end, so
        // "5-9" with 6 pages marks 5 and 6.
        if (startPage > endPage || startPage <= 0) return;
        for (int i = startPage; i <= Math.min (endPage, selectedPages.size ()); i++) {
            if (i <= selectedPages.size ())
                selectedPages.set (i - 1, 1);
        }
    }

    private static int parseIntOrNegative (String numericString) {
        // A failed parse is printed and returned as -1, which every caller's range check rejects.
        Integer result = -1;
        try {
            result = Integer.valueOf (numericString);
        } catch (NumberFormatException e) {
            e.printStackTrace ();
        }
        return result;
    }

    @SuppressWarnings ("unchecked")
    public static String formatPageRanges (String pageRanges, int totalPages) {
        List pagesInRanges = parsePageRanges (pageRanges, totalPages);
        StringBuilder builder = new StringBuilder ();
        if (!pagesInRanges.isEmpty ()) {
            int lastRangeBegin = -1;
            int lastRangeEnd = -1;
            int size = pagesInRanges.size ();
            // Each 1 opens or extends a run, and the next 0 writes it as "n" or "a-b": "5,1-3,2"
            // with 6 pages comes out as "1-3,5".
            for (int i = 0; i < size; i++) {
                int val = (Integer) pagesInRanges.get (i);
                if (1 == val) {
                    if (lastRangeBegin < 0) {
                        lastRangeBegin = lastRangeEnd = i;
                    } else {
                        lastRangeEnd = i;
                    }
                } else if (lastRangeBegin >= 0 && lastRangeEnd >= 0) {
                    if (lastRangeBegin == lastRangeEnd) {
                        if (builder.length () == 0)
                            builder.append (String.valueOf (lastRangeBegin + 1));
                        else
                            builder.append ("," + String.valueOf (lastRangeBegin + 1));
                    } else if (lastRangeEnd > lastRangeBegin) {
                        if (builder.length () == 0)
                            builder.append (String.valueOf (lastRangeBegin + 1) + "-" + String.valueOf (lastRangeEnd + 1));
                        else
                            builder.append ("," + String.valueOf (lastRangeBegin + 1) + "-" + String.valueOf (lastRangeEnd + 1));
                    }
                    lastRangeBegin = lastRangeEnd = -1;
                }
            }
            // A run that reaches the last page has no 0 after it, so it is written here.
            if (lastRangeBegin >= 0 && lastRangeEnd >= 0) {
                if (lastRangeBegin == lastRangeEnd) {
                    if (builder.length () == 0)
                        builder.append ((String.valueOf (lastRangeBegin + 1)));
                    else
                        builder.append ("," + String.valueOf (lastRangeBegin + 1));
                } else if (lastRangeEnd > lastRangeBegin) {
                    if (builder.length () == 0)
                        builder.append ((String.valueOf (lastRangeBegin + 1) + "-" + String.valueOf (lastRangeEnd + 1)));
                    else
                        builder.append ("," + String.valueOf (lastRangeBegin + 1) + "-" + String.valueOf (lastRangeEnd + 1));
                }
            }
        }
        return builder.toString ();
    }

}
