package app.printer;

/**
 * The task registry as the tasks of accounts, services, print jobs and stored printers name it;
 * everything it has comes from {@link TaskRegistry}.
 */
public abstract class AccountTaskHost extends TaskRegistry {
}
