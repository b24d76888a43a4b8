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
import com.syvetor.basis.componentprovider.syh.bean.ReportBuilder;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.MediaStoreSettings;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.basis.widget.AdTipView;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.web.view.webdialog.Dialog2;

public class AdLoader {

	private final BasePopup loader;
	private String tipText;
	private Handler handler = new Handler();
	private boolean timedOut = false;
	private Dialog2.Config dialogConfig = null;
	private ForwardingListener listener;

	public AdLoader(AdRequest aParam) {
		this.loader = ComponentManager.Companion.getInstance().getAdService().createAdLoader(aParam);
	}

	public AdLoader(Context context, String positionID, AdListener aListenerAdapter) {
		AdRequest param = new AdRequest();
		param.setContext(context);
		param.setPositionId(positionID);
		this.loader = ComponentManager.Companion.getInstance().getAdService().createAdLoader(param);
		this.listener = new ForwardingListener(loader, aListenerAdapter);
		this.loader.setListener(listener);
	}

	public AdLoader(AdRequest aParam, AdListener aListenerAdapter) {
		this.loader = ComponentManager.Companion.getInstance().getAdService().createAdLoader(aParam);
		this.listener = new ForwardingListener(loader, aListenerAdapter);
		this.loader.setListener(listener);
	}

	public static void preload(AdRequest aParam, int delayedPreLoadTime) {
		if (delayedPreLoadTime > 0) {
			ThreadHelper.postDelayed(() -> {
				ComponentManager.Companion.getInstance().getAdService().createAdLoader(aParam).preload();
			}, delayedPreLoadTime);
		} else {
			ComponentManager.Companion.getInstance().getAdService().createAdLoader(aParam).preload();
		}
	}

	public void load(Activity activity) {
		loadWithTip(activity, null);
	}

	public void loadWithTip(Activity activity, String tip) {
		handler.removeCallbacksAndMessages(null);
		// 命中开关时不展示，延时结束回调
		if (DebugConfig.isDebug()) {
			String sdk = MediaStoreSettings.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
			if (sdk.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
				ThreadHelper.postDelayed(()->{
					stopListener();
				}, 1);
				return;
			}
		}
		this.tipText = tip;
		this.loader.show(activity);
	}

	public void loadWithDefaultTimeout() {
		loadWithTimeout(5000L);
	}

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
		Dialog2.Config oCfg = new Dialog2.Config();
		this.dialogConfig = oCfg;
		oCfg.duration = -1;
		oCfg.tip = cur;
		this.loader.show(activity);
	}

	public void showIfAllowed() {
		if (AbTestManager.getInstance().isEnabled()) {
			loader.preload();
		}
	}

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
		this.loader.show(activity);
	}

	public void release() {
		this.loader.release();
	}

	public AdInfo2 getAdInfo() {
		return this.loader.getAdInfo();
	}

	public boolean isReady() {
		return this.loader.isReady();
	}

	public void show() {
		this.loader.showAd();
	}


	public void pauseAd() {
		this.loader.pause();
	}

	public void resume() {
		this.loader.resume();
	}

	public AdRequest getAdParam() {
		return this.loader.getAdRequest();
	}

	public AdLoader(Context context, String positionID, ViewGroup adContainer, AdListener aListenerAdapter) {
		AdRequest param = new AdRequest();
		param.setContext(context);
		param.setPositionId(positionID);
		param.setBannerContainer(adContainer);
		this.loader = ComponentManager.Companion.getInstance().getAdService().createAdLoader(param);
		this.listener = new ForwardingListener(loader, aListenerAdapter);
		this.loader.setListener(listener);
	}

	public void setAdListener(AdListener aListenerAdapter) {
		this.listener = new ForwardingListener(loader, aListenerAdapter);
		this.loader.getAdRequest().setListener(this.listener);
	}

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

	private void onLoadFail() {
		if (this.listener != null) {
			listener.onAdTimeout();
		}
	}

	private void onTimeout() {
		if (this.listener != null) {
			this.listener.onAdError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
		}
		timedOut = true;
	}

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
		public void onAdError(String errorMsg) {
			super.onAdError(errorMsg);
			handler.removeCallbacksAndMessages(null);
			if (timedOut) {
				timedOut = false;
				return;
			}
			listener.onAdError(errorMsg);
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			if (!TextUtils.isEmpty(tipText)) {
				Activity act = ActivityUtils.getTopActivity();
				if (act != null) {
					AdTipView tipView = new AdTipView(act);
					tipView.bindTip(getAdParam().getTipTarget(), tipText, null);
					tipView.show(getAdParam().getTipTarget());
				}
				tipText = null;
			}
			if (dialogConfig != null) {
				Activity act = ActivityUtils.getTopActivity();
				if (act != null) {
					new Dialog2(act).show(dialogConfig);
				}
				dialogConfig = null;
			}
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
			handler.removeCallbacksAndMessages(null);
			if (timedOut) {
				timedOut = false;
				return;
			}
			listener.onAdTimeout();
		}

		@Override
		public void onAdPlayEnd() {
			super.onAdPlayEnd();
			listener.onAdPlayEnd();
		}

		@Override
		public void onAdFail(ReportBuilder reportParam) {
			super.onAdFail(reportParam);
			listener.onAdFail(reportParam);
		}

		@Override
		public void onAdPause() {
			super.onAdPause();
			listener.onAdPause();
		}

		@Override
		public void onAdComplete() {
			super.onAdComplete();
			listener.onAdComplete();
		}
	}

}
