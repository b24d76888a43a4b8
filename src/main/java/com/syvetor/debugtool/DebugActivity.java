/*
 * Debug panel screen that builds a scrolling vertical list in code and fills it from
 * DebugManager's models: a bold title for each group, then each item's own view. It registers
 * render as the manager's refresh listener, so every manager refresh rebuilds the whole list.
 * onDestroy clears that listener so the manager stops calling a finished activity.
 */
package com.syvetor.debugtool;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;

/**
 * 调试面板: 依次列出 DebugManager 中各组的标题与设置项.
 */
public class DebugActivity extends Activity {
    private LinearLayout container;
    private DebugManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(container);
        setContentView(scrollView);
        manager = DebugManager.getInstance(this);
        manager.refreshListener = this::render;
        render();
    }

    private void render() {
        // Everything is removed first, so each render starts over instead of appending duplicate
        // rows.
        container.removeAllViews();
        for (DebugModel model : manager.getModels()) {
            TextView title = new TextView(this);
            title.setText(model.title);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            container.addView(title);
            for (DebugModelItem item : model.items) {
                container.addView(item.createView(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        manager.refreshListener = null;
        super.onDestroy();
    }
}
