package app.printer;

import android.content.Context;

import java.io.File;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where the web pages' working files live (&lt;cache&gt;/web/&lt;folder&gt;/: bookmark, history, raw
 * for the captured page's tiles, preview for the paper pages) and how a tile or page file is
 * named: "R&lt;rows&gt;-&lt;row&gt;_C&lt;columns&gt;-&lt;column&gt;" plus the extension.
 */
public final class FileLocator {

    private static final Pattern TILE = Pattern.compile("R(\\d+)-(\\d+)_C(\\d+)-(\\d+)");

    private static final Comparator<String> PAGE_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            int[] x = parse(FileNameUtils.getPattern(a));
            int[] y = parse(FileNameUtils.getPattern(b));
            if (x == null || y == null) {
                return a.compareTo(b);
            }
            return x[1] != y[1] ? x[1] - y[1] : x[3] - y[3];
        }
    };

    private FileLocator() {
    }

    /**
     * The file in the working folder, which is made when missing; null without a cache folder.
     */
    public static File outputFile(Context context, String folder, String name) {
        File dir = folder(context, folder);
        return dir == null ? null : new File(dir, name);
    }

    private static File folder(Context context, String folder) {
        File cache = AppConfig.getCacheDir(context);
        if (cache == null) {
            return null;
        }
        File dir = new File(cache, "web/" + folder);
        dir.mkdirs();
        return dir;
    }

    /**
     * Empties the tile folder before a page is captured into it.
     */
    public static void prepare(Context context) {
        empty(context, "raw");
    }

    /**
     * Empties the page folder before new paper pages are made.
     */
    public static void prepareDirectories(Context context) {
        empty(context, "preview");
    }

    private static void empty(Context context, String folder) {
        File dir = folder(context, folder);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Orders page files row by row, then by column. */
    public static Comparator<String> comparator() {
        return PAGE_ORDER;
    }

    public static String tileFileName(int rows, int row, int columns, int column, String extension) {
        return "R" + rows + "-" + row + "_C" + columns + "-" + column + extension;
    }

    /**
     * The file of another tile of the same grid, beside the given one.
     */
    public static String tilePath(String path, int rows, int columns, int row, int column) {
        File file = new File(path);
        return new File(file.getParentFile(), tileFileName(rows, row, columns, column,
                FileExtensions.getExtension(file.getName()))).getPath();
    }

    /** The number of rows the pattern names, or 0. */
    public static int rowCount(String pattern) {
        int[] grid = parse(pattern);
        return grid == null ? 0 : grid[0];
    }

    /** The number of columns the pattern names, or 0. */
    public static int columnCount(String pattern) {
        int[] grid = parse(pattern);
        return grid == null ? 0 : grid[2];
    }

    private static int[] parse(String pattern) {
        Matcher m = TILE.matcher(pattern == null ? "" : pattern);
        if (!m.matches()) {
            return null;
        }
        return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4)) };
    }
}
