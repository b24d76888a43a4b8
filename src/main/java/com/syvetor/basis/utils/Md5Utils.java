/*
 * Turns strings and files into hex digests with a MessageDigest whose algorithm name comes from
 * StringDecryptor. String digests pass through bytesToHex, which maps each byte to two hexDigits
 * entries. The file digest goes through BigInteger and a zero-padded format instead. Errors are
 * printed and give null or the input, depending on the method.
 */
package com.syvetor.basis.utils;

import com.syvetor.vipgift.StringDecryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Indexed by 0 to 15; byteToHex reads two entries per byte, so index i must hold the digit for
     * value i.
     */
    private final static String[] hexDigits = {};

    /**
     * 字节数组转Hex字符串
     */
    public static String bytesToHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    // 返回形式为数字跟字符串
    public static String md5(String origin) {
        String resultString = null;
        try {
            // This copy is what gets returned if the digest step throws.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            resultString = bytesToHex(md.digest(resultString.getBytes()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0) {
            // Adding 256 lifts negative bytes into 0..255; e.g. -1 becomes 255, which splits into
            // d1 = 15 and d2 = 15.
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }


    public static String fileMd5(File file){
        BigInteger bi = null;
        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            md5.update(byteBuffer);
            // Signum 1 reads the digest as a positive number; leading zero bytes drop out of it,
            // and %032x pads them back.
            bi = new BigInteger(1, md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return  (null != bi ? String.format("%032x", bi) : null);
    }

    /**
     * 返回形式为数字跟字符串
     * @param origin 字符串
     * @return 取摘要的中间16位，计算失败时返回原字符串
     */
    public static String md5Short(String origin) {
        String resultMD5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            resultMD5 = bytesToHex(md.digest(origin.getBytes()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only a 32-character result is trimmed, to characters 8 through 23; a failed digest
        // returns origin instead.
        if (resultMD5 != null && resultMD5.length() == 32) {
            resultMD5 = resultMD5.substring(8, 24);
        } else {
            resultMD5 = origin;
        }

        return resultMD5;
    }
}
