package app.printer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES ("AES" cipher) for the credentials and tokens kept in the database: the key is derived from
 * a passphrase, the cipher bytes are kept as Base64 text.
 */
public final class CryptoHelper {

    private CryptoHelper() {
    }

    /**
     * A 128-bit key: the first 16 bytes of the passphrase's SHA-256.
     */
    public static byte[] deriveKey(byte[] passphrase) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase);
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, key.length);
        return key;
    }

    public static String encode(byte[] cipherBytes) {
        return Base64.getEncoder().encodeToString(cipherBytes);
    }

    public static String encrypt(String passphrase, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deriveKey(passphrase.getBytes()), "AES"));
        return encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Reverses {@link #encrypt}; throws when the text was not encrypted with this passphrase.
     */
    public static String decrypt(String passphrase, String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(deriveKey(passphrase.getBytes()), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
    }
}
