package app.printer;

/**
 * A rule the Excluder asks in one direction (writing or reading); true leaves the class out.
 */
public interface ExclusionStrategy {
    boolean excludes();
}
