/*
 * Builds GroMore mediation ad requests and turns the mediation manager's ECPM data into report
 * fields and a price. createAdSlot sizes the request from the screen, or from the container for
 * splash ads, and attaches a mediation slot that carries bid notification, a shake-button flag and
 * an extra JSON string. A subclass calls handleBestEcpmResult after a load and onShowSuccess or
 * onShowError after a show. Each of these updates slotId, bestEcpm or showEcpm and the inherited
 * reporter before the base callback fires. Both update paths write the same reporter fields, so
 * whichever runs last wins.
 */
package com.syvetor.gzsyhsdk.listener.ad.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.syvetor.basis.net.ApiConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.gzsyhsdk.adloader.base.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.gzsyhsdk.config.RemoteFlags;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.hhbt.gromore.GroMoreAdInfo;
import com.syvetor.hhbt.gromore.GroMoreHelper;
import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

/**
 * GroMore 聚合广告加载基类。
 * <p>
 * 解析 {@link MediationBaseManager} 中最优 / 展示的 ECPM 信息并写入上报记录。
 * </p>
 */
public abstract class MediationEcpmAdapter extends BaseAdLoader {

    /**
     * Taken from whichever ECPM info was read last, load or show, and returned by getAdId; it
     * stays null until a manager returns non-null ECPM info.
     */
    protected String slotId;

    /** 预获取最优 ECPM（元） */
    protected Double bestEcpm;
    /** 实际展示 ECPM（元） */
    protected Double showEcpm;

    /**
     * Members used below but not declared here, such as params, context, placementId, reporter and
     * loaderId, are inherited from BaseAdLoader.
     */
    public MediationEcpmAdapter(AdLoader.LoadParams loadParams) {
        super(loadParams);
    }

    protected void logEcpmInfo(MediationAdEcpmInfo ecpmInfo) {
        StringDecryptor.decrypt(new byte[0], new byte[0]);
        String msg = StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getSdkName() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getCustomSdkName() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getSlotId() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getEcpm() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getReqBiddingType() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getErrorMsg() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getRequestId() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getRitType() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getAbTestId() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getScenarioId() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getSegmentId() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getChannel() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getSubChannel() + StringDecryptor.decrypt(new byte[0], new byte[0])
                + ecpmInfo.getCustomData();
    }

    /**
     * Show-side ECPM is recorded before the failure callback, so the failure is reported with the
     * shown source's fields rather than the load-time ones.
     */
    protected void onShowError(MediationBaseManager adManager, ResultInfo result) {
        updateShowEcpm(adManager);
        onAdShowFailed(result);
    }

    /**
     * The show ECPM is updated first so that AdShowTracker.trackShow, which receives this loader,
     * sees the shown source's slot, fields and price.
     */
    protected void onShowSuccess(Object entity, MediationBaseManager adManager) {
        updateShowEcpm(adManager);
        AdShowTracker.trackShow(entity, this);
        onAdClicked2();
    }

