package app.printer;

import java.util.Map;

/**
 * Decodes a barcode from a binarized image.
 */
public interface BarcodeReader {

    ScanResult decode(LazyValue image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, SingletonFragmentBase, SharedInstance;

    void reset();
}
