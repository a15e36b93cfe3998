package app.printer;

/**
 * An exception whose message is the title shown for it.
 */
public class TitledItem extends Exception {

    public TitledItem(String title) {
        super(title);
    }
}
