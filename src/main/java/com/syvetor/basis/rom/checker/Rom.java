/*
 * Lists ROM families, each tied to a manufacturer string. EMUI and HarmonyOS share one string, so
 * that string alone can't tell them apart.
 */
package com.syvetor.basis.rom.checker;

import android.os.Build;

public enum Rom {
    Other(""), MIUI("Xiaomi"), ColorOS("OPPO"), EMUI("HUAWEI"), FuntouchOS("vivo"), HarmonyOS("HUAWEI"),
    Google("Google"), SmartisanOS("smartisan"), EUI("LeMobile"), NubiaUI("nubia"), Flyme("Meizu"), LG("LGE"),
    AmigoOS("GIONEE"), Sense("HTC");

    private final String ma;
    /**
     * The version fields are mutable and are set from outside. Enum constants are singletons, so
     * any value set is shared across the whole process.
     */
    private String versionName;
    private int versionCode;

    Rom(String ma) {
        this.ma = ma;
    }

    public String getMa() {
        return ma;
    }

    /**
     * Always returns the running device's manufacturer, whatever the constant.
     */
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
