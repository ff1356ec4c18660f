/*
 * Produces the lowercase hex MD5 of a UTF-8 string. It also builds a request signature by sorting
 * map fields by key and hashing the joined key=value pairs. The map version builds that string and
 * passes it to the string version.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 digests as lowercase hex, safe for file names.
 */
public class HashUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // null is hashed as an empty string.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            // The 16 digest bytes become 32 hex characters.
            char[] hex = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The high nibble comes first; the unsigned shift and mask keep negative bytes in
                // 0..15.
                hex[i * 2] = HEX_DIGITS[(bytes[i] >>> 4) & 0xf];
                hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0xf];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs the fields in key order as k1=v1&k2=v2..., skipping empty values and the sign itself.
     */
    public static String hash(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in case-sensitive String order, so "B" comes before "a". A null key
        // makes the copy throw. For example {b=2, a=1, sign=x, c=""} gives "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are appended as they are, with no URL encoding.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return hash(sb.toString());
    }
}
