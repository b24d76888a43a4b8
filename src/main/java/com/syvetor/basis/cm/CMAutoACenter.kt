/*
 * Keeps ad positions stocked with valid caches by loading them one at a time in round-robin order.
 * autoLoadA builds a queue of PositionLoader objects and starts loadNext, which either loads the
 * next position that has no cache or goes straight to the evaluation lambda. That lambda gathers
 * every queued position's caches, reports them to the batch callback, and then either loads again
 * or schedules a delayed retry on the main-thread Handler. cacheTimestamps is shared by the
 * automatic and manual paths, and the first newly seen cache key in a pass is posted once through
 * EventBus. onPause, onResume and stop move the state between running, paused and stopped.
 */
package com.syvetor.basis.cm

import android.os.Handler
import android.os.Looper
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.basis.utils.TaskExecutor
import com.syvetor.basis.utils.DateUtils2
import com.syvetor.vipgift.StringDecryptor
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide coordinator reached through instance; all mutable fields below belong to that
 * single object.
 */
class CMAutoACenter {

    companion object {
        @JvmField
        val LOG_TAG = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        /**
         * STATE_ACTIVE and STATE_PAUSED are the values passed to the status callbacks: ACTIVE just
         * before a load begins, PAUSED when a result has been evaluated.
         */
        const val STATE_PAUSED = 2

        const val STATE_ACTIVE = 1

        /**
         * Internal values for state; onPause and onResume also store the public STATE_PAUSED (2)
         * in state.
         */
        private const val STATE_IDLE = 0

        private const val STATE_RUNNING = 1

        private const val STATE_WAITING = 2

        private const val STATE_RESUMED = 3

        private const val STATE_STOPPED = 4

        /**
         * The lazy delegate builds the singleton on first access to instance, and its default mode
         * is synchronized.
         */
        private val INSTANCE: CMAutoACenter by lazy { CMAutoACenter() }

        val instance: CMAutoACenter
            get() = INSTANCE

        /**
         * Wraps the cache in a CacheHolder and posts it to the default EventBus, so any subscriber
         * for CacheHolder receives it.
         */
        private fun postCacheEvent(validCache: ValidCache) {
            val eventBus = EventBus.getDefault()
            val cacheHolder = CacheHolder()
            cacheHolder.validCache = validCache
            eventBus.post(cacheHolder)
        }
    }


    var scene = ""

    var intervalSeconds = 300.0

    /**
     * Decides what loadNext does once every queued position has timestamps: stop when true, or run
     * one more evaluation pass when false.
     */
    var autoLoadEnabled = false

    private var allLoaded = false

    private var state = STATE_IDLE

    /**
     * Limits CacheHolder posting to one event per evaluation pass; the evaluation lambda clears it
     * and queryValidCaches sets it on the first new key.
     */
    private var loadingInProgress = false

    /**
     * Number of positions that should hold caches before the cycle waits for the delayed refresh
     * instead of loading again.
     */
    private var minCount = 1

    private var statusCallback: ((Int) -> Unit)? = null

    private var batchLoadedCallback: ((String, Map<String, Set<ValidCache>>) -> Unit)? = null

    /**
     * Ordered positions for the current autoLoadA call; loadNext walks it cyclically using
     * queueIndex.
     */
    private val autoLoadQueue = mutableListOf<PositionLoader>()

    /**
     * Loaders are reused per position across autoLoadA calls; stop clears the queue but not this
     * map.
     */
    private val autoLoadItems = ConcurrentHashMap<String, PositionLoader>()

    /**
     * Kept apart from autoLoadItems, so the manual and automatic paths get different loader
     * objects for the same position.
     */
    private val manualLoadItems = ConcurrentHashMap<String, PositionLoader>()

    // position -> (cache key -> timestamp)
    private val cacheTimestamps = ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>()

    /**
     * Neither autoLoadA nor stop resets this index, so a new round carries on after the previous
     * index and wraps to 0 if that is past the end.
     */
    private var queueIndex = -1

    /**
     * Posts to the main looper, so delayed loadNext calls run on the UI thread; every
     * removeCallbacksAndMessages(null) call drops all pending refreshes.
     */
    private val autoLoadARefreshHandler by lazy {
        Handler(Looper.getMainLooper())
    }


    /**
     * A value of zero or less turns off the delayed refresh; stop sets it to -1.
     */
    private var delayMillis: Long = -1

    /**
     * The null check after containsKey covers an entry that is removed between the two calls;
     * otherwise a new loader is created and stored.
     */
    private fun getOrCreateAutoLoadItem(adModelInfoId: String): PositionLoader {
        val cache = autoLoadItems.containsKey(adModelInfoId)
        if (cache) {
            val loadItem = autoLoadItems[adModelInfoId]
            if (loadItem != null) {
                return loadItem
            }
        }

        val loadItem = PositionLoader(adModelInfoId)
        autoLoadItems[adModelInfoId] = loadItem
        return loadItem
    }

