/*
 * Decides app states from the distribution channel of the global application context, either by
 * asking EnvironmentChecker for a channel group or by parsing ChannelManager's channel code as an
 * integer. All methods are static and keep no state, so each result reflects the context at call
 * time. StateChecks combines these answers, with the group-three channel taking precedence over
 * the numeric-code check.
 */
package com.syvetor.gzsyhsdk.check;

import com.syvetor.basis.utils.AppContextHolder;

/**
 * 应用状态检查器
 */
public class AppStateChecker {
    
    /**
     * 状态检查集合
     */
    public static class StateChecks {
        public static boolean isAllowed() {
            // Group-three channels pass before the code is parsed, so their channel string is
            // never read here.
            if (isDebugEnv()) {
                return true;
            }
            // Otherwise allowed unless the code is in a listed set; for example 64 gives false and
            // 73 gives true.
            return !isSpecialCode();
        }
        
        /**
         * True for group three or group one, checked in that order; a channel only in group two
         * gives false.
         */
        public static boolean hasRiskA() {
            if (com.syvetor.basis.utils.channel.EnvironmentChecker.isGroupThreeChannel(AppContextHolder.getContext())) {
                return true;
            }
            if (com.syvetor.basis.utils.channel.EnvironmentChecker.isGroupOneChannel(AppContextHolder.getContext())) {
                return true;
            }
            return false;
        }
        
        public static boolean hasRiskB() {
            if (com.syvetor.basis.utils.channel.EnvironmentChecker.isGroupThreeChannel(AppContextHolder.getContext())) {
                return true;
            }
            if (com.syvetor.basis.utils.channel.EnvironmentChecker.isGroupTwoChannel(AppContextHolder.getContext())) {
                return true;
            }
            return false;
        }
        
        public static boolean isAlwaysTrue() {
            return true;
        }
    }
    
    /**
     * 是否是调试环境
     */
    public static boolean isDebugEnv() {
        return com.syvetor.basis.utils.channel.EnvironmentChecker.isGroupThreeChannel(AppContextHolder.getContext());
    }
    
    /**
     * 是否是特殊渠道码
     */
    public static boolean isSpecialCode() {
        String channelStr = com.syvetor.basis.utils.channel.ChannelManager.getChannel(AppContextHolder.getContext());
        // A null or non-numeric channel makes parseInt throw, leaving 0, which no range below
        // matches.
        int channelInt = 0;
        try {
            channelInt = Integer.parseInt(channelStr);
        } catch (Exception e) {
            // 非数字渠道按0处理
        }
        // Both ranges are inclusive: 61 and 72 match, 60 and 73 do not.
        if (channelInt >= 61 && channelInt <= 72) {
            return true;
        }
        if (channelInt >= 97 && channelInt <= 100) {
            return true;
        }
        if (channelInt == 45 || channelInt == 95 || channelInt == 104) {
            return true;
        }
        return false;
    }
    
    /**
     * 是否是一级风险渠道
     */
    public static boolean isPrimaryRisk() {
        return com.syvetor.basis.utils.channel.EnvironmentChecker.isGroupTwoChannel(AppContextHolder.getContext());
    }
    
    /**
     * 是否是二级风险渠道
     */
    public static boolean isSecondaryRisk() {
        return com.syvetor.basis.utils.channel.EnvironmentChecker.isGroupFourChannel(AppContextHolder.getContext());
    }
}
