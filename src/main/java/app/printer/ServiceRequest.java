package app.printer;

import java.util.HashMap;

/**
 * A printer search to run for the session: the search arguments and the kind of service they go
 * to ("arg_designated_service" when the arguments name the service URL, otherwise
 * "arg_private_otherwise_universal_services").
 */
public final class ServiceRequest {
    public final HashMap<String, String> args;
    public final String serviceKind;

    public ServiceRequest(HashMap<String, String> args, String serviceKind) {
        this.args = args;
        this.serviceKind = serviceKind;
    }
}
