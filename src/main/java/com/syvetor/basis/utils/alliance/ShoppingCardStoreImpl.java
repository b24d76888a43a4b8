/*
 * Keeps the display state of the shopping card. Source ids and the show timestamp are stored
 * through ConfigReader, but the main-card flag lives only in an in-memory map and resets when the
 * process restarts. recordSource adds one id to the stored set and saveSourceIds replaces the
 * whole set. isSourceRecorded and countNewSources read that set back. Writes here go through apply
 * rather than commit and report no result.
 */
package com.syvetor.basis.utils.alliance;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigReader;
import com.syvetor.basis.utils.ServerClock;
import com.syvetor.basis.utils.date.DateFormatter;
import com.syvetor.basis.utils.date.DateStyle;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ShoppingCardStoreImpl implements ShoppingCardStore {
    /**
     * Holds flags that are never stored. A missing key and a null value both read as the caller's
     * default.
     */
    private Map<String, Boolean> flags = new HashMap<>();

    private ShoppingCardStoreImpl() {}

    private static class InstanceHolder {
        private static final ShoppingCardStoreImpl INSTANCE = new ShoppingCardStoreImpl();
    }

    public static ShoppingCardStoreImpl getInstance() {
        return ShoppingCardStoreImpl.InstanceHolder.INSTANCE;
    }

    private boolean getMainCardFlag(String mainShoppingCardDataNeedShow, boolean defalut) {
        if (!flags.containsKey(mainShoppingCardDataNeedShow)) {
            return defalut;
        }

        // A key mapped to null returns the default, because unboxing the null would throw
        // NullPointerException.
        if (flags.get(mainShoppingCardDataNeedShow) == null) {
            return defalut;
        }
        return flags.get(mainShoppingCardDataNeedShow);
    }

    @Override
    public void saveSourceIds(Set<String> sourceIdSet) {
        // A null set leaves the stored ids unchanged.
        if (sourceIdSet == null) {
            return;
        }
        ConfigReader config = ConfigReader.getInstance(AppContextHolder.getContext());
        config.putStringSet(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sourceIdSet);
        config.apply();
    }

    @Override
    public boolean isSourceRecorded(String sourceId) {
        return ConfigReader.getInstance(AppContextHolder.getContext()).getStringSet(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new HashSet<>()).contains(sourceId);
    }

    @Override
    public void recordSource(String sourceId) {
        ConfigReader config = ConfigReader.getInstance(AppContextHolder.getContext());
        // Reads the current set, adds one id and writes the set back. Adding an id that is already
        // there leaves the contents the same.
        Set<String> set = config.getStringSet(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new HashSet<>());
        set.add(sourceId);
        config.putStringSet(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), set);
        config.apply();
    }

    @Override
    public void saveShowDate() {
        ConfigReader config = ConfigReader.getInstance(AppContextHolder.getContext());
        // Stamps the time from ServerClock rather than device time, formatted as year, month, day,
        // hour, minute and second.
        config.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), DateFormatter.format(new Date(ServerClock.getInstance().currentTime()), DateStyle.YYYY_MM_DD_HH_MM_SS));
        config.apply();
    }

    @Override
    public boolean isMainCardShown() {
        // The default is true, so the main card counts as shown until setMainCardShown(false) is
        // called.
        return getMainCardFlag(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
    }

    @Override
    public void setMainCardShown(boolean show) {
        flags.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), show);
    }

    @Override
    public String getShowDate() {
        // Returns an empty string if no date has been saved.
        return ConfigReader.getInstance(AppContextHolder.getContext()).getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
    }

    @Override
    public int countNewSources(Set<String> sourceIdSet) {
        Set<String> set = ConfigReader.getInstance(AppContextHolder.getContext()).getStringSet(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new HashSet<>());
        // This changes the caller's set in place. For example, passing {a, b, c} while {b} is
        // stored returns 2 and leaves {a, c} in the caller's set.
        if (sourceIdSet != null) {
            // Keeps only the ids not stored yet
            sourceIdSet.removeAll(set);
            return sourceIdSet.size();
        }
        // A null argument counts as zero new ids.
        return 0;
    }

}
