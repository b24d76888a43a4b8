package com.syvetor.account.login;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.util.Map;

public class AlipayAuthResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/))) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/))) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/))) {
                memo = rawResult.get(key);
            }
        }

        String[] resultValue = result.split(StringDecryptor.decrypt(new byte[] {23}/*encrypted*/, new byte[] {}/*key*/));
        for (String value : resultValue) {
            if (value.startsWith(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/))) {
                authCode = removeBrackets(stripHeader(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/), value), removeBrackets);
            } else if (value.startsWith(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/))) {
                userId = removeBrackets(stripHeader(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/), value), removeBrackets);
            } else if (value.startsWith(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/))) {
                sign = removeBrackets(stripHeader(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/), value), removeBrackets);
            } else if (value.startsWith(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/))) {
                resultCode = removeBrackets(stripHeader(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/), value), removeBrackets);
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/))) {
                str = str.replaceFirst(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/), "");
            }
            if (str.endsWith(StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/))) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    private String stripHeader(String header, String data) {
        return data.substring(header.length(), data.length());
    }

    public String getMemo() {
        return memo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getSign() {
        return sign;
    }

    private String authCode;
    private String userId;
    private String sign;
    private String resultCode;

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/) + sign + StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/) + resultStatus + StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/) + memo
                + StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/) + result + StringDecryptor.decrypt(new byte[] {}/*encrypted*/, new byte[] {}/*key*/);
    }
}
