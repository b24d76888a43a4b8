/*
 * Finds, by reflection, a value inside an object graph that the subclass's matches accepts, and
 * remembers the chain of field names that led to it. search first loads any saved path from MMKV,
 * keyed by the runtime subclass name, and tries to follow it exactly with searchByPath. If that
 * misses, it drops the path and walks every field depth-first with searchRecursive, entering only
 * classes whose canonical name starts with an entry of classPrefixes, down to MAX_DEPTH. A hit's
 * SearchRecord chain is flattened into path and saved to MMKV on a TaskExecutor thread. Both walks
 * share the instance's visited set, which search clears around each run.
 */
package com.syvetor.gzsyhsdk.listener.search.binder;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.utils.DebugConfig;
import com.syvetor.basis.utils.MmkvProvider;
import com.syvetor.basis.utils.TaskExecutor;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class FieldPathSearcher<T> {
    /**
     * 搜索记录，通过 parent 串成引用链
     */
    public static class SearchRecord<T> {
        /**
         * Root record has depth 0 and each field step adds 1, so depth is also the index of
         * fieldName in path.
         */
        public int depth;
        public String fieldName;
        public SearchRecord<T> parent;
        public String className;
        /**
         * Set only on the record that matched; records along the way keep null, which is how
         * callers tell a hit from a plain step.
         */
        public T result;
        public Object value;

        @Override
        public String toString() {
            // Printing parent recurses through the chain, so the output shows the whole path back
            // to the root record.
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + depth
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + fieldName + "'"
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + className + "'"
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + parent + "}";
        }
    }

    protected final MMKV cache;
    private final String tag;
    /**
     * HashSet compares with equals/hashCode, so two distinct objects that are equal count as one
     * and only the first is searched.
     */
    protected final Set<Object> visited = new HashSet<>();
    protected String slotId;
    protected String rootFieldName;
    /**
     * searchRecursive gives up only when the incoming record is deeper than 22, so fields at depth
     * 23 are still checked.
     */
    protected static final int MAX_DEPTH = 22;
    private static final String ENCODED_TAG_4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    protected static final String ENCODED_TAG_3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * MMKV is read once per instance; after that, search relies on the in-memory path, even after
     * it has been set to null.
     */
    private boolean cacheLoaded;
    private boolean searchFailed = false;
    /**
     * searchRecursive descends only into field values whose class name starts with one of these;
     * subclasses can add entries in their constructors.
     */
    protected final List<String> classPrefixes = new ArrayList<>();
    protected static final String ENCODED_TAG_1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    // 命中路径上各层的字段名，按子类名缓存
    protected String[] path = null;
    protected static final String ENCODED_TAG_2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    protected static final String ENCODED_TAG_5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * tag comes from the runtime subclass, so each subclass stores and reads its own cached path
     * under a separate key.
     */
    public FieldPathSearcher() {
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        classPrefixes.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        cacheLoaded = false;
        cache = MmkvProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        tag = getClass().getSimpleName();
    }

    /**
     * Runs on a worker thread and reads path when it executes, not when it was scheduled.
     */
    private void saveCache() {
        String json = JSON.toJSONString(path);
        if (DebugConfig.isDebug()) {
            logInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + tag + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + json);
        }
        cache.encode(tag, json);
    }

    /**
     * Writes each field name at its depth index while walking up to the root, so path must be at
     * least hit depth + 1 long. Example: a hit at depth 2 via fields a then b gives [null, "a",
     * "b"], where slot 0 is the root record's unset name.
     */
    private void fillPathArray(SearchRecord<T> record) {
        if (record != null) {
            path[record.depth] = record.fieldName;
            fillPathArray(record.parent);
        }
    }

    /**
     * A missing or empty entry, or JSON that parses to null, leaves path null, which forces a full
     * walk.
     */
    private void loadCache() {
        if (cacheLoaded)
            return;
        String json = cache.decodeString(tag);
        if (!TextUtils.isEmpty(json)) {
            List<String> list = JSON.parseArray(json, String.class);
            if (list != null) {
                path = list.toArray(new String[0]);
            }
        }
        cacheLoaded = true;
    }

    private String canonicalName(Class<?> clazz) {
        if (clazz == null)
            return null;
        return clazz.getCanonicalName();
    }

    /**
     * getAllFields lists subclass fields before superclass fields, so a subclass field hides a
     * superclass field of the same name. Every field scanned up to the match is made accessible.
     */
    protected Field findField(String name, Field[] declaredFields) {
        for (Field field : declaredFields) {
            field.setAccessible(true);
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    public void setSlotId(String aSlotId) {
        this.slotId = aSlotId;
    }

    /**
     * Returns the hit record or null; a miss and a thrown exception look the same to the caller.
     */
    public SearchRecord<T> search(Object searchObject) {
        long t = SystemClock.elapsedRealtime();
        try {
            loadCache();
            logDebug(this);
            logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            visited.clear();
            SearchRecord<T> r = new SearchRecord<>();
            r.depth = 0;
            // The cached path is tried first because it follows only one field per level instead
            // of the whole graph.
            if (path != null) {
                logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                SearchRecord<T> found = searchByPath(searchObject, r);
                logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                visited.clear();
                if (found != null) {
                    logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (SystemClock.elapsedRealtime() - t) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    visited.clear();
                    logInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Arrays.toString(path));
                    return found;
                } else {
                    // Dropping the path lets a fresh full walk replace it; if that walk also
                    // misses, later searches skip straight to the full walk.
                    path = null;
                }
            }
            SearchRecord<T> found = searchRecursive(searchObject, r);
            visited.clear();
            if (found == null) {
                searchFailed = true;
            }
            logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (SystemClock.elapsedRealtime() - t) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            visited.clear();
            if (found != null) {
                // Sized depth + 1 so fillPathArray can write the hit's own name at index depth.
                path = new String[found.depth + 1];
                fillPathArray(found);
                TaskExecutor.getInstance().execute(this::saveCache);
            }
            return found;
        } catch (Exception e) {
            searchFailed = true;
            logDebug(e);
            logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (SystemClock.elapsedRealtime() - t) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            visited.clear();
            return null;
        }
    }

    /**
     * Classes without a canonical name, such as anonymous or local classes, are never entered.
     */
    protected boolean isSearchableClass(Class<?> clazz) {
        String str = canonicalName(clazz);
        if (str != null) {
            for (String p : classPrefixes) {
                if (str.startsWith(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tested on every non-null field value before any descent, so a matching object is returned
     * without looking inside it.
     */
    protected abstract boolean matches(Object o);

    /**
     * Needs an exact type match, so a field declared as HashMap does not match Map.class.
     */
    protected Field findFieldByType(String name, Field[] declaredFields, Class<?> clazz) {
        for (Field field : declaredFields) {
            field.setAccessible(true);
            if (field.getName().equals(name) && field.getType() == clazz) {
                return field;
            }
        }
        return null;
    }

    /**
     * 按缓存的字段路径查找
     *
     * @param searchObject  待查找者
     * @param beCitedRecord 被引用者记录
     * @return 命中结果，结果为null时未命中
     */
    protected SearchRecord<T> searchByPath(Object searchObject, SearchRecord<T> beCitedRecord) throws Exception {
        // Follows path[1], path[2] and so on, one field per level. Example: with [null, "a", "b"]
        // it reads root.a, then .b, and returns a depth-2 hit if that value matches. It stops with
        // null at a missing field, a null value, or the end of the path without a match.
        int xDepth = beCitedRecord.depth + 1;
        String[] path = this.path;
        String fieldName = (path == null || path.length <= xDepth) ? null : path[xDepth];
        if (fieldName == null) {
            return null;
        }

        // Recording each object means a path that loops back to an object already on the chain
        // stops instead of recursing forever.
        visited.add(searchObject);
        Field[] allFields = getAllFields(searchObject.getClass());
        Field targetField = findField(fieldName, allFields);
        if (targetField == null) {
            return null;
        }

        Object o = targetField.get(searchObject);
        if (o == null) {
            return null;
        }

        SearchRecord<T> item = new SearchRecord<>();
        item.depth = xDepth;
        item.parent = beCitedRecord;
        item.fieldName = fieldName;
        item.className = canonicalName(o.getClass());
        item.value = o;

        if (matches(o)) {
            item.className = canonicalName(o.getClass());
            item.result = (T) o;
            logHit(item);
            return item;
        }

        //go deep if not visited
        if (!visited.contains(o)) {
            item = searchByPath(o, item);
            if (item != null && item.result != null) {
                return item;
            }
        }

        return null;
    }

    /**
     * Reads the field named rootFieldName, then a Map-typed field inside that value, and returns
     * the entry for the first String key containing slotId, in the map's iteration order. A null
     * slotId makes contains throw, which the catch turns into null, as it does for any other
     * failure.
     */
    protected Object findMapValue(Object searchObject) {
        //handle Map if has
        try {
            if (rootFieldName == null)
                return null;

            Field[] allFields = getAllFields(searchObject.getClass());
            Field bizParamsField = findField(rootFieldName, allFields);
            if (bizParamsField != null) {
                Object bizParams = bizParamsField.get(searchObject);
                if (bizParams != null) {
                    Field codeContextField = findFieldByType(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getAllFields(bizParams.getClass()), Map.class);
                    if (codeContextField != null) {
                        Object codeContext = codeContextField.get(bizParams);
                        if (codeContext instanceof Map) {
                            for (Object o : ((Map) codeContext).keySet()) {
                                if (o instanceof String) {
                                    if (((String) o).contains(slotId)) {
                                        return ((Map) codeContext).get(o);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Debug builds only; JSONObject and String values are logged a second time on their own.
     */
    protected void logHit(SearchRecord record) {
        if (DebugConfig.isDebug()) {
            logInfo(record);
            Object v = record.value;
            if (v instanceof JSONObject || v instanceof String) {
                logInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + v);
            }
        }
    }

    /**
     * Returns an empty string rather than null when no path is known.
     */
    public String getPathJson() {
        if (path != null) {
            return JSON.toJSONString(path);
        } else {
            return "";
        }
    }

    /**
     * 结构递归查找，每次递归都需要判重，否则容易栈溢出
     *
     * @param searchObject  待查找对象
     * @param beCitedRecord 被引用对象
     * @return 命中对象
     */
    protected SearchRecord<T> searchRecursive(Object searchObject, SearchRecord<T> beCitedRecord) throws Exception {
        // This depth check is the only bound on the walk apart from visited.
        if (beCitedRecord.depth > MAX_DEPTH) {
            logDebug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return null;
        }

        // Marked before scanning fields, so a field that points back to this object is skipped
        // below.
        visited.add(searchObject);

        Field[] allFields = getAllFields(searchObject.getClass());
        int depth = beCitedRecord.depth + 1;
        // Fields are scanned in getAllFields order and the first match found depth-first wins.
        // Static fields are included too.
        for (Field field : allFields) {
            field.setAccessible(true);
            String curFieldName = field.getName();
            Object fieldObj = field.get(searchObject);

            if (fieldObj == null)
                continue;

            Class<?> fieldClass = fieldObj.getClass();
            SearchRecord<T> item = new SearchRecord<>();
            item.depth = depth;
            item.parent = beCitedRecord;
            item.fieldName = curFieldName;
            item.className = canonicalName(fieldClass);
            item.value = fieldObj;

            if (matches(fieldObj)) {
                item.result = (T) fieldObj;
                logHit(item);
                return item;
            }
            //判断类名
            if (isSearchableClass(fieldClass)) {
                // Logs every class the walk enters, not only hits.
                logHit(item);
                if (!visited.contains(fieldObj)) {
                    item = searchRecursive(fieldObj, item);
                    if (item != null && item.result != null) {
                        return item;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Collects the declared fields of each class from aClass up through its superclasses,
     * including private and static ones.
     */
    protected Field[] getAllFields(Class<?> aClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> current = aClass; current != null; current = current.getSuperclass()) {
            fields.addAll(Arrays.asList(current.getDeclaredFields()));
        }

        return fields.toArray(new Field[0]);
    }

    /**
     * Does nothing here; subclasses override this and logDebug to produce output.
     */
    protected void logInfo(Object objects) {
    }

    protected void logDebug(Object objects) {
    }

}
