/*
 * A TaskRegistry subclass exposing one public static instance field.
 */
package app.printer;

public final class InstanceHolder extends TaskRegistry {

	public static InstanceHolder instance;
	
	public InstanceHolder() {}
}
