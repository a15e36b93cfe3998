package app.printer;

import java.util.Map;

/**
 * Abstract and empty: it adds nothing to BaseRequest.
 */
public abstract class BaseRequest2 extends BaseRequest {

    public BaseRequest2(Map<String, String> params) {
        super(params);
    }

}
