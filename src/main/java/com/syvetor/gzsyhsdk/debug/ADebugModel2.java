/*
 * A debug panel for feed ads with two editable fields. Entering a placement id in the load field
 * builds an AdLoader, caches it under that exact text and starts loading. Entering a numeric id in
 * the feed field puts the cached loader for that id into FeedTestActivity's static field and
 * starts the activity. The map is the only state the two fields share, so an id should be loaded
 * before it is opened. Opening an id that was never loaded stores null. openDebugPanel clears the
 * debug tool's models and shows only this panel.
 */
package com.syvetor.gzsyhsdk.debug;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.debugtool.DebugTools;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemEditFac;
import com.syvetor.gzsyhsdk.debug.activity.FeedTestActivity;
import com.syvetor.gzsyhsdk.listener.EmptyAdListener;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;

public class ADebugModel2 {  //屏幕信息流


    /**
     * Keyed by the raw text entered, so "12" and "012" are separate entries. Loading the same id
     * again replaces the earlier loader in the map.
     */
    private HashMap<String, AdLoader> adHolders = new HashMap<>();

    private DebugModelItem feedItem = new DebugModelItemEditFac()
            .create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                @Override
                public String showTitle() {
                    return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                @Override
                public String defaultValue() {
                    return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                @Override
                public boolean onChangeValue(Context context, String changeValue) {
                    try {
                        // Only checks that the text is an integer; the parsed value is discarded
                        // and the original string is used as the key. Input such as "abc" throws,
                        // is caught, and returns false without starting the activity.
                        Integer.parseInt(changeValue);
                        // Assigned before start, and null when this id has not been loaded in this
                        // panel.
                        FeedTestActivity.mYGAdHolder = ADebugModel2.this.adHolders.get(changeValue);
                        FeedTestActivity.start(context, changeValue);
                        return true;
                    } catch (Exception e) {}
                    return false;
                }
            });

    private DebugModelItem adItem = new DebugModelItemEditFac()
            .create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                @Override
                public String showTitle() {
                    return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                @Override
                public String defaultValue() {
                    return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }

                @Override
                public boolean onChangeValue(Context context, String changeValue) {
                    // Loads for any text, numeric or not, and always returns false. The feed field
                    // returns true once it opens the activity.
                    loadAdHolder(context, changeValue);
                    return false;
                }
            });

    private void loadAdHolder(Context context, String changeValue) {
        AdLoader.LoadParams baseAdLoadParams = new AdLoader.LoadParams();
        baseAdLoadParams.context = context;
        // The typed text goes to the loader unchecked as the placement id.
        baseAdLoadParams.placementId = changeValue;
        // The listener only adds toasts on the current top activity after the base handling of
        // success or failure.
        baseAdLoadParams.listener = new EmptyAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ToastUtils.makeText(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0).show();
            }

            @Override
            public void onAdLoadFailed(ResultInfo errInfo) {
                super.onAdLoadFailed(errInfo);
                ToastUtils.makeText(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0).show();
            }
        };
        AdLoader cacheHolder = new AdLoader(baseAdLoadParams);
        // Stored before loadAd is called, so the feed field can find the loader while it is still
        // loading.
        adHolders.put(changeValue, cacheHolder);
        cacheHolder.loadAd();
    }

    public void openDebugPanel() {  //打开测试列表界面
        // The load field is appended before the feed field.
        DebugModel mainDebugModel = DebugModel.newDebugModel(Utils.getApp(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .appendItem(adItem)
                .appendItem(feedItem);
        // Clears the tool's models before appending this one, so this panel's model is the only
        // one shown.
        DebugTools.clearModels(Utils.getApp()).appendModel(mainDebugModel).show();
    }
}
