/*
 * Decimal arithmetic, rounding, formatting and random-number helpers, all written as stateless
 * static methods around BigDecimal. String inputs are parsed straight into BigDecimal. Double
 * inputs first go through Double.toString, so the method works on the digits the double prints as
 * rather than on its binary expansion. Methods taking a scale reject negative values before any
 * work and round half-up. Several thin variants delegate to a scaled sibling with DEFAULT_SCALE,
 * and exception messages, format patterns and suffixes come from StringDecryptor.
 */
package com.syvetor.hongbao.util;

import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * BigDecimal工具类
 */
public class BigDecimalUtils {
    
    /**
     * Scale used by divideStringsDefault and divideDouble; with it, 1 divided by 3 yields
     * 0.3333333333.
     */
    private static final int DEFAULT_SCALE = 10;
    
    /**
     * Exact sum with no rounding, whose scale is the larger input scale, so "1.5" plus "2.25"
     * gives 3.75. A non-numeric string throws NumberFormatException.
     */
    public static BigDecimal addToDecimal(String value1, String value2){
        BigDecimal decimal1 = new BigDecimal(value1);
        BigDecimal decimal2 = new BigDecimal(value2);
        return decimal1.add(decimal2);
    }
    
    public static String formatNumber(double value){
        DecimalFormat format = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return format.format(value);
    }
    
