package com.syvetor.yyw.shortcut

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.utils.AbTestManager
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.DebugConfig
import com.syvetor.reporting.R
import com.syvetor.yyw.cache.WidgetCacheStore
import com.syvetor.yyw.config.RemoteConfigManager
import com.syvetor.vipgift.StringDecryptor

/**
 * 桌面快捷方式辅助类（单例）
 *
 * 所有快捷方式都指向 ShortcutPolytechnicActivity，由其按动作分发。
 */
class ShortcutHelper private constructor() {
    
    // ==================== 快捷方式ID常量 ====================
    
    companion object {
        val shortcutIdMain = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val shortcutIdSecond = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val shortcutIdThird = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val shortcutIdFourth = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val shortcutIdFifth = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val shortcutIdSixth = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        
        /**
         * 获取ShortcutHelper单例实例
         */
        val instance: ShortcutHelper = SingletonHolder.helper
    }

    // ==================== 公开方法 ====================
    
    /**
     * 创建桌面快捷方式
     *
     * 需要 Android 7.1+，并且 canCreateShortcuts() 通过、远程配置开启时才会创建。
     *
     * @param context 用于创建快捷方式的Context（默认使用AppContextHolder.getContext()）
     */
    fun createShortcuts(context: Context = AppContextHolder.getContext()) {
        // 调试模式下额外推送一个快捷方式
        if (DebugConfig.isDebug()) {
            pushShortcutCompat(
                context, shortcutIdFourth, 
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), 
                IconCompat.createWithResource(context, getRemoveIconRes()),
                createAppIntent()
            )
        }
        
        // 检查是否可以创建快捷方式
        if (!canCreateShortcuts()) {
            return
        }
        
        RemoteConfigManager.getInstance().checkRemoveButtonEnabled(object : Callback<Boolean?> {
            override fun onResult(enabled: Boolean?) {
                if (enabled == true) {
                    val mainLabel = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    val mainIcon = IconCompat.createWithResource(context, getUninstallIconRes())
                    val mainCreated = pushShortcut(context, shortcutIdMain, mainLabel, mainIcon, createDeleteIntent())
                    
                    val thirdLabel = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    val thirdIcon = IconCompat.createWithResource(context, getRemoveIconRes())
                    pushShortcut(context, shortcutIdThird, thirdLabel, thirdIcon, createUninstallIntent())

                    WidgetCacheStore.setFlagTrue()

                    if (mainCreated) {
                        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                    }
                }
            }
        })
    }
    
    /**
     * 删除所有动态添加的快捷方式
     *
     * @param context Context对象
     */
    fun removeAllShortcuts(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManagerCompat.removeAllDynamicShortcuts(context)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        }
    }
    
    /**
     * 检查是否可以创建快捷方式
     *
     * @return true表示可以创建快捷方式，false表示不可以
     */
    fun canCreateShortcuts(): Boolean {
        if (WidgetCacheStore.isFlagA()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
        
        if (!AbTestManager.getInstance().isShortcutEnabled()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
        
        if (!AbTestManager.getInstance().isShortcutSwitchOn()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
        
        // 所有检查通过
        return true
    }

    // ==================== 私有方法 ====================

    /**
     * 删除指定ID的动态快捷方式（Android 7.1+）
     *
     * @param context Context对象
     * @param ids 要删除的快捷方式ID列表
     */
    private fun removeShortcuts(context: Context, ids: List<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManagerCompat.removeDynamicShortcuts(context, ids)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + ids
        }
    }

    /**
     * 推送动态快捷方式（Android 7.1+）
     *
     * @param context Context对象
     * @param id 快捷方式ID
     * @param shortLabel 快捷方式短标签
     * @param icon 快捷方式图标
     * @param intent 快捷方式Intent
     * @return true表示添加成功，false表示系统版本过低
     */
    private fun pushShortcut(
        context: Context,
        id: String,
        shortLabel: String,
        icon: IconCompat,
        intent: Intent
    ): Boolean {
        // 检查系统版本（Android 7.1+ = API 25+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // 构建快捷方式信息
            val shortcutInfo = ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(shortLabel)
                .setIcon(icon)
                .setIntent(intent)
                .build()
            ShortcutManagerCompat.pushDynamicShortcut(context, shortcutInfo)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val createSuccess = true
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + id + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + shortLabel
            return createSuccess
        } else {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
    }
    
    /**
     * 推送动态快捷方式，逻辑与 pushShortcut 相同
     *
     * @param context Context 对象
     * @param id 快捷方式 ID
     * @param shortLabel 快捷方式短标签
     * @param icon 快捷方式图标
     * @param intent 快捷方式 Intent
     * @return true 表示创建成功，false 表示系统版本过低
     */
    private fun pushShortcutCompat(
        context: Context,
        id: String,
        shortLabel: String,
        icon: IconCompat,
        intent: Intent
    ): Boolean {
        // 检查系统版本（Android 7.1+ = API 25+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // 构建快捷方式信息
            val shortcutInfo = ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(shortLabel)
                .setIcon(icon)
                .setIntent(intent)
                .build()

            ShortcutManagerCompat.pushDynamicShortcut(context, shortcutInfo)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val createSuccess = true
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + id + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + shortLabel
            return createSuccess
        } else {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return false
        }
    }

    // ==================== 图标资源 ====================

    /**
     * 提现图标
     */
    private fun getWithdrawIconRes(): Int = R.drawable.hh_yyw_shortcut_withdraw_icon

    /**
     * 红包图标
     */
    private fun getRedpackIconRes(): Int = R.drawable.hh_yyw_shortcut_redpack_icon

    /**
     * 删除图标
     */
    private fun getDeleteIconRes(): Int = R.drawable.hh_yyw_shortcut_delete_red_icon

    /**
     * 移除图标
     */
    private fun getRemoveIconRes(): Int = R.drawable.hh_yyw_shortcut_remove_red_icon

    /**
     * 卸载图标
     */
    private fun getUninstallIconRes(): Int = R.drawable.hh_yyw_shortcut_uninstall_red_icon


    // ==================== Intent创建 ====================

    private fun createWithdrawIntent(): Intent {
        return createBaseIntent(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    private fun createAppIntent(): Intent {
        return createBaseIntent(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    private fun createDeleteIntent(): Intent {
        return createBaseIntent(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    private fun createRemoveIntent(): Intent {
        return createBaseIntent(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    private fun createUninstallIntent(): Intent {
        return createBaseIntent(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    private fun createCheckIntent(): Intent {
        return createBaseIntent(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    /**
     * 创建指向 ShortcutPolytechnicActivity 的基础Intent
     *
     * @param action 要设置的动作
     * @return 带 FLAG_ACTIVITY_NEW_TASK 的Intent
     */
    private fun createBaseIntent(action: String): Intent {
        return Intent(AppContextHolder.getContext(), ShortcutPolytechnicActivity::class.java).apply {
            setAction(action)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    private object SingletonHolder {
        val helper = ShortcutHelper()
    }
}
