/*
 * Process-wide registry of debug models that DebugActivity is launched to show. Callers reset it,
 * append models in a chain, and call refresh to run whatever refreshListener holds.
 */
package com.syvetor.debugtool;

import android.content.Context;
import android.content.Intent;

import com.syvetor.debugtool.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

public class DebugManager {

    /**
     * Volatile, so the double-checked locking in getInstance cannot publish a half-built instance.
     * The context argument matters only on the first call.
     */
    private static volatile DebugManager instance;
    /**
     * A plain ArrayList that getModels returns directly, so callers see and can change the live
     * list.
     */
    private List<DebugModel> models = new ArrayList<>();
    private final Context context;
    Runnable refreshListener;

    private DebugManager(Context context) {
        // Keeps only the application context, which outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    public static DebugManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DebugManager.class) {
                if (instance == null) {
                    instance = new DebugManager(context);
                }
            }
        }

        return instance;
    }

    public DebugManager reset() {
        models.clear();
        return this;
    }

    public List<DebugModel> getModels() {
        return models;
    }

    public void addModel(DebugModel model) {
        models.add(model);
    }

    /**
     * Linear scan that returns the first model with that id, or null if none matches.
     */
    public DebugModel getModelById(long id) {
        for (DebugModel model : models) {
            if (model.id == id) {
                return model;
            }
        }
        return null;
    }

    public void refresh() {
        if (refreshListener != null) {
            refreshListener.run();
        }
    }

    public DebugManager appendModel(DebugModel debugModel) {
        addModel(debugModel);
        return this;
    }

    public void show() {
        // NEW_TASK is needed because the stored context is the application context, not an
        // activity.
        context.startActivity(new Intent(context, DebugActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
