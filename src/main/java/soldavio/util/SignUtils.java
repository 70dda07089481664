/*
 * Produces the lower-case hex MD5 of UTF-8 text, for signatures and for cache names alike.
 */
package soldavio.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {

    public static String generateSign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes and %032x pads them back, so a digest starting
            // 0x0a prints as "0a…" and the result is always 32 characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getCacheName(String name) {
        return generateSign(name);
    }
}
