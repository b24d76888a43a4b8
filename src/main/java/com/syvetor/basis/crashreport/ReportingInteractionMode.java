/*
 * ReportBuilder posts a crash notification only when this mode is set.
 */
package com.syvetor.basis.crashreport;

/**
 * 崩溃后如何告知用户.
 */
public enum ReportingInteractionMode {
    NOTIFICATION
}
