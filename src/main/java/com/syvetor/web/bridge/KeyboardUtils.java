/*
 * Estimates the soft keyboard's height from the gap between the decor view's bottom and the
 * window's visible display frame, and reports changes through a global layout listener.
 * getKeyboardHeight caches the screen height and a baseline inset in static fields that every
 * window shares. Registration stores its listener as a tag on the content view, and
 * unregisterWindowKeyboardListener later reads that tag to remove it. So a listener can only be
 * removed after registration on that same window.
 */
package com.syvetor.web.bridge;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.syvetor.vipgift.StringDecryptor;

public final class KeyboardUtils {

    /**
     * Tag key shared by register and unregister so the listener can be found again on the content
     * view.
     */
    private static final int LISTENER_TAG_KEY = -8;

    /**
     * Not the live keyboard height: holds the last gap that was at or below the
     * status-plus-navigation-bar threshold, used as a baseline in getKeyboardHeight.
     */
    private static int keyboardHeight;
    /**
     * Cached decor-view bottom, reused across calls until the decor bottom changes.
     */
    private static int screenHeight;

    private KeyboardUtils() {
        throw new UnsupportedOperationException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int height);
    }

    public static boolean isKeyboardShowing(@NonNull final Activity activity) {
        return getKeyboardHeight(activity.getWindow()) > 0;
    }

    public static void registerKeyboardListener(@NonNull final Activity activity, @NonNull final KeyboardListener listener) {
        registerWindowKeyboardListener(activity.getWindow(), listener);
    }

    public static void registerWindowKeyboardListener(@NonNull final Window window, @NonNull final KeyboardListener listener) {
        // Cleared only when set, and the change to the window's flags stays after registration.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        final FrameLayout contentView = window.findViewById(android.R.id.content);
        // A one-element array lets the anonymous listener update the last height. Seeding it with
        // the current height means the first layout pass reports nothing unless the height has
        // changed.
        final int[] lastKeyboardHeight = {getKeyboardHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int keyboardHeight = getKeyboardHeight(window);
                // Only changes are reported: repeated layouts at 0 give no callback, while a move
                // from 0 to 900 gives one.
                if (lastKeyboardHeight[0] != keyboardHeight) {
                    listener.onKeyboardHeightChanged(keyboardHeight);
                    lastKeyboardHeight[0] = keyboardHeight;
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // A second registration on the same window overwrites this tag, so unregistering removes
        // only the most recent listener.
        contentView.setTag(LISTENER_TAG_KEY, globalLayoutListener);
    }

    public static void unregisterWindowKeyboardListener(@NonNull final Window window) {
        View contentView = window.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        Object listener = contentView.getTag(LISTENER_TAG_KEY);
        // removeOnGlobalLayoutListener exists from API 16 on; on older devices the listener stays
        // attached.
        if (listener instanceof ViewTreeObserver.OnGlobalLayoutListener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) listener);
        }
    }

    private static int getNavigationBarHeight() {
        Resources res = Utils.getApp().getResources();
        int resourceId = res.getIdentifier(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return res.getDimensionPixelSize(resourceId);
    }

    private static int getStatusBarHeight() {
        Resources resources = Utils.getApp().getResources();
        int resourceId = resources.getIdentifier(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // An identifier of 0 means the lookup found nothing, and then the height counts as 0.
        if (resourceId != 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * 获取键盘高度
     **/
    public static int getKeyboardHeight(@NonNull final Window window) {
        View decorView = window.getDecorView();
        Rect visibleRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleRect);
        // Recomputed when nothing is cached yet or the decor bottom has moved, for example after a
        // rotation. The larger of the decor bottom and the visible bottom is kept.
        if (screenHeight == 0 || screenHeight != decorView.getBottom()) {
            screenHeight = Math.max(decorView.getBottom(), visibleRect.bottom);
        }
        int result = screenHeight - visibleRect.bottom;
        // Example: screen 2340 and visible bottom 2210 give 130. With bars of 63 + 126 = 189, 130
        // is at or below the threshold, so 130 becomes the baseline and 0 is returned. When the
        // keyboard opens and the visible bottom drops to 1310, the result is 1030, so 1030 - 130 =
        // 900 is returned.
        if (result <= getStatusBarHeight() + getNavigationBarHeight()) {
            keyboardHeight = result;
            return 0;
        }

        return result - keyboardHeight;
    }
}