    private fun getOrCreateManualLoadItem(adModelInfoId: String): PositionLoader {
        val cache = manualLoadItems.containsKey(adModelInfoId)
        if (cache) {
            val loadItem = manualLoadItems[adModelInfoId]
            if (loadItem != null) {
                return loadItem
            }
        }

        val loadItem = PositionLoader(adModelInfoId)
        manualLoadItems[adModelInfoId] = loadItem
        return loadItem
    }

    // Collects the current caches of every queued position and decides whether to keep loading.
    private var onAdLoadedCallbackAutoLoadA: (String, PositionLoader?) -> Unit = { position, _ ->
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + position + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        val result = hashMapOf<String, Set<ValidCache>>()
        loadingInProgress = false
        var loadedIndex = -1
        autoLoadQueue.forEachIndexed { index, item ->
            val pos = item.position
            // An empty position, as passed from loadNext, matches nothing, so loadedIndex stays
            // -1.
            if (pos == position) {
                loadedIndex = index
            }
            val cache = queryValidCaches(item)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg =
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + pos + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) +
                        cache + ""
            if (cache.isNotEmpty()) {
                val cacheSet = sortedSetOf<ValidCache>()
                result[pos] = cacheSet
                cacheSet.addAll(cache)
            }
        }
        batchLoadedCallback?.invoke(position, result)
        if (result.keys.size < minCount) {
            // For example, with minCount 2, queue [a,b,c] and only a holding caches: a load of a
            // (index 0) gives 1 < 2 and calls loadNext, while a load of c (index 2) gives 3 and
            // schedules a refresh.
            loadedIndex++
            if (loadedIndex < minCount) {
                loadNext()
            } else {
                scheduleDelayedRefresh()
            }
        } else {
            scheduleDelayedRefresh()
        }
    }


    /**
     * Each call first cancels any pending refresh, so at most one delayed loadNext is waiting at a
     * time.
     */
    private fun loadNext() {
        autoLoadARefreshHandler.removeCallbacksAndMessages(null)
        allLoaded = allCachesReady()
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + autoLoadEnabled
        if (autoLoadEnabled) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            if (allLoaded) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                stop()
                return
            }
        } else {
            if (allLoaded) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                onAdLoadedCallbackAutoLoadA("", null)
                return
            }
        }
        if (autoLoadQueue.isNotEmpty()) {
            // Round-robin step: with 3 queued positions and queueIndex 2, the index becomes 3 and
            // wraps to 0.
            queueIndex++
            if (autoLoadQueue.size <= queueIndex) {
                queueIndex = 0
            }
            val loadItem = autoLoadQueue[queueIndex]
            val cache = queryValidCaches(loadItem)

            val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + loadItem.position
            // Only a position without valid caches starts a real load; a position that has caches
            // is evaluated at once.
            if (cache.isEmpty()) {
                val msg =
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + loadItem.position + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                statusCallback?.invoke(STATE_ACTIVE)
                loadItem.load()
            } else {
                val msg =
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + loadItem.position + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                statusCallback?.invoke(STATE_ACTIVE)
                // This runs synchronously and can call loadNext again in turn, so several cached
                // positions may be passed over in one call chain.
                onAdLoadedCallbackAutoLoadA(loadItem.position, loadItem)
                statusCallback?.invoke(STATE_PAUSED)
            }
        }
    }

    /**
     * True when the queue is empty or when every queued position has a non-empty timestamp map;
     * those maps are filled only by queryValidCaches.
     */
    private fun allCachesReady(): Boolean {
        if (autoLoadQueue.isEmpty()) {
            return true
        }
        autoLoadQueue.forEach {
            val pos = it.position
            if (!cacheTimestamps.containsKey(pos)) {
                return false
            } else {
                val map = cacheTimestamps[pos]
                if (map == null || map.isEmpty()) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * When delayMillis is not positive, nothing is scheduled, and the cycle ends until onResume or
     * autoLoadA calls loadNext.
     */
    private fun scheduleDelayedRefresh() {
        if (delayMillis > 0L) {
            val tag =
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + delayMillis + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            autoLoadARefreshHandler.postDelayed({
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                loadNext()
            }, delayMillis)
        } else {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * Clearing each callback keeps loaders that are still loading from feeding results into a
     * queue that no longer holds them.
     */
    private fun clearAutoLoadQueue() {
        autoLoadQueue.forEach {
            it.callback = null
        }
        autoLoadQueue.clear()
    }

    /**
     * Returns an empty set until the loader reports isLoaded; it also refreshes the per-position
     * timestamps as a side effect.
     */
    private fun queryValidCaches(loadItem: PositionLoader): Set<ValidCache> {
        if (!loadItem.isLoaded()) {
            return emptySet()
        }
        val position = loadItem.position
        val cacheSet = sortedSetOf<ValidCache>()
        val cacheKeys = sortedSetOf<String>()
        // Caches with a null key are skipped below, so they appear neither in the result nor in
        // the timestamps.
        val dbCaches = ComponentManager.getInstance().getAdProvider().getValidCaches(position, 6)
        if (!cacheTimestamps.containsKey(position)) {
            cacheTimestamps[position] = ConcurrentHashMap<String, Long>()
        }

        val timestamps = cacheTimestamps[position]
        if (dbCaches.isNotEmpty()) {
            dbCaches.forEach { validCache ->
                val cacheKey = validCache.key
                if (cacheKey != null) {
                    cacheSet.add(validCache)
                    cacheKeys.add(cacheKey)
                    // A timestamp is stored only the first time a key is seen, so the stored value
                    // keeps the parsed time from that first sighting.
                    if (timestamps != null && !timestamps.containsKey(cacheKey)) {
                        timestamps[cacheKey] = DateUtils2.parseToMillis(validCache.timestamp)

                        if (!loadingInProgress) {
                            loadingInProgress = true
                            // The event is posted from the helper's worker thread, not from the
                            // caller's thread.
                            TaskExecutor.ThreadHelper.execute { postCacheEvent(validCache) }
                        }
                    }
                }
            }
        }

        // Drop timestamps of caches that are no longer present
        if (timestamps != null) {
            val inValidKeys = timestamps.keys.filterNot {
                cacheKeys.contains(it)
            }
            inValidKeys.forEach {
                timestamps.remove(it)
            }
        }
        return cacheSet
    }


    /**
     * Returns -1 when the position or key has no recorded timestamp.
     */
    fun getCacheTimestamp(position: String, key: String): Long {
        if (cacheTimestamps.containsKey(position)) {
            val timestamps = cacheTimestamps[position]
            if (timestamps != null && timestamps.containsKey(key)) {
                val timestamp = timestamps[key]
                if (timestamp != null) {
                    return timestamp
                }
            }
        }
        return -1L
    }

    fun autoLoadA(
        list: List<String>,
        minCount: Int,
        delayMillis: Long,
        statusChangeCallback: (Int) -> Unit,
        multiLoadedCallback: (String, Map<String, Set<ValidCache>>) -> Unit,
    ) {
        val tag =
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + minCount + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + delayMillis + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        // Restarts from a clean state: any pending refresh is cancelled and allLoaded is reset
        // before the new queue is built.
        state = STATE_RUNNING
        allLoaded = false
        autoLoadARefreshHandler.removeCallbacksAndMessages(null)
        this.minCount = minCount
        this.delayMillis = delayMillis
        this.statusCallback = statusChangeCallback
        this.batchLoadedCallback = multiLoadedCallback

        clearAutoLoadQueue()
        list.forEach { position: String ->

            val cmaHighEcpmDramaA = getOrCreateAutoLoadItem(position)
            // Each loader's completion reports PAUSED and then runs the shared evaluation for its
            // own position; a position listed twice is queued twice with the same loader.
            cmaHighEcpmDramaA.callback = {
                statusCallback?.invoke(STATE_PAUSED)
                onAdLoadedCallbackAutoLoadA(cmaHighEcpmDramaA.position, it)
            }

            autoLoadQueue.add(cmaHighEcpmDramaA)
        }
        // Starts the first step at once instead of waiting for delayMillis.
        loadNext()
    }


    /**
     * Loads one position outside the queue, with its own callbacks; a new call replaces the
     * callback left on that position's manual loader.
     */
    fun manualLoadA(
        position: String, autoLoadStatusCallback: (Int) -> Unit, adLoadedCallback: (Set<ValidCache>) -> Unit
    ) {
        val tag = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + position
        val cmaHighEcpmDramaA = getOrCreateManualLoadItem(position)
        autoLoadStatusCallback.invoke(STATE_ACTIVE)
        // The result goes through queryValidCaches, so manual loads also update the shared
        // timestamps and may post a CacheHolder event.
        cmaHighEcpmDramaA.callback = {
            autoLoadStatusCallback.invoke(STATE_PAUSED)
            val cache = queryValidCaches(cmaHighEcpmDramaA)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val msg = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + cache
            adLoadedCallback(cache)
        }
        cmaHighEcpmDramaA.load()
    }

    /**
     * Only a running cycle can pause; this cancels the pending refresh but keeps the queue and
     * settings.
     */
    fun onPause() {
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        if (state == STATE_RUNNING) {
            state = STATE_PAUSED
            autoLoadARefreshHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Resumes only from the paused state and steps straight away; after stop, only autoLoadA can
     * start a new cycle.
     */
    fun onResume() {
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        if (state == STATE_PAUSED) {
            state = STATE_RUNNING
            loadNext()
        }
    }

    /**
     * Resets the refresh delay and callbacks and detaches the queued loaders; the loaders stay in
     * autoLoadItems for reuse.
     */
    fun stop() {
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        state = STATE_STOPPED
        autoLoadARefreshHandler.removeCallbacksAndMessages(null)
        delayMillis = -1L
        statusCallback = null
        batchLoadedCallback = null
        clearAutoLoadQueue()
    }

}
