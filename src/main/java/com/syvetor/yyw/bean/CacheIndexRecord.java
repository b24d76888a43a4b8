/*
 * Pairs a cache date with a set of integer indexes, which fastjson reads and writes under the
 * annotated names.
 */
package com.syvetor.yyw.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashSet;

public class CacheIndexRecord {

    @JSONField(name = "cacheDate")
    public long cacheDate;

    @JSONField(name = "cacheIndexSet")
    public HashSet<Integer> cacheIndexSet;
}
