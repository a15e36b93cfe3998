package app.printer;

import java.util.List;

/**
 * What a matrix decoder read from a code: its text and bytes, the byte-mode segments, the error
 * correction level, structured-append data (-1 when absent) and decoder specific metadata.
 */
public final class DecodeResult {

    public final byte[] rawBytes;
    public final String text;
    public final List<byte[]> byteSegments;
    public final String ecLevel;
    public final int structuredAppendSequence;
    public final int structuredAppendParity;
    public Object metadata;

    public DecodeResult(byte[] rawBytes, String text, List<byte[]> byteSegments, String ecLevel,
            int structuredAppendSequence, int structuredAppendParity) {
        this.rawBytes = rawBytes;
        this.text = text;
        this.byteSegments = byteSegments;
        this.ecLevel = ecLevel;
        this.structuredAppendSequence = structuredAppendSequence;
        this.structuredAppendParity = structuredAppendParity;
    }

    public String getText() {
        return text;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public String getECLevel() {
        return ecLevel;
    }

    public Object getOther() {
        return metadata;
    }
}
