/*
 * Constant name lists: all three duplex modes in two orders, the simplex-only and duplex-only
 * subsets, and two filter choices.
 */
package app.printer;

public final class DuplexModes
{
  public static final String[] modesAll = { "Simplex", "DuplexLong", "DuplexShort" };
  public static final String[] modesDuplexFirst = { "DuplexLong", "DuplexShort", "Simplex" };
  public static final String[] simplexOnly = { "Simplex" };
  public static final String[] duplexOnly = { "DuplexLong", "DuplexShort" };
  public static final String[] filterModes = { "Active", "All" };
}