    /**
     * The remainder keeps the dividend's sign, then setScale pads or rounds it. For example, 7.5
     * rem 2 is 1.5, which becomes 1.50 at scale 2. A zero divisor throws ArithmeticException.
     */
    public static BigDecimal remainderScaled(BigDecimal dividend, BigDecimal divisor, int scale){
        if(scale<0){
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return dividend.remainder(divisor).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }
    
    public static String toDisplayString(double value){
        return formatNumber(value);
    }
    
    /**
     * The scale must be explicit because BigDecimal.divide without one throws on non-terminating
     * results such as 1/3. Here "1", "3" and scale 4 give "0.3333", and a zero divisor throws
     * ArithmeticException.
     */
    public static String divideStrings(String value1, String value2, int scale){
        if(scale<0){
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal decimal1 = new BigDecimal(value1);
        BigDecimal decimal2 = new BigDecimal(value2);
        return decimal1.divide(decimal2, scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * A negative scale raises the checked IllegalAccessException rather than
     * IllegalArgumentException, so callers must declare or catch it.
     */
    public static String subtractStringsScaled(String value1, String value2, int scale) throws IllegalAccessException {
        if(scale<0){
            throw new IllegalAccessException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal decimal1 = new BigDecimal(value1);
        BigDecimal decimal2 = new BigDecimal(value2);
        return decimal1.subtract(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    /**
     * Going through Double.toString makes 0.1 plus 0.2 return 0.3, where plain double addition
     * gives 0.30000000000000004.
     */
    public static double addDouble(double value1, double value2){
        BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
        return decimal1.add(decimal2).doubleValue();
    }
    
    /**
     * Non-positive counts return a fixed string, and values below 10000 return their plain digits.
     * Larger values are shown in units of ten thousand with one decimal place, followed by a
     * suffix.
     */
    public static String formatLargeNumber(long value){
        if (value <= 0) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        
        if (value < 10000) {
            return String.valueOf(value);
        } else {
            BigDecimal decimal = new BigDecimal(value / 10000.0);
            // 123456 becomes 12.3456 and rounds half-up to 12.3, printed as "12.3" plus the
            // suffix. 10000 prints as "1.0" because the double's string form is used.
            BigDecimal scaledDecimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            return scaledDecimal.doubleValue() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }
    
    /**
     * Adds exactly first, so only the final double conversion and the pattern's formatting affect
     * the shown digits.
     */
    public static String addFormatted(String value1, String value2){
        BigDecimal decimal1 = new BigDecimal(value1);
        BigDecimal decimal2 = new BigDecimal(value2);
        DecimalFormat format = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return format.format(decimal1.add(decimal2).doubleValue());
    }
    
    /**
     * String-in, string-out form of remainderScaled: "10", "3" and scale 2 give "1.00".
     */
    public static String remainderStrings(String dividend, String divisor, int scale){
        if(scale<0){
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal dividendDecimal = new BigDecimal(dividend);
        BigDecimal divisorDecimal = new BigDecimal(divisor);
        return dividendDecimal.remainder(divisorDecimal).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    public static String divideStringsDefault(String value1, String value2){
        return divideStrings(value1, value2, DEFAULT_SCALE);
    }
    
    /**
     * Returns an integer from 0 to max inclusive, drawn by randomIntInRange.
     */
    public static int randomInt(int max){
        return randomIntInRange(0, max);
    }
    
    public static double subtractDouble(double value1, double value2){
        BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
        return decimal1.subtract(decimal2).doubleValue();
    }
    
    public static double multiplyDouble(double value1, double value2){
        BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
        return decimal1.multiply(decimal2).doubleValue();
    }
    
    /**
     * Rounds the printed decimal form, so 2.675 becomes 2.68 at scale 2. Rounding the exact binary
     * value, which lies just below 2.675, would give 2.67.
     */
    public static double roundDouble(double value, int scale){
        if(scale<0){
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal decimal = new BigDecimal(Double.toString(value));
        return decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    
    public static BigDecimal multiplyToDecimal(String value1, String value2){
        BigDecimal decimal1 = new BigDecimal(value1);
        BigDecimal decimal2 = new BigDecimal(value2);
        return decimal1.multiply(decimal2);
    }
    
    /**
     * The product is turned into a double and passed to roundDouble, so a negative scale is only
     * rejected after the multiplication.
     */
    public static double multiplyRounded(double value1, double value2, int scale){
        BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
        return roundDouble(decimal1.multiply(decimal2).doubleValue(), scale);
    }
    
    /**
     * compareTo ignores scale, so "1.0" against "1.00" counts as equal and returns false.
     */
    public static boolean greaterThan(String value1, String value2){
        BigDecimal decimal1 = new BigDecimal(value1);
        BigDecimal decimal2 = new BigDecimal(value2);
        return decimal1.compareTo(decimal2)>0;
    }
    
    /**
     * Math.random is in [0,1), so for non-negative bounds, scaling by max-min+1 and truncating
     * reaches each integer from min to max inclusive. With min 1 and max 3, a draw of 0.99 gives
     * 3.97, which truncates to 3. Equal bounds skip the draw entirely.
     */
    public static int randomIntInRange(int min, int max) {
        if (max==min) {
            return max;
        } else {
            return (int) (Math.random() * (max - min + 1) + min);
        }
    }
    
    /**
     * 10 divided by 3 at scale 2 gives 3.33. A zero divisor throws ArithmeticException.
     */
    public static double divideDoubleScaled(double value1, double value2, int scale){
        if(scale<0){
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } else {
            BigDecimal decimal1 = new BigDecimal(Double.toString(value1));
            BigDecimal decimal2 = new BigDecimal(Double.toString(value2));
            return decimal1.divide(decimal2, scale, RoundingMode.HALF_UP).doubleValue();
        }
    }
    
    public static String multiplyStringsScaled(String value1, String value2, int scale){
        if(scale<0){
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal decimal1 = new BigDecimal(value1);
        BigDecimal decimal2 = new BigDecimal(value2);
        return decimal1.multiply(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    /**
     * Text that Double.parseDouble rejects is returned unchanged. A null value still throws
     * NullPointerException, since that is not a NumberFormatException.
     */
    public static String formatString(String value){
        try {
            DecimalFormat format = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return format.format(Double.parseDouble(value));
        } catch (NumberFormatException ex) {
            return value;
        }
    }
    
    public static double divideDouble(double value1, double value2){
        return divideDoubleScaled(value1, value2, DEFAULT_SCALE);
    }
    
    public static BigDecimal subtractToDecimal(String value1, String value2){
        BigDecimal decimal1 = new BigDecimal(value1);
        BigDecimal decimal2 = new BigDecimal(value2);
        return decimal1.subtract(decimal2);
    }
    
    public static String addStringsScaled(String value1, String value2, int scale) throws IllegalAccessException {
        if(scale<0){
            throw new IllegalAccessException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal decimal1 = new BigDecimal(value1);
        BigDecimal decimal2 = new BigDecimal(value2);
        return decimal1.add(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    /**
     * "2.345" at scale 2 becomes "2.35", and a scale larger than the input's pads it with trailing
     * zeros.
     */
    public static String setScaleString(String value, int scale){
        if(scale<0){
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal decimal = new BigDecimal(value);
        return decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
}
