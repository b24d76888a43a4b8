/*
 * Named date patterns. The pattern field is package-visible and is read by DateFormatter.
 */
package com.syvetor.basis.utils.date;

public enum DateStyle {
    YYYY_MM_DD("yyyy-MM-dd"),
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss");

    final String pattern;

    DateStyle(String pattern) {
        this.pattern = pattern;
    }
}
