/*
 * Reads a QR code's corrected data codewords as a bit stream and turns them into text. decode
 * loops on 4-bit mode indicators until a terminator, or until fewer than 4 bits remain, and hands
 * each segment to a helper that appends to one shared StringBuilder. An ECI charset or FNC1 flag
 * read earlier applies to every later segment. The raw bytes of byte segments are collected, and
 * structured-append sequence and parity are kept, with -1 when absent. Short reads and
 * out-of-range values end in the exception from SingletonFragmentBase.getInstance().
 */
package app.printer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.zxing.common.BitSource;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.StringUtils;
import com.google.zxing.qrcode.decoder.Mode;

/**
 * Turns the corrected data codewords of a QR code into text: numeric, alphanumeric, byte, Kanji
 * and Hanzi segments, ECI charset switches, FNC1 and structured append.
 */
final class QrDecodedBitStreamParser {

    /**
     * The character for value i is at index i, 0 to 44; alphanumericChar rejects anything from 45
     * up.
     */
    private static final char[] ALPHANUMERIC_CHARS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

    private QrDecodedBitStreamParser() {
    }

    static DecodeResult decode(byte[] bytes, Version version, ErrorLevel ecLevel, Map<DecodeHintType, ?> hints)
            throws SingletonFragmentBase {
        BitSource bits = new BitSource(bytes);
        StringBuilder result = new StringBuilder(50);
        List<byte[]> byteSegments = new ArrayList<>(1);
        // Both stay -1 unless a structured-append header is read.
        int sequence = -1;
        int parity = -1;
        try {
            // A null charset lets decodeByte guess the charset of each byte segment.
            Charset eci = null;
            boolean fnc1 = false;
            Mode mode;
            do {
                // Fewer than 4 remaining bits is treated as the end, so a stream that runs out
                // without an explicit terminator still finishes cleanly.
                mode = bits.available() < 4 ? Mode.TERMINATOR : Mode.forBits(bits.readBits(4));
                switch (mode) {
                    case TERMINATOR:
                        break;
                    case FNC1_FIRST_POSITION:
                    case FNC1_SECOND_POSITION:
                        fnc1 = true;
                        break;
                    case STRUCTURED_APPEND:
                        // The header is two 8-bit fields, a sequence number and a parity byte, so
                        // 16 bits must remain.
                        if (bits.available() < 16) {
                            throw SingletonFragmentBase.getInstance();
                        }
                        sequence = bits.readBits(8);
                        parity = bits.readBits(8);
                        break;
                    case ECI:
                        // A failed or empty charset lookup surfaces as an exception that the catch
                        // below converts.
                        eci = CharacterSetECI.getCharacterSetECIByValue(readEciValue(bits)).getCharset();
                        break;
                    case HANZI: {
                        // The 4-bit subset comes before the count; only subset 1 is turned into
                        // text, with GB2312.
                        int subset = bits.readBits(4);
                        int count = bits.readBits(mode.getCharacterCountBits(version.table));
                        if (subset == 1) {
                            decodeDoubleByte(bits, result, count, 0x060, 0x00A00, 0x0A1A1, 0x0A6A1,
                                    StringUtils.GB2312_CHARSET);
                        }
                        break;
                    }
                    default: {
                        // The width of the count field depends on the mode and on the version's
                        // table.
                        int count = bits.readBits(mode.getCharacterCountBits(version.table));
                        switch (mode) {
                            case NUMERIC:
                                decodeNumeric(bits, result, count);
                                break;
                            case ALPHANUMERIC:
                                decodeAlphanumeric(bits, result, count, fnc1);
                                break;
                            case BYTE:
                                decodeByte(bits, result, count, eci, byteSegments);
                                break;
                            case KANJI:
                                decodeDoubleByte(bits, result, count, 0x0C0, 0x01F00, 0x08140, 0x0C140,
                                        StringUtils.SHIFT_JIS_CHARSET);
                                break;
                            default:
                                throw SingletonFragmentBase.getInstance();
                        }
                        break;
                    }
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException | NullPointerException | com.google.zxing.FormatException e) {
            // BitSource over-reads, null lookups and library format errors all become the parser's
            // one exception type.
            throw SingletonFragmentBase.getInstance();
        }
        // Byte segments are null rather than empty when none were read.
        return new DecodeResult(bytes, result.toString(), byteSegments.isEmpty() ? null : byteSegments,
                ecLevel == null ? null : ecLevel.name(), sequence, parity);
    }

    /** Two-byte characters packed in 13 bits each (Shift_JIS for Kanji, GB2312 for Hanzi). */
    private static void decodeDoubleByte(BitSource bits, StringBuilder result, int count, int divisor,
            int split, int lowOffset, int highOffset, Charset charset) throws SingletonFragmentBase {
        // Each character takes 13 bits, so the whole segment is checked before any bit is read.
        if (count * 13 > bits.available()) {
            throw SingletonFragmentBase.getInstance();
        }
        byte[] buffer = new byte[2 * count];
        int offset = 0;
        while (count-- > 0) {
            int twoBytes = bits.readBits(13);
            // The quotient by divisor becomes the high byte and the remainder the low byte; the
            // offset chosen by comparing with split then shifts the pair into the charset's range.
            int assembled = ((twoBytes / divisor) << 8) | (twoBytes % divisor);
            assembled += assembled < split ? lowOffset : highOffset;
            buffer[offset++] = (byte) (assembled >> 8);
            buffer[offset++] = (byte) assembled;
        }
        result.append(new String(buffer, charset));
    }

    private static void decodeByte(BitSource bits, StringBuilder result, int count, Charset eci,
            List<byte[]> byteSegments) throws SingletonFragmentBase {
        if (8 * count > bits.available()) {
            throw SingletonFragmentBase.getInstance();
        }
        byte[] readBytes = new byte[count];
        for (int i = 0; i < count; i++) {
            readBytes[i] = (byte) bits.readBits(8);
        }
        // Without an ECI the charset is guessed from the bytes, with ISO-8859-1 as the fallback
        // when no guess comes back.
        Charset charset = eci != null ? eci : StringUtils.guessCharset(readBytes, null);
        result.append(new String(readBytes, charset == null ? StandardCharsets.ISO_8859_1 : charset));
        // The undecoded bytes are kept so that callers can reread the segment in another charset.
        byteSegments.add(readBytes);
    }

    private static void decodeAlphanumeric(BitSource bits, StringBuilder result, int count, boolean fnc1)
            throws SingletonFragmentBase {
        // FNC1 rewriting starts here, so text from earlier segments is never touched.
        int start = result.length();
        while (count > 1) {
            if (bits.available() < 11) {
                throw SingletonFragmentBase.getInstance();
            }
            int pair = bits.readBits(11);
            // Two characters share 11 bits as first*45+second; for example 779 gives 17 and 14,
            // which is "HE".
            result.append(alphanumericChar(pair / 45)).append(alphanumericChar(pair % 45));
            count -= 2;
        }
        if (count == 1) {
            if (bits.available() < 6) {
                throw SingletonFragmentBase.getInstance();
            }
            result.append(alphanumericChar(bits.readBits(6)));
        }
        if (fnc1) {
            // Under FNC1 a single '%' is the group separator and "%%" a literal '%'.
            for (int i = start; i < result.length(); i++) {
                if (result.charAt(i) == '%') {
                    if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
                        result.deleteCharAt(i + 1);
                    } else {
                        result.setCharAt(i, (char) 0x1D);
                    }
                }
            }
        }
    }

    private static void decodeNumeric(BitSource bits, StringBuilder result, int count) throws SingletonFragmentBase {
        // Three digits in 10 bits, a last pair in 7 bits, a last digit in 4 bits
        while (count >= 3) {
            appendDigits(bits, result, 10, 1000, 3);
            count -= 3;
        }
        // After the groups of three, a remainder of 2 or 1 digits takes the shorter field.
        if (count == 2) {
            appendDigits(bits, result, 7, 100, 2);
        } else if (count == 1) {
            appendDigits(bits, result, 4, 10, 1);
        }
    }

    private static void appendDigits(BitSource bits, StringBuilder result, int numBits, int limit, int digits)
            throws SingletonFragmentBase {
        if (bits.available() < numBits) {
            throw SingletonFragmentBase.getInstance();
        }
        int value = bits.readBits(numBits);
        if (value >= limit) {
            throw SingletonFragmentBase.getInstance();
        }
        // Adding limit keeps leading zeros: a 7-bit value of 7 becomes "107", and its last 2
        // characters append "07".
        String text = String.valueOf(value + limit);
        result.append(text, text.length() - digits, text.length());
    }

    private static char alphanumericChar(int value) throws SingletonFragmentBase {
        if (value >= ALPHANUMERIC_CHARS.length) {
            throw SingletonFragmentBase.getInstance();
        }
        return ALPHANUMERIC_CHARS[value];
    }

    /** An ECI designator: 1, 2 or 3 bytes, told apart by the leading bits. */
    private static int readEciValue(BitSource bits) throws SingletonFragmentBase {
        int first = bits.readBits(8);
        // A leading 0 bit gives a 7-bit value in one byte; for example, 0x1A gives 26.
        if ((first & 0x80) == 0) {
            return first & 0x7F;
        }
        // Leading bits 10 give 14 bits: 6 bits from this byte and the next 8.
        if ((first & 0xC0) == 0x80) {
            return ((first & 0x3F) << 8) | bits.readBits(8);
        }
        // Leading bits 110 give 21 bits: 5 bits from this byte and the next 16.
        if ((first & 0xE0) == 0xC0) {
            return ((first & 0x1F) << 16) | bits.readBits(16);
        }
        throw SingletonFragmentBase.getInstance();
    }
}
