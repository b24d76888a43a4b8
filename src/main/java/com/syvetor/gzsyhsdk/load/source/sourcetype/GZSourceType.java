package com.syvetor.gzsyhsdk.load.source.sourcetype;

/** The ad networks the loaders go through; the name is the one ad configs use. */
public enum GZSourceType {
    GRO_MORE, TO_BID;

    public String getName() {
        return name();
    }
}
