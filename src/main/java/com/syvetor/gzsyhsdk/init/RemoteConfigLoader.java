/*
 * Supplies a cached boolean flag and uses it to decide a prejudge result. loadCachedFlag copies
 * the stored flag into the shared static cachedFlag, but only when a decoded presence key exists;
 * requestFlag passes that value to a callback. onPrejudge asks the common provider for the flag,
 * ignores the value it receives, and calls awaitCachedFlag, which either polls cachedFlag for
 * about a second or reads it once, depending on AbTestManager. A true cachedFlag answers true.
 * Otherwise the bean's enabled value is passed on, except in debug builds on one decoded channel,
 * which answer false.
 */
package com.syvetor.gzsyhsdk.init;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.common.ICommonProvider;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigReader;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.gzsyhsdk.privacy.PrejudgeHandler;
import com.syvetor.gzsyhsdk.privacy.PrejudgeNatureBean;
import com.syvetor.vipgift.StringDecryptor;

public class RemoteConfigLoader implements PrejudgeHandler, ICommonProvider {

    /**
     * Static and shared by all instances and threads, with no synchronization; null means not
     * loaded yet.
     */
    public static Boolean cachedFlag;

    /**
     * 加载缓存标志
     */
    public static Boolean loadCachedFlag() {
        ConfigReader configReader = ConfigReader.getInstance(AppContextHolder.getContext());

        String _gz = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );

        // When the presence key is absent, cachedFlag is left as it was, so this method can return
        // null or an earlier value.
        if (configReader.contains(_gz)) {
            String _aj = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            boolean defaultVal = false;
            // The value is read under a second decoded key and defaults to false when that key has
            // no boolean.
            cachedFlag = configReader.getBoolean(_aj, defaultVal);
        }
        return cachedFlag;
    }

    @Override
    public void onPrejudge(final PrejudgeNatureBean bean, final BoolCallback callback) {
        // The Boolean handed to onResult is never read; the decision comes from cachedFlag after
        // awaitCachedFlag runs.
        ComponentManager.Companion.getInstance().getCommonProvider().requestFlag(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                awaitCachedFlag();
                // A null flag counts as false here, so an unloaded flag falls through to the bean
                // and channel path.
                if (cachedFlag != null && cachedFlag) {
                    String _t1 = StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                    );
                    String _t2 = StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                    );
                    callback.onResult(true);
                } else {
                    String _u1 = StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                    );
                    String _u2 = StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                    );
                    String _u3 = _u2 + bean.enabled;

                    // Only debug builds apply the channel override; release builds go straight to
                    // bean.enabled.
                    boolean useLegacy = DebugConfig.isDebug();
                    if (useLegacy) {
                        String currentChannel = ChannelManager.getChannel(AppContextHolder.getContext());
                        String _b1 = StringDecryptor.decrypt(
                            new byte[]{},
                            new byte[]{}
                        );
                        // A null channel makes equals return false rather than throw, so it takes
                        // the bean path.
                        if (_b1.equals(currentChannel)) {
                            String _x1 = StringDecryptor.decrypt(
                                new byte[]{},
                                new byte[]{}
                            );
                            String _x2 = StringDecryptor.decrypt(
                                new byte[]{},
                                new byte[]{}
                            );
                            callback.onResult(false);
                            // The return keeps the callback from being invoked a second time with
                            // bean.enabled below.
                            return;
                        }
                    }
                    callback.onResult(bean.enabled);
                }
            }
        });
    }

    @Override
    public void requestFlag(Callback<Boolean> callback) {
        // May hand the callback null when the presence key is missing and nothing set the flag
        // earlier.
        callback.onResult(loadCachedFlag());
    }

    /**
     * Blocks the calling thread. When the A/B switch is off, it polls until another thread sets
     * cachedFlag. Otherwise it reads the config once.
     */
    public void awaitCachedFlag() {

        boolean _ab = AbTestManager.getInstance().isEnabled();

        if (!_ab) {
            // 最多等待 1 秒（20 * 50ms）
            int loopCount = 0;
            // Example: if the flag is set 120 ms in, the checks at 0, 50 and 100 ms see null, and
            // the check after the third sleep (150 ms) exits.
            while (null == cachedFlag && loopCount < 20) {
                try {
                    String _v1 = StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                    );
                    String _v2 = StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                    );
                    String _v3 = _v2 + loopCount;
                    
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                } finally {
                    // Runs even after an interrupt, so repeated interrupts cannot keep the loop
                    // alive past 20 passes; the interrupt itself is swallowed.
                    loopCount++;
                }
            }
        } else {
            // 不等待，直接读一次
            if (null == cachedFlag) {
                // Unlike loadCachedFlag, this read does not first check that a presence key
                // exists.
                ConfigReader configReader = ConfigReader.getInstance(AppContextHolder.getContext());

                String _w1 = StringDecryptor.decrypt(
                    new byte[]{},
                    new byte[]{}
                );
                boolean defaultVal = false;
                cachedFlag = configReader.getBoolean(_w1, defaultVal);
            }

            String _a1 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String _a2 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
            );
            String _a3 = _a2 + cachedFlag;
        }
    }
}
