/*
 * Holds a compile-time constant debug switch, set to false.
 */
package app.printer;

public final class FeatureFlags {
  public static final boolean DEBUG = false;
}
