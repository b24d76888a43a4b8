/*
 * Decides for each ad placement whether an ad may be shown, using JSON rules that tie user groups
 * and placements to a day window and a play-count limit. updateRules parses a new rule list into
 * the in-memory map and saves the raw JSON to MMKV on a background task. shouldShowAd reads that
 * map, loading it lazily from the MMKV copy on first use. Only rules naming a group this device
 * belongs to enter the map, keyed by placement. A missing map, no rule for the placement or an
 * unreadable rule all give false.
 */
package com.syvetor.basis.ad;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.phoneid.PhoneIdHelper;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.utils.AbTestManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DateUtils2;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdShowLimiter {
    private static final String logTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String cacheKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String logPrefix = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
            + AdShowLimiter.class.getSimpleName();

    /**
     * Placement-to-rule map for this device. It stays null until a parse gets past the phone-ID
     * check with a non-null rule list, so getRuleMap keeps retrying the cached JSON while it is
     * null.
     */
    private Map<String, AdRule> ruleMap = null;

    /**
     * MMKV store holding the last rule JSON passed to updateRules, so getRuleMap can rebuild the
     * map after a restart.
     */
    private final MMKV kvStore = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}));

    private Map<String, AdRule> getRuleMap() {
        if (ruleMap == null) {
            // 尝试从本地缓存中加载规则
            String saved = kvStore.decodeString(cacheKey, "");
            // If this parse leaves ruleMap null, the next call reads and parses the cache again.
            parseRules(saved);
        }
        return ruleMap;
    }

    private void parseRules(String notShowAdListJson) {
        // 配置值为空时不解析
        if (TextUtils.isEmpty(ApiConfig.readPhoneId(AppContextHolder.getContext()))) {
            return;
        }

        if (notShowAdListJson != null) {
            try {
                List<AdRule> rules = JSON.parseArray(notShowAdListJson, AdRule.class);
                if (rules != null) {
                    // A new map replaces the old one once the list parses, so placements absent
                    // from the new list are dropped. If an exception occurs inside the loop, the
                    // map keeps only the rules added so far.
                    ruleMap = new HashMap<>();
                    for (AdRule value : rules) {
                        String[] groups = value.getUserGroups();
                        for (String group : groups) {
                            if (PhoneIdHelper.isInGroup(group)) {
                                // When several matching rules share a placement, the one later in
                                // the list wins.
                                ruleMap.put(value.adPlacement, value);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // 解析失败时忽略
            }
        }
    }

    private void saveRules(String ruleJson) {
        try {
            // The raw JSON is stored rather than the filtered map, so the group filter is applied
            // again on reload.
            kvStore.encode(cacheKey, ruleJson);
        } catch (Exception ignored) {
        }
    }

    public static AdShowLimiter getInstance() {
        // The holder class is initialised on the first call, so the single instance is built
        // lazily and only once.
        return AdShowLimiter.InstanceHolder.instance;
    }

    /**
     * Returns true only if a rule exists, the registration age in days is below the rule's day
     * value, and either count is -1 or the play count is at most count. Example with day 3 and
     * count 5: registered 1 day ago with 5 plays gives true, and with 6 plays gives false.
     * Registered 3 days ago gives false whatever the plays.
     */
    public boolean shouldShowAd(String position) {
        // 按广告位查找匹配的规则,结合注册天数和已播放次数得出结果

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logContent1 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        Map<String, AdRule> ruleMap = getRuleMap();
        if (ruleMap == null) {
            String logContent2 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logContent3 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return false;
        }
        if (ruleMap.isEmpty()) {
            String logContent2 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logContent3 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return false;
        }

        // 查找该广告位是否有对应规则
        if (ruleMap.containsKey(position)) {
            AdRule rule = ruleMap.get(position);
            if (rule == null) {
                String logContent2 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logContent3 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return false;
            }

            String logContent2 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String dat = rule.dayAndTimes;
            try {
                // dayAndTimes must split into at least two integers, day then count. A missing
                // part, a non-number or a null value throws and lands in the catch below, which
                // returns false.
                String[] arr = dat.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                int day = Integer.parseInt(arr[0]);
                int count = Integer.parseInt(arr[1]);
                String logContent3 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + day;
                String logContent4 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + count;

                // 看注册时间,当前时间与用户注册的天数
                UserInfo info = ComponentManager.Companion.getInstance().getAccountProvider().getCachedUserInfo();
                // 取不到用户信息时按刚注册处理
                long befNow = System.currentTimeMillis();
                long registTs = info != null ? info.registerTime : befNow;
                long nowTs = System.currentTimeMillis();
                long registDays = DateUtils2.daysBetween(registTs, nowTs);
                String logContent5 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + registDays + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                // 先看有没有在指定天数内
                if (registDays < day) {
                    String logContent6 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + registDays;
                    // count 为 -1 时直接返回 true
                    if (count == -1) {
                        String logContent7 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                + count;
                        String logContent8 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        return true;
                    }

                    // 再看已播放次数
                    long videoCount = AbTestManager.getAdPlayCount();
                    String logContent7 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + videoCount + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    // 未超过次数上限
                    if (videoCount <= count) {
                        String logContent8 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                + count;
                        String logContent9 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        return true;
                    }

                    // 在指定天数内,但播放次数已超过上限
                    String logContent8 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + registDays;
                    String logContent9 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    return false;
                }

                // 已超过指定天数
                String logContent6 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + registDays;
                String logContent7 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return false;
            } catch (Exception e) {
                String logContent3 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + e.toString();
                String logContent4 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return false;
            }
        } else {
            String logContent2 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logContent3 = position + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return false;
        }
    }

    /**
     * Null or empty JSON is ignored, which keeps the current rules and cache. Parsing runs on the
     * calling thread before this returns, while the MMKV write goes to TaskExecutor.
     */
    public void updateRules(String notShowAdListJson) {
        if (!TextUtils.isEmpty(notShowAdListJson)) {
            parseRules(notShowAdListJson);
            TaskExecutor.getInstance().execute(() -> saveRules(notShowAdListJson));
        }
    }

    /**
     * One entry of the JSON array. userGroup may hold several group names that getUserGroups
     * splits, adPlacement is the map key, and dayAndTimes is the day and count pair read by
     * shouldShowAd.
     */
    public static class AdRule {
        @JSONField(name = "userGroup")
        public String userGroup;

        @JSONField(name = "adPlacement")
        public String adPlacement;

        @JSONField(name = "dayAndTimes")
        public String dayAndTimes;

        public String[] getUserGroups() {
            if (userGroup != null) {
                return userGroup.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            return null;
        }
    }

    /**
     * Private, so the only instance is the one held by InstanceHolder.
     */
    private AdShowLimiter() {
    }

    private static final class InstanceHolder {
        private static final AdShowLimiter instance = new AdShowLimiter();
    }
}
