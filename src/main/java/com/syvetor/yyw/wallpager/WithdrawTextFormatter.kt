/*
 * Turns a BatteryMonitor.ReportBuilder snapshot into display strings: a title from power, a
 * subtitle from temperature, and value/unit pairs for remaining battery time and charging time.
 * The pairs are written into arrays the caller supplies. Other strings come from StringDecryptor
 * calls, and DecimalMath does the comparisons and rounding. Both fill methods leave arrays shorter
 * than 2 untouched. When data is missing they write DEFAULT_TEXT and an empty second part.
 */
package com.syvetor.yyw.wallpager

import android.text.TextUtils
import com.syvetor.vipgift.StringDecryptor
import com.syvetor.yyw.battery.BatteryMonitor
import com.syvetor.yyw.utils.DecimalMath

object WithdrawTextFormatter {

    /**
     * Exposed to Java callers as a static field and decrypted once, when the object is first
     * initialised.
     */
    @JvmField
    val DEFAULT_TEXT: String = StringDecryptor.decrypt(byteArrayOf(),
        byteArrayOf()
    )

    /**
     * title text
     * @param batteryData
     */
    fun getStatusText(batteryData: BatteryMonitor.ReportBuilder?): String {
        // A null report or an empty power value takes the first fixed string.
        return if (null == batteryData || TextUtils.isEmpty(batteryData.power)) {
            StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
        } else {
             // Power is shown as it is only when DecimalMath rates it greater than the decrypted
             // threshold; otherwise a fixed string is used.
             if (DecimalMath.isFirstGreaterThanSecond(batteryData.power, StringDecryptor.decrypt(byteArrayOf(),
                    byteArrayOf()
                )
                )) batteryData.power.toString()
             else StringDecryptor.decrypt(byteArrayOf(),
                 byteArrayOf()
             )
        }

    }

    /**
     * time text
     * @param batteryData
     * @param timeText
     */
    fun fillTimeParts(batteryData: BatteryMonitor.ReportBuilder?, timeText: Array<String>) {
        if (timeText.size < 2) return
        // Expects at least three entries, read as [hours, minutes, third component].
        if (null == batteryData || null == batteryData.batteryRemainingMinutes || batteryData.batteryRemainingMinutes.size < 3) {
            timeText[0] = DEFAULT_TEXT
            timeText[1] = ""
            return
        }

        // Two hours or more: hours are capped at 24, and [3, 30, x] gives 3 + 0.5 = 3.5, which is
        // rounded to one decimal place.
        if (batteryData.batteryRemainingMinutes[0] >= 2) {
            // 数值部分：不小于2小时，最多24小时
            val hours = if (batteryData.batteryRemainingMinutes[0] > 24) 24 else batteryData.batteryRemainingMinutes[0]
            val minutes = batteryData.batteryRemainingMinutes[1]
            // 有分钟则展示一位小数，否则只展示整数
            timeText[0] = if (minutes > 0) {
                val fraction = minutes.toFloat() / 60f
                val totalTime = hours + fraction
                // The float's toString form is what DecimalMath rounds.
                DecimalMath.roundString(totalTime.toString(), 1)
            } else {
                hours.toString()
            }

            timeText[1] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
        } else if (batteryData.batteryRemainingMinutes[1] > 0) {
            // 小于2小时，且有分钟数

            // 数值部分：不大于120分钟
            val minutes = batteryData.batteryRemainingMinutes[0] * 60 + batteryData.batteryRemainingMinutes[1]
            // Under two hours with minutes left: [1, 45, x] gives 60 + 45 = 105.
            timeText[0] = (if (minutes > 120) 120 else minutes).toString()

            timeText[1] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
        } else if (batteryData.batteryRemainingMinutes[2] > 0) {
            // Reached only when there are fewer than two hours, no positive minutes and a positive
            // third component.
            timeText[0] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )

            timeText[1] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
        } else {
            // 兜底
            timeText[0] = DEFAULT_TEXT
            // Reached when none of the three components meets a branch condition.
            timeText[1] = ""
        }

    }

    fun getSubtitle(batteryData: BatteryMonitor.ReportBuilder?): String {

        // A null or empty temperature takes a fixed string instead of being rounded.
        if (batteryData?.temperature == null || batteryData.temperature.length == 0) {
            return StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
        }
        // Rounded to zero decimal places.
        return DecimalMath.roundString(batteryData.temperature, 0)
    }

    fun fillProgressParts(batteryData: BatteryMonitor.ReportBuilder?,parts: Array<String>) {
        if (parts.size < 2) return
        if (null == batteryData) {
            parts[0] = DEFAULT_TEXT
            parts[1] = ""
            return
        }

        // Float ratio, e.g. level 97 and scale 100 give 0.97f; a scale of 0 yields NaN or
        // Infinity, which matches no listed value and goes to the chargingTime branch.
        val currentProgress = batteryData.level.toFloat() / batteryData.scale
        // Exact float equality, so only ratios that divide to exactly these literals take the
        // fixed pairs.
        if (currentProgress == 0.96f) {
            parts[0] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
            parts[1] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
        } else if (currentProgress == 0.97f) {
            parts[0] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
            parts[1] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
        } else if (currentProgress == 0.98f) {
            parts[0] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
            parts[1] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
        } else if (currentProgress == 0.99f) {
            parts[0] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
            parts[1] = StringDecryptor.decrypt(byteArrayOf(),
                byteArrayOf()
            )
        } else {
            // Read as [hours, minutes, third component], the same layout as
            // batteryRemainingMinutes.
            val time = batteryData.chargingTime
            if (null == time || time.size < 3) {
                parts[0] = DEFAULT_TEXT
                parts[1] = ""
                return
            }
            // Strictly more than two hours, capped at 6: [8, 30, x] gives 6 + 0.5 = 6.5 before
            // rounding.
            if(time[0] > 2){
                val hours = if (time[0] > 6) 6 else time[0];
                val minutes =   time[1]
                parts[0] = if (minutes > 0)
                    (hours + minutes / 60f).let {
                        DecimalMath.roundString(
                            it.toString(),
                            1
                        )
                    }
                else hours.toString()
                parts[1] = StringDecryptor.decrypt(byteArrayOf(),
                    byteArrayOf()
                )
            }else if(time[1] > 0 ){
                // Here hours are at most 2, so [2, 10, x] gives 130, shown without a cap.
                val minutes = time[0] * 60 + time[1]
                parts[0] = minutes.toString()
                parts[1] = StringDecryptor.decrypt(byteArrayOf(),
                    byteArrayOf()
                )
            }else if(time[2] > 0 ){
                parts[0] = StringDecryptor.decrypt(byteArrayOf(),
                    byteArrayOf()
                )
                parts[1] = StringDecryptor.decrypt(byteArrayOf(),
                    byteArrayOf()
                )
            }else{
                // Reached when hours are at most 2 and neither minutes nor the third component is
                // positive.
                parts[0] = StringDecryptor.decrypt(byteArrayOf(),
                    byteArrayOf()
                )
                parts[1] = StringDecryptor.decrypt(byteArrayOf(),
                    byteArrayOf()
                )
            }
        }

    }


}
