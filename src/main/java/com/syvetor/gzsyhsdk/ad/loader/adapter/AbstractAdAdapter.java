/*
 * Adapts one ad loader's results into the shared reportInfo and into request parameters, leaving
 * the actual display to subclasses through doShow2. An AdInfo arrives in one of two ways: directly
 * through setCurrentAdInfo, or as the highest-eCPM entry of a cached list through
 * applyEcpmResults. Both paths call updateReportInfo to copy network, placement, bidding and price
 * data into reportInfo. Price and network placement lookups prefer currentAdInfo and fall back to
 * cachedAdInfo. On a successful load, onSuccessCallback resolves an Activity from the context,
 * then either hands it to doShow2 or turns the load into a failure.
 */
package com.syvetor.gzsyhsdk.ad.loader.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.net.ApiConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DisplayUtils2;
import com.syvetor.gzsyhsdk.adloader.base.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;
import com.syvetor.gzsyhsdk.listener.ad.loader.MediationEcpmAdapter;
import com.syvetor.gzsyhsdk.listener.ad.mediation.wrapper.AbstractAdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.hhbt.sdk.TBSyveTorError;
import com.syvetor.hhbt.sdk.models.AdInfo;
import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告适配器抽象基类
 * <p>
 * 提供广告加载、展示的通用流程，子类只需实现各类型的具体展示逻辑
 */
public abstract class AbstractAdAdapter extends BaseAdLoader {

    /** 当前广告信息 */
    protected AdInfo currentAdInfo;
    /** 缓存的广告信息 */
    protected AdInfo cachedAdInfo;

    // 该平台的广告位与平台名称需从 netWorkOptions 中解析
    public static int specialNetworkId = 22;

    /**
     * Written only by updateReportInfo, so it stays 0 until an AdInfo has been applied.
     */
    private int networkId;

    /**
     * 构造函数
     *
     * @param params 持有者参数
     */
    public AbstractAdAdapter(AdLoader.LoadParams params) {
        super(params);
    }

