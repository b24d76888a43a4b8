/*
 * Models one drama entry read from JSON through fastjson key names, with a status flag, a total
 * and a reading position that defaults to 1. copyOf builds a fresh entry with the same fields but
 * the position reset, and toString joins labelled field values.
 */
package com.syvetor.basis.componentprovider.thirdsdk.drama;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.vipgift.StringDecryptor;

public class GzdpDrama {
    public static final int STATUS_UNPUBLISHED = 0;
    public static final int STATUS_PUBLISHED = 1;

    @JSONField(name = "id")
    public String dramaId;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "coverImage")
    public String coverImage;

    /**
     * Defaults to STATUS_UNPUBLISHED (0), so a payload without this key reads as unpublished.
     */
    @JSONField(name = "status")
    public int status = STATUS_UNPUBLISHED;

    @JSONField(name = "total")
    public int total;

    // 阅读进度，默认为1
    @JSONField(name = "current")
    public int current = 1;

    @JSONField(name = "type")
    public String dramaType;

    @JSONField(name = "desc")
    public String description;

    @JSONField(name = "scriptName")
    public String scriptName;

    @JSONField(name = "scriptAuthor")
    public String scriptAuthor;

    /**
     * copyOf assigns this reference directly, so a copy and its source point at the same object.
     */
    @JSONField(name = "csjDPDrama")
    public Object csjDrama;


    /**
     * Copies field by field rather than cloning, and a null argument throws NullPointerException
     * on the first read. For example, a source at current 7 of total 20 gives a copy at current 1
     * of total 20.
     */
    public static GzdpDrama copyOf(GzdpDrama gzdpDrama) {
        GzdpDrama copy = new GzdpDrama();
        copy.dramaId = gzdpDrama.dramaId;
        copy.title = gzdpDrama.title;
        copy.coverImage = gzdpDrama.coverImage;
        copy.status = gzdpDrama.status;
        copy.total = gzdpDrama.total;

        // 重置阅读进度
        copy.current = 1;

        // 复制其他字段
        copy.dramaType = gzdpDrama.dramaType;
        copy.description = gzdpDrama.description;
        copy.scriptName = gzdpDrama.scriptName;
        copy.scriptAuthor = gzdpDrama.scriptAuthor;
        copy.csjDrama = gzdpDrama.csjDrama;

        return copy;
    }

    @Override
    public String toString() {
        // Each label comes from StringDecryptor.decrypt; null fields print as null, and title and
        // the later text fields are each followed by a closing quote.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dramaId +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + title + "'" +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + coverImage + "'" +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + status +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + total +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + current +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + dramaType + "'" +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + description + "'" +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + scriptName + "'" +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + scriptAuthor + "'}";
    }
}
