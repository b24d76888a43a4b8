/*
 * Runs a reward-ad waterfall as a single shared instance in two phases. load() builds one loader
 * per position and loads them one at a time in list order, sorting each into a loaded queue or a
 * retry list, then reports an estimated total through the load callback. start() then repeatedly
 * shows the highest-eCPM loaded ad. When an ad closes normally, a signed request reports its eCPM,
 * the server's reply adds to the earned total, and the next ad is picked until a target is met or
 * the queue runs out. All listeners share the lists and totals, so load() must finish before
 * start() has anything to show.
 */
package com.syvetor.basis.crjl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.ad.AdLoader;
import com.syvetor.basis.componentprovider.popup.AdListener;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.request.SignedJsonRequest;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DecimalUtils;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWaterfallManager {

    public static final String LOG_TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * The holder class defers building the instance until getInstance first references it, and
     * class initialisation creates it exactly once.
     */
    private static class SingletonHolder {
        private static final AdWaterfallManager INSTANCE = new AdWaterfallManager();
    }

    public static AdWaterfallManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Maps position id to loader in insertion order; load() keeps loaders for positions that are
     * still requested, so their autoClose extras carry over.
     */
    private final LinkedHashMap<String, AdLoader> positionMap = new LinkedHashMap<>();
    /**
     * Snapshot of positionMap's values in map order, indexed by loadIndex during sequential
     * loading and used as the denominator of count-mode progress.
     */
    private final List<AdLoader> allAds = new CopyOnWriteArrayList<>();
    /**
     * Holds loaders whose load failed; onAdShowed retries each of them and moves successes into
     * pendingAds.
     */
    private final List<AdLoader> shownAds = new CopyOnWriteArrayList<>();
    /**
     * Loaded and not yet shown; pickNextAd chooses from here, and requestAd removes the chosen
     * loader before showing it.
     */
    private final List<AdLoader> pendingAds = new CopyOnWriteArrayList<>();
    /**
     * Loaders already handed to show, added in requestAd before the ad appears.
     */
    private final List<AdLoader> doneAds = new CopyOnWriteArrayList<>();
    /**
     * Sum of the values confirmed by server replies in parseResponse, not of the local eCPM
     * estimates.
     */
    private BigDecimal totalEarned = new BigDecimal(0);
    private CRJLView rewardView;
    private int loadIndex;
    private Callback<Double> loadCallback;
    private BigDecimal targetAmount;
    private double ecpmCoefficient;
    private double minAddValue;
    private boolean autoClose = true;
    private SignedJsonRequest requester;
    private boolean finished;
    private Callback<Double> showCallback;
    /**
     * Expected number of ads, -1 until start() sets it from countAdsForTarget or from the pending
     * count.
     */
    private int totalAdCount = -1;
    /**
     * Counts replies that carried a value object, incremented even when that value then fails to
     * parse.
     */
    private int loadedCount;
    /**
     * 1 means showing stops once totalEarned reaches targetAmount; 2 means every pending ad is
     * shown. Set in start().
     */
    private int rewardType;
    private String sceneId;

    /**
     * One signing requester is shared by every reward request.
     */
    private AdWaterfallManager() {
        requester = new SignedJsonRequest();
    }

    /**
     * 所有广告都已完成
     */
    private boolean isAllDone() {
        // Compares counts only: true once at least as many loaders have been handed to show as
        // allAds holds.
        return this.doneAds.size() >= this.allAds.size();
    }

    /**
     * Runs after the last sequential load. It sums the per-ad estimates over every loader in
     * positionMap with a non-empty unit id, whether or not it loaded. It passes that sum to
     * loadCallback, or null when pendingAds is empty.
     */
    private void reportTotal() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        BigDecimal totalEcpm = new BigDecimal(0);
        for (AdLoader loader : positionMap.values()) {
            AdInfo2 info = loader.getAdBean();
            String unitId = info.getUnitId();
            if (!TextUtils.isEmpty(unitId)) {
                totalEcpm = DecimalUtils.addDecimal(totalEcpm, ecpmToAmount(info.getEcpm()));
            }
        }
        if (pendingAds.isEmpty()) {
            if (loadCallback != null) {
                loadCallback.onResult(null);
            }
        } else {
            if (loadCallback != null) {
                String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalEcpm.doubleValue();
                loadCallback.onResult(totalEcpm.doubleValue());
            }
        }
    }

    private void loadNextAd() {
        // positionMap's size equals allAds' size here, because load() fills allAds from the map
        // just before the first call.
        int size = positionMap.size();
        if (size > loadIndex) {
            AdLoader ad = allAds.get(loadIndex);
            // Loads are chained: the next one starts only from this loader's callback, so
            // reportTotal runs only after every loader has reported loaded or failed.
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    pendingAds.add(ad);
                    loadIndex++;
                    loadNextAd();
                }

                @Override
                public void onAdFailed(String code) {
                    super.onAdFailed(code);
                    loadIndex++;
                    // A failed loader goes to the retry list rather than being dropped.
                    shownAds.add(ad);
                    loadNextAd();
                }
            });
            ad.loadWithoutTimeout();
        } else {
            reportTotal();
        }
    }

    @NonNull
    private BigDecimal ecpmToAmount(double ecpm) {
        // Converts eCPM (value per thousand) to a per-ad value: divide by 1000, rounding half-up
        // to two decimals, then scale by the coefficient. Example: eCPM 1500 gives 1.50, and
        // coefficient 2 gives 3.00.
        BigDecimal amount = new BigDecimal(ecpm)
                .divide(BigDecimal.valueOf(1000), 2, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(ecpmCoefficient));
        // When minAddValue is positive the result is capped at it: the 3.00 above with minAddValue
        // 2 returns 2, and with minAddValue 5 returns 3.00. Zero or a negative value leaves it
        // uncapped.
        if (minAddValue > 0) {
            BigDecimal valueDecimal = new BigDecimal(minAddValue);
            if (!DecimalUtils.isGreaterThan(amount, valueDecimal)) {
                return amount;
            }
            return valueDecimal;
        }
        return amount;
    }

    /**
     * autoClose is copied into the request extras at creation, so a later change reaches only
     * loaders created afterwards for new positions.
     */
    private AdLoader createAdItem(String position) {
        AdRequest adRequest = new AdRequest();
        adRequest.setContext(AppContextHolder.getContext());
        adRequest.setPositionId(position);
        try {
            JSONObject adExtras = new JSONObject();
            adExtras.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), autoClose);
            adRequest.setExtras(adExtras);
        } catch (JSONException ex) {
        }
        // If building the extras threw, setExtras was never called and the request has no extras.
        return new AdLoader(adRequest);
    }

    private void requestAd(Activity activity, JSONObject extras, final AdLoader ad) {
        // A null extras object is replaced so the close handler always has a body to fill.
        if (extras == null) {
            extras = new JSONObject();
        }
        // This same object is passed on to every later ad in the run, so the fields written on
        // close are overwritten each time.
        final JSONObject requestBody = extras;
        ad.setAdListener(new AdListener() {
            private void onRequestError(VolleyError error) {
                // Errors are reposted through TaskExecutor and then treated like a finished ad, so
                // the waterfall simply moves on.
                TaskExecutor.ThreadHelper.post(() -> handleRequestError(error));
            }

            private void handleRequestError(VolleyError error) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String errMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error.getMessage();
                advanceWaterfall();
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // The reward view is created on first show and reused; start() resets its progress
                // bar.
                if (rewardView == null) {
                    rewardView = new CRJLView(AppContextHolder.getContext());
                }
                // Cleared so that a normal close of this ad sends the reward request; the close
                // actions set it again.
                finished = false;
                // The displayed total is the confirmed sum plus this ad's local estimate; only
                // parseResponse changes totalEarned itself.
                BigDecimal coinAmount = ecpmToAmount(ad.getAdBean().getEcpm());
                BigDecimal newTotal = totalEarned.add(coinAmount);

                if (rewardType == 1) {
                    String title = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DecimalUtils.formatDecimal(newTotal.doubleValue()) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    // 计算已得数值相对目标数值的进度
                    BigDecimal progress = newTotal.divide(targetAmount, 2, RoundingMode.HALF_UP);
                    // Example: confirmed 3, estimate 1.5 and target 10 give 4.5 / 10 = 0.45.
                    rewardView.showDelayed(progress.doubleValue(), title, content, () -> closeRewardType1(ad));
                } else {
                    String title = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + DecimalUtils.formatDecimal(newTotal.doubleValue()) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String content = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    // 计算已完成广告数量与全部中的占比
                    double progress = (double) doneAds.size() / allAds.size();
                    // doneAds already includes the ad on screen, so the second of five loaders
                    // shows 2 / 5 = 0.4.
                    rewardView.showDelayed(progress, title, content, () -> closeReward(ad));
                }

                // Each show starts another load attempt for every failed loader, and a success
                // moves it into pendingAds so pickNextAd can choose it. The loop walks a snapshot
                // of the copy-on-write list, so removals from the callback do not disturb it.
                for (AdLoader retryAd : shownAds) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String message = retryAd.getAdBean() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    retryAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            pendingAds.add(retryAd);
                            shownAds.remove(retryAd);
                        }
                    });
                    retryAd.loadWithoutTimeout();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Set when the user left through the reward view's close action; then no reward
                // request is sent and the waterfall does not advance.
                if (finished) {
                    return;
                }
                // In target mode the shown ad is reloaded and, once loaded, returns to pendingAds,
                // so the same position can be shown again until the target is reached.
                if (rewardType == 1) {
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            pendingAds.add(ad);
                        }
                    });
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ad.getAdBean();
                    ad.loadWithoutTimeout();
                }
                double ecpm = ad.getAdBean().getEcpm();
                JSONObject jsonBody = requestBody;
                try {
                    // Writes this ad's eCPM and the current time into the shared body; a JSON
                    // failure is ignored and the request still goes out.
                    jsonBody.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ecpm);
                    jsonBody.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                } catch (Exception ex) {
                }
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpm;
                // Success and failure both lead to advanceWaterfall, through parseResponse or
                // handleRequestError.
                requester.sendSigned(sceneId, jsonBody, response -> handleResponse(response), error -> onRequestError(error));
            }

            // Close action in count mode: marks the run finished, closes the ad screen, reports
            // the confirmed total with the expected and counted ads, and hands that total to
            // showCallback.
            private void closeReward(AdLoader ad) {
                finished = true;
                ad.closeCurrentActivity();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                double progress = totalEarned.doubleValue();
                AdEventReporter.reportAdWatchedEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), totalAdCount, loadedCount, progress);
                if (showCallback != null) {
                    showCallback.onResult(progress);
                }
            }

            // Same steps as closeReward, used in target mode.
            private void closeRewardType1(AdLoader ad) {
                finished = true;
                ad.closeCurrentActivity();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                double progress = totalEarned.doubleValue();
                AdEventReporter.reportAdWatchedEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), totalAdCount, loadedCount, progress);
                if (showCallback != null) {
                    showCallback.onResult(progress);
                }
            }

            private void handleResponse(JSONObject response) {
                // The reply is reposted through TaskExecutor before it changes shared totals.
                TaskExecutor.ThreadHelper.post(() -> parseResponse(response));
            }

            private void parseResponse(JSONObject response) {
                try {
                    // The reply counts only when it holds the value object, whose string is added
                    // to totalEarned. A missing or non-numeric string makes new BigDecimal throw;
                    // the catch absorbs it and the total stays unchanged.
                    JSONObject valueObj = response.optJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    if (valueObj != null) {
                        loadedCount++;
                        if (rewardType == 1) {
                            String coinValue = valueObj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            totalEarned = totalEarned.add(new BigDecimal(coinValue));
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + coinValue + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalEarned.doubleValue();
                        } else {
                            String coinValue = valueObj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            totalEarned = totalEarned.add(new BigDecimal(coinValue));
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + coinValue + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalEarned.doubleValue();
                        }
                    }
                } catch (Exception ex) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ex.getMessage();
                }
                // Runs whether or not parsing succeeded, so one bad reply does not halt the run.
                advanceWaterfall();
            }

            private void advanceWaterfall() {
                if (rewardType == 1) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    double currentCoins = totalEarned.doubleValue();
                    // Target reached: report with loadedCount, hand the total to showCallback, and
                    // stop without requesting another ad.
                    if (currentCoins >= targetAmount.doubleValue()) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String message1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentCoins;
                        AdEventReporter.reportAdCoinEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), loadedCount, currentCoins);
                        if (showCallback != null) {
                            showCallback.onResult(currentCoins);
                        }
                        return;
                    } else {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String gapMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + targetAmount.subtract(totalEarned).toString();
                    }
                } else {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                // Otherwise the highest-eCPM pending ad is shown next, with the same body passed
                // along.
                AdLoader nextAd = pickNextAd();
                if (nextAd != null) {
                    requestAd(activity, requestBody, nextAd);
                } else {
                    // Queue empty: both branches only build a message; then the final total is
                    // reported with totalAdCount and returned through showCallback.
                    double finalValue = totalEarned.doubleValue();
                    if (isAllDone()) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + finalValue;
                    } else {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + finalValue;
                    }
                    AdEventReporter.reportAdCoinEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), totalAdCount, finalValue);
                    if (showCallback != null) {
                        showCallback.onResult(finalValue);
                    }
                }
            }
        });
        AdInfo2 info = ad.getAdBean();
        String name = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info.getAdSource() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info.getEcpm();
        // The ad leaves the pending queue and counts as done before it is shown, so pickNextAd
        // cannot choose it again and count-mode progress already includes it.
        pendingAds.remove(ad);
        doneAds.add(ad);
        ad.loadWithTimeoutAndShow(activity);
    }

    /**
     * 计算激励任务需要添加多少广告
     * @param amount 激励需要达到的目标数值
     */
    private int countAdsForTarget(double amount) {
        // 副本
        List<AdLoader> copyAds = new ArrayList<>(pendingAds);
        // 按价值从高到低排列的顺序
        List<AdLoader> realOrder = new ArrayList<>();
        // Orders a copy of the pending list by eCPM, highest first, by repeatedly extracting the
        // best with pickBestAd, so pendingAds itself is untouched.
        int size = copyAds.size();
        for (int i = 0; i < size; i++) {
            AdLoader best = pickBestAd(copyAds);
            realOrder.add(best);
            copyAds.remove(best);
        }
        // 清空副本
        copyAds.clear();

        // Counts ads, best first, until their estimates cover the amount. Example: target 5 with
        // estimates 3, 2, 1 gives 5 - 3 = 2, then 2 - 2 = 0, so 2. If the estimates never cover
        // it, every ad with info is counted.
        int count = 0;
        double remain = amount;
        for (AdLoader item : realOrder) {
            if (item.getAdBean() == null) {
                continue;
            }
            remain -= ecpmToAmount(item.getAdBean().getEcpm()).doubleValue();
            count++;
            if (remain <= 0) {
                break;
            }
        }
        return count;
    }

    /**
     * 获取ecpm最高的广告
     */
    private AdLoader pickBestAd(List<AdLoader> adList) {
        // Linear scan that returns the highest-eCPM loader with non-null info. Ties keep the
        // earlier entry because the comparison is strict; an empty list, or one with no info,
        // yields null.
        AdLoader bestItem = null;
        for (AdLoader item : adList) {
            AdInfo2 info = item.getAdBean();
            if (info == null) {
                continue;
            }
            AdInfo2 bestInfo;
            if (bestItem == null) {
                bestItem = item;
                bestInfo = info;
            } else {
                // 现在有一个最佳广告组件，查看它的数据
                bestInfo = bestItem.getAdBean();
                if (bestInfo == null) {
                    bestInfo = info;
                    bestItem = item;
                }
            }
            if (info.getEcpm() > bestInfo.getEcpm()) {
                bestItem = item;
            }
        }
        return bestItem;
    }

    /**
     * Detaches listeners from every stored loader so callbacks from an earlier load cannot add to
     * the lists that load() is about to reset.
     */
    private void clearAll() {
        Collection<AdLoader> values = positionMap.values();
        if (values.isEmpty()) {
            return;
        }
        for (AdLoader loadWrapper : values) {
            loadWrapper.setAdListener(null);
        }
    }

    private AdLoader pickNextAd() {
        // The next ad is always the best remaining pending one, not the next in load order.
        return pickBestAd(pendingAds);
    }

    /**
     * 开始按瀑布流展示广告
     * @param requestData 请求数据
     */
    public void start(Activity activity, JSONObject requestData, Callback<Double> showCallBack) {
        // Resets per-run state but keeps pendingAds, shownAds and allAds, so it shows what the
        // last load() left; call it after the load callback has reported.
        this.loadedCount = 0;
        this.showCallback = showCallBack;
        doneAds.clear();
        totalEarned = new BigDecimal(0);
        this.finished = false;
        if (rewardView != null) {
            rewardView.resetProgressWidth();
        }

        this.sceneId = requestData.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The coefficient from the request data, default 1, replaces any value given to
        // setEcpmCoefficient.
        this.ecpmCoefficient = requestData.optDouble(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
        double rewardAmount = requestData.optDouble(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
        // A positive amount selects target mode and sets targetAmount; zero or an absent amount
        // selects count mode.
        if (rewardAmount > 0) {
            this.targetAmount = new BigDecimal(rewardAmount);
            rewardType = 1;
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + rewardAmount;
        } else {
            rewardType = 2;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        AdLoader nextAd = pickNextAd();
        // With nothing loaded, the callback gets null and no ad is shown.
        if (nextAd != null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            if (rewardType == 1) {
                // In target mode the expected count is how many of the best ads cover the amount;
                // in count mode it is every pending ad.
                totalAdCount = countAdsForTarget(rewardAmount);
                AdEventReporter.reportAdShowEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), totalAdCount);
            } else {
                totalAdCount = pendingAds.size();
                AdEventReporter.reportAdShowEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), totalAdCount);
            }
            // Starts the chain with a nested object from the request data as the body; requestAd
            // substitutes an empty one when it is absent.
            requestAd(activity, requestData.optJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{})), nextAd);
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            if (showCallBack != null) {
                showCallBack.onResult(null);
            }
        }
    }

    /**
     * 设置是否自动关闭广告
     */
    public void setAutoClose(boolean autoCloseA) {
        // Applies only to loaders that later load() calls create for new positions.
        this.autoClose = autoCloseA;
    }

    /**
     * 设置单个广告的最小增加值
     */
    public void setMinAddValue(double minAdd) {
        // ecpmToAmount uses this as an upper limit on each ad's estimate.
        this.minAddValue = minAdd;
    }

    /**
     * 设置ecpm值系数
     */
    public void setEcpmCoefficient(double coefficient) {
        // start() overwrites this from its request data.
        this.ecpmCoefficient = coefficient;
    }

    /**
     * 开始进行广告请求处理
     *
     * @param positions 广告位列表
     */
    public void load(List<String> positions, Callback<Double> loadCallBack) {
        String listMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + positions;
        this.loadCallback = loadCallBack;
        clearAll();
        // Drops loaders for positions no longer listed and keeps the rest in their map order,
        // while new positions are appended in list order. A position listed twice gets one loader.
        positionMap.keySet().retainAll(positions);
        for (String position : positions) {
            if (!positionMap.containsKey(position)) {
                AdLoader item = createAdItem(position);
                positionMap.put(position, item);
            }
        }
        // Everything is reset before loading, so any earlier run's queues and total are discarded.
        loadIndex = 0;
        totalEarned = new BigDecimal(0);
        allAds.clear();
        pendingAds.clear();
        shownAds.clear();
        doneAds.clear();
        allAds.addAll(positionMap.values());
        loadNextAd();
    }

}
