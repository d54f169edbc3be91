/*
 * Computes an MD5 digest of a string's UTF-8 bytes and returns it as lower-case hex.
 */
package com.belvilor.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    private MD5() {
    }

    /**
     * MD5 of the UTF-8 bytes of str, as 32 lower-case hex digits.
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // With "%02x", the byte 0x0a gives "0a" and a negative byte gives its unsigned
                // form, so -1 gives "ff"; each byte is always two digits.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown as an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
