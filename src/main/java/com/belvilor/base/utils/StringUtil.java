/*
 * String helpers: a null-or-empty check, varargs concatenation and a random 32-digit hex block
 * drawn from SecureRandom.
 */
package com.belvilor.base.utils;

import java.security.SecureRandom;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtil() {
    }

    /**
     * True for null and "". Blank text is not empty; callers trim it themselves.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String appendStr(String... strs) {
        // A null element is appended as "null" by StringBuilder, and no arguments at all give "".
        StringBuilder sb = new StringBuilder();
        for (String s : strs) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * A random block of 32 hex digits, used as the opaque value of an HTTP digest.
     */
    public static String randomDigestBlock() {
        // 16 random bytes, two hex digits each, give the 32-digit block.
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