    /**
     * Defaults request one ad with orientation value 1, the screen size in pixels for images and
     * the same size converted to dp for express views; only splash ads may replace these with the
     * container size.
     */
    protected AdSlot createAdSlot() {
        AdSlot.Builder builder = createAdSlotBuilder();
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        float adWidth = SizeUtils.px2dp((float) width);
        float adHeight = SizeUtils.px2dp((float) height);

        builder.setCodeId(getPlacementId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .setOrientation(1);

        // 开屏广告优先按容器尺寸请求
        if (getAdType() == AType.SPLASH) {
            // Params or container may be null; in that case the splash request keeps the
            // screen-size defaults set above.
            AdLoader.LoadParams loadParams = this.params;
            if (loadParams != null) {
                ViewGroup container = loadParams.container;
                if (container != null) {
                    int adWidthPx = 0;
                    int adHeightPx = 0;
                    // Layout params can hold MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than a
                    // real size, so any value of zero or less falls through to the measured size.
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    if (layoutParams != null) {
                        adWidthPx = layoutParams.width;
                        adHeightPx = layoutParams.height;
                    }
                    // Measured width and height are 0 before the container has been laid out; for
                    // example, a MATCH_PARENT container that is not yet measured ends in the else
                    // branch below.
                    if (adWidthPx <= 0 || adHeightPx <= 0) {
                        adWidthPx = container.getWidth();
                        adHeightPx = container.getHeight();
                    }
                    if (adWidthPx > 0 && adHeightPx > 0) {
                        builder.setImageAcceptedSize(adWidthPx, adHeightPx);
                        builder.setExpressViewAcceptedSize(
                                SizeUtils.px2dp(adWidthPx),
                                SizeUtils.px2dp(adHeightPx));
                    } else {
                        // Restates the screen-size defaults when neither layout params nor
                        // measured size gave a positive width and height.
                        builder.setImageAcceptedSize(width, height);
                        builder.setExpressViewAcceptedSize(adWidth, adHeight);
                    }
                }
            }
        }

        // The mediation slot, with its extra JSON, is attached after all sizing so the built
        // AdSlot carries both.
        builder.setMediationAdSlot(createMediationSlotBuilder().build());
        return builder.build();
    }

    /**
     * The load tag is used as the user ID here and is also placed in the extra JSON, so both
     * identify the same load.
     */
    protected AdSlot.Builder createAdSlotBuilder() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder();
        adSlotBuilder.setUserID(buildLoadTag());
        return adSlotBuilder;
    }

    /**
     * An Activity resolved from the context is preferred; when none can be found, the ad native is
     * created from the plain context.
     */
    protected TTAdNative createAdNative2() {
        TTAdNative ttAdNative;
        Activity currentActivity = ActivityUtils.getActivityByContext(this.context);
        if (currentActivity != null) {
            ttAdNative = TTAdSdk.getAdManager().createAdNative(currentActivity);
        } else {
            ttAdNative = TTAdSdk.getAdManager().createAdNative(this.context);
        }
        return ttAdNative;
    }

    /**
     * Bid notification is always on; the splash shake button follows RemoteFlags.isPrimaryEnabled;
     * the extra JSON from buildExtraJson is stored under a key obtained from StringDecryptor.
     */
    protected MediationAdSlot.Builder createMediationSlotBuilder() {
        MediationAdSlot.Builder builder = new MediationAdSlot.Builder();
        builder.setBidNotify(true);
        if (RemoteFlags.isPrimaryEnabled()) {
            StringDecryptor.decrypt(new byte[0], new byte[0]);
            StringDecryptor.decrypt(new byte[0], new byte[0]);
            builder.setSplashShakeButton(true);
        } else {
            StringDecryptor.decrypt(new byte[0], new byte[0]);
            StringDecryptor.decrypt(new byte[0], new byte[0]);
            builder.setSplashShakeButton(false);
        }
        builder.setExtraObject(StringDecryptor.decrypt(new byte[0], new byte[0]), buildExtraJson());
        return builder;
    }

