package app.printer;

import java.util.Map;

/**
 * A printer search against a print service (AppConfig's first provider).
 */
public interface ServiceCall {

    /**
     * Sends the search fields of params to the service at params' arg_service_url.
     *
     * @return the printers found (code 0), a group carrying only an error code (102 for an
     * unreadable reply, else the HTTP status), or null when the service could not be reached
     */
    PrinterGroup execute(Map<String, String> params);
}
