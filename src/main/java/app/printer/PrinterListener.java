package app.printer;

/**
 * Combines CheckStateListener and DeepLinkHandler and adds no members of its own.
 */
public interface PrinterListener extends CheckStateListener, DeepLinkHandler {}
