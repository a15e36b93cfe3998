package app.printer;

import java.io.File;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Set;

public final class FileUtils {

    private static final Comparator<File> fileOrder = new FileNameComparator();

    /**
     * Formats the specified size into a relative unit (bytes, KB, ...), eg,
     * asking for a size of 1024 will return 1 KB.
     *
     * @return the formatted string of the size
     */
    public static String formatSize(double value) {
        double size = value;
        String suffix = null;

        String str = "0 bytes";

        // Below 1024 the raw double is printed, so 512 gives "512.0 B". Negative sizes also take
        // this branch.
        String sizeStr = Double.toString(size);

        if (size < 1024) {
            suffix = " B";
            str =  sizeStr + suffix;
        }
        else {
            if (size >= 1024 && size < (1024 * 1024)) {
                size /= 1024;
                suffix = " KB";
                // %4.1f pads to four characters, so 1536 gives " 1.5 KB". Locale.ENGLISH keeps the
                // decimal separator a dot.
                str =  String.format(Locale.ENGLISH,"%4.1f%s", size, suffix);

            } else {
                if (size >= (1024 * 1024) && size < (1024 * 1024 * 1024)) {
                    size /= (1024 * 1024);
                    suffix = " MB";
                    str =  String.format(Locale.ENGLISH,"%4.1f%s", size, suffix);

                } else {
                    if (size >= (1024 * 1024 * 1024)) {
                        size /= (1024 * 1024 * 1024);
                        suffix = " GB";
                        str =  String.format(Locale.ENGLISH,"%4.1f%s", size, suffix);
                    }
                }
            }
        }
        // "0 bytes" is returned only for NaN, which fails every comparison above.
        return str;
    }

    /**
     * Utility to sort files, in ascending order.
     * Directories are listed first, and then files.
     *
     * @param files the array of files to sort
     */
    public static void sortFiles(File[] files) {
        // Sorts the array in place.
        Arrays.sort(files, fileOrder);
    }

    static final class FileNameComparator implements Comparator {
        private Collator collator = Collator.getInstance();

        public final int compare(Object o1, Object o2) {
            File f1 = (File) o1;
            File f2 = (File) o2;
            // Identical references compare equal without touching the file system.
            if (f1 == f2) {
                return 0;
            } else if (f1.isDirectory() && f2.isFile()) {
                // Show directories above files
                return -1;
            } else if (f1.isFile() && f2.isDirectory()) {
                // Show files below directories
                return 1;
            } else {
                // Sort by name
                return collator.compare(f1.getName(), f2.getName());
            }
        }
    }

    /**
     * Helper method for testing if a given filename is within a set of extensions.
     *
     * @param filename the filename to test
     * @param extensions the set of extensions
     * @return true if the filename is within the supplied set, otherwise false.
     */
    public static boolean hasExtensionIn(String filename, Set<String> extensions) {
        String ext = FileExtensions.getExtension(filename);
        if (ext != null) {
            // The set must hold lower-case extensions to match. A null extension gives false.
            return extensions.contains(ext.toLowerCase(Locale.CANADA));
        }
        return false;
    }

}
