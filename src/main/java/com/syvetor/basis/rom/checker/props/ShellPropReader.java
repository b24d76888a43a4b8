/*
 * Runs shell commands whose text is decoded at run time and parses their output: loadAllProps
 * reads all output into a Properties, and getProp returns one line for one name.
 */
package com.syvetor.basis.rom.checker.props;

import com.syvetor.vipgift.StringDecryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class ShellPropReader {

    // ==================== 读取所有属性 ====================
    public static Properties loadAllProps() {
        // Properties.load parses key/value lines from the stream; on any exception the stack trace
        // is printed and a possibly empty but non-null Properties is returned.
        Properties sysProps = new Properties();
        try {
            final Process process = Runtime.getRuntime().exec(
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{})
            );
            sysProps.load(process.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sysProps;
    }

    // ==================== 读取单个属性 ====================
    public static String getProp(String propName) {
        BufferedReader input = null;
        try {
            final Process process = Runtime.getRuntime().exec(
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + propName);
            // Only the first line is read; null means the command printed nothing. Runtime.exec
            // splits the command on whitespace, so a propName containing spaces becomes extra
            // arguments.
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            return line;
        } catch (IOException | IllegalArgumentException e) {
            RomLog.error(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + propName, e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    RomLog.error(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), e);
                }
            }
        }
        return null;
    }
}
