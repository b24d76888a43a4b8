/*
 * Limits clicks of three kinds with two separate locks. The time lock is set when the kept window
 * of recent clicks spans less than timeClickInterval minutes. The daily lock is set when today's
 * clicks reach dailyClickMaxCount. addClickCount appends a ClickBean to both lists, trims them and
 * saves the object through WidgetCacheStore; checkLockAndSave may then set a lock, save again,
 * refresh the widget and wallpaper on the main thread and post an unlock runnable.
 * checkUnLockAndSave clears a lock only after its condition has passed, and it empties the
 * matching list. startClickUnlockDelay re-arms the timers for any lock already set.
 */
package com.syvetor.yyw.bean;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.TimeUtils;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DateUtils2;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.yyw.cache.WidgetCacheStore;
import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;
import com.syvetor.yyw.utils.DateTimeUtil;
import com.syvetor.yyw.utils.YYWHandlerUtil;
import com.syvetor.yyw.wallpager.WallpaperController;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 点击限制缓存
 */
@Keep
public class ClickLimitCacheBean implements Serializable {

    private static final long serialVersionUID = 6662620451796515503L;

    /**
     * One recorded click: a type constant and the wall-clock time taken when the object was built,
     * which the window and day checks compare.
     */
    @Keep
    public static class ClickBean implements Serializable {

        private static final long serialVersionUID = 8120812324785558309L;
        /**
         * Source-only marker for the TYPE_* ints; it has no members, so it documents the allowed
         * values but does not enforce them.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface CLICK_BEAN_TYPE {
        }

        @JSONField(name = "type")
        public int type;

        @JSONField(name = "clickTime")
        public Date clickTime;

        /**
         * Click kinds stored in type; 0, the value the constructors start with, has no kind, and
         * getTypeStr maps it to an empty string.
         */
        public static final int TYPE_WIDGET = 1;
        public static final int TYPE_WALLPAPER_RED_POCKET = 2;
        public static final int TYPE_BALL = 3;

        /**
         * type is set to 0 and then overwritten, so it ends as clickType; clickTime is taken from
         * curTime() here.
         */
        public ClickBean(@CLICK_BEAN_TYPE int clickType) {
            this.type = 0;
            this.clickTime = new Date(curTime());
            this.type = clickType;
        }

        /**
         * Leaves type at 0; clickTime is still stamped with the current time.
         */
        public ClickBean() {
            this.type = 0;
            this.clickTime = new Date(curTime());
        }

        /**
         * Each TYPE_* gets its own label; any other value, 0 included, falls through to the empty
         * string.
         */
        private String getTypeStr(@CLICK_BEAN_TYPE int clickType) {
            switch (clickType) {
                case TYPE_WIDGET:
                    return StringDecryptor.decrypt(new byte[]{},
                            new byte[]{});
                case TYPE_WALLPAPER_RED_POCKET:
                    return StringDecryptor.decrypt(new byte[]{},
                            new byte[]{});
                case TYPE_BALL:
                    return StringDecryptor.decrypt(new byte[]{},
                            new byte[]{});
            }
            return "";
        }

        @Override
        public String toString() {
            // Joins a prefix, the type label, a separator and the formatted clickTime, and closes
            // with a brace.
            return StringDecryptor.decrypt(new byte[]{},
                    new byte[]{})
                    + getTypeStr(this.type) + StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + TimeUtils.date2String(clickTime) +
                    '}';
        }
    }

    /**
     * 主动点击限制,默认3个以内的合规，连续5分钟内/3个数量超限，提示主动点击过多
     */
    @JSONField(name = "isTimeClickLock")
    private boolean isTimeClickLock;

    /**
     * Set once today's list reaches dailyClickMaxCount; checkUnLockAndSave clears it when the list
     * falls back below that count.
     */
    @JSONField(name = "isDailyClickLock")
    private boolean isDailyClickLock;

    /**
     * 时间限制间隔(时间计算，分钟) 默认5
     */
    @JSONField(name = "timeClickInterval")
    private long timeClickInterval = 5;

