package app.printer;

/**
 * Asks for the shown preview page again when its image is not there yet.
 */
public interface PageChecker {

    void checkCurrentPage();
}
