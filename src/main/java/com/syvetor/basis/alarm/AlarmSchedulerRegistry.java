/*
 * Hands out one AlarmScheduler per non-empty name from a single process-wide instance. Each
 * scheduler is cached so the receiver for a name is registered only once. Its action is the
 * package name, a separator and the name, which keeps actions distinct across names and apps.
 */
package com.syvetor.basis.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;

public class AlarmSchedulerRegistry {
    private static AlarmSchedulerRegistry instance;
    private Context context;
    private HashMap<String, AlarmScheduler> schedulers = new HashMap<String, AlarmScheduler>();
    private static final String PREFIX_SEPARATOR = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private AlarmSchedulerRegistry(Context ctx) {
        // Prefers the application context so a short-lived context is not held, and falls back to
        // ctx when that is null.
        context = ctx.getApplicationContext();
        if (context == null)
            context = ctx;
    }

    /**
     * Created lazily without locking; the ctx passed to later calls is ignored.
     */
    public static AlarmSchedulerRegistry getInstance(Context ctx) {
        if (instance == null)
            instance = new AlarmSchedulerRegistry(ctx);
        return instance;
    }

    public AlarmScheduler getScheduler(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            synchronized (schedulers) {
                AlarmScheduler scheduler = schedulers.get(name);
                if (scheduler == null) {
                    scheduler = new AlarmScheduler(context, context.getPackageName() + PREFIX_SEPARATOR + name);
                    schedulers.put(name, scheduler);
                }
                return scheduler;
            }
        }
    }
}
