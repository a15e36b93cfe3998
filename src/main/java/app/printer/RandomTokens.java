/*
 * Builds random tokens from a 64-character alphabet of letters, digits, '-' and '_'.
 */
package app.printer;

import java.security.SecureRandom;
import java.util.Random;

final public class RandomTokens {
    private static final String ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final char[] ALPHABET_CHARS = ALPHABET.toCharArray();

    // token of 30 to 40 characters drawn from ALPHABET
    public static String randomToken() {
        final StringBuilder builder = new StringBuilder();
        // A new SecureRandom is created on every call.
        final Random rnd = new SecureRandom();
        // (15 - 5) + 1 is 11, so nextInt adds 0 to 10 to the base length.
        final int tokenLength = 30 + rnd.nextInt((15 - 5) + 1);
        for (int i = 0; i < tokenLength; i++) {
            // Each character is uniform over the 64 symbols, about 6 bits, so a token of 30
            // characters carries about 180 bits.
            builder.append(ALPHABET_CHARS[rnd.nextInt(ALPHABET_CHARS.length)]);
        }
        final String randomText = builder.toString();
        return randomText;
    }
}
