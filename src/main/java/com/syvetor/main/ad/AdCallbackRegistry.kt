/*
 * Keeps five independent one-shot listener lists, one per callback interface, each guarded by its
 * own lock object. Callers register with an add method and may withdraw with the matching remove.
 * A notify method calls every listener of its type in insertion order and then empties that list,
 * so a listener hears at most one notification per registration and must be added again to hear
 * the next. Null listeners are ignored, and a listener already present by equals is not added
 * twice. Because each list has its own lock, activity on one callback type does not block another.
 */
package com.syvetor.main.ad

import com.syvetor.basis.componentprovider.main.callback.ActionCallback
import com.syvetor.basis.componentprovider.main.callback.ActionCallback2
import com.syvetor.basis.componentprovider.main.callback.ClickCallback
import com.syvetor.basis.componentprovider.main.callback.CompleteCallback
import com.syvetor.basis.componentprovider.main.callback.VoidCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 集中式回调注册表
 * 用于管理各种回调监听器，每次通知后清空对应的监听器列表
 */
object AdCallbackRegistry {

    // 存储各种回调 - 使用线程安全的集合
    private val actionCallback2List = CopyOnWriteArrayList<ActionCallback2>()
    /**
     * Guards the check-then-add in addActionCallback2 and the iterate-then-clear in notifyAction2.
     * CopyOnWriteArrayList makes each single call atomic but not these pairs, so without the lock
     * a listener added between forEach and clear would be dropped without ever being called.
     */
    private val actionCallback2Lock = Any()

    private val completeCallbacks = CopyOnWriteArrayList<CompleteCallback>()
    /**
     * Same role as actionCallback2Lock, for completeCallbacks.
     */
    private val completeLock = Any()

    private val clickCallbacks = CopyOnWriteArrayList<ClickCallback>()
    /**
     * Same role as actionCallback2Lock, for clickCallbacks.
     */
    private val clickLock = Any()

    private val actionCallbacks = CopyOnWriteArrayList<ActionCallback>()
    private val actionLock = Any()

    private val voidCallbacks = CopyOnWriteArrayList<VoidCallback>()
    private val voidLock = Any()

    // ==================== ActionCallback2 管理 ====================
    
    fun addActionCallback2(listener: ActionCallback2?) {
        listener?.let {
            synchronized(actionCallback2Lock) {
                // The check and the add run under the lock, so two threads adding the same
                // listener cannot both pass the check, and the list never holds duplicates.
                if (it !in actionCallback2List) {
                    actionCallback2List.add(it)
                }
            }
        }
    }
    
    fun removeActionCallback2(listener: ActionCallback2?) {
        listener?.let {
            synchronized(actionCallback2Lock) {
                // Removing a listener that is absent, or that a notify has already cleared, leaves
                // the list unchanged.
                actionCallback2List.remove(it)
            }
        }
    }
    
    fun notifyAction2() {
        synchronized(actionCallback2Lock) {
            if (actionCallback2List.isNotEmpty()) {
                // Listeners run on the calling thread while the lock is held, so another thread's
                // add or remove for this type waits until they finish. If onAction throws, the
                // exception leaves before clear, so later listeners are skipped and the whole list
                // stays registered.
                actionCallback2List.forEach { it.onAction() }
                // Clearing after the loop makes registration one-shot: with A and B registered,
                // the first notifyAction2 calls A then B, and a second call finds the list empty
                // and does nothing. A listener that re-adds itself inside onAction re-enters the
                // lock on the same thread and is then wiped by this clear.
                actionCallback2List.clear()
            }
        }
    }

    // ==================== CompleteCallback 管理 ====================

    fun addCompleteCallback(listener: CompleteCallback?) {
        listener?.let {
            synchronized(completeLock) {
                if (it !in completeCallbacks) {
                    completeCallbacks.add(it)
                }
            }
        }
    }

    fun removeCompleteCallback(listener: CompleteCallback?) {
        listener?.let {
            synchronized(completeLock) {
                completeCallbacks.remove(it)
            }
        }
    }

    fun notifyComplete() {
        synchronized(completeLock) {
            if (completeCallbacks.isNotEmpty()) {
                // Same one-shot pattern as notifyAction2: each CompleteCallback runs in order
                // under completeLock, then the list is emptied.
                completeCallbacks.forEach { it.onComplete() }
                completeCallbacks.clear()
            }
        }
    }

    // ==================== ClickCallback 管理 ====================
    
    fun addClickCallback(listener: ClickCallback?) {
        listener?.let {
            synchronized(clickLock) {
                if (it !in clickCallbacks) {
                    clickCallbacks.add(it)
                }
            }
        }
    }
    
    fun removeClickCallback(listener: ClickCallback?) {
        listener?.let {
            synchronized(clickLock) {
                clickCallbacks.remove(it)
            }
        }
    }
    
    fun notifyClick() {
        synchronized(clickLock) {
            if (clickCallbacks.isNotEmpty()) {
                // Same one-shot pattern: each ClickCallback runs once under clickLock, then the
                // list is cleared.
                clickCallbacks.forEach { it.onClick() }
                clickCallbacks.clear()
            }
        }
    }

    // ==================== ActionCallback 管理 ====================
    
    fun addActionCallback(listener: ActionCallback?) {
        listener?.let {
            synchronized(actionLock) {
                if (it !in actionCallbacks) {
                    actionCallbacks.add(it)
                }
            }
        }
    }
    
    fun removeActionCallback(listener: ActionCallback?) {
        listener?.let {
            synchronized(actionLock) {
                actionCallbacks.remove(it)
            }
        }
    }
    
    fun notifyAction() {
        synchronized(actionLock) {
            if (actionCallbacks.isNotEmpty()) {
                actionCallbacks.forEach { it.onAction() }
                actionCallbacks.clear()
            }
        }
    }

    // ==================== VoidCallback 管理 ====================
    
    fun addVoidCallback(listener: VoidCallback?) {
        listener?.let {
            synchronized(voidLock) {
                if (it !in voidCallbacks) {
                    voidCallbacks.add(it)
                }
            }
        }
    }
    
    fun removeVoidCallback(listener: VoidCallback?) {
        listener?.let {
            synchronized(voidLock) {
                voidCallbacks.remove(it)
            }
        }
    }
    
    fun notifyVoid() {
        synchronized(voidLock) {
            if (voidCallbacks.isNotEmpty()) {
                // Same one-shot pattern: each VoidCallback runs once under voidLock, then the list
                // is cleared.
                voidCallbacks.forEach { it.onVoid() }
                voidCallbacks.clear()
            }
        }
    }
}
