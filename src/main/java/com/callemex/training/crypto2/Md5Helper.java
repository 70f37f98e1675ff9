/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, hashing the input's
 * default-charset bytes, or an empty string if MD5 is unavailable.
 */
package com.callemex.training.crypto2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {
    public static String md5(String string) {
        byte[] hash;
        String temp = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null input throws NullPointerException here, and it is not caught.
            md.update(string.getBytes());
            hash = md.digest();
            StringBuffer hex = new StringBuffer("");
            for (int i = 0; i < hash.length; i++) {
                // Java bytes are signed, so -1 becomes 255 before formatting; values below 16 get
                // a leading zero so each byte yields two digits, for example 10 gives "0a" and 255
                // gives "ff".
                int b = hash[i];
                if (b < 0)
                    b += 256;
                if (b < 16)
                    hex.append("0");
                hex.append(Integer.toHexString(b));
            }
            temp = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        //MD5 String为全小写
        return temp.toLowerCase();
    }
}
