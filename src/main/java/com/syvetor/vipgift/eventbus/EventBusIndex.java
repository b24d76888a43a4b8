/*
 * Supplies greenrobot EventBus with a prebuilt subscriber index for MainActivity and SplashScreen.
 * The static block fills a shared HashMap once, at class initialization, and the method names come
 * from StringDecryptor at that same moment. putIndex keys each entry by its subscriber class, and
 * getSubscriberInfo reads entries back by that key.
 */
package com.syvetor.vipgift.eventbus;

import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Written only by the static block through putIndex; after class initialization it is only
     * read.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag tells EventBus to check MainActivity's superclasses as well. In each
        // entry, the event class selects which posts reach the method. All entries run on the main
        // thread, and those ending in 0, true have priority 0 and are sticky, so the last such
        // event posted before registration is delivered as soon as the activity registers.
        putIndex(new SimpleSubscriberInfo(com.syvetor.main.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.main.startup.TaskHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.basis.event.MainActivityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.basis.model2.LaunchConfig.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.main.startup.LaunchHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.main.startup.LaunchTargetHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.main.startup.LaunchCallbackCarrier.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.main.startup.LaunchCallbackWrapper.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.main.startup.LaunchCallbackHolder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.main.startup.LaunchEventHandler.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.basis.event.MainActivityStickyEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.basis.model2.RunnableHolder.class, ThreadMode.MAIN)
        }));

        // Same layout as above; here only the SplashStickyEvent handler is sticky, and the other
        // three use default priority and are not sticky.
        putIndex(new SimpleSubscriberInfo(com.syvetor.main.view.SplashScreen.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.basis.event.SplashStickyEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.main.view.MainScreenView.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.basis.event.SplashEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), com.syvetor.main.view.SplashViewEvent.class, ThreadMode.MAIN)
        }));

    }
    /**
     * HashMap.put replaces an existing entry, so a second SubscriberInfo for the same class would
     * overwrite the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class not added in the static block yields null, and EventBus then finds that class's
        // subscriber methods itself.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
