/*
 * Starts a chain of ad loaders at the same time, re-ranks them by price as results arrive, and
 * reports one loaded or failed outcome to the caller's listener. onStart starts every loader and
 * schedules a timeout on the main-thread handler. Each loader reports back through onLoad or
 * onRelease, and both lead to handleLoaderResult. That method moves the highest-priced eligible
 * loader to the head and unlinks loaders that return without isShown(). It finishes the round once
 * the chain reports all ready, setting isStopped so obtainNext and onActivityAttached use the
 * head. If the timeout fires first, it locks the flow so later loader results are ignored, then
 * loads or fails based on what has arrived.
 */
package com.syvetor.gzsyhsdk.ad.chain;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.listener.AdListener;
import com.syvetor.gzsyhsdk.adloader.base.BaseAdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.vipgift.StringDecryptor;

/*
* 链路广告分发请求
* */
public class WaterfallAdLoader extends AdLoaderChain {
    /**
     * Default is 90 seconds (90 * 1000 ms); onStart schedules onLoadTimeout after this delay, so a
     * change must happen before onStart.
     */
    protected long timeoutMillis = 90 * 1000; //超时时间
    /**
     * The timeout runnable is the only thing this class posts here, so
     * removeCallbacksAndMessages(null) cancels exactly that pending timeout.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WaterfallAdLoader(LoaderParams params) {
        super(params);
    }

    @Override
    public void onAdLoaded() {
        // The pending timeout is cancelled first so onLoadTimeout cannot report a second outcome
        // after this one.
        mainHandler.removeCallbacksAndMessages(null);
        bindParams(ResultInfo.success());
        final AdListener callback = loaderParams.callback;
        // The listener is read before switching to the UI thread and null-checked there, so an
        // absent callback is skipped.
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdLoaded();
            }
        });
    }

    @Override
    public BaseAdLoader obtainNext() {
        // After the round stops, the head is the price winner because of reordering. Before that,
        // the node after the head is returned, which is null when the chain is empty or has one
        // node.
        if (isStopped && head != null) {
            return head;
        }

        return head != null ? head.getNextAdLoader() : null;
    }

    @Override
    public void onLoad(BaseAdLoader adLoader) {
        // isLocked is set only by onLoadTimeout, so results that arrive after the timeout cannot
        // change the outcome it chose.
        if (isLocked) {   //拦截已经锁定的流程
            return;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                adLoader.getPrice(), adLoader.getPlacementId(),
                adLoader.getSource().getSourceType().getName());
        handleLoaderResult(adLoader);
    }

    @Override
    public void onRelease(BaseAdLoader adLoader) {
        if (isLocked) {   //拦截已经锁定的流程
            return;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                adLoader.getPlacementId(), adLoader.getSource().getSourceType().getName());
        handleLoaderResult(adLoader);
    }

    //通知其他流程比价结果
    private void notifyOthersAndStartNext() {
        if (head == null) {
            return;
        }

        // 通知有展示过的流程广播比价结果
        for (BaseAdLoader current = head; current != null; current = current.getNextAdLoader()) {
            if (current.isLoadFailed() && current.isShown()) {
                if (current != head) {
                    current.compareEcpm(head);
                }
            }
        }

        // The callers set isStopped just before this, so obtainNext returns the head. For example,
        // with head at 12 and others at 8 and 5, the head is passed the 8 loader, or null if no
        // other loader is eligible.
        BaseAdLoader nextAdLoader = obtainNext();
        nextAdLoader.reportLoss(findBestLoaderExcept(nextAdLoader));
    }

    private void handleLoaderResult(BaseAdLoader adLoader) {
        if (adLoader.isShown()) {
            reportAdLoader(adLoader);

            //排列顺序，将价格最高的放第一个
            BaseAdLoader bestLoader = findBestAvailableLoader();

            if (bestLoader != null) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String priceMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bestLoader.getPrice();
                removeFromChain(bestLoader);
                insertHead(bestLoader);
            }

            // If the chain is not all ready, the round keeps waiting for other loaders or for the
            // timeout.
            if (isAllReady()) {
                isStopped = true;
                notifyOthersAndStartNext();
                onAdLoaded();
            } else {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        } else {
            // Unlinking the loader keeps it out of later price scans, obtainNext and the loss
            // reports.
            removeFromChain(adLoader);
            // Unlike the branch above, success here also requires isHeadReady(), because this
            // result added nothing to the chain.
            if (isAllReady() && isHeadReady()) {
                isStopped = true;
                notifyOthersAndStartNext();
                onAdLoaded();
            } else if (canShow()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                final ResultInfo failResultInfo = new ResultInfo(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                onAdLoadFailed(failResultInfo);
            }
        }
    }

    @Override
    public void onAdLoadFailed(final ResultInfo resultInfo) {
        // Cancels the pending timeout so a failure is reported once rather than followed by a
        // timeout outcome.
        mainHandler.removeCallbacksAndMessages(null);
        bindParams(resultInfo);
        final AdListener callback = loaderParams.callback;
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdLoadFailed(resultInfo);
            }
        });
    }

    @Override
    public void bindParams(ResultInfo resultInfo) {
        // The reporter is optional; when it is null, nothing is recorded.
        if (loaderParams.reporter != null) {
            loaderParams.reporter.reportFailure(loaderParams.placementId, resultInfo);
        }
    }

    @Override
    public void onStart() {
        // An empty chain fails at once with code 502 and no timeout is scheduled.
        if (isEmpty()) {
            final ResultInfo nullResInfo = new ResultInfo(502, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            onAdLoadFailed(nullResInfo);
            return;
        }

        BaseAdLoader current = head;
        // Loaders are started together rather than one after another; their results come back
        // through onLoad or onRelease.
        while (current != null) {
            current.startLoad();
            current = current.getNextAdLoader();
        }

        mainHandler.postDelayed(this::onLoadTimeout, timeoutMillis);
    }

    private void onLoadTimeout() {
        // Locking first makes onLoad and onRelease return early from now on. isStopped is set
        // again only if an eligible loader exists.
        isLocked = true;
        isStopped = false;

        // Takes the best eligible loader wherever it sits in the chain. With none, it fails with
        // code 501.
        BaseAdLoader loader = findBestAvailableLoader();
        if (loader != null) {
            isStopped = true;
            onAdLoaded();
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            onAdLoadFailed(new ResultInfo(501, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Same scan as findBestAvailableLoader, except that it skips the given loader.
     */
    private BaseAdLoader findBestLoaderExcept(BaseAdLoader except) {
        BaseAdLoader bestLoader = null;
        BaseAdLoader current = head;
        if (current == null) {
            return null;
        }
        while (current != null) {
            if (current != except && current.isLoadFailed() && current.isShown()) {
                if (bestLoader == null || current.getPrice() > bestLoader.getPrice()) {
                    bestLoader = current;
                }
            }
            current = current.getNextAdLoader();
        }
        return bestLoader;
    }

