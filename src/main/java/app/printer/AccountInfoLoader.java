/*
 * Builds a single AccountInfo for the locator. loadData first fills it from the provider's source,
 * then overwrites the token and server with any stored settings values. getInfo hands out that
 * same object, but only after checkInitialized passes.
 */
package app.printer;

public final class AccountInfoLoader extends ServiceComponent {

    private final AccountInfo info = new AccountInfo();

    AccountInfoLoader(ServiceLocator locator) {
        super(locator);
    }

    @Override
    protected final void loadData() {
        // A missing provider fails here with an explicit exception, before any value is loaded.
        if (locator.provider == null) {
            throw new NullPointerException("null reference");
        }
        // load the values known to the provider
        locator.provider.getSource().populate(info);

        // then override them with the stored settings, where present
        ServiceLocator.ensureInitialized(locator.settings);
        AppSettings settings = locator.settings;
        String token = settings.getToken();
        // Only a null setting keeps the provider's value, so a stored empty string still replaces
        // it.
        if (token != null){ info.token = token; }
        String server = settings.getServer();
        if (server != null){ info.server = server; }
    }

    public final AccountInfo getInfo() {
        checkInitialized();
        return info;
    }
}
