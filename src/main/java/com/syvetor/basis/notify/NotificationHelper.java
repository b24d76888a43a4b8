/*
 * Singleton around NotificationManager that creates high-importance channels on API 26 and later
 * and builds and posts notifications. showNotification picks an optional custom sound and fills
 * placeholders in the alternative text. It then posts either a standard notification or, for
 * styles 1 and 2, a custom RemoteViews layout whose icon may be loaded first on a worker thread.
 * Custom text colors depend on how far the system's default title color is from black.
 * notifyWithTag and createChannelIfMissing serve callers that bring their own builder.
 */
package com.syvetor.basis.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.DeviceInfo;
import com.syvetor.basis.utils.TaskExecutor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

public class NotificationHelper {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NotificationHelper instance;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final String iphoneVoice = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private final String goldVoice = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Placeholders that showNotification fills in the alternative title and text.
     */
    private final String nameTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private final String replaceTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Taken once from the first context given to getInstance and may be null, so every method here
     * that reads it checks first.
     */
    private final NotificationManager notificationManager;

    /**
     * Only takes effect on API 26 and later: muted channels get no sound, lights or vibration,
     * unmuted ones get the default notification sound with lights and vibration on, and the
     * vibration pattern is empty either way.
     */
    private void configureChannelSound(boolean mute, NotificationChannel notificationChannel) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (mute) {
                notificationChannel.setSound(null, null);
                notificationChannel.setVibrationPattern(new long[0]);
            } else {
                notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationChannel.setVibrationPattern(new long[0]);
            }
            notificationChannel.enableLights(!mute);
            notificationChannel.enableVibration(!mute);
        }
    }

    private Uri getVoiceUri(Context context, String arriveVoice) {
        // 0 = iphone voice, 1 = gold voice, -1 = no custom sound
        int voiceType;
        // The hash code picks a candidate and equals confirms it, so a hash match alone never
        // selects a voice; arriveVoice must be non-null or hashCode throws.
        int hashCode = arriveVoice.hashCode();
        if (hashCode != -1285336355) {
            if (hashCode == 255368344 && arriveVoice.equals(this.goldVoice)) {
                voiceType = 1;
            } else {
                voiceType = -1;
            }
        } else if (arriveVoice.equals(this.iphoneVoice)) {
            voiceType = 0;
        } else {
            voiceType = -1;
        }
        // Null means no custom sound: setChannelSound then leaves the channel alone and the
        // builder gets a null sound.
        if (voiceType != 0) {
            if (voiceType != 1) {
                return null;
            }
            // The URI joins a decrypted prefix, the package name, a decrypted separator and the
            // raw resource id.
            return Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + R.raw.notify_gold);
        }
        return Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + R.raw.notify_iphone);
    }

    private int getTitleColor(Context context) {
        // A blank notification is built only to learn the system's default content layout:
        // createContentView on API 24 and later, the built contentView before that.
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.build();
        int layoutId = (Build.VERSION.SDK_INT >= 24 ? builder.createContentView() : notification.contentView).getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, (ViewGroup) null, false);
        // The system title view is preferred; layouts without it fall back to scanning every
        // TextView.
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findTextColor(viewGroup);
    }

    private void setChannelSound(Uri uri, NotificationChannel notificationChannel) {
        // 4 is CONTENT_TYPE_SONIFICATION and 5 is USAGE_NOTIFICATION; a null URI keeps the
        // channel's default sound.
        if (uri != null && Build.VERSION.SDK_INT >= 26) {
            notificationChannel.setSound(uri, new AudioAttributes.Builder().setContentType(4).setUsage(5).build());
        }
    }

    public static NotificationHelper getInstance(Context context) {
        // The context matters only on the first call; later calls return the existing instance
        // whatever they pass.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    // The system title color is light when it is far from black, e.g. on a dark notification theme
    private boolean needsCustomColor(Context context) {
        return !isColorSimilar(0xFF000000, getTitleColor(context));
    }

    private void createChannelAndBind(NotificationChannelBean notificationChannelBean, Uri uri, Notification.Builder builder, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 4 is IMPORTANCE_HIGH; unlike createChannelIfMissing, this creates the
            // channel on every call without checking for an existing one and carries the chosen
            // sound.
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelBean.channelId, notificationChannelBean.channelName, 4);
            setChannelSound(uri, notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(notificationChannelBean.channelId);
        }
    }

    private void showCustomNotification(Context context, NotificationChannelBean notificationChannelBean, int id, PendingIntent pendingIntent, String title, String content, int msgStyle, String iconUrl, Uri uri) {
        // Stays 0 when no image slot is shown, and 0 later means post at once without loading an
        // icon.
        int imageViewId;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        remoteViews.setTextViewText(R.id.tv_title, Html.fromHtml(title));
        remoteViews.setTextViewText(R.id.tv_content, Html.fromHtml(content));
        // Style 1 shows the right image and style 2 the left; any other value hides both (8 is
        // GONE, 0 is VISIBLE).
        if (msgStyle == 1) {
            imageViewId = R.id.iv_right;
            remoteViews.setViewVisibility(R.id.iv_left, 8);
            remoteViews.setViewVisibility(R.id.iv_right, 0);
        } else if (msgStyle != 2) {
            imageViewId = 0;
            remoteViews.setViewVisibility(R.id.iv_left, 8);
            remoteViews.setViewVisibility(R.id.iv_right, 8);
        } else {
            imageViewId = R.id.iv_left;
            remoteViews.setViewVisibility(R.id.iv_left, 0);
            remoteViews.setViewVisibility(R.id.iv_right, 8);
        }
        // Color detection inflates a system layout and casts its views, so a failure is caught and
        // the layout keeps its own colors instead of blocking the post.
        try {
            if (needsCustomColor(context)) {
                remoteViews.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.custom_notification_title_color));
                remoteViews.setTextColor(R.id.tv_content, context.getResources().getColor(R.color.custom_notification_content_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Notification.Builder buildBaseBuilder = buildBaseBuilder(context, pendingIntent, uri);
        buildBaseBuilder.setContent(remoteViews);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        createChannelAndBind(notificationChannelBean, uri, buildBaseBuilder, notificationManager);
        Notification build = buildBaseBuilder.build();
        // 18 is FLAG_AUTO_CANCEL plus FLAG_ONGOING_EVENT, replacing any flags the builder set.
        build.flags = 18;
        // With no slot or no URL there is nothing to load, so the notification is posted now; a
        // null manager drops it.
        if (imageViewId == 0 || TextUtils.isEmpty(iconUrl)) {
            if (notificationManager != null) {
                notificationManager.notify(id, build);
                PushAutoTrackHelper.onNotify(notificationManager, id, build);
                return;
            }
            return;
        }
        // Load the icon first, the notification is posted once loading ends
        ThreadHelper.execute(new IconLoadTask(this, context, iconUrl, notificationManager, id, build, remoteViews, imageViewId));
    }

    private boolean isColorSimilar(int baseColor, int color) {
        // Alpha is forced to 255 on both, so only RGB counts; a 0 from findTextColor is treated as
        // black.
        int argb = Color.argb(255, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
        int argb2 = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
        int red = Color.red(argb) - Color.red(argb2);
        int green = Color.green(argb) - Color.green(argb2);
        int blue = Color.blue(argb) - Color.blue(argb2);
        // Euclidean RGB distance, at most about 441.7 for black against white; black against
        // 0xFF808080 differs by 128 per channel, sqrt(3*128*128) ≈ 221.7, not below 180, so they
        // are not similar.
        return Math.sqrt((double) ((red * red) + (green * green) + (blue * blue))) < 180.0d;
    }

    private Notification.Builder buildBaseBuilder(Context context, PendingIntent pendingIntent, Uri uri) {
        int smallIcon;
        if (DeviceInfo.isCustomRom()) {
            smallIcon = R.drawable.business_app_icon_small;
        } else {
            smallIcon = R.drawable.business_app_icon_small_white;
        }
        // Priority 2 is PRIORITY_MAX; the sound also goes on the builder because channels do not
        // exist below API 26.
        Notification.Builder contentIntent = new Notification.Builder(context).setSmallIcon(smallIcon).setSound(uri).setPriority(2).setWhen(System.currentTimeMillis()).setShowWhen(true).setAutoCancel(true).setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= 21) {
            // 0 is VISIBILITY_PRIVATE; setVisibility exists only from API 21.
            contentIntent.setVisibility(0);
        }
        return contentIntent;
    }

    // Breadth-first search for the last text color that is not white
    private int findTextColor(ViewGroup viewGroup) {
        // Used as a FIFO queue: child groups are appended at the tail and the head is removed
        // after its children are scanned.
        LinkedList linkedList = new LinkedList();
        linkedList.add(viewGroup);
        int textColor = 0;
        while (linkedList.size() > 0) {
            ViewGroup viewGroup2 = (ViewGroup) linkedList.getFirst();
            for (int index = 0; index < viewGroup2.getChildCount(); index++) {
                if (viewGroup2.getChildAt(index) instanceof ViewGroup) {
                    linkedList.add((ViewGroup) viewGroup2.getChildAt(index));
                } else if ((viewGroup2.getChildAt(index) instanceof TextView) && ((TextView) viewGroup2.getChildAt(index)).getCurrentTextColor() != -1) {
                    // -1 is opaque white, so white text is skipped; each later match overwrites
                    // the earlier one, and 0 is returned when nothing matches.
                    textColor = ((TextView) viewGroup2.getChildAt(index)).getCurrentTextColor();
                }
            }
            // remove(Object) drops the first equal element, which is the head just scanned.
            linkedList.remove(viewGroup2);
        }
        return textColor;
    }

    private NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public void cancelAll() {
        NotificationManager notificationManager = this.notificationManager;
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public void ensureChannel(NotificationChannelBean notificationChannelBean) {
        // Creates the channel unmuted when it is missing; an existing channel is left unchanged.
        createChannelIfMissing(notificationChannelBean, true, false);
    }

    public void cancelNotification(String tag, int id) {
        NotificationManager notificationManager = this.notificationManager;
        if (notificationManager != null) {
            notificationManager.cancel(tag, id);
        }
    }

    public void showNotification(Context context, NotificationChannelBean notificationChannelBean, int id, PendingIntent pendingIntent, String title, String content, String titleNew, String contentNew, int msgStyle, String iconUrl, String arriveVoice) {
        String displayTitle;
        String displayContent;
        Uri voiceUri = getVoiceUri(context, arriveVoice);
        // The alternative text is used only when both the new title and the new content are
        // non-empty; otherwise the plain pair takes the standard path whatever msgStyle is.
        if (TextUtils.isEmpty(titleNew) || TextUtils.isEmpty(contentNew)) {
            displayTitle = title;
            displayContent = content;
        } else {
            String nameValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // A non-empty A/B test id replaces the default name value.
            String abTestId = AbTestManager.getInstance().getAbTestId();
            if (!TextUtils.isEmpty(abTestId)) {
                nameValue = abTestId;
            }
            String replaceValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String newTitle = titleNew;
            if (titleNew.contains(this.nameTag)) {
                // String.replace fills every occurrence, and the name tag is replaced before the
                // replace tag in both title and content.
                newTitle = titleNew.replace(this.nameTag, nameValue);
            }
            displayTitle = newTitle.contains(this.replaceTag) ? newTitle.replace(this.replaceTag, replaceValue) : newTitle;
            String newContent = contentNew;
            if (contentNew.contains(this.nameTag)) {
                newContent = contentNew.replace(this.nameTag, nameValue);
            }
            displayContent = newContent.contains(this.replaceTag) ? newContent.replace(this.replaceTag, replaceValue) : newContent;
            // Only styles 1 and 2 with alternative text take the custom layout; every other case
            // falls through to the standard builder.
            if (msgStyle == 1 || msgStyle == 2) {
                showCustomNotification(context, notificationChannelBean, id, pendingIntent, displayTitle, displayContent, msgStyle, iconUrl, voiceUri);
                return;
            }
        }
        Notification.Builder buildBaseBuilder = buildBaseBuilder(context, pendingIntent, voiceUri);
        buildBaseBuilder.setContentTitle(Html.fromHtml(displayTitle));
        buildBaseBuilder.setContentText(Html.fromHtml(displayContent));
        // Style 3 leaves out the large app icon.
        if (msgStyle != 3) {
            buildBaseBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.business_app_icon));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        createChannelAndBind(notificationChannelBean, voiceUri, buildBaseBuilder, notificationManager);
        Notification build = buildBaseBuilder.build();
        // Rom type 5 gets 18 (auto-cancel plus ongoing); others get 16, auto-cancel only, and both
        // replace the builder's flags.
        if (DeviceInfo.getRomType() == 5) {
            build.flags = 18;
        } else {
            build.flags = 16;
        }
        // Posts through the manager looked up from the passed context rather than the cached
        // field.
        notificationManager.notify(id, build);
        PushAutoTrackHelper.onNotify(notificationManager, id, build);
    }

    public void notifyWithId(int id, NotificationChannelBean notificationChannelBean, Notification.Builder builder, boolean mandatoryCoverage, boolean mute) {
        notifyWithTag(null, id, notificationChannelBean, builder, mandatoryCoverage, mute);
    }

    public void notifyWithTag(String tag, int id, NotificationChannelBean notificationChannelBean, Notification.Builder builder, boolean mandatoryCoverage, boolean mute) {
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later the builder must carry the channel id before build, so the
            // channel is ensured first.
            createChannelIfMissing(notificationChannelBean, mandatoryCoverage, mute);
            builder.setChannelId(notificationChannelBean.channelId);
        }
        NotificationManager notificationManager = this.notificationManager;
        if (notificationManager == null) {
            return;
        }
        Notification build = builder.build();
        notificationManager.notify(tag, id, build);
        PushAutoTrackHelper.onNotify(notificationManager, tag, id, build);
    }

    public void createChannelIfMissing(NotificationChannelBean notificationChannelBean, boolean mandatoryCoverage, boolean mute) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = this.notificationManager;
            if (notificationManager == null) {
                return;
            }
            String channelId = notificationChannelBean.channelId;
            String channelName = notificationChannelBean.channelName;
            // An existing channel is never changed, so the mute choice applies only when the
            // channel is first created.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, 4);
                configureChannelSound(mute, notificationChannel);
                this.notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
