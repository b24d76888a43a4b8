// Stand-in for UpdatePlugin's ActivityManager (not served; obfuscated names as the tree calls them): gives the application Context.
package org.lzh.framework.updatepluginlib.util;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public final class ILL1l1L {
    private static final ILL1l1L INSTANCE = new ILL1l1L();

    public static ILL1l1L li1Iiiil() {
        return INSTANCE;
    }

    public Context I1lli() {
        return Utils.getApp();
    }
}
