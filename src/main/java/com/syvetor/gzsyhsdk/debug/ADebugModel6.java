/*
 * Drives an ad debug panel with two editable entries: one takes a placement id and starts loading
 * an AdLoader for it, the other takes a placement id and shows the loader stored for it. loadAd
 * keeps each loader in holders keyed by placement id and showAd reads from that map, so a load for
 * an id must come before a show for the same id or the show does nothing. openDebugPanel replaces
 * the panel's models with a single model listing the load entry above the show entry.
 */
package com.syvetor.gzsyhsdk.debug;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.debugtool.DebugTools;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemEditFac;
import com.syvetor.gzsyhsdk.listener.EmptyAdListener;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;

public class ADebugModel6 {

    private DebugModelItem showItem;
    private DebugModelItem loadItem;
    private DebugModelItem debugItem;
    /**
     * Maps each placement id to the last AdLoader built for it; loading the same id again
     * overwrites the earlier entry.
     */
    private HashMap<String, AdLoader> holders = new HashMap<>();

    public ADebugModel6() {

        // Treats the submitted value as a placement id and passes it to showAd; the default text
        // and the title both come from StringDecryptor.
        showItem = new DebugModelItemEditFac()
                .create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                    @Override
                    public String defaultValue() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }

                    @Override
                    public boolean onChangeValue(Context context, String newValue) {
                        showAd(context, newValue);
                        return false;
                    }

                    @Override
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });

        // Same shape as showItem, but the submitted placement id goes to loadAd.
        loadItem = new DebugModelItemEditFac()
                .create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                    @Override
                    public String defaultValue() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }

                    @Override
                    public boolean onChangeValue(Context context, String newValue) {
                        loadAd(context, newValue);
                        return false;
                    }

                    @Override
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });

    }

    private void loadAd(Context context, String posId) {
        AdLoader.LoadParams loadParams = new AdLoader.LoadParams();
        loadParams.context = context;
        loadParams.placementId = posId;
        EmptyAdListener listener = new EmptyAdListener() {
            @Override
            public void onAdLoadFailed(ResultInfo errorInfo) {
                super.onAdLoadFailed(errorInfo);
                ToastUtils.makeText(ActivityUtils.getTopActivity(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ToastUtils.makeText(ActivityUtils.getTopActivity(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();

            }
        };
        loadParams.listener = listener;
        AdLoader ygAdHolder = new AdLoader(loadParams);
        // Stored before loadAd starts, so the entry exists however the load ends; neither callback
        // above removes it, so a failed load stays in the map.
        holders.put(posId, ygAdHolder);
        ygAdHolder.loadAd();
    }

    /**
     * Looks up the loader stored by an earlier loadAd, and does nothing if there is none.
     * Otherwise it shows the ad on the current top activity, then calls loadAdFallback on the
     * loader returned by newLoader.
     */
    private void showAd(Context context, String posId) {
        AdLoader ygAdHolder = holders.get(posId);
        if (null != ygAdHolder) {
            ygAdHolder.showNow(ActivityUtils.getTopActivity());
            ygAdHolder.newLoader().loadAdFallback();
        }
    }

    /**
     * Clears every model registered with DebugTools, adds one model whose title is decrypted text
     * and which holds loadItem then showItem, and shows the panel.
     */
    public void openDebugPanel() {
        DebugTools.clearModels(Utils.getApp()).
                appendModel(DebugModel.newDebugModel(Utils.getApp(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                        .appendItem(loadItem)
                        .appendItem(showItem)).show();
    }
}