    /**
     * Collects the phone ID, app ID, placement ID, ad type name, loader ID, holder session ID and
     * load tag; if any step throws, extraJson stays null and the method returns an empty string
     * instead of a partial object.
     */
    protected String buildExtraJson() {
        JSONObject extraJson = null;
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(new byte[0], new byte[0]), ApiConfig.readPhoneId(AppContextHolder.getContext()));
            json.put(StringDecryptor.decrypt(new byte[0], new byte[0]), GZSyhManager.Companion.getInstance().getAppId());
            json.put(StringDecryptor.decrypt(new byte[0], new byte[0]), getPlacementId());
            json.put(StringDecryptor.decrypt(new byte[0], new byte[0]), getAdType().getName());
            json.put(StringDecryptor.decrypt(new byte[0], new byte[0]), this.loaderId);
            json.put(StringDecryptor.decrypt(new byte[0], new byte[0]), this.reporter.getHolderSessionId());
            json.put(StringDecryptor.decrypt(new byte[0], new byte[0]), buildLoadTag());
            extraJson = json;
        } catch (Exception e) {
        }
        StringDecryptor.decrypt(new byte[0], new byte[0]);
        String jsonMsg = StringDecryptor.decrypt(new byte[0], new byte[0]) + extraJson;
        return extraJson != null ? extraJson.toString() : "";
    }

    /**
     * The ECPM is stored before onAdLoaded so that getPrice and getAdId already hold this load's
     * values when load listeners run.
     */
    protected void handleBestEcpmResult(Object entity, MediationBaseManager adManager) {
        updateBestEcpm(entity, adManager);
        onAdLoaded();
    }

    /**
     * Does nothing when the manager is null; otherwise the best ECPM info fills the reporter, with
     * slotId also copied into reporter.sdkVersion as written.
     */
    private void updateBestEcpm(Object entity, MediationBaseManager adManager) {
        if (adManager != null) {
            MediationAdEcpmInfo bestEcpmInfo = adManager.getBestEcpm();
            if (bestEcpmInfo != null) {
                this.slotId = bestEcpmInfo.getSlotId();
                this.reporter.adRequestTag = normalizeSdkName(bestEcpmInfo.getSdkName());
                this.reporter.adReportPrefix = bestEcpmInfo.getSegmentId();
                this.reporter.ecpmTag = bestEcpmInfo.getAbTestId();
                this.reporter.sdkVersion = this.slotId;
                this.reporter.adSourceName = bestEcpmInfo.getRequestId();
                this.reporter.biddingType = String.valueOf(bestEcpmInfo.getReqBiddingType());
            }
            // A null or non-numeric ECPM string makes centsToYuan throw; the catch leaves bestEcpm
            // and the reporter's ECPM unchanged.
            if (bestEcpmInfo != null) {
                try {
                    this.bestEcpm = centsToYuan(bestEcpmInfo.getEcpm());
                    this.reporter.setEcpm(this.bestEcpm.toString());
                } catch (Exception e) {
                }
            }
            // 无最优 ECPM 时，通过反射读取广告信息中的 ECPM
            if (this.bestEcpm == null) {
                try {
                    GroMoreAdInfo groMoreAdInfo = GroMoreHelper.getAdInfo(entity, 0, getPlacementId(), 0);
                    Field field = GroMoreAdInfo.class.getDeclaredField(StringDecryptor.decrypt(new byte[0], new byte[0]));
                    field.setAccessible(true);
                    Object o = field.get(groMoreAdInfo);

                    if (o != null) {
                        // The unboxing cast needs the field to hold a Double; a value of another
                        // type throws ClassCastException, which the Throwable catch absorbs.
                        double ecpm = (double) o;
                        StringDecryptor.decrypt(new byte[0], new byte[0]);
                        String ecpmMsg = StringDecryptor.decrypt(new byte[0], new byte[0]) + ecpm;

                        // The value is converted the same way as the manager's string; for
                        // example, 1234.0 gives "1234.0", which becomes 12.34.
                        this.bestEcpm = centsToYuan(String.valueOf(ecpm));
                        this.reporter.setEcpm(bestEcpm.toString());
                    }
                } catch (Throwable e) {
                    StringDecryptor.decrypt(new byte[0], new byte[0]);
                    String errorMsg = StringDecryptor.decrypt(new byte[0], new byte[0]) + e.getMessage();
                }
            }
            // Debug builds re-read the best ECPM from the manager and pass it to logEcpmInfo.
            if (DebugConfig.isDebug()) {
                logBestEcpm(adManager);
            }
        }
    }

    /**
     * Divides by 100 and keeps two decimals with HALF_UP rounding: "1234" gives 12.34, "1" gives
     * 0.01 and "0.5" gives 0.005, which rounds to 0.01. Null input throws NullPointerException and
     * non-numeric input throws NumberFormatException, so callers wrap this in try blocks.
     */
    private double centsToYuan(String ecpmCent) {
        return new BigDecimal(ecpmCent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Mirrors the best-ECPM update using getShowEcpm, without a reflection fallback, and
     * overwrites the reporter fields and ECPM with the shown source's values.
     */
    private void updateShowEcpm(MediationBaseManager adManager) {
        if (adManager != null) {
            MediationAdEcpmInfo mediationAdEcpmInfo = adManager.getShowEcpm();
            if (mediationAdEcpmInfo != null) {
                this.slotId = mediationAdEcpmInfo.getSlotId();
                this.reporter.adRequestTag = normalizeSdkName(mediationAdEcpmInfo.getSdkName());
                this.reporter.adReportPrefix = mediationAdEcpmInfo.getSegmentId();
                this.reporter.ecpmTag = mediationAdEcpmInfo.getAbTestId();
                this.reporter.sdkVersion = this.slotId;
                this.reporter.adSourceName = mediationAdEcpmInfo.getRequestId();
                this.reporter.biddingType = String.valueOf(mediationAdEcpmInfo.getReqBiddingType());
            }
            if (mediationAdEcpmInfo != null) {
                try {
                    this.showEcpm = centsToYuan(mediationAdEcpmInfo.getEcpm());
                    this.reporter.setEcpm(this.showEcpm.toString());
                } catch (Exception e) {
                }
            }
            if (DebugConfig.isDebug()) {
                logShowEcpm(adManager);
            }
        }
    }

    /**
     * Compares the name case-insensitively against five strings from StringDecryptor and returns
     * the mapped name for the first match; anything else is returned unchanged, and null matches
     * nothing, so null comes back as null.
     */
    public static String normalizeSdkName(String sdkName) {
        if (StringDecryptor.decrypt(new byte[0], new byte[0]).equalsIgnoreCase(sdkName)) {
            return StringDecryptor.decrypt(new byte[0], new byte[0]);
        }
        if (StringDecryptor.decrypt(new byte[0], new byte[0]).equalsIgnoreCase(sdkName)) {
            return StringDecryptor.decrypt(new byte[0], new byte[0]);
        }
        if (StringDecryptor.decrypt(new byte[0], new byte[0]).equalsIgnoreCase(sdkName)) {
            return StringDecryptor.decrypt(new byte[0], new byte[0]);
        }
        if (StringDecryptor.decrypt(new byte[0], new byte[0]).equalsIgnoreCase(sdkName)) {
            return StringDecryptor.decrypt(new byte[0], new byte[0]);
        }
        return StringDecryptor.decrypt(new byte[0], new byte[0]).equalsIgnoreCase(sdkName) ? StringDecryptor.decrypt(new byte[0], new byte[0]) : sdkName;
    }

    /**
     * Called only in debug builds; a null best ECPM is skipped.
     */
    private void logBestEcpm(MediationBaseManager manager) {
        MediationAdEcpmInfo bestEcpm = manager.getBestEcpm();
        if (bestEcpm != null) {
            logEcpmInfo(bestEcpm);
        }
    }

    private void logShowEcpm(MediationBaseManager manager) {
        MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
        if (showEcpm != null) {
            logEcpmInfo(showEcpm);
        }
    }

    /**
     * Returns the slot of the last ECPM info read, which may be null before any load or show
     * result.
     */
    @Override
    public String getAdId() {
        return this.slotId;
    }

    @Override
    public String getPlacementId() {
        return this.placementId;
    }

    /**
     * The shown price takes priority over the load-time best price; for example, best 12.34 and
     * shown 10.5 give 10.5, and with neither set the price is 0.
     */
    @Override
    public double getPrice() {
        if (this.showEcpm != null) {
            return this.showEcpm;
        }
        if (this.bestEcpm != null) {
            return this.bestEcpm;
        }
        return 0;
    }
}
