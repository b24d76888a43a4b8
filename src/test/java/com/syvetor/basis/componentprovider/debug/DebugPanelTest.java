/*
 * Builds a debug model with one button and one switch, registers it with the log component's
 * model, opens the debug panel and checks its rows. Activities queued by the app's start are
 * drained first, so the next started activity is the panel. The rows are read by position: the
 * model title, then the button, then the switch, then the log model's title. Each callback appends
 * to one list, so one final comparison checks both what fired and the order.
 */
package com.syvetor.basis.componentprovider.debug;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.syvetor.basis.R;
import com.syvetor.debugtool.DebugActivity;
import com.syvetor.debugtool.DebugTools;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;
import com.syvetor.debugtool.model.subitem.DebugModelItemSwitchFac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    @Test
    public void thePanelShowsTheModelsAddedToIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of started intents so that the read at 63 returns the intent that
        // show() starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the app's start opened
        }
        // Both item callbacks append here in the order they run, and 70 compares the whole list as
        // a string.
        List<String> clicks = new ArrayList<>();
        DebugModel model = DebugModel.newDebugModel(app, "Ads")
                .appendItem(new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton("Load") {
                    @Override
                    public void onClick(Context context) {
                        clicks.add("Load");
                    }
                }))
                .appendItem(new DebugModelItemSwitchFac().create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
                    public boolean canClick() {
                        return true;
                    }

                    public String showTitle() {
                        return "Test mode";
                    }

                    // Starting from false, the single click at 69 flips the switch to true, which
                    // gives the "Test mode true" entry.
                    public boolean defaultValue() {
                        return false;
                    }

                    public void onChangeValue(Context context, boolean value) {
                        clicks.add("Test mode " + value);
                    }
                }));
        // clearModels drops models registered earlier, so the panel shows just these two, in the
        // order they are appended.
        DebugTools.clearModels(app).appendModel(model).appendModel(new LogComponent().getLogDebugModel()).show();

        // setup() takes the panel from create through resume, so its views exist before they are
        // looked up.
        DebugActivity panel = Robolectric.buildActivity(DebugActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        // Goes down two levels from the content view, first child each time, to reach the
        // container that holds one child per row.
        android.view.ViewGroup list = (android.view.ViewGroup) ((android.view.ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        list = (android.view.ViewGroup) list.getChildAt(0);
        assertEquals("Ads", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        // The button row is clicked first and then the switch row.
        assertEquals("[Load, Test mode true]", clicks.toString());
        // Row 3 belongs to the second model, and its text is compared with the string resource
        // instead of a literal.
        assertEquals(app.getString(R.string.basis_debug_log), ((TextView) list.getChildAt(3)).getText().toString());
    }
}
