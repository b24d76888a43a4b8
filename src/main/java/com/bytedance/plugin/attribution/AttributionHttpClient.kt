/*
 * Posts a byte body to an attribution endpoint and returns the reply as JSON bytes. A 200 reply
 * that declares fewer than 10 KiB is read, gunzipped when the server marks it gzip, parsed as a
 * JSON object and re-encoded as UTF-8. A larger 200 reply gives null. Any other status gives a
 * small JSON object holding the status code and message.
 */
package com.bytedance.plugin.attribution

import com.bytedance.applog.log.LoggerImpl
import org.json.JSONObject
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

object AttributionHttpClient {

    // upload address: the "attribution.url" setting, this machine by default
    private val URL: String
        get() = System.getProperty("attribution.url", "http://127.0.0.1/service/2/attribution_data")

    @JvmStatic
    fun requestAttribution(body: ByteArray?): ByteArray? {
        LoggerImpl.global().debug("Start attribution request http url: {}", URL)
        // The property is read again on every call, so a change to the system property applies
        // from the next request.
        val url = URL(URL)
        val conn = url.openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.requestMethod = "POST"
        // Both timeouts are 1 * 60 * 1000 = 60000 ms, one minute each.
        conn.connectTimeout = 1 * 60 * 1000
        conn.readTimeout = 1 * 60 * 1000
        // gzip
        conn.setRequestProperty("Accept-Encoding", "gzip")

        // With a null body nothing is written, and the POST goes out with no content.
        body?.let {
            DataOutputStream(conn.outputStream).use { dos ->
                dos.write(body)
                dos.flush()
            }
        }

        // Reading the response code sends the request and waits for the reply, so it must come
        // after the body is written and closed.
        val responseCode = conn.responseCode

        LoggerImpl.global().debug("attribution http response:{} message:{}", responseCode, conn.responseMessage)

        return if (responseCode == 200) {
            // The limit is 10240 bytes on the wire, before gunzipping. A missing length reads as
            // -1 and passes this check.
            if (conn.contentLength < 1024 * 10) {
                // No charset is given, so the reply text is decoded with the platform default.
                val reader = BufferedReader(
                        InputStreamReader(if ("gzip".equals(conn.contentEncoding, true)) GZIPInputStream(conn.inputStream) else conn.inputStream)
                )

                val jsonStr = reader.use { br ->
                    val resultStr = br.readText()
                    LoggerImpl.global().debug("attribution http responseBody: {}", resultStr.length)
                    resultStr
                }

                // A body that is not one JSON object throws here, and the exception goes to the
                // caller.
                JSONObject(jsonStr).toString().toByteArray(Charset.forName("UTF-8"))
            } else {
                LoggerImpl.global().error("attribution contentLength large than max")
                null
            }

        } else {
            // 输出错误日志，并且返回错误信息，返回形式
            /*
            {"ResponseCode":4xx, "ResponseMsg":"XXXXXXXXX"}
             */
            LoggerImpl.global().error(11, "attribution http response:{} message:{}", responseCode, conn.responseMessage)

            val errorJsonObj = JSONObject()
            errorJsonObj.put("ResponseCode", conn.responseCode)
            errorJsonObj.put("ResponseMsg", conn.responseMessage)
            errorJsonObj.toString().toByteArray()
        }

    }
}
