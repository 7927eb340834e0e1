package com.norverio.esolar.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits (the portal compares the password this way).
     */
    public static String stringToMD5(String string) {
        try {
            // The string must not be null.
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // & 0xff turns negative bytes into 0..255 so each byte gives exactly two digits,
                // e.g. (byte) -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
