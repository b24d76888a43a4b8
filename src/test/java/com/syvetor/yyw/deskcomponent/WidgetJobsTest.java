package com.syvetor.yyw.deskcomponent;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvetor.basis.appconfig.AppConfigCache;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.LaunchActivity;
import com.syvetor.reporting.R;
import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.clicklimit.ClickLimitManager;
import com.syvetor.yyw.service.HBService;
import com.syvetor.yyw.stats.DesktopWidgetReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widgets as the launcher places, updates and taps them; the click limit's lock overlays and unlock timer. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private final ShadowAppWidgetManager widgets = shadowOf(manager);
    private final ClickLimitCacheBean clicks = new ClickLimitCacheBean();

    @Before
    public void noClicksYet() throws Exception {
        clicksFrom(clicks);
        AppConfigCache.getInstance().setYywConfig("{\"widgetSwitch\":true,\"vivoPullUp\":true}");
        noPageOpen();
    }

    @After
    public void leaveNoClicks() throws Exception {
        clicksFrom(new ClickLimitCacheBean());
    }

    /** Tests in one JVM share the click-limit singleton: each starts from no clicks and leaves none. */
    private static void clicksFrom(ClickLimitCacheBean state) throws Exception {
        Field bean = ClickLimitManager.class.getDeclaredField("cacheBean");
        bean.setAccessible(true);
        bean.set(ClickLimitManager.getInstance(), state);
    }

    /** Pages earlier tests opened stay in the page list the taps read to tell a cold start: start from none. */
    public static void noPageOpen() throws Exception {
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = lifecycle.getDeclaredField("INSTANCE");
        Field pages = lifecycle.getDeclaredField("mActivityList");
        instance.setAccessible(true);
        pages.setAccessible(true);
        ((java.util.List<?>) pages.get(instance.get(null))).clear();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static int visibility(View widget, int id) {
        return widget.findViewById(id).getVisibility();
    }

    private View update(int id) {
        ShadowLooper.idleMainLooper();
        new RechargeAppWidgetProvider4x1().onUpdate(app, manager, new int[]{id});
        return widgets.getViewFor(id);
    }

    private static void click(int times) {
        for (int i = 0; i < times; i++) {
            ClickLimitManager.getInstance().recordClick(ClickLimitCacheBean.ClickBean.TYPE_WIDGET);
        }
    }

    /** GzWidgetService, started as a widget request starts it, asks the launcher to pin the first missing widget. */
    @Test
    public void aWidgetRequestAsksTheLauncherToPinAWidget() throws Exception {
        widgets.setRequestPinAppWidgetSupported(true);
        WidgetManager.INSTANCE.postRequest("", 0L, false);
        ShadowLooper.idleMainLooper();
        Robolectric.buildService(GzWidgetService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(WidgetManager.INSTANCE::hasEnoughWidgets);
        assertTrue(WidgetManager.INSTANCE.hasEnoughWidgets());
    }

    @Test
    public void theRechargeWidgetHasFourTapAreasIncomeTextsAndTheClickLockOverlays() {
        shadowOf(app).clearStartedServices();
        int id = widgets.createWidget(RechargeAppWidgetProvider4x1.class, R.layout.recharge_component_view_4x1);
        // the first widget placed enables the provider, which starts the resident notification service
        assertEquals(HBService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        View widget = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, visibility(widget, R.id.content_rl));
        assertEquals(View.GONE, visibility(widget, R.id.time_limit_fl));
        assertEquals("", ((TextView) widget.findViewById(R.id.today_income_num_tv)).getText().toString()); // hidden text
        for (int area : new int[]{R.id.wechat_received_rl, R.id.wechat_scan_ll, R.id.big_wheel_ll, R.id.get_red_pocket_ll}) {
            shadowOf(app).clearNextStartedActivities();
            widget.findViewById(area).performClick();
            assertEquals(WidgetPolytechnicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        click(3); // 3 clicks within 5 minutes: time lock
        widget = update(id);
        assertEquals(View.VISIBLE, visibility(widget, R.id.time_limit_fl));
        assertEquals(View.GONE, visibility(widget, R.id.content_rl));

        for (ClickLimitCacheBean.ClickBean bean : clicks.getTimeClickList()) {
            bean.clickTime = new Date(bean.clickTime.getTime() - 6 * 60_000); // the clicks were 6 minutes ago
        }
        ClickLimitManager.getInstance().startUnlockDelay();
        widget = update(id);
        assertFalse(ClickLimitManager.getInstance().isTimeClickLocked());
        assertEquals(View.VISIBLE, visibility(widget, R.id.content_rl));
        assertEquals(View.GONE, visibility(widget, R.id.time_limit_fl));

        click(5); // 8 clicks today: daily lock
        widget = update(id);
        assertTrue(ClickLimitManager.getInstance().isDailyClickLocked());
        assertEquals(View.VISIBLE, visibility(widget, R.id.daily_limit_iv));
    }

    @Test
    public void redPocketWidgetsOpenTheTapPageAndShowTheLockAsTheirSwitchSays() {
        Class<?>[] providers = {AppWidgetProviderRedPocketA.class, AppWidgetProviderRedPocketB.class, AppWidgetProviderRedPocketC.class};
        int[] layouts = {R.layout.recharge_component_view_red_pocket_a, R.layout.recharge_component_view_red_pocket_b, R.layout.recharge_component_view_red_pocket_c};
        click(3);
        for (int i = 0; i < providers.length; i++) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            View widget = widgets.getViewFor(widgets.createWidget((Class) providers[i], layouts[i]));
            // A follows the widget switch; B and C show the lock only with the vivo pull-up, which this device has not
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, visibility(widget, R.id.limit_click_fl));
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, visibility(widget, R.id.content_rl));
            shadowOf(app).clearNextStartedActivities();
            widget.findViewById(R.id.content_rl).performClick();
            assertEquals(WidgetPolytechnicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aTapOpensTheAppAndCountsTheClick() throws Exception {
        int id = widgets.createWidget(RechargeAppWidgetProvider4x1.class, R.layout.recharge_component_view_4x1);
        // enabling matches the empty pending scene to the hidden scene name, so it opens the app too: let that pass first
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
        widgets.getViewFor(id).findViewById(R.id.big_wheel_ll).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        // every tap action is a hidden string: each tap takes the first named tap branch, which opens the app.
        // The vivo launcher taps through the broadcast:
        shadowOf(app).clearNextStartedActivities();
        new WidgetPolytechnicBroadcast().onReceive(app, new Intent(tap).setClass(app, WidgetPolytechnicBroadcast.class));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the others through the activity, which also counts the click
        Robolectric.buildActivity(WidgetPolytechnicActivity.class, tap).setup();
        await(() -> clicks.getDailyClickList().size() == 1);
        assertEquals(1, clicks.getDailyClickList().size());
        assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // with a page of the app open the tap routes to a hidden page path, which ARouter refuses before the click is counted
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Robolectric.buildActivity(WidgetPolytechnicActivity.class, tap).setup();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks.getDailyClickList().size());
    }

    @Test
    public void removingTheLastWidgetMarksTheRemovalAndDropsThePendingScene() {
        int id = widgets.createWidget(RechargeAppWidgetProvider4x1.class, R.layout.recharge_component_view_4x1);
        WidgetCacheStore.setRemoveWidgetFlag(false);
        DesktopWidgetReporter.reportActivityScene("guide", BaseAppWidgetProvider.TYPE_RECHARGE_4X1);
        // the launcher's broadcasts when the user removes the only widget of the provider
        RechargeAppWidgetProvider4x1 provider = new RechargeAppWidgetProvider4x1();
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(WidgetCacheStore.isWidgetFlag());
        assertEquals("", DesktopWidgetReporter.consumePendingScene(BaseAppWidgetProvider.TYPE_RECHARGE_4X1));
    }
}
