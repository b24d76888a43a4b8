/*
 * Decides, from the app's channel string, the build-time product name and the device maker,
 * whether a device or channel belongs to gated groups, and maps the product name to channel
 * values. Nearly every check reads the channel from ChannelManager.getChannel and compares it by
 * exact, case-sensitive String.equals against fixed candidates produced by
 * StringDecryptor.decrypt. isBlockedChannel combines the blockedChannels list with five group
 * checks, while isAllowedDevice needs the product check, a remote flag, group one and the
 * manufacturer all to pass. The only shared state is the three constants and the list, each built
 * once when the class loads.
 */
package com.syvetor.basis.utils.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.syvetor.basis.appconfig.SplashConfig;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境检测
 * 1. 渠道判断
 * 2. 厂商判断
 */
public class EnvironmentChecker {
    /**
     * These three values are decrypted once, at class initialisation, and then reused by the
     * single-channel checks below and by getTrackedChannels.
     */
    public static final String defaultChannel = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String primaryChannel = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String secondaryChannel = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * The four conditions are joined with &&, so evaluation stops at the first false one, in this
     * order: product name, remote flag, channel group one, manufacturer. The flag is read from
     * AbTestManager before any of them, so its singleton is touched on every call.
     */
    public static boolean isAllowedDevice(Context context) {
        boolean deviceCheckEnabled = AbTestManager.getInstance().isDeviceCheckEnabled();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isBaseConfigValid()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + deviceCheckEnabled
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isGroupOneChannel(context)
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isTargetManufacturer();
        return isBaseConfigValid() &&
                deviceCheckEnabled &&
                isGroupOneChannel(context) &&
                isTargetManufacturer();
    }

    /**
     * Returns true as soon as one source matches: first the static list, then groups four, one,
     * five, three and two. The order only changes how many lookups run, never the result, since
     * each test is independent and any match means true.
     */
    public static boolean isBlockedChannel(Context context) {
        // blockedChannels is filled by the static block before any static method can run, so the
        // list is complete here. contains uses equals, so a channel must match an entry exactly.
        if (blockedChannels.contains(ChannelManager.getChannel(context))) {
            return true;
        }
        if (isGroupFourChannel(context)) {
            return true;
        }
        if (isGroupOneChannel(context)) {
            return true;
        }
        if (isGroupFiveChannel(context)) {
            return true;
        }
        if (isGroupThreeChannel(context)) {
            return true;
        }
        if (isGroupTwoChannel(context)) {
            return true;
        }
        return false;
    }

    /**
     * The constant is the receiver of equals, so a null channel yields false here instead of
     * throwing.
     */
    public static boolean isPrimaryChannel(Context context) {
        return primaryChannel.equals(ChannelManager.getChannel(context));
    }

    public static boolean isSecondaryChannel(Context context) {
        return secondaryChannel.equals(ChannelManager.getChannel(context));
    }

    /**
     * Here the channel is the receiver of equals, so ChannelManager.getChannel must return a
     * non-null value or this call throws.
     */
    public static boolean isDefaultChannel(Context context) {
        return ChannelManager.getChannel(context).equals(defaultChannel);
    }

    /**
     * Declared after the constants but filled by the static block below. Java runs static
     * initialisers in textual order, and the list is only read inside methods, so it is ready
     * before any lookup.
     */
    private static final List<String> blockedChannels = new ArrayList<>();