    /**
     * Linear scan from the head. Because the comparison is strict, equal prices keep the loader
     * found first. Returns null for an empty chain or when no loader has both flags true.
     */
    private BaseAdLoader findBestAvailableLoader() {
        BaseAdLoader bestLoader = null;
        BaseAdLoader current = head;
        if (current == null) {
            return null;
        }
        while (current != null) {
            if (current.isLoadFailed() && current.isShown()) {
                if (bestLoader == null || current.getPrice() > bestLoader.getPrice()) {
                    bestLoader = current;
                }
            }
            current = current.getNextAdLoader();
        }
        return bestLoader;
    }

    @Override
    public void onAdShown() {
        // This and the listener forwards below read the callback once and invoke it on the UI
        // thread only when it is non-null.
        final AdListener callback = loaderParams.callback;
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdShown();
            }
        });
    }

    @Override
    public void onAdClicked2() {
        final AdListener callback = loaderParams.callback;
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdClicked2();
            }
        });
    }

    @Override
    public void onAdVideoCompleted() {
        final AdListener callback = loaderParams.callback;
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdVideoCompleted();
            }
        });
    }

    @Override
    public void onAdClosed() {
        final AdListener callback = loaderParams.callback;
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdClosed();
            }
        });
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // Shows whatever obtainNext returns, which is the head after the round stopped. A null
        // result is reported as a show failure with code 503.
        final BaseAdLoader adLoader = obtainNext();
        if (adLoader != null) {
            adLoader.showAd(activity);
        } else {
            final ResultInfo resultInfo = new ResultInfo(503, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            onAdShowFailed(resultInfo);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    @Override
    public void onAdShowFailed(final ResultInfo resultInfo) {
        final AdListener callback = loaderParams.callback;
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdShowFailed(resultInfo);
            }
        });
    }

    @Override
    public void onAdVideoStarted() {
        final AdListener callback = loaderParams.callback;
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdVideoStarted();
            }
        });
    }

    @Override
    public void onAdRewarded() {

        final AdListener callback = loaderParams.callback;
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onAdRewarded();
            }
        });
    }

    @Override
    public void onSkippedVideo() {
        final AdListener callback = loaderParams.callback;
        ThreadHelper.runOnUiThread(() -> {
            if (callback != null) {
                callback.onSkippedVideo();
            }
        });
    }
}
