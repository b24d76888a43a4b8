/*
 * A titled group of debug items with an id unique in the process; appendItem returns the model so
 * calls can be chained.
 */
package com.syvetor.debugtool.model;

import android.content.Context;

import com.syvetor.debugtool.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 调试面板中的一组设置项.
 */
public class DebugModel {
    /**
     * One counter shared by all models. incrementAndGet makes ids start at 1 and stay distinct
     * even when models are created on several threads.
     */
    private static final AtomicLong nextId = new AtomicLong();
    public final long id = nextId.incrementAndGet();
    public final String title;
    public final List<DebugModelItem> items = new ArrayList<>();

    private DebugModel(String title) {
        this.title = title;
    }

    public static DebugModel newDebugModel(Context context, String title) {
        return new DebugModel(title);
    }

    public DebugModel appendItem(DebugModelItem item) {
        items.add(item);
        return this;
    }
}
