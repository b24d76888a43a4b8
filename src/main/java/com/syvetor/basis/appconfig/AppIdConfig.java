/*
 * Holds app identifiers and a secret as public string fields; each fastjson JSONField name maps a
 * field to its key when JSON is parsed or written.
 */
package com.syvetor.basis.appconfig;

import com.alibaba.fastjson.annotation.JSONField;

public class AppIdConfig {
    @JSONField(name = "sigmobAppid")
    public String sigmobAppId;

    @JSONField(name = "csjAppid")
    public String csjAppId;

    @JSONField(name = "oceanAppId")
    public String oceanAppId;

    @JSONField(name = "wxAppid")
    public String wxAppId;

    @JSONField(name = "wxAppSecret")
    public String wxAppSecret;
}
