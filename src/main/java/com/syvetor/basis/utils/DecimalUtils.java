/*
 * Wraps BigDecimal arithmetic for string, double and BigDecimal operands, and adds number display,
 * random integers and compact formatting in units of ten thousand. Double inputs go through
 * Double.toString before becoming BigDecimals, so the arithmetic runs on the short decimal text,
 * not the exact binary value. Scaled methods round HALF_UP, and most reject a negative scale.
 * divide2 and divideDoubleDefault supply DEFAULT_SCALE. String inputs must be valid BigDecimal
 * text, or the constructor throws NumberFormatException.
 */
package com.syvetor.basis.utils;

import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * DecimalUtils
 * —— 提供 BigDecimal 高精度工具
 */
public class DecimalUtils {

    /**
     * 默认保留小数位
     */
    private static final int DEFAULT_SCALE = 10;

    //--------------------------------------------------------------------------------
    // ① 高精度（BigDecimal）支持
    //--------------------------------------------------------------------------------

    /**
     * String 减法（两个 String 相减）
     */
    public static BigDecimal subtract2(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2));
    }

    /**
     * String 加法（两个 String 相加）
     */
    public static BigDecimal add2(String v1, String v2) {
        return new BigDecimal(v1).add(new BigDecimal(v2));
    }

    /**
     * String 取余（保留精度）
     */
    public static String remainder2(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        }
        // The remainder takes the sign of v1 and is then rounded to scale places; e.g. "7.5" and
        // "2" give 1.5, returned as "1.50" for scale 2. A zero v2 throws ArithmeticException.
        return new BigDecimal(v1).remainder(new BigDecimal(v2))
                                 .setScale(scale, BigDecimal.ROUND_HALF_UP)
                                 .toString();
    }

    /**
     * String 乘法
     */
    public static BigDecimal multiply2(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2));
    }

    /**
     * String 除法（默认保留 10 位）
     */
    public static String divide2(String v1, String v2) {
        return divideToScale(v1, v2, DEFAULT_SCALE);
    }

    //--------------------------------------------------------------------------------
    // ② BigDecimal 类型操作
    //--------------------------------------------------------------------------------

    /**
     * BigDecimal 加法
     */
    public static BigDecimal addDecimal(BigDecimal b1, BigDecimal b2) {
        return b1.add(b2);
    }

    /**
     * 比较 String 两个数大小（大于返回 true）
     */
    public static boolean isGreaterThanString(String num1, String num2) {
        return new BigDecimal(num1).compareTo(new BigDecimal(num2)) > 0;
    }

    //--------------------------------------------------------------------------------
    // ③ 基本四则运算
    //--------------------------------------------------------------------------------

    public static double addDouble(double v1, double v2) {
        // Double.toString gives the shortest decimal text, so 0.1 + 0.2 is summed as exactly 0.3
        // and returns 0.3 rather than 0.30000000000000004. A NaN or infinite input makes the
        // BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(Double.toString(v1))
                .add(new BigDecimal(Double.toString(v2)))
                .doubleValue();
    }

    public static double subtractDouble(double v1, double v2) {
        return new BigDecimal(Double.toString(v1))
                .subtract(new BigDecimal(Double.toString(v2)))
                .doubleValue();
    }

    public static double multiplyDouble(double v1, double v2) {
        return new BigDecimal(Double.toString(v1))
                .multiply(new BigDecimal(Double.toString(v2)))
                .doubleValue();
    }

    public static double multiplyDoubleToScale(double v1, double v2, int scale) {
        // The exact product becomes a double first and is then rounded again through roundDouble,
        // which also rejects a negative scale.
        return roundDouble(
                new BigDecimal(Double.toString(v1))
                        .multiply(new BigDecimal(Double.toString(v2)))
                        .doubleValue(),
                scale
        );
    }

    public static double divideDouble(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        }
        // Rounds the quotient to scale digits HALF_UP; e.g. 2 / 3 with scale 2 gives 0.67 and 1 /
        // 3 gives 0.33. A zero divisor throws ArithmeticException.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    public static String divideToScale(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        }
        return new BigDecimal(v1)
                .divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP)
                .toString();
    }

    public static double divideDoubleDefault(double v1, double v2) {
        return divideDouble(v1, v2, DEFAULT_SCALE);
    }

    public static String multiplyToScale(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        }
        return new BigDecimal(v1)
                .multiply(new BigDecimal(v2))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    /**
     * A negative scale raises the checked IllegalAccessException, so callers must catch or declare
     * it, unlike the IllegalArgumentException of the sibling methods.
     */
    public static String addToScale(String v1, String v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        }
        return new BigDecimal(v1)
                .add(new BigDecimal(v2))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    public static String subtractToScale(String v1, String v2, int scale) {
        // No scale check here: a negative scale goes straight to setScale, which rounds left of
        // the point; e.g. "120" minus "-3" with scale -1 gives "1.2E+2".
        return new BigDecimal(v1)
                .subtract(new BigDecimal(v2))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    /**
     * 四舍五入
     */
    public static double roundDouble(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        }
        // Going through Double.toString matters for halves: 1.005 becomes "1.005" and rounds to
        // 1.01 at scale 2, whereas its exact binary value lies just below 1.005 and would give
        // 1.0.
        return new BigDecimal(Double.toString(v))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * String 四舍五入
     */
    public static String roundString(String v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        }
        return new BigDecimal(v)
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    public static BigDecimal remainderToScale(BigDecimal v1, BigDecimal v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        }
        return v1.remainder(v2).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    //--------------------------------------------------------------------------------
    // ④ UI 显示工具
    //--------------------------------------------------------------------------------

    public static String formatDecimal(double number) {
        // Builds a new DecimalFormat from a StringDecryptor pattern on each call; DecimalFormat
        // rounds HALF_EVEN by default, unlike the HALF_UP methods above.
        DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        return decimalFormat.format(number);
    }

    public static String formatDecimalValue(double number) {
        return formatDecimal(number);
    }

    public static String formatStringNumber(String number) {
        // Non-numeric text comes back unchanged through the NumberFormatException catch, but a
        // null string makes parseDouble throw NullPointerException, which is not caught.
        try {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            return decimalFormat.format(Double.parseDouble(number));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String addAndFormat(String v1, String v2) {
        // The sum is exact in BigDecimal but becomes a double before formatting, so digits beyond
        // double precision are lost at that step.
        BigDecimal bd1 = new BigDecimal(v1);
        BigDecimal bd2 = new BigDecimal(v2);
        BigDecimal sum = bd1.add(bd2);
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        return df.format(sum.doubleValue());
    }


    //--------------------------------------------------------------------------------
    // ⑥ 随机数
    //--------------------------------------------------------------------------------

    public static int randomInt(int min, int max) {
        // Math.random() lies in [0, 1), so scaling by max - min + 1 and truncating yields each
        // value from min to max inclusive; e.g. 3 to 5 maps [3, 6) onto 3, 4 or 5.
        return (max == min) ? max : (int) (Math.random() * (max - min + 1) + min);
    }

    public static int randomUpTo(int max) {
        return randomInt(0, max);
    }

    //--------------------------------------------------------------------------------
    // ⑦ 数字缩写显示（以万为单位）
    //--------------------------------------------------------------------------------

    public static String formatCompactNumber(long total) {
        // Zero and negative totals return a fixed string from StringDecryptor, and totals under
        // 10000 print as plain digits.
        if (total <= 0) return StringDecryptor.decrypt(new byte[] {}, new byte[] {});
        if (total < 10000) return String.valueOf(total);
        // Divides by 10000 and rounds to one decimal HALF_UP; e.g. 12345 gives 1.2, and 99960
        // gives 9.996, which rounds to 10.0. The suffix from StringDecryptor is then appended.
        BigDecimal value = new BigDecimal(total / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP);
        return value.doubleValue() + StringDecryptor.decrypt(new byte[] {}, new byte[] {});
    }

    //--------------------------------------------------------------------------------
    // ⑧ 比较方法
    //--------------------------------------------------------------------------------

    public static boolean isGreaterThan(BigDecimal b1, BigDecimal b2) {
        // compareTo ignores scale, so 2.0 against 2.00 compares equal and returns false;
        // isGreaterThanString applies the same rule to parsed strings.
        return b1.compareTo(b2) > 0;
    }
}
