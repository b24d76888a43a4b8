package com.syvetor.yyw.utils

import android.app.ActivityManager
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Puts a forwarding proxy in front of the system ActivityManager service once, so that a call
 * the system rejects (a dead binder or a denied request from a closing page) surfaces as its
 * own exception instead of a reflection wrapper.
 */
object ActivityManagerHook {
    private var installed = false

    @JvmStatic
    fun install() {
        if (installed) return
        try {
            val singletonField = ActivityManager::class.java.getDeclaredField("IActivityManagerSingleton")
            singletonField.isAccessible = true
            val singleton = singletonField.get(null) ?: return
            val singletonClass = Class.forName("android.util.Singleton")
            val instanceField = singletonClass.getDeclaredField("mInstance")
            instanceField.isAccessible = true
            val service = singletonClass.getDeclaredMethod("get").invoke(singleton) ?: return
            val iface = Class.forName("android.app.IActivityManager")
            if (Proxy.isProxyClass(service.javaClass)) return
            val proxy = Proxy.newProxyInstance(iface.classLoader, arrayOf(iface)) { _, method, args ->
                try {
                    method.invoke(service, *(args ?: arrayOf()))
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
            instanceField.set(singleton, proxy)
            installed = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