    /**
     * 主动时间间隔的记录最大数量(连续的记录) 默认2个以内的合规
     */
    @JSONField(name = "timeClickMaxCount")
    private int timeClickMaxCount = 3;

    /**
     * 主动点击一天内记录数据(一天内的记录) 默认8个既超限
     */
    @JSONField(name = "dailyClickMaxCount")
    private int dailyClickMaxCount = 8;

    /**
     * Window of the most recent clicks, oldest first; checkResetTimeClickCount drops one oldest
     * entry per add once the size exceeds timeClickMaxCount.
     */
    @JSONField(name = "timeClickList")
    private LinkedList<ClickBean> timeClickList = newLinkedList();

    /**
     * Clicks in the order they were added; checkResetDailyClick drops entries from the front until
     * it reaches one that matches the current time.
     */
    @JSONField(name = "dailyClickList")
    private LinkedList<ClickBean> dailyClickList = newLinkedList();

    /**
     * 解锁任务
     */
    private Runnable dailyClickUnlockRunnable;
    /**
     * Both unlock runnables are created lazily and reused, so removeCallbacks with the same
     * instance cancels a pending unlock before a new one is posted.
     */
    private Runnable timeClickUnlockRunnable;

    /**
     * Single time source for click stamps and for all delay arithmetic.
     */
    public static long curTime() {
        return System.currentTimeMillis();
    }

    public static LinkedList<ClickBean> newLinkedList() {
        return new LinkedList<>();
    }

    /**
     * Synchronized so concurrent clicks cannot interleave list edits. The save comes before the
     * lock check, so the new click is stored even when no lock is set; checkLockAndSave saves
     * again only when it sets a lock.
     */
    public synchronized void addClickCount(@ClickBean.CLICK_BEAN_TYPE int clickType) {
        //1.记录点击
        addTimeClickCount(clickType);
        //2.记录每日点击
        addDailyClickCount(clickType);
        //3.保存
        WidgetCacheStore.setClickLimitCache2(this);
        //4.检查禁用
        checkLockAndSave();
        //调试信息，只拼接不输出
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String timeListMessage = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + timeClickList;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String dailyListMessage = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + dailyClickList;
    }

