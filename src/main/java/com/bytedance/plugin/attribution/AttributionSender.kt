/*
 * Sends the "request" object of a JSON payload through AttributionHttpClient as a task on the
 * given executor. The whole payload is resent when the reply's "message" is not "success" or when
 * anything throws. Each resend is a new task on the same executor. The attempt count belongs to
 * the sender, not to the payload.
 */
package com.bytedance.plugin.attribution

import com.bytedance.applog.log.LoggerImpl
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AttributionSender(private val executor: ExecutorService) {
    /**
     * Only ever incremented, so it counts failures from every payload sent through this sender.
     */
    private var retryCount = 0

    fun send(data: JSONObject) {
        executor.execute {
            sendTask(data, this)
        }
    }

    private fun retry(jsonObject: JSONObject) {
        // Trace: the first failure makes it 1 and resends, the second makes it 2 and resends, and
        // the third makes it 3 and stops. One payload alone gets three attempts.
        retryCount++
        if (retryCount < MAX_RETRY_COUNT) {
            LoggerImpl.global().debug("AttributionSend retry count: $retryCount")
            send(jsonObject)
        } else {
            LoggerImpl.global().debug("AttributionSend cloud not retry, count: $retryCount")
        }
    }

    companion object {
        private val cachedPool: ExecutorService = Executors.newCachedThreadPool()
        private const val MAX_RETRY_COUNT = 3

        private fun sendTask(data: JSONObject, sender: AttributionSender) {
            try {
                // A missing "request" key throws here, which the catch turns into a retry with the
                // same data.
                val jsonString = data.getJSONObject("request").toString()

                // a missing response fails to parse below and leads to a retry
                val result = AttributionHttpClient.requestAttribution(jsonString.toByteArray()) ?: ByteArray(0)
                val jsonResult = JSONObject(String(result))
                val message = jsonResult.optString("message", "")

                LoggerImpl.global().debug("AttributionSend finish jsonResult = $jsonResult")
                if ("success" == message) {
                    LoggerImpl.global().debug("AttributionSend finish success")
                } else {
                    sender.retry(data)
                }
            } catch (e: Throwable) {
                LoggerImpl.global().error("AttributionSend parse failed", e)

                sender.retry(data)
            }
        }
    }
}
