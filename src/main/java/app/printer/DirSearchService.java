package app.printer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Printer search client (AppConfig provider 1). Posts the wire fields of a search (the names in
 * ApiParams; the arg_* keys stay local) as a form to the service URL and reads the XML reply with
 * PrinterResponseParser.
 */
public class DirSearchService implements ServiceCall {

    public DirSearchService() {
    }

    @Override
    public PrinterGroup execute(Map<String, String> params) {
        String serviceUrl = params.get("arg_service_url");
        if (serviceUrl == null || serviceUrl.isEmpty()) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("ponAPIfunc", "dirSearch");
        for (String name : ApiParams.parameterNames) {
            if (params.get(name) != null) {
                fields.put(name, params.get(name));
            }
        }
        boolean trustAll = Boolean.parseBoolean(params.get("arg_trust_all_certificates"));
        HttpResponse response = PrintServiceRequest.form(serviceUrl, trustAll, fields).send();
        if (response.getStatusCode() < 0) {
            return null;
        }
        if (response.getStatusCode() != 200) {
            return new PrinterGroup(response.getStatusCode());
        }
        // The service name becomes each record's queueName and the URL its hostName.
        return PrinterResponseParser.parseResponse(response.getBody(), params.get("arg_service_name"),
                serviceUrl, params.get("userLang"));
    }
}
