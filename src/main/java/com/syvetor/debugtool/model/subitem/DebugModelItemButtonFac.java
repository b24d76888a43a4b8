/*
 * Wraps a MISettingButton into a debug item shown as a button with the setting's title; a click
 * calls the setting's onClick.
 */
package com.syvetor.debugtool.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class DebugModelItemButtonFac {

    public DebugModelItem create(MISettingButton setting) {
        return new DebugModelItem() {
            @Override
            public View createView(Context context) {
                Button button = new Button(context);
                button.setText(setting.title);
                // Uses the context the view was built with, so onClick receives the activity that
                // rendered the panel.
                button.setOnClickListener(v -> setting.onClick(context));
                return button;
            }
        };
    }

    public abstract static class MISettingButton {
        public final String title;

        public MISettingButton(String title) {
            this.title = title;
        }

        public abstract void onClick(Context context);
    }
}
