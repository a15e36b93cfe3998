package app.printer;

import java.util.Map;

/**
 * A printer search to run: the request parameters and which services to ask
 * ("arg_designated_service" or "arg_private_otherwise_universal_services").
 */
public final class PrinterJob {

    public final Map<String, String> params;
    public final String search;

    public PrinterJob(Map<String, String> params, String search) {
        this.params = params;
        this.search = search;
    }
}
