/*
 * Decides whether this device belongs to any configured user group: fastjson fills the list from
 * the JSON key "enable" and each entry's name from "userGroups", and PhoneIdHelper.isInGroup tests
 * the names in list order.
 */
package com.syvetor.basis.componentprovider.yyw;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.phoneid.PhoneIdHelper;

import java.util.List;

public class GroupConfig {

    @JSONField(name = "enable")
    public List<GroupItem> groups;

    public static class GroupItem {

        @JSONField(name = "userGroups")
        public String groupName;
    }

    /**
     * The first match wins; a null list, no match, or any exception thrown while checking gives
     * null.
     */
    private static <T extends GroupItem> T findEnabledGroup(List<T> userGroupsDTOS) {
        try {
            if (userGroupsDTOS != null) {
                for (T enableGroup : userGroupsDTOS) {
                    if (PhoneIdHelper.isInGroup(enableGroup.groupName)) {
                        return enableGroup;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * outerConfig itself must not be null, since it is read outside the try block; a null groups
     * list just yields false.
     */
    public static boolean hasEnabledGroup(GroupConfig outerConfig) {
        return findEnabledGroup(outerConfig.groups) != null;
    }
}
