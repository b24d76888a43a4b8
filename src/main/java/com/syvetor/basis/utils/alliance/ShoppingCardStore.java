/*
 * Declares storage for the source ids already seen, a show timestamp and a main-card display flag,
 * along with the keys those entries use.
 */
package com.syvetor.basis.utils.alliance;

import com.syvetor.vipgift.StringDecryptor;

import java.util.Set;

public interface ShoppingCardStore {

    String SOURCE_IDS_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String SHOW_DATE_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String SOURCE_ID_LIST_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String DISPLAY_FLAG_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    void saveSourceIds(Set<String> sourceIdSet);

    boolean isSourceRecorded(String sourceId);

    void recordSource(String sourceId);

    void saveShowDate();

    boolean isMainCardShown();

    void setMainCardShown(boolean show);

    String getShowDate();

    /**
     * Returns how many of the given ids are not stored yet.
     */
    int countNewSources(Set<String> sourceIdSet);
}
