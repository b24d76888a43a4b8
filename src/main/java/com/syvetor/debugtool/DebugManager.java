package com.syvetor.debugtool;

import android.content.Context;

import com.syvetor.debugtool.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

public class DebugManager {

    private static volatile DebugManager instance;
    private List<DebugModel> models = new ArrayList<>();

    private DebugManager(Context context) {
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
    }

    public DebugModel getModelById(long id) {
        return null;
    }

    public void refresh() {
    }

    public DebugManager appendModel(DebugModel debugModel) {
        return this;
    }

}
