package com.syvetor.gzsyhsdk.util;

import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * BigDecimal 工具类：封装常用加减乘除、格式化、随机数等操作。
 */
public class BigDecimalUtils {

    // 默认保留位数，除法操作时使用
    private static final int DEFAULT_SCALE = 10;

    /**
     * 两个 String 类型的数字相加，返回 BigDecimal
     *
     * @param num1 第一个数（String）
     * @param num2 第二个数（String）
     * @return BigDecimal 相加结果
     */
    public static BigDecimal addBig(String num1, String num2) {
        BigDecimal bigNum1 = new BigDecimal(num1);
        BigDecimal bigNum2 = new BigDecimal(num2);
        return bigNum1.add(bigNum2);
    }

    /**
     * 按预设的 DecimalFormat 模式格式化数字
     *
     * @param number 需要格式化的数字
     * @return 格式化后的字符串
     */
    public static String formatNumber(double number) {
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return df.format(number);
    }

    /**
     * 通过 BigDecimal 计算余数并设定精度（结果类型 BigDecimal）
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    保留位数（非负整数）
     * @return 计算并按照 scale 保留的 BigDecimal
     */
    public static BigDecimal remainderScaled(BigDecimal dividend, BigDecimal divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return dividend.remainder(divisor).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 格式化 double 数字，用于界面展示（类似 formatNumber 的别名）
     *
     * @param value 原始数值
     * @return 格式化为字符串
     */
    public static String toDisplayString(double value) {
        return formatNumber(value);
    }

    /**
     * 字符串（或数字字符串）相除，按 digits 指定小数位数，四舍五入，返回字符串结果
     *
     * @param num1   被除数（String）
     * @param num2   除数（String）
     * @param digits 小数位数（非负）
     * @return 结果字符串，保留 digits 位小数
     */
    public static String divideStringScaled(String num1, String num2, int digits) {
        if (digits < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        // 采用 RoundingMode.HALF_UP 四舍五入
        return new BigDecimal(num1).divide(new BigDecimal(num2), digits, RoundingMode.HALF_UP).toString();
    }

    /**
     * String 类型减法，按 newScale 保留小数位返回字符串
     *
     * @param num1     被减数
     * @param num2     减数
     * @param newScale 保留小数位数
     * @return 相减后的字符串结果
     */
    public static String subtractScaled(String num1, String num2, int newScale) {
        BigDecimal bigNum1 = new BigDecimal(num1);
        BigDecimal bigNum2 = new BigDecimal(num2);
        return bigNum1.subtract(bigNum2).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * double 类型精确相加，通过字符串转 BigDecimal 后相加，返回 double
     *
     * @param a 第一个 double
     * @param b 第二个 double
     * @return a 与 b 的和（double）
     */
    public static double addDoubles(double a, double b) {
        BigDecimal da = new BigDecimal(Double.toString(a));
        BigDecimal db = new BigDecimal(Double.toString(b));
        return da.add(db).doubleValue();
    }

    /**
     * 将 long 类型的数字按规则格式化为字符串
     *
     * <ul>
     *     <li>小于等于 0：返回固定文本</li>
     *     <li>小于 10000：直接返回 long 的字符串</li>
     *     <li>大于等于 10000：以万为单位保留一位小数，并附加后缀文本</li>
     * </ul>
     *
     * @param num 输入数字（数量类）
     * @return 格式化结果字符串
     */
    public static String formatCompact(long num) {
        if (num <= 0) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (num < 10000) {
            return String.valueOf(num);
        } else {
            // 将数字转换为万级单位，保留一位小数
            double num2 = num / 10000.0;
            BigDecimal bd = new BigDecimal(num2);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            double roundDoubleNumber = bd.doubleValue();
            return roundDoubleNumber + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 两个 String 类型的数相加，按预设模式格式化后返回字符串
     *
     * @param num1 第一个数（String）
     * @param num2 第二个数（String）
     * @return 相加后格式化的字符串结果
     */
    public static String addFormatted(String num1, String num2) {
        BigDecimal bigNum1 = new BigDecimal(num1);
        BigDecimal bigNum2 = new BigDecimal(num2);

        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        double result = bigNum1.add(bigNum2).doubleValue();
        return df.format(result);
    }

    /**
     * String 类型求余，可指定保留小数精度，返回字符串
     *
     * @param num1     被除数
     * @param num2     除数
     * @param newScale 保留小数位数（非负）
     * @return 余数按照 newScale 四舍五入后的字符串
     */
    public static String remainderToString(String num1, String num2, int newScale) {
        if (newScale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigNum1 = new BigDecimal(num1);
        BigDecimal bigNum2 = new BigDecimal(num2);
        return bigNum1.remainder(bigNum2).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * String 类型的数字相除，结果保留 10 位小数，返回字符串
     *
     * @param num1 被除数（String）
     * @param num2 除数（String）
     * @return num1/num2 的结果（保留 10 位小数）
     */
    public static String divideStringDefault(String num1, String num2) {
        return divideStringScaled(num1, num2, DEFAULT_SCALE);
    }

    /**
     * 生成从 0 到 maxNumber（包含）随机整数（传给 randomInRange 的下限为 0）
     *
     * @param maxNumber 最大值
     * @return 随机整数
     */
    public static int randomUpTo(int maxNumber) {
        // 生成 0~maxNumber 范围内的随机数
        return randomInRange(0, maxNumber);
    }

    /**
     * double 类型相减，返回差值（精确处理）
     *
     * @param value1 被减数据
     * @param value2 减数据
     * @return value1-value2 结果（double）
     */
    public static double subtractDoubles(double value1, double value2) {
        BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
        return decimal1.subtract(decimal2).doubleValue();
    }

    /**
     * double 类型相乘，精确处理并返回 double 结果
     *
     * @param value1 第一个数值
     * @param value2 第二个数值
     * @return 乘积（double）
     */
    public static double multiplyDoubles(double value1, double value2) {
        BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
        return decimal1.multiply(decimal2).doubleValue();
    }

    /**
     * double 类型按指定小数位数四舍五入
     *
     * @param value        需要四舍五入的 double
     * @param scale        保留位数（非负）
     * @return 四舍五入后的 double
     * @throws IllegalArgumentException 当 scale 为负时抛出
     */
    public static double roundDouble(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal decimal = new BigDecimal(Double.toString(value));
        BigDecimal rounded = decimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return rounded.doubleValue();
    }

    /**
     * String 类型精确相乘，返回 BigDecimal 类型结果
     *
     * @param num1 第一个数（String）
     * @param num2 第二个数（String）
     * @return num1*num2 的结果（BigDecimal）
     */
    public static BigDecimal multiplyBig(String num1, String num2) {
        BigDecimal bigNum1 = new BigDecimal(num1);
        BigDecimal bigNum2 = new BigDecimal(num2);
        return bigNum1.multiply(bigNum2);
    }

    /**
     * double 类型按传入位数精度相乘，并对乘积进行四舍五入
     *
     * @param value1        第一个 double
     * @param value2        第二个 double
     * @param valueNumber   保留位数（非负）
     * @return 乘积（double，已按 valueNumber 四舍五入）
     */
    public static double multiplyRounded(double value1, double value2, int valueNumber) {
        BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
        double result = decimal1.multiply(decimal2).doubleValue();
        return roundDouble(result, valueNumber);
    }

    /**
     * 判断第一个数是否大于第二个数（都以字符串表示）
     *
     * @param num1 第一个数（String）
     * @param num2 第二个数（String）
     * @return 如果 num1 > num2 返回 true，否则 false
     */
    public static boolean isGreaterThan(String num1, String num2) {
        BigDecimal bigNum1 = new BigDecimal(num1);
        BigDecimal bigNum2 = new BigDecimal(num2);
        return bigNum1.compareTo(bigNum2) > 0;
    }

    /**
     * 生成在给定 minNumber 与 maxNumber 之间的随机整数（闭区间）
     *
     * @param minNumber 最小值（包含）
     * @param maxNumber 最大值（包含）
     * @return 随机整数
     */
    public static int randomInRange(int minNumber, int maxNumber) {
        if (maxNumber == minNumber) {
            return maxNumber;
        } else {
            return (int) (Math.random() * (maxNumber - minNumber + 1) + minNumber);
        }
    }

    /**
     * double 类型相除并按指定小数位数四舍五入返回 double
     *
     * @param value1 被除数
     * @param value2 除数
     * @param scale  保留小数位数（非负）
     * @return 除法结果（double，已按 scale 四舍五入）
     */
    public static double divideRounded(double value1, double value2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
        return decimal1.divide(decimal2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 字符串乘法，按 newScale 保留小数位返回字符串
     *
     * @param num1     第一个数（String）
     * @param num2     第二个数（String）
     * @param newScale 保留小数位数（非负）
     * @return 乘积字符串（保留 newScale 位小数）
     */
    public static String multiplyScaled(String num1, String num2, int newScale) {
        if (newScale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigNum1 = new BigDecimal(num1);
        BigDecimal bigNum2 = new BigDecimal(num2);
        return bigNum1.multiply(bigNum2).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 按预设模式格式化 String 类型的数字，转换失败时原样返回输入字符串
     * 说明：该方法使用 double 来格式化，注意精度问题
     *
     * @param numberStr 需要格式化的数字（String）
     * @return 格式化后的字符串
     */
    public static String formatString(String numberStr) {
        try {
            DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            double number = Double.parseDouble(numberStr);
            return df.format(number);
        } catch (NumberFormatException e) {
            return numberStr;
        }
    }

    /**
     * double 类型相除，默认保留 10 位小数
     *
     * @param value1 被除数
     * @param value2 除数
     * @return 相除结果（保留 10 位小数）
     */
    public static double divideDoublesDefault(double value1, double value2) {
        return divideRounded(value1, value2, DEFAULT_SCALE);
    }

    /**
     * String 类型减法，返回 BigDecimal 类型结果（精确）
     *
     * @param num1 被减数（String）
     * @param num2 减数（String）
     * @return num1-num2 的结果（BigDecimal）
     */
    public static BigDecimal subtractBig(String num1, String num2) {
        BigDecimal bigNum1 = new BigDecimal(num1);
        BigDecimal bigNum2 = new BigDecimal(num2);
        return bigNum1.subtract(bigNum2);
    }

    /**
     * String 类型求和，按 newScale 保留小数返回字符串
     *
     * @param num1     第一个数（String）
     * @param num2     第二个数（String）
     * @param newScale 保留小数位数（非负）
     * @return num1+num2 结果字符串（保留 newScale 位小数）
     * @throws IllegalAccessException 当 newScale 为负数时抛出
     */
    public static String addScaled(String num1, String num2, int newScale) throws IllegalAccessException {
        if (newScale < 0) {
            // 注意：与其他方法不同，这里抛出的是受检异常 IllegalAccessException
            throw new IllegalAccessException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigNum1 = new BigDecimal(num1);
        BigDecimal bigNum2 = new BigDecimal(num2);
        return bigNum1.add(bigNum2).setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 字符串保留指定小数位数并四舍五入
     *
     * @param str      字符串
     * @param newScale 保留小数位数（非负）
     * @return 保留小数位后的字符串结果
     */
    public static String scaleString(String str, int newScale) {
        if (newScale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigDecimal = new BigDecimal(str);
        return bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_UP).toString();
    }
}
