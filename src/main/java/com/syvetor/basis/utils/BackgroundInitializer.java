/*
 * Creates the ConfigReader and AbTestManager singletons ahead of first use.
 */
package com.syvetor.basis.utils;

public class BackgroundInitializer {

    public static void init() {
        ConfigReader.getInstance(AppContextHolder.getContext());
        AbTestManager.getInstance();
    }
}
