package com.syvetor.hongbao.util

import android.text.TextUtils
import com.syvetor.basis.phoneid.PhoneIdHelper
import com.syvetor.vipgift.StringDecryptor

/**
 * 检查当前用户是否在开启分组
 */
class UserGroupTestManager private constructor() {
    companion object {
        private val userGroupTestManager by lazy {
            UserGroupTestManager()
        }

        fun getInstance(): UserGroupTestManager = userGroupTestManager
    }


    fun isInTestGroup(serverData: String?): Boolean {
        if (serverData == null || TextUtils.isEmpty(serverData)) {
            return false
        }
        val currentGroup = PhoneIdHelper.getCurrentGroup().toString()

        try {
            val groups = serverData.split(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()).toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            for (group in groups) {
                if (currentGroup == group) {
                    return true
                }
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }
}
