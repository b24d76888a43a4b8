/*
 * Keeps a launch timestamp in a key-value config store and checks permissions through
 * PermissionUtils. recordLaunch stores the current wall-clock time as a long, and wasRecordedToday
 * reads a long back with a default of 0 and compares it against a 24-hour window. Until a launch
 * has been recorded, wasRecordedToday returns false.
 */
package com.syvetor.yyw.utils

import com.blankj.utilcode.util.PermissionUtils
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.ConfigReader
import com.syvetor.vipgift.StringDecryptor

/**
 * 启动记录辅助类
 * 记录最近一次启动记录的时间
 */
object LaunchRecordHelper {

    /**
     * 记录启动记录
     */
    fun recordLaunch() {
        // 记录最近一次启动记录时间
        val reader = ConfigReader.getInstance(AppContextHolder.getContext())
        reader.putLong(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
            System.currentTimeMillis()
        )
        reader.apply()

        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    }

    /**
     * 检查是否有权限
     * @return 是否有权限
     */
    fun hasPermission(): Boolean {
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) +
                PermissionUtils.isGranted(
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                )
        // PermissionUtils.isGranted takes a vararg list and returns true only when every
        // permission passed is granted.
        return PermissionUtils.isGranted(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        )
    }

    /**
     * 判断最近24小时内是否已经记录过启动
     * @return true 表示24小时内已经记录过，false 表示还未记录
     */
    fun wasRecordedToday(): Boolean {
        val reader = ConfigReader.getInstance(AppContextHolder.getContext())
        // The default of 0 covers a fresh install. The difference then equals the current epoch
        // millis, far above one day, so the result is false.
        val lastRecordTime = reader.getLong(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
            0L
        )

        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) +
                (System.currentTimeMillis() - lastRecordTime < (24 * 60 * 60 * 1000).toLong())
        // The window is rolling, not a calendar day. 24*60*60*1000 = 86,400,000 ms still fits in
        // an Int before widening. A record made 3,600,000 ms ago gives 3,600,000 < 86,400,000, so
        // the result is true.
        return System.currentTimeMillis() - lastRecordTime < (24 * 60 * 60 * 1000).toLong()
    }

}