    static {
        // Twelve entries are added in order. Duplicates would be harmless, because only contains
        // is called on the list.
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        blockedChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Maps AppConfig.PRODUCT_NAME to a channel value through seven candidate product names, and
     * the first equal candidate wins. For example, if the product equals the third candidate, the
     * comparisons at str and str1 fail and the value returned at the str2 branch is the result.
     */
    public static String resolveChannel() {
        String product = AppConfig.PRODUCT_NAME;
        String str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The decrypted literal is the receiver, so a null product name compares false at every
        // step and reaches the fallback.
        if (str.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str1.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str2.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str3.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str4.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str5.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str6.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        // Returned when none of the seven candidates equals the product name.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    }

    /**
     * Same first-match chain as resolveChannel, with its own seven candidates and results. The
     * returned value depends only on PRODUCT_NAME, not on the passed context.
     */
    public static String resolveChannelName(Context context) {
        String product = AppConfig.PRODUCT_NAME;
        String str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str1.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str2.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str3.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str4.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str5.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        String str6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (str6.equals(product)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }

        // Fallback used when the product name matches no candidate.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Each group check fetches the channel again and decrypts its candidates on every call rather
     * than keeping them in a field. That keeps the methods independent of initialisation order, at
     * the price of repeated work on each call.
     */
    public static boolean isGroupOneChannel(Context context) {
        final String channel = ChannelManager.getChannel(context);
        // Eight candidates are chained with ||, so comparison stops at the first match. Because
        // channel is the receiver, a null channel throws here.
        boolean isTrue = channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (isTrue) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message =
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                            channel;
        }
        return isTrue;
    }

    /**
     * Same eight-candidate pattern as group one, with its own set. It is consulted only through
     * isBlockedChannel within this class.
     */
    public static boolean isGroupThreeChannel(Context context) {
        final String channel = ChannelManager.getChannel(context);
        boolean isTrue = channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (isTrue) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message =
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                            channel;
        }
        return isTrue;
    }

    /**
     * Same pattern with its own eight candidates. It is the last group that isBlockedChannel
     * tries.
     */
    public static boolean isGroupTwoChannel(Context context) {
        final String channel = ChannelManager.getChannel(context);
        boolean isTrue = channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (isTrue) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            final String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                    channel;
        }
        return isTrue;
    }

    /**
     * Builds a new two-element list on each call, so callers may change it freely.
     */
    public static List<String> getTrackedChannels() {
        List<String> list = new ArrayList<>();
        // Uses the application-wide context from AppContextHolder, so no caller context is needed.
        String channelName = resolveChannelName(AppContextHolder.getContext());
        list.add(channelName);
        // The default channel always comes second. If the resolved name equals it, the list holds
        // the same value twice.
        list.add(defaultChannel);
        return list;
    }

    /**
     * Eight-candidate match, checked first among the groups in isBlockedChannel, right after the
     * explicit list.
     */
    public static boolean isGroupFourChannel(Context context) {
        String channel = ChannelManager.getChannel(context);
        boolean isTrue = channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (isTrue) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            final String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                    channel;
        }
        return isTrue;
    }

    /**
     * Eight-candidate match tried third by isBlockedChannel, after groups four and one.
     */
    public static boolean isGroupFiveChannel(Context context) {
        String channel = ChannelManager.getChannel(context);
        final boolean isTrue = channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
                channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (isTrue) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            final String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                    channel;
        }
        return isTrue;
    }

    /**
     * Matches a single candidate. It is not part of isBlockedChannel or isAllowedDevice, so
     * callers must test it separately.
     */
    public static boolean isSpecialChannel(Context context) {
        final String channel = ChannelManager.getChannel(context);
        boolean isSpecial = channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (isSpecial) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            final String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                    channel;
        }
        return isSpecial;
    }

    /**
     * True only when the product name equals one of four candidates. Each candidate is the
     * receiver of equals, so a null product name returns false.
     */
    public static boolean isBaseConfigValid() {
        String product = AppConfig.PRODUCT_NAME;
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(product)) {
            return true;
        }
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(product)) {
            return true;
        }
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(product)) {
            return true;
        }
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(product)) {
            return true;
        }
        return false;
    }

    // 已配置开屏分组且开关打开时返回 true
    public static boolean isFeatureEnabled() {
        // The flag is read before the group is checked, so the AbTestManager lookup happens even
        // when no group is set. TextUtils.isEmpty treats both null and an empty group as not
        // configured.
        boolean enable = AbTestManager.getInstance().isSplashEnabled();
        return !TextUtils.isEmpty(SplashConfig.getInstance().getSplashGroup())
                && enable;
    }

    /**
     * Build.MANUFACTURER is compared exactly, so a value that differs only in letter case does not
     * match.
     */
    public static boolean isTargetManufacturer() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                .equals(Build.MANUFACTURER);
    }

}
