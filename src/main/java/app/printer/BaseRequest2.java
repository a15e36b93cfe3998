package app.printer;

/**
 * Abstract and empty: it adds nothing to BaseRequest.
 */
public abstract class BaseRequest2 extends BaseRequest {

}
