/*
 * Wraps an ad object obtained from the component manager's ad provider and forwards its callbacks
 * to a caller's AdListener through the inner ForwardingListener. Callers pick a flow: load with a
 * timeout, or create the ad with an activity and optionally a tip or dialog to show once it
 * closes. A single Handler carries the pending timeout, and the timedOut flag links that timeout
 * to the forwarder so the caller gets one failure, not two. In debug builds, a stored setting can
 * skip the real ad and post synthetic callbacks instead.
 */
package com.syvetor.hongbao.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.popup.AdListener;
import com.syvetor.basis.componentprovider.popup.BasePopup;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo2;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.componentprovider.syh.bean.AdErrorInfo;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.MediaStoreSettings;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.widget.AdTipView;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.web.view.webdialog.Dialog2;

public class AdLoader {

	/**
	 * Every public operation delegates to this object; it is fixed for the wrapper's lifetime.
	 */
	private final BasePopup loader;
	/**
	 * Shown as a tip view on the next close, then cleared, so it appears at most once per flow.
	 */
	private String tipText;
	/**
	 * Each entry point calls removeCallbacksAndMessages(null), which drops any timeout still
	 * pending from an earlier call.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by onTimeout so the provider's late failure or timeout is swallowed once instead of
	 * reaching the caller a second time.
	 */
	private boolean timedOut = false;
	private Dialog2.Config dialogConfig = null;
	/**
	 * Stays null with the AdRequest-only constructor, so the debug and timeout paths then notify
	 * nobody.
	 */
	private ForwardingListener listener;

	public AdLoader(AdRequest aParam) {
		this.loader = ComponentManager.Companion.getInstance().getAdProvider().loadAd(aParam);
	}

	public AdLoader(Context context, String positionID, AdListener aListenerAdapter) {
		AdRequest param = new AdRequest();
		param.setContext(context);
		param.setPositionId(positionID);
		this.loader = ComponentManager.Companion.getInstance().getAdProvider().loadAd(param);
		this.listener = new ForwardingListener(loader, aListenerAdapter);
		this.loader.addListener(listener);
	}

	public AdLoader(AdRequest aParam, AdListener aListenerAdapter) {
		this.loader = ComponentManager.Companion.getInstance().getAdProvider().loadAd(aParam);
		this.listener = new ForwardingListener(loader, aListenerAdapter);
		this.loader.addListener(listener);
	}

	/**
	 * A positive delay defers creating and preloading the ad; zero or negative does both at once.
	 */
	public static void preload(AdRequest aParam, int delayedPreLoadTime) {
		if (delayedPreLoadTime > 0) {
			ThreadHelper.postDelayed(() -> {
				ComponentManager.Companion.getInstance().getAdProvider().loadAd(aParam).preload();
			}, delayedPreLoadTime);
		} else {
			ComponentManager.Companion.getInstance().getAdProvider().loadAd(aParam).preload();
		}
	}

	/**
	 * Same as loadWithTip with no tip, so nothing extra is shown on close.
	 */
	public void load(Activity activity) {
		loadWithTip(activity, null);
	}

	public void loadWithTip(Activity activity, String tip) {
		handler.removeCallbacksAndMessages(null);
		// 命中开关时不展示，延时结束回调
		if (DebugConfig.isDebug()) {
			// Reads a stored setting and compares it with a fixed value; on a match the ad is
			// never created.
			String sdk = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			if (sdk.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
				ThreadHelper.postDelayed(()->{
					stopListener();
				}, 1);
				return;
			}
		}
		this.tipText = tip;
		this.loader.onCreate(activity);
	}

	public void loadWithDefaultTimeout() {
		loadWithTimeout(5000L);
	}

	/**
	 * Example: loadWithDefaultTimeout passes 5000, so onTimeout runs after that delay unless a
	 * failure or timeout callback cancels it first.
	 */
	public void loadWithTimeout(long timeout) {
		handler.removeCallbacksAndMessages(null);
		// 命中开关时不加载，延时回调失败
		if (DebugConfig.isDebug()) {
			String sdk = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			if (sdk.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
				ThreadHelper.postDelayed(()->{
					onLoadFail();
				}, 2000);
				return;
			}
		}
		loader.load();
		// Reset before the timer is posted so a flag left by an earlier timeout cannot swallow
		// this round's callbacks.
		timedOut = false;
		handler.postDelayed(this::onTimeout, timeout);
	}

	public void showDialogTip(Activity activity, String cur) {
		handler.removeCallbacksAndMessages(null);
		// 命中开关时不展示，延时结束回调
		if (DebugConfig.isDebug()) {
			String sdk = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			if (sdk.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
				ThreadHelper.postDelayed(()->{
					stopListenerAfterDelay();
				}, 1);
				return;
			}
		}
		// The config is kept rather than shown now; ForwardingListener.onAdClosed shows it and
		// then clears it.
		Dialog2.Config oCfg = new Dialog2.Config();
		this.dialogConfig = oCfg;
		oCfg.duration = -1;
		oCfg.tip = cur;
		this.loader.onCreate(activity);
	}

	/**
	 * Only preloads, and only when the A/B switch is on; it never calls show.
	 */
	public void showIfAllowed() {
		if (AbTestManager.getInstance().isEnabled()) {
			loader.preload();
		}
	}

