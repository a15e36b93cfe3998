package app.printer;

/**
 * What a paused service setup keeps in the session.
 */
public final class PauseData {
}
