/*
 * Keeps ad loaders in a doubly linked list from head to tail, where insertHead, append and
 * removeFromChain relink each loader's previous and next pointers and attach the loader to this
 * chain as its group. Loader outcomes arrive through postLoad and postFinish, which hand a step to
 * ThreadHelper that then calls the subclass hook onLoad or onRelease. Both steps test and set the
 * same callback flag on the loader, so whichever step runs first for a loader is the only one that
 * reaches a hook. canShow and isAllReady walk the whole list to sum up the state of every loader.
 */
package com.syvetor.gzsyhsdk.ad.chain;

import android.app.Activity;

import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.gzsyhsdk.listener.AdListener;
import com.syvetor.gzsyhsdk.adloader.base.BaseAdLoader;
import com.syvetor.gzsyhsdk.source.result.ResultInfo;
import com.syvetor.gzsyhsdk.ad.loader.AdLoader;

/**
 * Doubly linked chain of ad loaders, kept from head to tail.
 */
public abstract class AdLoaderChain implements AdListener {

    protected BaseAdLoader head;
    protected BaseAdLoader tail;

    protected boolean isLocked;
    protected boolean isStopped;

    protected LoaderParams loaderParams;

    public AdLoaderChain(LoaderParams params) {
        loaderParams = params;
    }

    public abstract void onLoad(BaseAdLoader loader);

    public abstract void onRelease(BaseAdLoader loader);

    public abstract BaseAdLoader obtainNext();

    public abstract void onActivityAttached(Activity activity);

    public abstract void bindParams(ResultInfo resultBean);

    public abstract void onStart();

    public void postLoad(final BaseAdLoader loader) {
        ThreadHelper.post(() -> runLoadStep(loader));
    }

    // Runs at most once per loader: the flag set at the end blocks later calls.
    private void runLoadStep(BaseAdLoader loader) {
        if (loader.isCallbackFailed()) {
            return;
        }
        loader.setBiddingFinished();
        onLoad(loader);
        loader.setCallbackFailed(true);
    }

    public void postFinish(final BaseAdLoader loader) {
        ThreadHelper.post(() -> runFinishStep(loader));
    }

    private void runFinishStep(BaseAdLoader loader) {
        // This flag is shared with runLoadStep, so a loader that already went through onLoad never
        // reaches onRelease, and the reverse.
        if (loader.isCallbackFailed()) {
            return;
        }
        loader.setBiddingFinished();
        onRelease(loader);
        loader.setCallbackFailed(true);
    }

    public void insertHead(BaseAdLoader loader) {
        if (loader == head) {
            return;
        }
        // Unlinking first lets a loader that is already in the chain move to the front instead of
        // appearing twice; a loader that is not in the chain is left as it is.
        removeFromChain(loader);
        if (head != null) {
            head.setPreAdLoader(loader);
            loader.setNextAdLoader(head);
        } else {
            tail = loader;
        }
        head = loader;
        loader.setGroup(this);
    }

    public void append(BaseAdLoader loader) {
        if (head == null) {
            head = loader;
        } else {
            tail.setNextAdLoader(loader);
            loader.setPreAdLoader(tail);
        }
        tail = loader;
        loader.setGroup(this);
    }

    public void removeFromChain(BaseAdLoader loader) {
        BaseAdLoader curLoader = head;
        while (curLoader != null) {
            if (curLoader == loader) {
                break;
            }
            curLoader = curLoader.getNextAdLoader();
        }
        // Null here means the loader was not found in this chain, so nothing is relinked.
        if (curLoader == null) {
            return;
        }
        if (curLoader == head) {
            head = curLoader.getNextAdLoader();
        } else if (curLoader == tail) {
            tail = curLoader.getPreAdLoader();
            curLoader.getPreAdLoader().setNextAdLoader(null);
        } else {
            curLoader.getPreAdLoader().setNextAdLoader(curLoader.getNextAdLoader());
            curLoader.getNextAdLoader().setPreAdLoader(curLoader.getPreAdLoader());
        }

        curLoader.setPreAdLoader(null);
        curLoader.setNextAdLoader(null);
    }

    public void clearChain(boolean release) {
        if (head == null) {
            return;
        }
        if (release) {
            // With release true, only the head's onPrepare is called before the list is dropped;
            // the other loaders get no call here.
            head.onPrepare();
        }
        head = null;
    }

    public void destroy() {
        clearChain(true);
    }

    public boolean isEmpty() {
        return head == null;
    }

    protected boolean isHeadReady() {
        return (head != null && head.isLoadFailed() && head.isShown());
    }

    /**
     * Returns true only when every loader reports isLoadFailed and none reports isShown, so an
     * empty chain gives true unless the chain is stopped. For example, with two loaders where the
     * second is shown, the walk returns false at the second loader.
     */
    public boolean canShow() {
        if (isStopped) {
            return false;
        }
        BaseAdLoader curLoader = head;
        while (curLoader != null) {
            if (!curLoader.isLoadFailed()) {
                return false;
            } else if (curLoader.isShown()) {
                return false;
            }
            curLoader = curLoader.getNextAdLoader();
        }
        return true;
    }

    /**
     * True once every loader has its bidding-finished flag, which runLoadStep and runFinishStep
     * set; an empty chain counts as ready.
     */
    public boolean isAllReady() {
        BaseAdLoader curLoader = head;
        while (curLoader != null) {
            if (!curLoader.isBiddingFinished()) {
                return false;
            }
            curLoader = curLoader.getNextAdLoader();
        }
        return true;
    }

    protected void reportAdLoader(BaseAdLoader loader) {
        // The counter is keyed by the placement id alone, so the loader argument does not change
        // which count is incremented.
        loaderParams.reporter.incrementAttempts(loaderParams.placementId);
    }

    public static class LoaderParams {
        public String placementId;
        public AdListener callback;
        public AdLoader reporter;
    }

}
