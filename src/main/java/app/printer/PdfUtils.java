/*
 * Static helpers for PDF output: an uppercase hexadecimal MD5 digest of a string, and the current
 * local time as a PDF date string with its UTC offset.
 */
package app.printer;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * PDF Utility.
 *
 */
public final class PdfUtils {

    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each digest byte becomes two hex digits, high nibble first. Masking with 0x0f drops the sign
     * bits, so byte 0xAB (-85) yields "AB", and the 16-byte digest yields 32 characters. On any
     * exception, the string built so far is returned, which may be empty.
     */
    private static final String md5Hex(final String message) {
        StringBuffer md5 = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(message.getBytes());

            byte[] bytes = digest.digest();
            for (byte b : bytes) {
                md5.append(hexDigits[(b >> 4) & 0x0f]);
                md5.append(hexDigits[(b >> 0) & 0x0f]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5.toString();
    }

    public static String currentPdfDate() {
        Date date = new Date();

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        // The offset from UTC in minutes, zone plus daylight saving: 3600000 ms gives "+01'00'".
        int offset = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (60 * 1000);
        // Hours and minutes come from the absolute value, and the sign is added separately: an
        // offset of -330 minutes gives "-", 5 and 30, printed as "-05'30'".
        int offsetHours = Math.abs(offset) / 60;
        int offsetMinutes = Math.abs(offset) % 60;
        String signage = offset >= 0 ? "+" : "-";

        // A PDF date string such as "(D:20240131142500+01'00')".
        return String.format(
                "(D:%04d%02d%02d%02d%02d%02d%s%02d'%02d')",
                year, month, day, hours, minutes, seconds, signage, offsetHours, offsetMinutes);
    }

    public static String md5(final String message) {
        return md5Hex(message);
    }
}
