/*
 * Looks up a system property by key through three sources in turn: a Properties snapshot loaded by
 * shell when the object is built, a per-key shell query, and a reflective call. An empty result at
 * any step counts as missing.
 */
package com.syvetor.basis.rom.checker.props;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Method;
import java.util.Properties;

public class RomProperties {

    private Properties props;

    public RomProperties() {
        props = ShellPropReader.loadAllProps();
    }

    /**
     * Resolves a class and a one-String method by decoded names and invokes it; an empty result or
     * any Throwable gives defaultValue.
     */
    private static String getSystemProperty(String property, String defaultValue) {
        try {
            Class<?> spClz = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Method method = spClz.getDeclaredMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), String.class);
            String value = (String) method.invoke(spClz, property);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return value;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    /**
     * A non-empty defaultValue is returned for an absent key, so the shell query runs only when
     * both are empty.
     */
    public String getProperty(String key, String defaultValue) {
        // The key is wrapped between two decoded strings before lookup, and a found value has two
        // decoded substrings removed.
        String value = props.getProperty(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key + StringDecryptor.decrypt(new byte[]{}, new byte[]{}), defaultValue);
        if (TextUtils.isEmpty(value)) {
            value = ShellPropReader.getProp(key);
        } else {
            value = value.replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            value = value.replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        }
        return value;
    }

    public String getProp(String key) {
        String value = getProperty(key, null);
        if (TextUtils.isEmpty(value)) {
            value = getSystemProperty(key, null);
        }
        return value;
    }
}
