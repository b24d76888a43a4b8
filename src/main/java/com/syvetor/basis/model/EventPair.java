/*
 * Holds an event name and a value as public mutable fields, next to five shared string constants.
 * joined places a separator between event and value. toString builds a labelled form in which the
 * value is wrapped in single quotes and a closing brace ends the text.
 */
package com.syvetor.basis.model;

import com.syvetor.vipgift.StringDecryptor;

public class EventPair {
    public static String firstConstant = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static String secondConstant = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static String thirdConstant = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static String fourthConstant = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static String fifthConstant = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public String event;
    public String value;

    public EventPair(String event, String value) {
        this.event = event;
        this.value = value;
    }

    public String joined() {
        return event + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + value;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + event + '\'' + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + value + '\'' + '}';
    }
}
