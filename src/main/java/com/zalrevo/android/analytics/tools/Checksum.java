/*
 * Computes MD5 digests of strings and regular files and renders them as uppercase hexadecimal, two
 * characters per byte.
 */
package com.zalrevo.android.analytics.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Checksum {
    private static final String HEXES = "0123456789ABCDEF";

    public static String getHex(byte[] raw) {
        if (raw == null) {
            return null;
        }
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (final byte b : raw) {
            // The high nibble is written first, then the low one; masking drops the sign, so byte
            // -1 (0xFF) becomes "FF" and 0x3C becomes "3C".
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    public static String getMD5Checksum(String str) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, so non-ASCII strings can hash differently
        // under different default charsets.
        md.update(str.getBytes());
        byte[] digest = md.digest();

        return getHex(digest);
    }

    /**
     * 文件Checksum 算法
     *
     * @param file 文件，不是普通文件时返回null
     */
    public static String getMD5Checksum(File file) throws IOException, NoSuchAlgorithmException {

        // Directories and missing paths return null instead of throwing.
        if (!file.isFile()) {
            return null;
        }

        InputStream fis;
        fis = new FileInputStream(file);

        try {
            byte[] buffer = new byte[1024];
            MessageDigest complete = MessageDigest.getInstance("MD5");
            int numRead;

            // Reads 1024-byte chunks until read returns -1; zero-length reads add nothing to the
            // digest.
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);

            byte[] b = complete.digest();
            return getHex(b);
        } finally {
            // Runs even when getInstance or read throws, so the stream opened above is always
            // closed.
            fis.close();
        }
    }

}
