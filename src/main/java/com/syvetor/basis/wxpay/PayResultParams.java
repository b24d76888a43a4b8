/*
 * Picks three values out of a raw string map by matching each key against decrypted constant
 * names. It exposes them through getters and a concatenated toString.
 */
package com.syvetor.basis.wxpay;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.util.Map;

public class PayResultParams {
    private String prepayId;
    private String packageValue;
    private String sign;
    public PayResultParams(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) return;
        for (Map.Entry<String, String> entry: rawResult.entrySet()) {
            // Keys are compared with TextUtils.equals, so matching is exact and case-sensitive;
            // the branches are tried in order, and entries that match none of the three keys are
            // skipped.
            if (TextUtils.equals(entry.getKey(), StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
                prepayId = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
                sign = entry.getValue();
            } else if(TextUtils.equals(entry.getKey(), StringDecryptor.decrypt(new byte[]{},new byte[]{}))) {
                packageValue = entry.getValue();
            }
        }
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Any field that was never set shows up as the text null here, because string
        // concatenation renders a null reference that way.
        return StringDecryptor.decrypt(new byte[]{},new byte[]{}) + prepayId
                + StringDecryptor.decrypt(new byte[]{},new byte[]{})+packageValue
                + StringDecryptor.decrypt(new byte[]{},new byte[]{})+ sign
                + StringDecryptor.decrypt(new byte[]{},new byte[]{});
    }
}
