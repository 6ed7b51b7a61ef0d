/*
 * Hashes a string's bytes with MessageDigest and writes the digest as lowercase hexadecimal, two
 * characters per byte.
 */
package com.renrerio.live.utils.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用hash运算
 * 
 */
public class HashUtil {

	/**
	 * 对字符串进行摘要运算，返回十六进制字符串
	 */
    public static String digest(String s) {
        try {  
            MessageDigest alga = MessageDigest. getInstance("");  
            alga.update(s.getBytes());  
            byte[] digesta= alga.digest();  
            StringBuffer hs = new StringBuffer();
            String stmp = "";
            for (int i = 0; i < digesta.length; i++) {  
                // Masking with 0xFF turns the signed byte into 0–255, and single-digit results get
                // a leading zero: byte 10 gives "a", padded to "0a", and byte -1 gives "ff".
                stmp = (Integer.toHexString(digesta[i] & 0xFF));  
                if (stmp.length() == 1) {  
                	hs.append(0);
                }
                hs.append(Integer.toHexString(digesta[i] & 0xFF)); 
            }  
            return hs.toString();  
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm can't be looked up.
        return "";
    }  
	
}