	/**
	 * Both the tip and the dialog config are stored, so on close the tip view appears first and
	 * then the dialog.
	 */
	public void loadWithConfig(Activity activity, String tip, Dialog2.Config oCfg) {
		handler.removeCallbacksAndMessages(null);
		// 命中开关时不展示，延时结束回调
		if (DebugConfig.isDebug()) {
			String sdk = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			if (sdk.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
				ThreadHelper.postDelayed(this::releaseListener,  1);
				return;
			}
		}
		this.tipText = tip;
		this.dialogConfig = oCfg;
		this.loader.onCreate(activity);
	}

	public void release() {
		this.loader.release();
	}

	public AdInfo2 getAdInfo() {
		return this.loader.getConfig();
	}

	public boolean isReady() {
		return this.loader.isReady();
	}

	public void show() {
		this.loader.show();
	}


	public void pauseAd() {
		this.loader.onPause();
	}

	public void resume() {
		this.loader.onRefresh();
	}

	public AdRequest getAdParam() {
		return this.loader.getHost();
	}

	public AdLoader(Context context, String positionID, ViewGroup adContainer, AdListener aListenerAdapter) {
		AdRequest param = new AdRequest();
		param.setContext(context);
		param.setPositionId(positionID);
		param.setContainer(adContainer);
		this.loader = ComponentManager.Companion.getInstance().getAdProvider().loadAd(param);
		this.listener = new ForwardingListener(loader, aListenerAdapter);
		this.loader.addListener(listener);
	}

	/**
	 * Registers on the request host rather than through addListener, and replaces the field so the
	 * debug and timeout paths target the new adapter.
	 */
	public void setAdListener(AdListener aListenerAdapter) {
		this.listener = new ForwardingListener(loader, aListenerAdapter);
		this.loader.getHost().setListener(this.listener);
	}

	/**
	 * Imitates a finished ad by sending closed and then complete through the forwarder.
	 */
	private void stopListener() {
		if (this.listener != null) {
			this.listener.onAdClosed();
			this.listener.onAdComplete();
		}
	}

	private void releaseListener() {
		if (this.listener != null) {
			this.listener.onAdClosed();
			this.listener.onAdComplete();
		}
	}

	private void stopListenerAfterDelay() {
		if (this.listener != null) {
			this.listener.onAdClosed();
			this.listener.onAdComplete();
		}
	}

	/**
	 * Reports a timeout, not a failure; in the debug path of loadWithTimeout it fires after 2000.
	 */
	private void onLoadFail() {
		if (this.listener != null) {
			listener.onAdTimeout();
		}
	}

	/**
	 * The failure is forwarded first, then the flag is set, so the provider's next failure or
	 * timeout is dropped.
	 */
	private void onTimeout() {
		if (this.listener != null) {
			this.listener.onAdFailed(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		}
		timedOut = true;
	}

	/**
	 * Calls super and then the caller's adapter for each callback; only failure, timeout and close
	 * add logic of their own.
	 */
	private class ForwardingListener extends AdListener {

		private final BasePopup loader;
		private final AdListener listener;

		public ForwardingListener(BasePopup aLoaderImpl, AdListener aListenerAdapter) {
			this.loader = aLoaderImpl;
			this.listener = aListenerAdapter;
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			listener.onAdLoaded();
		}

		@Override
		public void onAdExposed() {
			super.onAdExposed();
			listener.onAdExposed();
		}

		@Override
		public void onAdClicked() {
			super.onAdClicked();
			listener.onAdClicked();
		}

		@Override
		public void onAdReady() {
			super.onAdReady();
			listener.onAdReady();
		}

		@Override
		public void onAdFailed(String errorMsg) {
			super.onAdFailed(errorMsg);
			// A real failure cancels the pending timeout so onTimeout cannot report a second
			// failure.
			handler.removeCallbacksAndMessages(null);
			if (timedOut) {
				timedOut = false;
				return;
			}
			listener.onAdFailed(errorMsg);
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			// Uses the top activity at close time; if none exists the tip is dropped but still
			// cleared.
			if (!TextUtils.isEmpty(tipText)) {
				Activity act = ActivityUtils.getTopActivity();
				if (act != null) {
					AdTipView tipView = new AdTipView(act);
					tipView.bindTip(getAdParam().getPlacementId(), tipText, null);
					tipView.show(getAdParam().getPlacementId());
				}
				tipText = null;
			}
			// The dialog is one-shot like the tip and is cleared even when no activity is
			// available.
			if (dialogConfig != null) {
				Activity act = ActivityUtils.getTopActivity();
				if (act != null) {
					new Dialog2(act).show(dialogConfig);
				}
				dialogConfig = null;
			}
			// The caller is told last, after any tip or dialog has been shown.
			listener.onAdClosed();
		}

		@Override
		public void onAdRewarded() {
			super.onAdRewarded();
			listener.onAdRewarded();
		}

		@Override
		public void onAdTimeout() {
			super.onAdTimeout();
			// Same guard as onAdFailed: cancel the timer, and if the local timeout already fired,
			// clear the flag and stay silent.
			handler.removeCallbacksAndMessages(null);
			if (timedOut) {
				timedOut = false;
				return;
			}
			listener.onAdTimeout();
		}

		@Override
		public void onVideoFinish() {
			super.onVideoFinish();
			listener.onVideoFinish();
		}

		@Override
		public void onAdError(AdErrorInfo reportParam) {
			super.onAdError(reportParam);
			listener.onAdError(reportParam);
		}

		@Override
		public void onAdPause() {
			super.onAdPause();
			listener.onAdPause();
		}

		/**
		 * Also reached from the debug helpers, which call onAdClosed before this.
		 */
		@Override
		public void onAdComplete() {
			super.onAdComplete();
			listener.onAdComplete();
		}
	}

}
