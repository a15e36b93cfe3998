package app.printer;

import java.io.File;
import java.util.HashSet;

/**
 * File names: the name part of a path, a title for a job, the tile pattern of a captured page's
 * pieces, safe file names, and the removable storage roots.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * The last segment of a path ("/a/b.pdf" gives "b.pdf"); null gives "".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A job title: the file name without its extension ("/a/b.pdf" gives "b").
     */
    public static String getFileTitle(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The tile pattern of a page piece's file ("/x/R3-0_C2-1.png" gives "R3-0_C2-1"), which
     * {@link FileLocator} reads the grid size from.
     */
    public static String getPattern(String path) {
        return getFileTitle(path);
    }

    /**
     * A display name made safe as a file name: path separators and characters file systems
     * refuse become "_".
     */
    public static String toFileName(String displayName) {
        String name = displayName.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_").trim();
        return name.isEmpty() || name.equals(".") || name.equals("..") ? "_" + name : name;
    }

    /**
     * The roots of removable storage (memory cards) that can be read, from SECONDARY_STORAGE.
     */
    public static HashSet<String> getExternalStorageDirs() {
        HashSet<String> dirs = new HashSet<String>();
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            for (String dir : secondary.split(File.pathSeparator)) {
                File file = new File(dir);
                if (!dir.isEmpty() && file.isDirectory() && file.canRead()) {
                    dirs.add(dir);
                }
            }
        }
        return dirs;
    }
}
