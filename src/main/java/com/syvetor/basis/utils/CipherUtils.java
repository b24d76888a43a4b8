/*
 * Encrypts UTF-8 text with AES in CBC mode with PKCS5 padding. It returns Base64 without line
 * breaks, or null on any failure.
 */
package com.syvetor.basis.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(block(key), "AES"), new IvParameterSpec(block(iv)));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] block(String text) {
        // Key and IV are cut or zero-padded to 16 bytes, which is AES-128. For example, "abc"
        // becomes its 3 bytes plus 13 zero bytes, and a null turns into the text "null".
        return Arrays.copyOf(String.valueOf(text).getBytes(StandardCharsets.UTF_8), 16);
    }
}
