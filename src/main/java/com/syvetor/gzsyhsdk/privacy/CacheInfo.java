/*
 * Mutable holder pairing an on/off flag with a long timestamp.
 */
package com.syvetor.gzsyhsdk.privacy;

public class CacheInfo {
    public boolean enabled;
    public long timestamp;
}
