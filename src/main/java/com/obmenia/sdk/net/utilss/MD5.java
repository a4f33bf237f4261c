/*
 * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters; any failure, including a
 * null input, is rethrown as IllegalStateException.
 */
package com.obmenia.sdk.net.utilss;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps bytes non-negative: -1 becomes 255 and prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
