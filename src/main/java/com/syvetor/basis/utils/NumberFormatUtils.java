/*
 * Number helpers for display strings and simple checks. The three format methods differ only in
 * the pattern they get from StringDecryptor. formatFileSize divides by 1024 until the value drops
 * below 1 and appends a decrypted suffix for that step.
 */
package com.syvetor.basis.utils;

import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;

public class NumberFormatUtils {

    /**
     *
     * @param value 需要格式化的Double值
     * @return 返回格式化的字符串形式的value的值
     */
    public static String formatDouble(double value) {
        return String.format(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), value);
    }

    public static int maxValue(int[] array) {
        // Seeding with the first element requires a non-empty array; negative-only input still
        // works, e.g. {-5, -2} gives -2.
        int max = array[0];
        for (int i : array) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    /**
     *
     * @param value 需要格式化的Double值
     * @return 返回格式化的字符串形式的value的值
     */
    public static String formatValue(double value) {
        return String.format(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), value);
    }

    /**
     *
     * @param value 需要格式化的Double值
     * @return 返回格式化的字符串形式的value的值
     */
    public static String formatNumber(double value) {
        return String.format(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), value);
    }

    /**
     * 对一个数保留1位小数，实现四舍五入
     */
    public static double roundToOneDecimal(double data) {
        // new BigDecimal(double) keeps the exact binary value, and that value is what gets
        // rounded; 0.25 is exact and becomes 0.3.
        BigDecimal bigDecimal=new BigDecimal(data);
        double doubleValue=bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return doubleValue;
    }

    public static boolean isNumeric(String str){
        if(str == null) {
            return false;
        }
        // Scans from the end; an empty string returns true, while "-1" or "1.5" return false.
        // Character.isDigit also accepts non-ASCII digits.
        for (int i = str.length(); --i>=0;) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String formatFileSize(double fsize, int scale) {
        double fileSizeInKB = fsize / 1024;
        // Below 1024 the raw double is appended as is, e.g. 500 gives "500.0" plus the suffix.
        if (fileSizeInKB < 1) {
            return fsize + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        double fileSizeInMB = fileSizeInKB / 1024;
        if (fileSizeInMB < 1) {
            // Mode 4 is ROUND_HALF_UP; e.g. 1536 with scale 1 gives "1.5".
            return new BigDecimal(Double.toString(fileSizeInKB)).setScale(scale, 4).toPlainString() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        double fileSizeInGB = fileSizeInMB / 1024;
        if (fileSizeInGB < 1) {
            return new BigDecimal(Double.toString(fileSizeInMB)).setScale(scale, 4).toPlainString() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        double fileSizeInTB = fileSizeInGB / 1024;
        if (fileSizeInTB < 1) {
            return new BigDecimal(Double.toString(fileSizeInGB)).setScale(scale, 4).toPlainString() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            // Values at or past the fourth step are not reduced further, e.g. 2^41 bytes gives 2
            // at scale 0.
            return new BigDecimal(fileSizeInTB).setScale(scale, 4).toPlainString() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }
}
