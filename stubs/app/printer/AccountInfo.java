package app.printer;

/**
 * Stand-in for the analytics service's account values (see ServiceLocator).
 */
public final class AccountInfo {
    public String token;
    public String server;
}
