/*
 * Declares an empty class with no fields or methods.
 */
package com.syvetor.yyw.config.entry;

public class AdConfigEntry {
}
