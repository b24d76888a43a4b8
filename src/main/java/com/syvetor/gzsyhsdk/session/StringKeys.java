/*
 * Holds two groups of string constants, MainKeys and AltKeys, each value produced by a call to
 * StringDecryptor.decrypt with a pair of byte arrays. Interface fields are implicitly public
 * static final, and these initializers are method calls rather than compile-time constants. So
 * every decrypt call in a group runs once, in declaration order, when that nested interface is
 * first initialized, and later reads of a field return the stored result.
 */
package com.syvetor.gzsyhsdk.session;

import com.syvetor.vipgift.StringDecryptor;

/**
 * 字符串常量定义接口（按分组存放，运行时解密得到）。
 *
 * <p>注意：接口内所有字段默认为 public static final（可省略修饰符）。</p>
 */
public interface StringKeys {
    /**
     * 主要常量分组
     */
    interface MainKeys {

        /**
         * If any decrypt call in this group throws, initializing MainKeys fails with
         * ExceptionInInitializerError, and every later access to any MainKeys field fails with
         * NoClassDefFoundError, so one failing entry makes the whole group unusable.
         */
        String keyDecimalPattern = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyScaleError = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyAddBig = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyAddFormatted = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyGreaterThan = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyDivideDefault = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyDivideRounded = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyDivideString = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyDivideStringScaled = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyToDisplay = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyRandomMax = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyRandomRange = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyMultiplyDoubles = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyMultiplyRounded = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyMultiplyScaled = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyMultiplyBig = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyRemainderString = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyRemainderScaled = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyFormatNumber = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyFormatString = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyRoundDouble = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyScaleString = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keySubtractDoubles = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keySubtractScaled = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keySubtractBig = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyFormatCount = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        /**
         * keyExtra01 through keyExtra15 are fifteen fields with the same kind of initializer, so
         * each field added here adds one more decrypt call to the group's one-time initialization.
         */
        String keyExtra01 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra02 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra03 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra04 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra05 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra06 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra07 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra08 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra09 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra10 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra11 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra12 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra13 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra14 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyExtra15 = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    }

    /**
     * 第二组常量
     */
    interface AltKeys {

        /**
         * AltKeys is a separate nested interface, so its seven decrypt calls run on its own first
         * initialization rather than when MainKeys is touched, and an initialization failure in
         * one group leaves the other loadable.
         */
        String keyAltDecimalPattern = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyAltScaleError = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyAltAddBig = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        String keyAltAddFormatted = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyAltGreaterThan = StringDecryptor.decrypt(new byte[]{},new byte[]{});

        String keyAltDivideDefault = StringDecryptor.decrypt(new byte[]{},new byte[]{});
        /**
         * The Alt names mirror the first seven MainKeys names, but the groups share no fields, so
         * each value here comes from its own decrypt call.
         */
        String keyAltDivideRounded = StringDecryptor.decrypt(new byte[]{},new byte[]{});
    }
}
