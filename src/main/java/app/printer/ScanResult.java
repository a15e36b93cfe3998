/*
 * Holds one decoded barcode: its text, raw bytes, corner points and format, with the construction
 * time taken from System.currentTimeMillis. Metadata is added afterwards into an EnumMap that is
 * made on the first put. toString returns the text.
 */
package app.printer;

import java.util.EnumMap;
import java.util.Map;

public final class ScanResult {
    public final String text;

    public final byte[] rawBytes;

    public ResultPoint[] resultPoints;

    public final BarcodeFormat format;

    public Map<ResultMetadataType,Object> metadata;

    private final long timestamp;

    public ScanResult(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format) {
        this(text, rawBytes, resultPoints, format, System.currentTimeMillis());
    }

    private ScanResult(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format, long timestamp) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = resultPoints;
        this.format = format;
        this.metadata = null;
        this.timestamp = timestamp;
    }

    public final void putMetadata(ResultMetadataType type,Object value) {
        // metadata stays null until the first put, so readers must allow for null.
        if(this.metadata == null) this.metadata = new EnumMap<ResultMetadataType,Object>(ResultMetadataType.class);
        // Putting a type that is already present overwrites its value.
        this.metadata.put(type, value);
    }

    public final void putAllMetadata(Map<ResultMetadataType,Object> values) {
        // A null map is ignored. Each entry goes through putMetadata, so the map is created when
        // needed and existing keys are overwritten.
        if (values != null) {
            for (Map.Entry<ResultMetadataType,Object> entry : values.entrySet()) {
                putMetadata(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public final String toString() {
        return this.text;
    }

}
