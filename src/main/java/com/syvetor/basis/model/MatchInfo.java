/*
 * Maps a JSON object with isMatch, owner and testName keys onto public fields through fastjson
 * annotations, and toString prints all three.
 */
package com.syvetor.basis.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.vipgift.StringDecryptor;

public class MatchInfo {
    /**
     * isMatch is an int, so the JSON value must be numeric rather than a boolean.
     */
    @JSONField(name = "isMatch")
    public int isMatch;
    @JSONField(name = "owner")
    public String owner;
    @JSONField(name = "testName")
    public String testName;

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isMatch + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + owner + '\'' + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + testName + '\'' + '}';
    }
}
