/*
 * Turns an ISettingEditAdapter into a debug item. JumpTestISettingEdit is a partial adapter that
 * stores value, title and hint, and leaves onChangeValue to its subclasses. Each createView builds
 * fresh views, so every render reloads the adapter's current defaultValue.
 */
package com.syvetor.debugtool.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DebugModelItemEditFac {

    public DebugModelItem create(DebugModelItemEdit.ISettingEditAdapter adapter) {
        return new DebugModelItemEdit(adapter);
    }

    /**
     * 标题、输入框与确认按钮; 确认时把输入交给 onChangeValue, 返回 false 时恢复原值.
     */
    public static class DebugModelItemEdit extends DebugModelItem {
        private final ISettingEditAdapter adapter;

        DebugModelItemEdit(ISettingEditAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View createView(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(adapter.showTitle());
            EditText edit = new EditText(context);
            edit.setText(adapter.defaultValue());
            // Only this adapter subclass supplies a hint; any other adapter leaves the field
            // without one.
            if (adapter instanceof JumpTestISettingEdit) {
                edit.setHint(((JumpTestISettingEdit) adapter).hint);
            }
            Button confirm = new Button(context);
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(v -> {
                // On success the typed text stays in the field. On failure the field is refilled
                // from defaultValue(), which for JumpTestISettingEdit is always the constructor
                // value.
                if (!adapter.onChangeValue(context, edit.getText().toString())) {
                    edit.setText(adapter.defaultValue());
                }
            });
            layout.addView(title);
            layout.addView(edit);
            layout.addView(confirm);
            return layout;
        }

        public interface ISettingEditAdapter {
            String defaultValue();

            boolean onChangeValue(Context context, String value);

            String showTitle();
        }

        public abstract static class JumpTestISettingEdit implements ISettingEditAdapter {
            private final String value;
            private final String title;
            public final String hint;

            /**
             * tip must not be null, because isEmpty is called on it. Example: title "Url" with tip
             * "" shows "Url"; with tip "restart" it shows "Url" and "restart" on two lines.
             */
            public JumpTestISettingEdit(String value, String title, String hint, String tip) {
                this.value = value;
                this.title = tip.isEmpty() ? title : title + "\n" + tip;
                this.hint = hint;
            }

            @Override
            public String defaultValue() {
                // The same constructor value is returned each time, so a rejected edit always goes
                // back to it.
                return value;
            }

            @Override
            public String showTitle() {
                return title;
            }
        }
    }
}
