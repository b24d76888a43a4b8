/*
 * Decides whether this device's stored sign-in counters satisfy a per-device rule taken from
 * stored JSON, and can record a new sign-in first. checkDailyLimit reads four values through
 * ConfigReader: a day count, a count of times today, a last sign-in date and a JSON list of
 * DayStats. It picks the DayStats entry whose lastLetter matches the last character of the phone
 * id, then works out the days elapsed since the stored date. When plusTime is set it updates and
 * saves the counters before the check. matchesSchedule then compares the counters with that
 * entry's firstDay and firstTime codes.
 */
package com.syvetor.main.ad;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigReader;
import com.syvetor.basis.utils.date.DateFormatter;
import com.syvetor.main.stats.DayStats;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Date;
import java.util.List;

public class SignInScheduler {

    public static final String configTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Returns false whenever stored state, the phone id or a matching entry is missing, when the
     * date gap comes back as -1, or when anything throws; only matchesSchedule can return true.
     * When plusTime is true, the same reader both reads and writes the counters.
     */
    public static boolean checkDailyLimit(boolean plusTime ) {
        ConfigReader reader = ConfigReader.getInstance(AppContextHolder.getContext());
        // The -1 defaults mark a count that has never been stored, and the check below tests for
        // exactly that value.
        int currentDays = reader.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
        int currentTimes = reader.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
        String lastSignInDate = reader.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        String encryptedData = reader.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");

        String str = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentDays + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentTimes + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lastSignInDate;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{})  + encryptedData;
        // All four stored values must be present before any parsing, so a fresh install with
        // nothing saved gets false.
        if (TextUtils.isEmpty(lastSignInDate) || currentDays == -1  || currentTimes == -1 || TextUtils.isEmpty(encryptedData)) {
            // stored state is missing
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String str5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return false;
        }

        try {
            // Malformed JSON makes parseArray throw, and the catch at the end of the method turns
            // that into false.
            List<DayStats> dayStatsList = JSON.parseArray(encryptedData, DayStats.class);
            if (dayStatsList == null) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return false;
            }
            String SignString= ApiConfig.readPhoneId(AppContextHolder.getContext());
            if (TextUtils.isEmpty(SignString)) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String strerror5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return false;
            }
            // the schedule entry is chosen by the last character of the sign key
            String lastLetter = SignString.substring(SignString.length() - 1);
            Integer daysToSignIn = null;
            Integer timesToSignIn = null;
            // Only the first entry with a matching lastLetter is used, and any later duplicate is
            // ignored.
            for (DayStats dayStats : dayStatsList) {
                if (lastLetter.equals(dayStats.lastLetter)) {
                    daysToSignIn = dayStats.firstDay;
                    timesToSignIn = dayStats.firstTime;
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String strerror3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dayStats.lastLetter + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + daysToSignIn + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + timesToSignIn;
                    break;
                }
            }


            if (daysToSignIn == null || timesToSignIn == null) {
                /*Case invalid*/
                return false;
            }

            Date currentDate = new Date();
            String currentDateStr = DateFormatter.format(currentDate);
            // The current date goes through the same DateFormatter used for the stored date
            // string, so daysBetween compares two values in one format.
            int daysDiff = DateFormatter.daysBetween(currentDateStr, lastSignInDate);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String str11 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentDateStr + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lastSignInDate + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + daysDiff;
            if (daysDiff == -1) {
                /*Case invalid*/
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return false;
            }

            // Recording a sign-in: if the stored day count already equals daysDiff + 1, this is a
            // repeat on the same day and only times grows. Otherwise the day count is rewritten
            // and times restarts at 1. For example, with stored days 3, times 2 and daysDiff 2, 3
            // == 3 gives times 3. With daysDiff 3 instead, days becomes 4 and times becomes 1.
            if (plusTime) {
                if (currentDays == daysDiff + 1) {
                    currentTimes = currentTimes + 1;
                } else {
                    reader.putInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), daysDiff + 1);
                    currentDays = daysDiff + 1;
                    currentTimes = 1;
                }
                // The times count is written in both branches, while the day count is written only
                // when it changes, and apply runs after both writes. Without plusTime nothing is
                // written and the stored counters are checked as they are.
                reader.putInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), currentTimes);
                reader.apply();
                // update the config
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String str7 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentTimes + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentDays;
            }

            // Uses the local counters, which already include any update made just above.
            boolean isSignInValid = matchesSchedule(daysToSignIn, timesToSignIn, currentDays, currentTimes);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String str8 = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isSignInValid;
            return isSignInValid;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each code takes 0, 1 or 2. A firstDay of 0 requires currentDays > 1, 1 requires exactly 1,
     * and 2 places no limit on days. firstTime applies the same three rules to currentTimes. For
     * example, (0, 1) with days 3 and times 1 gives true, while the same codes with times 2 give
     * false.
     */
    public static boolean matchesSchedule(int firstDay, int firstTime, int currentDays, int currentTimes) {
        if (firstDay == 0 && firstTime == 0) {
            /*
             * More than one sign-in day and more than one sign-in today
             */
            String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return currentDays > 1 && currentTimes > 1;
        } else if (firstDay == 0 && firstTime == 1) {
            /*
             * The current number of sign-in days is greater than 1, and only one sign-in is made today
             */
            String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return currentDays > 1 && currentTimes == 1;
        } else if (firstDay == 0 && firstTime == 2) {
            /*
             * The days of sign-in must be greater than 1
             */
            String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return currentDays > 1;
        } else if (firstDay == 1 && firstTime == 0) {
            /*
             * Exactly one sign-in day and more than one sign-in today
             */
            String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return currentDays == 1 && currentTimes > 1;
        } else if (firstDay == 1 && firstTime == 1) {
            /*
             * Exactly one sign-in day and exactly one sign-in today
             */
            String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return currentDays == 1 && currentTimes == 1;
        } else if (firstDay == 1 && firstTime == 2) {
            /*
             * Exactly one sign-in day
             */
            String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return currentDays == 1;
        } else if (firstDay == 2 && firstTime == 0) {
            /*
             * The number of sign-in times today must be greater than 1
             */
            String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return currentTimes > 1;
        } else if (firstDay == 2 && firstTime == 1) {
            /*
             * The number of sign-in times today is equal to 1
             */
            String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return currentTimes == 1;
        } else if (firstDay == 2 && firstTime == 2) {
            /*
             * No restriction
             */
            String str1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String str2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            return true;
        }

        // Any code outside 0 to 2, such as (3, 0) or a negative value, falls through every branch
        // and returns false.
        return false;
    }
}
