package app.printer;

/**
 * The account under which printers are kept as phone contacts: the raw contacts' account type,
 * then the contact group's account type, title and account name.
 */
public final class AccountPrefs {

    public static AccountPrefs instance;

    public final String[] accountInfo = {
            "app.printer.contact", "app.printer.contact", "Printers", "printers"
    };
}
