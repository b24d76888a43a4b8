/*
 * Plain record of one step upload, serialized by fastjson with fixed field names: the upload time
 * in milliseconds and the total and current step counts.
 */
package com.syvetor.yyw.chargestep.upload;

import com.alibaba.fastjson.annotation.JSONField;

public class StepUploadRecord {

    @JSONField(name = "uploadStepTime")
    public long uploadStepTime;

    @JSONField(name = "totalStep")
    public long totalStep;

    @JSONField(name = "currentStep")
    public long currentStep;

}
