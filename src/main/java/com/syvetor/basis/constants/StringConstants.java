/*
 * Holds 81 public static final strings, each assigned the result of one StringDecryptor.decrypt
 * call that receives two byte arrays. The JVM runs these calls once, in the order the fields are
 * declared, when the class is initialized, and reading any one of its fields triggers that.
 * Because the initializers are method calls rather than literals, the fields are not compile-time
 * constants, so other classes read them at run time instead of copying a value in at compile time.
 * The class keeps no other state and has no methods.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

/**
 * 字符串常量定义，类加载时解密
 */
public class StringConstants {

    /**
     * This is the first initializer to run. If decrypt throws here or in any later field, class
     * initialization fails with ExceptionInInitializerError. Every later attempt to use the class
     * then throws NoClassDefFoundError, so no field of this class can be read at all.
     */
    public static final String stringConstant01 = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
    );
    /**
     * Each initializer allocates its own two new arrays at the call, so no array instance is
     * shared between fields. Across the class that is 162 arrays built during one initialization.
     */
    public static final String stringConstant02 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant03 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant04 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant05 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant06 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant07 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant08 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant09 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant10 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant11 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant12 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant13 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant14 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant15 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant16 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant17 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant18 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * These are not constant variables, so they cannot serve as case labels in a switch or as
     * annotation attribute values. Code that needs either of those must use a literal instead.
     */
    public static final String stringConstant19 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant20 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant21 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant22 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant23 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * The JVM's class-initialization lock makes a second thread that touches the class while these
     * calls run wait until all 81 fields are assigned. Readers on other threads therefore never
     * see a partly filled set.
     */
    public static final String stringConstant24 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant25 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant26 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant27 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant28 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant29 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant30 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant31 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant32 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant33 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant34 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Field order matters here. An initializer that read a later-declared field through the class
     * name would see null, because that field has not been assigned yet when this one runs.
     */
    public static final String stringConstant35 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant36 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant37 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant38 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant39 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant40 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant41 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant42 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant43 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant44 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant45 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant46 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant47 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant48 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Reading a single field, for example stringConstant49 here, still triggers the whole
     * initializer. All 81 decrypt calls run even if only one value is ever used.
     */
    public static final String stringConstant49 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant50 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant51 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant52 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant53 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant54 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant55 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant56 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant57 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant58 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * The value is fixed after initialization. Because the field is final and holds a String,
     * callers can neither reassign it nor change its characters.
     */
    public static final String stringConstant59= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant60= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant61= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant62= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant63= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant64= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant65= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant66= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant67= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant68= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant69= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant70= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant71= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant72= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant73= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant74= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant75= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant76= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant77= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Adding a field adds one more initializer to the same sequence. It runs in its textual
     * position, between its neighbours, and adds to the cost of the first access.
     */
    public static final String stringConstant78 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant79 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String stringConstant80 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * This is the last field assigned. Once this call returns, class initialization is complete
     * and every field holds its final value.
     */
    public static final String stringConstant81= StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
