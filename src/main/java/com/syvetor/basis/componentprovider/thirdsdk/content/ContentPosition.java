/*
 * Pairs an id and a name that are fixed once through the constructor or the create factory with
 * mutable extra, tags and remark fields, which start as null rather than empty.
 */
package com.syvetor.basis.componentprovider.thirdsdk.content;

import java.util.List;

public class ContentPosition {
    public final String contentPosId;
    public final String contentPosName;
    public String extra;
    public List<String> tags;
    public String remark;

    public ContentPosition(String contentPosId, String contentPosName) {
        this.contentPosId = contentPosId;
        this.contentPosName = contentPosName;
    }

    public static ContentPosition create(String contentPosId, String contentPosName) {
        return new ContentPosition(contentPosId, contentPosName);
    }
}
