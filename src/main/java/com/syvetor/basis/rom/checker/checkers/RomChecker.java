/*
 * Base class for the ROM checkers: each subclass names its Rom through getRom and implements
 * detect, then calls parseVersionCode to turn a version string into an integer code stored on that
 * Rom.
 */
package com.syvetor.basis.rom.checker.checkers;

import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.rom.checker.props.RomProperties;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.syvetor.vipgift.StringDecryptor;

public abstract class RomChecker {
    public abstract Rom getRom();

    public abstract boolean detect(RomProperties romProperties);

    protected void parseVersionCode(String versionName) {
        // Takes the first group of the first match, splits it on a decrypted separator and parses
        // the first piece as an int. If nothing matches, or any exception occurs during extraction
        // or parsing, the stack trace is printed and the version code is left unchanged.
        Matcher matcher = Pattern.compile(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).matcher(versionName);
        if (matcher.find()) {
            try {
                versionName = matcher.group(1);
                int versionCode = Integer.parseInt(versionName.split(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}))[0]);
                getRom().setVersionCode(versionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean matchesManufacturer() {
        // Compares getManufacturer() and getMa() of this checker's Rom, ignoring case.
        return getRom().getManufacturer().equalsIgnoreCase(getRom().getMa());
    }
}
