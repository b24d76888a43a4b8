/*
 * Maps one JSON threshold entry by its fastjson field names: an inclusive range of video counts
 * and the ecpm that HighEcpmChecker compares against when a channel's count falls in that range.
 */
package com.syvetor.basis.ecpm;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.vipgift.StringDecryptor;

public class EcpmRange {
    @JSONField(name = "startVideoTimes")
    public long startVideoTimes;

    @JSONField(name = "endVideoTimes")
    public long endVideoTimes;

    /**
     * Kept as text and parsed with BigDecimal at check time; an unparsable value means this range
     * never reports high.
     */
    @JSONField(name = "ecpm")
    public String ecpm;

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + startVideoTimes + StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + endVideoTimes + StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + ecpm + '\'' + '}';
    }
}
