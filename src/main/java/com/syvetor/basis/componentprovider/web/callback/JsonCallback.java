package com.syvetor.basis.componentprovider.web.callback;

import org.json.JSONObject;

/**
 * 表示Web回调的JSON数据
 */
public interface JsonCallback {
    /**
     * 将实际操作后的JSON数据发送给web前端
     * @param data 包含请求执行结果的JSON数据
     */
    void onResult(JSONObject data);
}
