/*
 * Fastjson binds the server's ad configuration to this type, with the @JSONField names giving the
 * JSON keys; several differ from the field names (adConfigs to adPositions, prdid to prdId,
 * adposId to positionId).
 */
package com.syvetor.gzsyhsdk.ad.core.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdConfigBean {

    @JSONField(name = "adConfigs")
    public List<AdPosConfig> adPositions;

    public static class AdPosConfig {

        @JSONField(name = "adposName")
        public String adposName;

        @JSONField(name = "prdid")
        public String prdId;

        @JSONField(name = "adSourceType")
        public int adSourceType;

        @JSONField(name = "userGroup")
        public String userGroup;

        /**
         * AdConfigCache matches lookups against this field and userGroup, not against adposName.
         */
        @JSONField(name = "adposId")
        public String positionId;

        @JSONField(name = "csjAdposName")
        public String csjAdposName;

        @JSONField(name = "csjAdposId")
        public String csjAdposId;

        @JSONField(name = "adSource")
        public String adSource;

        @JSONField(name = "useSharedPool")
        public int useSharedPool;

        @JSONField(name = "loadWhenShow")
        public int loadWhenShow;

    }

}
