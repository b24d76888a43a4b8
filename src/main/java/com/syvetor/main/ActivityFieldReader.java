/*
 * Reads a String field from the given activity by reflection, resolving both the class and the
 * field name at run time, and returns an empty string whenever the lookup or the read fails.
 */
package com.syvetor.main;

import android.app.Activity;

import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Field;

public class ActivityFieldReader {

    /**
     * @return 读取 field value
     */
    public static String readStringField(Activity hostActivity) {
        try {
            Class<?> targetClass = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Field field = targetClass.getDeclaredField(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            String value = ((String) field.get(hostActivity));
            // A null field value also becomes an empty string, so callers never receive null.
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
