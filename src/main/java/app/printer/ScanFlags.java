/*
 * Six single-bit flags plus NONE, meant to be combined with OR and tested with AND.
 */
package app.printer;

public final class ScanFlags {
	public static int NONE = 0;
	public static int FIRST = 1;
	public static int SECOND = 1 << 1;
	public static int THIRD = 1 << 2;
	public static int FOURTH = 1 << 3;
	public static int FIFTH = 1 << 4;
	public static int SIXTH = 1 << 5;

}