    /**
     * 检查点击是否满足
     */
    private void checkLockAndSave() {
        //1.检查时间点击
        if (!isTimeClickLock) {
            //没有被禁止
            //检查是否超限
            if (timeClickList.size() >= 2) {
                //至少两条数据
                if (timeClickList.size() >= timeClickMaxCount) {
                    //如果超过个数那么就开始检查间隔时间，
                    ClickBean start = timeClickList.peekFirst();
                    // After the trim, the first and last entries bound the clicks kept in the
                    // window, so their gap is the span of the latest clicks.
                    ClickBean end = timeClickList.peekLast();
                    if (start != null && end != null) {
                        //计算时间间隔
                        long millis = end.clickTime.getTime() - start.clickTime.getTime();
                        // Example with defaults: clicks at 10:00:00, 10:02:00 and 10:04:30 give
                        // millis 270000, which is below 5*60*1000 = 300000, so the lock is set. A
                        // gap of exactly 300000 is not locked because the test is strict. The
                        // product is long because timeClickInterval is long.
                        if (millis < timeClickInterval*60*1000) {
                            //在5分钟内点击3个
                            isTimeClickLock = true;
                            //保存状态
                            WidgetCacheStore.setClickLimitCache2(this);
                            //刷新
                            refreshLockState();
                            //发起定时器解锁
                            startTimeClickUnlockDelay();
                            //调试信息，只拼接不输出
                            StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{});
                            String rangeMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                    + TimeUtils.millis2String(start.clickTime.getTime())
                                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                    + TimeUtils.millis2String(end.clickTime.getTime());
                            StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{});
                            String intervalMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + millis / 1000
                                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                    + timeClickInterval * 60 + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                        }

                    }
                }
            }
        }

        //2.检查每日点击数
        if (!isDailyClickLock) {
            //没有被禁用
            checkResetDailyClick();
            // Runs after checkResetDailyClick has dropped older entries and capped the size, so
            // with the default 8 the eighth matching click sets the lock.
            if (dailyClickList.size() >= dailyClickMaxCount) {
                //大于每日限定数值
                isDailyClickLock = true;
                // Order matters: the flag is saved first, views are refreshed so they read the
                // locked state, and only then is the timer armed, because
                // startDailyClickUnlockDelay returns early while the flag is false.
                WidgetCacheStore.setClickLimitCache2(this);
                refreshLockState();
                startDailyClickUnlockDelay();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String dailyMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dailyClickList
                        + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + dailyClickMaxCount
                        + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
            }
        }
    }

    /**
     * 加入时间点击次数
     */
    private void addTimeClickCount(@ClickBean.CLICK_BEAN_TYPE int clickType) {
        // When a list was replaced with null through its setter, the click is not recorded in that
        // list.
        if (timeClickList != null) {
            timeClickList.add(new ClickBean(clickType));
            //检查重置
            checkResetTimeClickCount();
        }
    }

    /**
     * 加入日常点击次数
     */
    private void addDailyClickCount(@ClickBean.CLICK_BEAN_TYPE int clickType) {
        if (dailyClickList != null) {
            dailyClickList.add(new ClickBean(clickType));
            //检查重置
            checkResetDailyClick();
        }
    }

    /**
     * 检查重置时间点击计数器
     */
    private void checkResetTimeClickCount() {
        //获取超出数量，获取一开始的长度
        int start = timeClickList.size() - timeClickMaxCount;
        // Example: with a max of 3, a fourth click gives size 4 and start 1, so the oldest entry
        // is polled. Only one entry goes per call, so after setTimeClickMaxCount lowers the max, a
        // longer list shrinks by one per click.
        if (start > 0) {
            //移除超出部分
            timeClickList.poll();
        }
    }

    /**
     * Relies on entries being in time order, as the add methods append them: the scan stops at the
     * first entry DateUtils2.isSameFormatted matches with now and keeps everything after it. The
     * final pollFirst removes at most one entry, which holds the size at dailyClickMaxCount when
     * the list grows one entry at a time.
     */
    private synchronized void checkResetDailyClick() {
        //日常计数检查重置
        Iterator<ClickBean> iterator = dailyClickList.iterator();
        //当前
        long cur = curTime();
        while (iterator.hasNext()) {
            Date date = iterator.next().clickTime;
            if (DateUtils2.isSameFormatted(cur, date.getTime())) {
                //如果是当天的那么后面的就可以break掉了，因为后面的必然当天操作
                break;
            } else {
                iterator.remove();
            }
        }
        //检测一下容器长度
        if (dailyClickList.size() > dailyClickMaxCount) {
            //超出了
            dailyClickList.pollFirst();
        }
    }

    /**
     * 刷新状态
     */
    public void refreshLockState() {
        //切到主线程刷新
        YYWHandlerUtil.Companion.getInstance().getMainHandler().post(new Runnable() {
            // Posted to the main handler so the widget update and the wallpaper reset, reload and
            // redraw run on the main thread, whichever thread locked or unlocked.
            @Override
            public void run() {
                //刷新桌面小组件
                RechargeAppWidgetProvider4x1.updateWidget(AppContextHolder.getContext());
                //重置红包
                WallpaperController.getInstance().resetRedPocket();
                //重载数据
                WallpaperController.getInstance().reload();
                //悬浮球这个限制也应该及时刷新
                WallpaperController.getInstance().requestSurfaceRedraw();
            }
        });
    }

    public long getTimeClickInterval() {
        return timeClickInterval;
    }

    /**
     * Read only by the lock test; the unlock time comes from DateTimeUtil.getUnlockTime, which is
     * not passed this value.
     */
    public void setTimeClickInterval(long timeClickInterval) {
        this.timeClickInterval = timeClickInterval;
    }

    public int getTimeClickMaxCount() {
        return timeClickMaxCount;
    }

    /**
     * Lowering this does not shrink the current list at once; the trim removes one entry per added
     * click.
     */
    public void setTimeClickMaxCount(int timeClickMaxCount) {
        this.timeClickMaxCount = timeClickMaxCount;
    }

    public int getDailyClickMaxCount() {
        return dailyClickMaxCount;
    }

    public void setDailyClickMaxCount(int dailyClickMaxCount) {
        this.dailyClickMaxCount = dailyClickMaxCount;
    }

    public LinkedList<ClickBean> getTimeClickList() {
        return timeClickList;
    }

    /**
     * Replaces the list without rechecking the locks; a null list makes addTimeClickCount skip
     * recording.
     */
    public void setTimeClickList(LinkedList<ClickBean> timeClickList) {
        this.timeClickList = timeClickList;
    }

    public LinkedList<ClickBean> getDailyClickList() {
        return dailyClickList;
    }

    /**
     * Replaces the list without rechecking the locks; a null list makes addDailyClickCount skip
     * recording.
     */
    public void setDailyClickList(LinkedList<ClickBean> dailyClickList) {
        this.dailyClickList = dailyClickList;
    }

    public boolean isTimeClickLock() {
        return isTimeClickLock;
    }

    /**
     * Sets the flag only: there is no save, no refresh and no timer.
     */
    public void setTimeClickLock(boolean timeClickLock) {
        isTimeClickLock = timeClickLock;
    }

    public boolean isDailyClickLock() {
        return isDailyClickLock;
    }

    /**
     * Sets the flag only: there is no save, no refresh and no timer.
     */
    public void setDailyClickLock(boolean dailyClickLock) {
        isDailyClickLock = dailyClickLock;
    }

    /**
     * 开始解锁禁用
     */
    public synchronized void startClickUnlockDelay() {
        // Each starter returns early when its lock is off, so only timers for locks that are set
        // get armed.
        startTimeClickUnlockDelay();
        startDailyClickUnlockDelay();
    }

    /**
     * 计算每日解锁延迟，向0点后延迟
     */
    private long getTomorrowLeft() {
        // The gap to DateTimeUtil.getTomorrowStartTime plus one second, so the runnable fires
        // after that boundary; a gap of 60000 ms gives 61000. A gap of zero or less gives 0, which
        // the caller posts at once.
        long delay = DateTimeUtil.getTomorrowStartTime(new Date()) - curTime();
        if (delay > 0) {
            return delay + 1000;
        }
        return 0;
    }

    /**
     * 获取时间点击限制剩余时间
     */
    private long getTimeClickLimitLeft() {
        // Counts from the newest click, as checkUnLockAndSave does. A list shorter than
        // timeClickMaxCount gives 0, because checkUnLockAndSave unlocks such a list at once.
        long delay = 0;
        if (timeClickList.size() >= timeClickMaxCount) {
            ClickBean bean = timeClickList.peekLast();
            if (bean != null) {
                delay = DateTimeUtil.getUnlockTime(bean.clickTime) - curTime();
                if (delay > 0) {
                    //防止误差多加个延迟时间
                    delay += 1000;
                } else {
                    delay = 0;
                }
            }
        }
        return delay;
    }

    private void startTimeClickUnlockDelay() {
        // There is nothing to schedule while the time lock is off.
        if (!isTimeClickLock) {
            return;
        }
        //计算剩余时间
        long delay = getTimeClickLimitLeft();
        // Removing the same runnable first keeps at most one pending time unlock when both the
        // lock path and startClickUnlockDelay arm it.
        YYWHandlerUtil.Companion.getInstance().getMainHandler().removeCallbacks(getTimeClickUnlockRunnable());
        // A delay of 0 still goes through the handler, so an expired lock is cleared on a later
        // main-loop turn and not inside this synchronized call.
        if (delay > 0) {
            //延迟解锁
            YYWHandlerUtil.Companion.getInstance().getMainHandler().postDelayed(getTimeClickUnlockRunnable(), delay);
        } else {
            //快速解锁
            YYWHandlerUtil.Companion.getInstance().getMainHandler().post(getTimeClickUnlockRunnable());
        }
        //调试信息，只拼接不输出
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String delayMessage = delay / 1000 / 60 + StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
    }

    /**
     * 获取解锁runable
     */
    private Runnable getTimeClickUnlockRunnable() {
        if (timeClickUnlockRunnable == null) {
            timeClickUnlockRunnable = new Runnable() {
                @Override
                public void run() {
                    // Rechecks both locks, not only the time lock.
                    checkUnLockAndSave();
                }
            };
        }
        return timeClickUnlockRunnable;
    }

    /**
     * 开始每日点击解锁
     */
    private void startDailyClickUnlockDelay() {
        if (!isDailyClickLock) {
            return;
        }
        //计算剩余时间
        long delay = getTomorrowLeft();
        // Removing first keeps at most one pending daily unlock.
        YYWHandlerUtil.Companion.getInstance().getMainHandler().removeCallbacks(getDailyClickUnlockRunnable());
        if (delay > 0) {
            //延迟解锁
            YYWHandlerUtil.Companion.getInstance().getMainHandler().postDelayed(getDailyClickUnlockRunnable(), delay);
        } else {
            //快速解锁
            YYWHandlerUtil.Companion.getInstance().getMainHandler().post(getDailyClickUnlockRunnable());
        }
        //调试信息，只拼接不输出
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String delayMessage = getTomorrowLeft() / 1000 / 60 + StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
    }

    /**
     * 获取每日点击解锁runanle
     */
    private Runnable getDailyClickUnlockRunnable() {
        if (dailyClickUnlockRunnable == null) {
            dailyClickUnlockRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs the same shared check as the time runnable, so either one firing may
                    // clear both locks when both are due.
                    checkUnLockAndSave();
                }
            };
        }
        return dailyClickUnlockRunnable;
    }

    /**
     * 检查解锁和保存
     */
    public synchronized void checkUnLockAndSave() {
        // Synchronized with addClickCount, so an unlock cannot interleave with the recording of a
        // click.
        if (isTimeClickLock) {
            boolean save = false;
            //时间点击中，
            if (timeClickList.size() >= timeClickMaxCount) {
                //先检查时间是否在限定，从最后一个开始检查，只有当前时间大于最后一个时间的时候才会解锁
                ClickBean lastBean = timeClickList.peekLast();
                if (lastBean != null) {
                    // Unlock is tied to the newest click: a lock from clicks ending at T clears
                    // only once now is strictly past getUnlockTime(T), so equal times wait for the
                    // next check.
                    long endTime = DateTimeUtil.getUnlockTime(lastBean.clickTime);
                    //时间到
                    long cur = curTime();
                    //当前时间 和 结束时间的比较
                    StringDecryptor.decrypt(new byte[]{},
                            new byte[]{});
                    String compareMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + TimeUtils.millis2String(cur)
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + TimeUtils.millis2String(endTime);
                    if (cur > endTime) {
                        //解锁
                        save = true;
                    }
                }
            } else {
                //如果少于最大值，直接解锁
                save = true;
            }
            //如果满足那么可以解锁保存了
            if (save) {
                isTimeClickLock = false;
                // The list is replaced rather than trimmed, so counting restarts after an unlock
                // and the old clicks cannot set the lock again.
                timeClickList = newLinkedList();
                WidgetCacheStore.setClickLimitCache2(this);
                //解锁状态，刷新
                refreshLockState();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        }

        if (isDailyClickLock) {
            // Dropping entries that no longer match the current time is what lets the daily lock
            // clear: once the earlier 8 clicks are gone, size 0 is below 8.
            checkResetDailyClick();
            if (dailyClickList.size() < dailyClickMaxCount) {
                //取消
                isDailyClickLock = false;
                // Replacing the list also discards any clicks that remained, so the daily count
                // restarts from zero.
                dailyClickList = newLinkedList();
                WidgetCacheStore.setClickLimitCache2(this);
                refreshLockState();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String dailyMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dailyClickList
                        + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + dailyClickMaxCount
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Formats getUnlockTime of the newest window click with a pattern from StringDecryptor; an
     * empty list gives an empty string. Whether a lock is set is not checked.
     */
    public String getTimeClickUnLockTime() {
        String unLockTime = "";
        //计算剩余时间
        ClickBean timeBean = timeClickList.peekLast();
        if (timeBean != null) {
            long futureTime = DateTimeUtil.getUnlockTime(timeBean.clickTime);
            unLockTime = TimeUtils.millis2String(futureTime, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return unLockTime;
    }
}
