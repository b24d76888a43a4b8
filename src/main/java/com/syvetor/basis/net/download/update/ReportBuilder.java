/*
 * Download listener that sends one ApkDownload analytics event for each start, completion or
 * error, with state and detail properties. Progress calls send nothing.
 */
package com.syvetor.basis.net.download.update;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import apkupdate.plugin.download.core.callback.DownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 把安装包下载的开始、完成与失败上报统计.
 */
public class ReportBuilder implements DownloadListener {

    private void report(String state, String detail) {
        JSONObject properties = new JSONObject();
        // If a put throws, the properties added so far are still tracked.
        try {
            properties.put("state", state);
            properties.put("detail", detail);
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().track("ApkDownload", properties);
    }

    @Override
    public void onStart() {
        report("start", "");
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onComplete(File file) {
        // Here the detail is the downloaded file's name.
        report("complete", file.getName());
    }

    @Override
    public void onError(Throwable t) {
        // String.valueOf gives the throwable's toString, or the text "null" for a null throwable.
        report("error", String.valueOf(t));
    }
}
