package app.printer;

/**
 * Which print services to list, by their source: public (0), private (1), broadcast (2), all but
 * one of them, or all.
 */
public enum ServiceQuery {
    Public, Private, Broadcast, NonPublic, NonPrivate, NonBroadcast, All
}
