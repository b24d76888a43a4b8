/*
 * Carries a numeric result code and a message; success() gives code 200 with an empty message, and
 * the two-argument constructor or the setters build other results.
 */
package com.syvetor.gzsyhsdk.source.result;

import com.syvetor.vipgift.StringDecryptor;

public class ResultInfo {
    //错误码
    private int code;
    //错误提示信息
    private String message;

    public ResultInfo() {

    }

    public static ResultInfo success() {
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.code = 200;
        resultInfo.message = "";
        return resultInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Joins code and message between fixed decoded text pieces and closes with "'}"; a null
        // message prints as "null".
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + message + "'}";
    }

    public ResultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
