/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex text, two
 * characters per byte.
 */
package com.letv.cache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * If MD5 is unavailable, a RuntimeException is thrown. An encoding error returns "", and a
     * null input throws NullPointerException from getBytes.
     */
    public static String md5(String s) {
        MessageDigest messageDigest = null;
        String md5Str = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(s.getBytes("utf-8"));

            byte[] byteArray = messageDigest.digest();

            md5Str = toHex(byteArray);

        } catch (NoSuchAlgorithmException e) {
            throw new java.lang.RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return md5Str;
    }

    private static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (byte res : buffer) {
            int temp = res;
            // Java bytes are signed, so adding 256 maps -1 to 255, giving "ff". Values below 16
            // get a leading zero, so 10 gives "0a".
            if (temp < 0) {
                temp = 256 + temp;
            }
            if (temp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(temp));
        }
        return sb.toString();
    }

}
