/*
 * Hashes a string with MD5 into 32 lowercase hex characters. If MD5 is unavailable, it falls back
 * to the decimal String.hashCode.
 */
package app.storage;

import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String string) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // on different platforms.
            md.update(string.getBytes());
            byte[] digest = md.digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(string.hashCode());
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF treats the byte as unsigned, so -1 becomes "ff". A single digit
            // such as "a" is padded to "0a" so every byte gives two characters.
            String hexString = Integer.toHexString(b & 0xFF);
            if (hexString.length() == 1)
                hexString = "0" + hexString;
            builder.append(hexString);
        }
        return builder.toString();
    }
}
