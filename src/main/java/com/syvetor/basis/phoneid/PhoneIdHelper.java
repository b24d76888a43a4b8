/*
 * Maps a phone id to a slot from 1 to 8, taken from its last character, and to a block from 1 to
 * 100, taken from its last three hex characters. composeId joins slot and block with a separator.
 * buildToken splits that string back apart and searches the block's 41-number range for a value
 * whose last hex digit maps to the same slot. The current device's slot is read from the stored
 * phone id and checked against a separated list.
 */
package com.syvetor.basis.phoneid;

import android.text.TextUtils;

import com.syvetor.basis.net.ApiConfig;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecryptor;

public class PhoneIdHelper {

    public static final int INVALID_VALUE = -1;

    /**
     * 生成唯一标识符（组别 + 分隔符 + 分块编号）
     * @param phoneid 原始手机标识
     * @return 唯一标识符
     */
    public static String composeId(String phoneid) {
        int slot = slotOf(phoneid);
        int block = blockOf(phoneid);
        return slot + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + block;
    }

    /**
     * 根据 composeId() 返回的唯一标识符生成 Token
     * @param uniqueId 唯一标识符（格式：组别 + 分隔符 + 块号）
     * @return 时间戳 + 16进制串，失败返回空串
     */
    public static String buildToken(String uniqueId) {
        String result = "";
        try {
            String[] parts = uniqueId.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            int slot = Integer.parseInt(parts[0]);
            int block = Integer.parseInt(parts[1]);
            // Block 68 scans 2747 to 2787. For slot 5, 2748 is 0xabc, and 'c' maps to 5, so the
            // token is the current millis followed by "abc". Any 41 consecutive values cover all
            // 16 last hex digits, so a slot from 1 to 8 always matches. A slot of 777 never
            // matches and yields "".
            int cursor = (block - 1) * 41;
            int end = cursor + 41;
            while (cursor <= end - 1) {
                String hex = Integer.toHexString(cursor);
                if (charToSlot(hex.charAt(hex.length() - 1)) == slot) {
                    return System.currentTimeMillis() + hex;
                }
                cursor++;
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Adds the hex value of each lowercased character. For example, "Ab1" gives 10+11+1=22.
     */
    public static int getCharSum(String code) {
        int sum = 0;
        for (char c : code.toLowerCase().toCharArray()) {
            sum += hexDigitValue(c);
        }
        return sum;
    }

    public static int hexDigitValue(char c) {
        int val = (int) c;
        // '0'-'9' give 0-9 and 'a'-'f' give 10-15. Other letters wrap around, for example 'g'
        // becomes 16 and then 0.
        if (val >= 'a') {
            val -= 'W'; // 映射 a-f -> 10-15
        }
        try {
            return val % 16;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * 检查当前设备的 phoneid 是否在指定组别列表中
     * @param codeList 组别列表
     * @return true 表示在组内
     */
    public static boolean isInGroup(String codeList) {
        if (TextUtils.isEmpty(codeList)) return false;
        // With no stored phone id this is "-1", which matches only a "-1" item.
        String current = String.valueOf(getCurrentGroup());
        try {
            String[] items = codeList.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            for (String item : items) {
                if (current.equals(item)) return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取当前设备的组别
     * @return 组别编号（1-8），无 phoneid 时返回 INVALID_VALUE
     */
    public static int getCurrentGroup() {
        String realPhoneId = ApiConfig.readPhoneId(AppContextHolder.getContext());
        if (!TextUtils.isEmpty(realPhoneId) && realPhoneId.length() >= 1) {
            return charToSlot(realPhoneId.charAt(realPhoneId.length() - 1));
        }
        return INVALID_VALUE;
    }

    public static int charToSlot(char c) {
        int val = (int) c;
        // '0'→1 through '7'→8, then '8'→1 and '9'→2. 'a' becomes 10, which gives 3, and 'f'
        // becomes 15, which gives 8.
        if (val >= 'a') {
            val -= 87;
        }
        try {
            return val % 8 + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static int slotOf(String phoneid) {
        // 777 lies outside 1-8, so buildToken finds no match for it.
        if (TextUtils.isEmpty(phoneid) || phoneid.length() < 1) return 777;
        return charToSlot(phoneid.charAt(phoneid.length() - 1));
    }

    public static int blockOf(String phoneid) {
        try {
            if (TextUtils.isEmpty(phoneid) || phoneid.length() < 3) return 1;
            char c0 = phoneid.charAt(phoneid.length() - 3);
            char c1 = phoneid.charAt(phoneid.length() - 2);
            char c2 = phoneid.charAt(phoneid.length() - 1);
            // The value runs from 0 to 4095, so the block runs from 1 to 100. For "…abc":
            // 2560+176+12=2748, 2748/41=67, so the block is 68.
            int hex = hexDigitValue(c0) * 256 + hexDigitValue(c1) * 16 + hexDigitValue(c2);
            return hex / 41 + 1;
        } catch (Exception e) {
            return 1;
        }
    }
}
