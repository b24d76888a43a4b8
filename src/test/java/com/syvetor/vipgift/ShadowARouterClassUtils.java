/*
 * Replaces the route-class lookup with a class path scan. Every class path root that holds the
 * package's directory is listed, and the class files directly inside it become fully qualified
 * names.
 */
package com.syvetor.vipgift;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Host side of ARouter under Robolectric: lists the generated route classes from the class path instead of the APK's dex files.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> dirs = ShadowARouterClassUtils.class.getClassLoader().getResources(path);
        while (dirs.hasMoreElements()) {
            // listFiles returns null when the path is not a directory, and that case is treated as
            // an empty listing; subdirectories are not entered.
            File[] files = new File(dirs.nextElement().toURI()).listFiles();
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                // Names containing $1, such as anonymous inner classes, are left out; other nested
                // classes are kept.
                if (name.endsWith(".class") && !name.contains("$1")) {
                    names.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
                }
            }
        }
        return names;
    }
}