    /**
     * Overwrites reportInfo from the given AdInfo. The network name is resolved first so that the
     * netWorkOptions branch below can override both it and the placement.
     */
    private void updateReportInfo(AdInfo adInfo) {
        this.networkId = adInfo.getNetworkId();
        String networkName = adInfo.getNetworkName();
        reportInfo.networkName = resolveNetworkName(adInfo.getNetworkId(), networkName);
        reportInfo.placementId = adInfo.getNetworkPlacementId();

        // For specialNetworkId (22), two values read from the netWorkOptions JSON replace the
        // placement and network name. An empty value, or an empty normalized name, keeps what was
        // set just above.
        if (this.networkId == specialNetworkId) {
            String netWorkOptions = adInfo.getNetWorkOptions();
            if (!TextUtils.isEmpty(netWorkOptions)) {
                try {
                    JSONObject jsonObject = new JSONObject(netWorkOptions);
                    String string = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(string)) {
                        reportInfo.placementId = string;
                    }

                    String string2 = jsonObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(string2)) {
                        String s = MediationEcpmAdapter.normalizeSdkName(string2);
                        if (!TextUtils.isEmpty(s)) {
                            reportInfo.networkName = s;
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }

        reportInfo.groupId = adInfo.getGroupId();
        reportInfo.abFlag = String.valueOf(adInfo.getAbFlag());

        boolean headerBidding = adInfo.isHeaderBidding();

        // A default bidding type is set first. It is replaced only when header bidding is on and
        // bidType is 0 or 1; any other bidType keeps the default.
        reportInfo.biddingType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (headerBidding) {
            int bidType = adInfo.getBidType();
            if (bidType == 0) {
                reportInfo.biddingType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            if (bidType == 1) {
                reportInfo.biddingType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        }

        reportInfo.loadId = adInfo.getLoadId();
        // getPrice reads currentAdInfo before cachedAdInfo. So when this runs from
        // applyEcpmResults while a current ad is set, the price comes from the current ad, not
        // from the adInfo passed in.
        double price = getPrice();
        reportInfo.setPrice(String.valueOf(price));
    }

    /**
     * 分转元，保留两位
     *
     * @param priceStr  价格（分）
     * @return 价格（元）
     */
    public static double centsToYuan(String priceStr) {
        // Divides by 100 at scale 2 with HALF_UP rounding: "1234" gives 12.34, "5" gives 0.05, and
        // "0.5" gives 0.01. BigDecimal throws NumberFormatException on a non-numeric string and
        // NullPointerException on null.
        BigDecimal cents = new BigDecimal(priceStr);
        BigDecimal yuan = cents.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return yuan.doubleValue();
    }

    /**
     * 处理特定平台的网络名称
     *
     * @param networkId   网络 ID
     * @param networkName 原始网络名称
     * @return 处理后的网络名称
     */
    public static String resolveNetworkName(int networkId, String networkName) {
        // Fixed network IDs map to fixed names. Any other ID returns networkName unchanged,
        // including null.
        if (networkId == 9) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (networkId == 999) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (networkId == 16) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (networkId == 19) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (networkId == 21) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (networkId == specialNetworkId) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (networkId == 30) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (networkId == 13) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return networkName;
    }

    /**
     * 通知广告加载失败
     *
     * @param error 错误对象
     */
    protected void reportLoadFailure(TBSyveTorError error) {
        // Reports the raw error code together with the name of the error mapped from that code, so
        // the text follows the code rather than the error instance.
        onAdLoadFailed(new ResultInfo(error.getErrorCode(), TBSyveTorError.getSGSyveTorAdError(error.getErrorCode()).name()));
        String module = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String errorMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error.getMessage();
    }

    /**
     * 获取 Activity 后交由子类展示，Activity 为空时按加载失败处理
     */
    @Override
    protected void onSuccessCallback() {
        Activity activity = getActivity();
        if (activity == null) {
            // A missing Activity is reported as a load failure with code 500, and doShow2 is not
            // called.
            onAdLoadFailed(new ResultInfo(500
                    , StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            return;
        }
        doShow2(activity);
    }

    /**
     * 执行广告展示（由子类根据广告类型实现具体逻辑）
     *
     * @param activity 上下文 Activity
     */
    protected abstract void doShow2(Activity activity);

    /**
     * Returns 0 until updateReportInfo has run.
     */
    public int getNetworkId() {
        return networkId;
    }

    /**
     * Screen size is read up front as a fallback. The container comes from the loader's params
     * field, which is read before the local map of the same name hides it.
     */
    protected Map<String, Object> buildSizeParams() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // 从 params 获取容器视图
        ViewGroup container = null;
        if (params != null) {
            container = params.container;
        }

        Map<String, Object> params = buildBaseParams();

        switch (getAdType()) {
            case REWARD:
            case FULL_VIDEO:
            // Full-screen types always send the screen width and height.
            case INTERSTITIAL: {
                params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenWidth);
                params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenHeight);
            }
            break;
            // When the container is null, no size entries are added. LayoutParams such as
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2) fail the positive check, so the measured size
            // is used instead.
            case SPLASH: {
                if (container != null) {
                    // 先尝试获取 LayoutParams 中的宽高
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    int width = 0;
                    int height = 0;

                    if (layoutParams != null) {
                        width = layoutParams.width;
                        height = layoutParams.height;
                    }

                    // LayoutParams 未给出宽高时，使用实际测量值
                    if (width <= 0 || height <= 0) {
                        width = container.getWidth();
                        height = container.getHeight();
                    }

                    // 如果容器尺寸有效，使用容器尺寸
                    if (width > 0 && height > 0) {
                        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), width);
                        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), height);
                        break;
                    }
                    // 如果无法获取有效的容器尺寸，使用屏幕尺寸作为后备
                    params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenWidth);
                    params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenHeight);
                }
            }
            break;
            case BANNER:
            case INFO_FLOW:
            // Only a width is sent, and only when a container exists. For example, a width of 1080
            // with 24px padding on each side gives 1032. An unmeasured container gives a
            // non-positive width, which falls back to 360dp converted to px.
            case DRAW_VIDEO: {
                // 默认 360dp
                int defaultWidth = DisplayUtils2.dp2px(360f);
                // 容器宽度或默认宽度
                if (container != null) {
                    int containerWidth = container.getWidth()
                            - container.getPaddingStart()
                            - container.getPaddingEnd();
                    int adWidth = containerWidth > 0 ? containerWidth : defaultWidth;
                    params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adWidth);
                }
            }
            break;
            default:
                break;
        }

        return params;
    }

    /**
     * 获取当前 Activity
     *
     * @return Activity 实例，可能为 null
     */
    protected Activity getActivity() {
        // ActivityUtils unwraps the context to find an Activity. The result can be null, which
        // onSuccessCallback treats as a failure.
        return ActivityUtils.getActivityByContext(context);
    }

    /**
     * 构建基础参数
     *
     * @return 基础参数 Map
     */
    protected Map<String, Object> buildBaseParams() {
        // Makes seven entries: common API parameters, the cached session ID, the ad type name,
        // loaderId, the trace ID, the load tag and this loader's placement ID. Each key comes from
        // StringDecryptor.
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ApiConfig.buildCommonParams(AppContextHolder.getContext()));
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), GZSyhManager.Companion.getInstance().getCachedSessionId());
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getAdType().getName());
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), loaderId);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reportInfo.getTraceId());
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), buildLoadTag());
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getPlacementId());

        return params;
    }

    /**
     * 通知广告展示失败
     *
     * @param error 错误对象
     */
    protected void notifyError(TBSyveTorError error) {
        // Uses the error's own name directly, unlike reportLoadFailure, which maps the code to
        // another error first.
        onAdShowFailed(new ResultInfo(error.getErrorCode(), error.name()));
    }

    /**
     * 注册广告对象到 AdRegistry
     *
     * @param adObject 广告平台对象
     */
    protected void registerAdObject(Object adObject) {
        // A null ad object is skipped, so nothing is registered for it.
        if (adObject != null) {
            AdRegistry.register(adObject, this);
        }
    }

    /**
     * 选出 eCPM 最高的广告并填充报价信息到 reportInfo 中
     *
     * @param list        广告缓存列表
     * @param highestLoss 竞价失败报价
     * @param secondLoss  失败报价
     */
    protected void applyEcpmResults(List<AdInfo> list, Map<String, Double> highestLoss, Map<String, Double> secondLoss) {
        // cachedAdInfo is assigned even when no ad is selected, which clears an earlier cache.
        // reportInfo is refreshed only for a non-null pick.
        AdInfo adInfo = AbstractAdLoader.selectHighestEcpmAd(list);
        cachedAdInfo = adInfo;
        // 填充数据到 reportInfo 中
        if (adInfo != null) {
            updateReportInfo(adInfo);
        }
        // 填充竞价失败报价信息
        if (highestLoss != null && !highestLoss.isEmpty()) {
            if (highestLoss.containsKey(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                Double ecpm = highestLoss.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (ecpm != null) {
                    reportInfo.firstBidLossEcpm = ecpm.toString();
                }
            }
            if (highestLoss.containsKey(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                Double ecpm = highestLoss.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (ecpm != null) {
                    reportInfo.secondBidLossEcpm = ecpm.toString();
                }
            }
            if (highestLoss.containsKey(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                Double ecpm = highestLoss.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (ecpm != null) {
                    reportInfo.thirdBidLossEcpm = ecpm.toString();
                }
            }
            if (highestLoss.containsKey(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                Double ecpm = highestLoss.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (ecpm != null) {
                    reportInfo.fourthBidLossEcpm = ecpm.toString();
                }
            }
        }
        // 填充失败报价信息
        if (secondLoss != null && !secondLoss.isEmpty()) {
            if (secondLoss.containsKey(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                Double ecpm = secondLoss.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (ecpm != null) {
                    reportInfo.firstLossEcpm = ecpm.toString();
                }
            }
            if (secondLoss.containsKey(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                Double ecpm = secondLoss.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (ecpm != null) {
                    reportInfo.secondLossEcpm = ecpm.toString();
                }
            }
            if (secondLoss.containsKey(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                Double ecpm = secondLoss.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (ecpm != null) {
                    reportInfo.thirdLossEcpm = ecpm.toString();
                }
            }
            if (secondLoss.containsKey(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                Double ecpm = secondLoss.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (ecpm != null) {
                    reportInfo.fourthLossEcpm = ecpm.toString();
                }
            }
        }
    }

    /**
     * Reads the AdInfo field directly. For network 22 it can therefore differ from getAdId, which
     * returns the placement possibly overridden from netWorkOptions.
     */
    public String getNetworkPlacementId() {
        if (currentAdInfo != null) {
            return currentAdInfo.getNetworkPlacementId();
        }
        if (cachedAdInfo != null) {
            return cachedAdInfo.getNetworkPlacementId();
        }
        return "";
    }

    /**
     * 获取当前广告 ID
     *
     * @return 广告 ID
     */
    @Override
    public String getAdId() {
        // Returns the placement last written by updateReportInfo, or whatever reportInfo held
        // before any AdInfo was applied.
        return reportInfo.placementId;
    }

    /**
     * 设置当前广告信息
     *
     * @param adInfo 广告信息
     */
    protected void setCurrentAdInfo(AdInfo adInfo) {
        // Passing null clears the current ad but leaves reportInfo as it was. getPrice and
        // getNetworkPlacementId then fall back to cachedAdInfo.
        this.currentAdInfo = adInfo;
        // 填充上报信息
        if (adInfo != null) {
            updateReportInfo(adInfo);
        }
    }

    @Override
    public String getPlacementId() {
        // Returns the loader's own placement field rather than the ad network's placement ID.
        return placementId;
    }

    /**
     * 获取当前广告 eCPM（元）
     *
     * @return eCPM 价格（元），未加载时返回 0
     */
    @Override
    public double getPrice() {
        // Returns 0 when neither a current nor a cached ad exists. Otherwise the eCPM string is
        // treated as cents, so "1500" returns 15.0.
        double price = 0;
        // 有当前广告走当前广告，没有走缓存广告
        if (currentAdInfo != null) {
            String geteCPM = currentAdInfo.geteCPM();
            price = centsToYuan(geteCPM);
        } else if (cachedAdInfo != null) {
            String geteCPM = cachedAdInfo.geteCPM();
            price = centsToYuan(geteCPM);
        }
        return price;
    }
}
