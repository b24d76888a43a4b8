/*
 * Static helpers that reserve room for the status bar in layouts and set its color, transparency
 * and icon tint by API level. The bar height is measured once by initStatusBarHeight and cached in
 * the static statusBarHeight, which every layout helper reuses. On Lollipop and later, window
 * flags and setStatusBarColor are used. On KitKat, the translucent flag and KitKatStatusBarHelper
 * tint are used, and older versions get no change. Most methods return quietly for a null
 * activity.
 */
package com.syvetor.basis.utils.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syvetor.vipgift.StringDecryptor;

public class StatusBarUtils {

    /**
     * 0 or less means not measured. Once positive, the value is never measured again, so it
     * carries across activities.
     */
    private static int statusBarHeight = 0;

    /**
     * The new height is the bar height plus newViewHeight; for example, a 72 px bar and 120 gives
     * 192. Any exception, such as missing layout params, is printed and ignored.
     */
    public static void setViewHeightWithStatusBar(Activity activity, View view, int newViewHeight){
        if (activity == null) {
            return;
        }
        try{
            int statusBarHeight = getStatusBarHeight(activity);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = statusBarHeight + newViewHeight;
            view.setLayoutParams(lp);
            view.requestLayout();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static <T extends ViewGroup.MarginLayoutParams> void setViewTopMargin(Activity activity, View view){
        if (activity == null) {
            return;
        }
        try{
            // Only the margin field is written; neither setLayoutParams nor requestLayout is
            // called here. Params that are not MarginLayoutParams throw a ClassCastException,
            // which is caught.
            int statusBarHeight = getStatusBarHeight(activity);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = statusBarHeight;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setViewPaddingTop(Activity activity, View view){
        if (activity == null) {
            return;
        }
        try{
            // The top padding is replaced by the bar height, not added to it, while the other
            // three sides are kept.
            int statusBarHeight = getStatusBarHeight(activity);
            view.setPadding(view.getPaddingLeft(),statusBarHeight,
                    view.getPaddingRight(),view.getPaddingBottom());
            view.requestLayout();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 延长ContentView的顶部MarginTop
     */
    public static void setContentTopMargin(Activity activity){
        if (activity == null) {
            return;
        }
        // The margin is set to the bar height rather than increased, so repeated calls do not
        // stack. This path has no try/catch, and the cast assumes the content root's child uses
        // FrameLayout params.
        int statusBarHeight = getStatusBarHeight(activity);
        View contentView = activity.findViewById(android.R.id.content);
        if (!(contentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) contentView;
        View child = root.getChildAt(0);

        if (child != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            lp.topMargin = statusBarHeight;
            child.setLayoutParams(lp);
        }
    }

    /**
     * 如果ContentView的topMargin已经被延长，则减去状态栏高度
     */
    public static void resetContentTopMargin(Activity activity){
        if (activity == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        View contentView = activity.findViewById(android.R.id.content);
        if (!(contentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) contentView;
        // Only the first child of the content root is adjusted.
        View child = root.getChildAt(0);

        if (child != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

            // The guard keeps the margin from going negative. For example, a margin of 72 with a
            // 72 px bar becomes 0, while a margin of 40 is left as is, so a second call changes
            // nothing.
            if (lp != null && lp.topMargin >= statusBarHeight) {
                lp.topMargin = lp.topMargin - statusBarHeight;
                child.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置状态栏图标为深色（仅Android M及以上生效）
     */
    public static void enableLightStatusBar(Activity activity){
        if (activity == null) {
            return;
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. The OR keeps every other visibility
        // flag already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void disableLightStatusBar(Activity activity){
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // AND-NOT clears only the light-icons flag and leaves the rest.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static boolean isLightStatusBar(Activity activity){
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Masking with these three flags and then testing the light flag gives the same answer
            // as testing the light flag alone. Below API 23 the result is always false.
            int newUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility() & newUiFlags;
            if ((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
                return true;
            }
        }
        return false;
    }

    public static void fitViewToStatusBar(Activity activity, View view){
        // With a new height of 0, the view's height becomes the bar height alone.
        setViewHeightWithStatusBar(activity, view, 0);
    }

    /**
     * 设置状态栏颜色，M及以上可选深色图标
     */
    public static void setStatusBarColors(Activity activity, boolean enableLightSB, int bgColor5Above, int bgColor5below){
        // bgColor5Above is used only on API 23 and later. bgColor5below is used on API 21–22 and
        // as the KitKat tint.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setSystemUiVisibility replaces all flags, which would wipe a light-icons flag. That
            // is why enableLightStatusBar is called only after this line.
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                window.setStatusBarColor(bgColor5Above);
                if(enableLightSB){
                    enableLightStatusBar(activity);
                }
            } else {
                window.setStatusBarColor(bgColor5below);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // On KitKat the content draws under a translucent bar, and the helper paints a tint
            // view behind it. Helper exceptions are swallowed, so a failure leaves just the
            // translucent flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                KitKatStatusBarHelper KitKatSBHelper = new KitKatStatusBarHelper(activity);
                KitKatSBHelper.setStatusBarTintEnabled(true);
                KitKatSBHelper.setStatusBarTintColor(bgColor5below);
            }catch (Exception ignore){

            }
        }

    }

    /***
     * 状态栏透明，4.4版本通过KitKatStatusBarHelper处理
     */
    public static void makeStatusBarTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // On Lollipop and later, content is laid out under the bar and the bar is drawn
            // transparent. On KitKat this only turns the helper tint off and does not add the
            // translucent flag.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = activity.getWindow();
                //清除透明状态栏Flag
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 内容区延伸至状态栏
                final int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | //将内容区延伸至状态栏区域
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE;//修改时避免内容区域尺寸变化
                final View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(flags);
                //添加绘制状态栏背景的Flag
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏背景为透明色
                window.setStatusBarColor(Color.TRANSPARENT);
            }else {
                try {
                    KitKatStatusBarHelper KitKatSBHelper = new KitKatStatusBarHelper(activity);
                    KitKatSBHelper.setStatusBarTintEnabled(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置状态栏颜色，4.4版本通过KitKatStatusBarHelper处理
     */
    public static void setStatusBarColor2(Activity activity, int backgroundColor) {
        if (activity == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // On Lollipop and later only the color is set; no window flags are touched.
            // setStatusBarColor shows only if the window already draws system bar backgrounds, for
            // example after setStatusBarColors.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = activity.getWindow();
                int color = backgroundColor;
                window.setStatusBarColor(color);
            }else {
                try {
                    KitKatStatusBarHelper KitKatSBHelper = new KitKatStatusBarHelper(activity);
                    KitKatSBHelper.setStatusBarTintEnabled(true);
                    KitKatSBHelper.setStatusBarTintColor(backgroundColor);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static int getStatusBarHeight(Activity activity){
        // Measures lazily. With a null activity and nothing cached, this returns 0.
        if (statusBarHeight <= 0) {
            initStatusBarHeight(activity);
        }
        return statusBarHeight;
    }

    public static void initStatusBarHeight(Activity activity){
        if (activity == null) {
            return;
        }
        if (statusBarHeight <= 0) {
            Rect frame = new Rect();
            // The visible frame's top gives the bar height once the window is laid out. Before
            // layout, or in fullscreen, it is 0.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // This local shadows the static field, which is written only once at the end.
            int statusBarHeight = frame.top;

            if (statusBarHeight <= 0) {
                Resources resources = activity.getResources();
                // The fallback reads a dimension resource found by the name, type and package
                // strings returned by StringDecryptor.decrypt.
                int resourceId = resources.getIdentifier(StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}), StringDecryptor.decrypt(new byte[]{},new byte[]{}));
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            // If both sources give 0, the field stays 0 and the next call measures again.
            StatusBarUtils.statusBarHeight = statusBarHeight;
        }
    }

}
