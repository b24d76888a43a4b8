package com.syvetor.yyw.utils;

import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数值计算工具类
 * 提供数学运算、格式化等常用方法
 */
public class DecimalMath {

    // 默认精度，除法运算时使用
    private static final int DEFAULT_SCALE = 10;

    // 以万为单位显示的起始值
    private static final int LARGE_NUMBER_THRESHOLD = 10000;

    /**
     * 两个double型数值相加
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double addDouble(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 两个double型数值相减
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double subtractDouble(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 两个double型数值相乘
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的乘积
     */
    public static double multiplyDouble(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 两个double型数值相除（默认保留10位小数）
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static double divideDouble(double v1, double v2) {
        return divideDouble(v1, v2, DEFAULT_SCALE);
    }

    /**
     * 两个double型数值相除
     * @param v1 被除数
     * @param v2 除数
     * @param scale 保留小数位数
     * @return 两个参数的商
     */
    public static double divideDouble(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 两个double型数值相乘并保留小数
     * @param v1 被乘数
     * @param v2 乘数
     * @param scale 保留小数位数
     * @return 两个参数的乘积（保留指定位数小数）
     */
    public static double multiplyDoubleWithScale(double v1, double v2, int scale) {
        double result = multiplyDouble(v1, v2);
        return roundDouble(result, scale);
    }

    /**
     * 数值四舍五入保留指定位数小数
     * @param value 待处理的数值
     * @param scale 保留小数位数
     * @return 四舍五入后的结果
     */
    public static double roundDouble(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal b = new BigDecimal(Double.toString(value));
        return b.setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 将数值格式化为字符串，达到一万时以万为单位并保留一位小数
     * @param count 待格式化的数值
     * @return 格式化后的字符串
     */
    public static String formatCount(long count) {
        if (count <= 0) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (count < LARGE_NUMBER_THRESHOLD) {
            return String.valueOf(count);
        }
        BigDecimal bigCount = new BigDecimal(count / (double) LARGE_NUMBER_THRESHOLD);
        return bigCount.setScale(1, RoundingMode.HALF_UP).doubleValue() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 按固定格式格式化数值字符串，无法解析时原样返回
     * @param num 待格式化的字符串
     * @return 格式化后的字符串
     */
    public static String formatDecimal(String num) {
        try {
            DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return df.format(Double.parseDouble(num));
        } catch (NumberFormatException e) {
        }
        return num;
    }

    public static String formatDecimal(double num) {
        return formatNumber(num);
    }

    /**
     * 相加两个数值字符串并按固定格式格式化
     * @param str1 第一个数字的字符串
     * @param str2 第二个数字的字符串
     * @return 相加后的格式化字符串
     */
    public static String addFormatted(String str1, String str2) {
        BigDecimal bd1 = new BigDecimal(str1);
        BigDecimal bd2 = new BigDecimal(str2);
        BigDecimal result = bd1.add(bd2);
        DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return decimalFormat.format(result.doubleValue());
    }

    /**
     * 相加两个数值字符串
     * @param num1 第一个数字字符串
     * @param num2 第二个数字字符串
     * @return 两个数的和
     */
    public static BigDecimal add3(String num1, String num2) {
        return new BigDecimal(num1).add(new BigDecimal(num2));
    }

    /**
     * 相减两个数值字符串
     * @param num1 第一个数字字符串
     * @param num2 第二个数字字符串
     * @return 两个数的差
     */
    public static BigDecimal subtract3(String num1, String num2) {
        return new BigDecimal(num1).subtract(new BigDecimal(num2));
    }

    /**
     * 相乘两个数值字符串
     * @param num1 第一个数字字符串
     * @param num2 第二个数字字符串
     * @return 两个数的乘积
     */
    public static BigDecimal multiply3(String num1, String num2) {
        return new BigDecimal(num1).multiply(new BigDecimal(num2));
    }

    /**
     * 两个BigDecimal取余并保留指定位数小数
     * @param bd1 被除数
     * @param bd2 除数
     * @param scale 保留小数位数
     * @return 余数
     * @throws IllegalArgumentException 缩放比例为负数时抛出
     */
    public static BigDecimal remainder(BigDecimal bd1, BigDecimal bd2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return bd1.remainder(bd2).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 两个数值字符串取余并保留指定位数小数
     * @param num1 被除数字符串
     * @param num2 除数字符串
     * @param scale 保留小数位数
     * @return 余数字符串
     * @throws IllegalArgumentException 缩放比例为负数时抛出
     */
    public static String remainderStrings(String num1, String num2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(num1);
        BigDecimal bd2 = new BigDecimal(num2);
        return bd1.remainder(bd2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 相加两个数值字符串
     * @param num1 第一个数字字符串
     * @param num2 第二个数字字符串
     * @param scale 保留小数位数
     * @return 两个字符串的和
     * @throws IllegalAccessException 缩放比例为负数时抛出
     */
    public static String addStrings(String num1, String num2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(num1);
        BigDecimal bd2 = new BigDecimal(num2);
        return bd1.add(bd2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 相减两个数值字符串
     * @param num1 第一个数字字符串
     * @param num2 第二个数字字符串
     * @param scale 保留小数位数
     * @return 两个字符串的差
     * @throws IllegalAccessException 缩放比例为负数时抛出
     */
    public static String subtractStrings(String num1, String num2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(num1);
        BigDecimal bd2 = new BigDecimal(num2);
        return bd1.subtract(bd2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 相乘两个数值字符串
     * @param num1 第一个数字字符串
     * @param num2 第二个数字字符串
     * @param scale 保留小数位数
     * @return 两个字符串的乘积
     * @throws IllegalArgumentException 缩放比例为负数时抛出
     */
    public static String multiplyStrings(String num1, String num2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(num1);
        BigDecimal bd2 = new BigDecimal(num2);
        return bd1.multiply(bd2).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 相除两个数值字符串
     * @param num1 被除数字符串
     * @param num2 除数字符串
     * @param scale 保留小数位数
     * @return 两个字符串的商
     * @throws IllegalArgumentException 缩放比例为负数时抛出
     * @throws ArithmeticException 除数为零时由BigDecimal.divide抛出
     */
    public static String divideStrings(String num1, String num2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(num1);
        BigDecimal bd2 = new BigDecimal(num2);
        return bd1.divide(bd2, scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 数值字符串除法（使用默认精度）
     * @param num1 被除数字符串
     * @param num2 除数字符串
     * @return 两个字符串的商（默认10位小数）
     */
    public static String divideStringsDefault(String num1, String num2) {
        return divideStrings(num1, num2, DEFAULT_SCALE);
    }

    /**
     * 比较两个数值哪个更大
     * @param num1 第一个数值字符串
     * @param num2 第二个数值字符串
     * @return 如果num1 > num2返回true，否则返回false
     */
    public static boolean isFirstGreaterThanSecond(String num1, String num2) {
        BigDecimal bd1 = new BigDecimal(num1);
        BigDecimal bd2 = new BigDecimal(num2);

        // 使用compareTo方法比较两个数字的大小
        int comparisonResult = bd1.compareTo(bd2);

        return comparisonResult > 0;
    }

    /**
     * 数值字符串四舍五入保留指定位数
     * @param value 待处理数值字符串
     * @param scale 保留小数位数
     * @return 四舍五入后的字符串
     */
    public static String roundString(String value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal b = new BigDecimal(value);
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 按固定格式格式化数值
     * @param num 待格式化的数值
     * @return 格式化后的字符串
     */
    public static String formatNumber(double num) {
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return df.format(num);
    }

    /**
     * 生成[0, max]范围内的随机整数
     * @param max 最大值（包含）
     * @return 在[0, max]范围内的随机整数
     */
    public static int randomIntLessThan(int max) {
        return randomInt(0, max);
    }

    /**
     * 生成指定范围内的随机整数
     * @param min 最小值（包含）
     * @param max 最大值（包含）
     * @return 在[min, max]范围内的随机整数
     */
    public static int randomInt(int min, int max) {
        if (max == min) {
            return max;
        }
        return (int) (Math.random() * (max - min + 1) + min);
    }
}
