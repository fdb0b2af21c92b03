/*
 * Process-wide singleton holding up to ten key-value pairs in insertion order. put ignores empty
 * keys and null values, overwrites a key that matches ignoring case in place, and otherwise
 * appends. get scans the same way and returns null on a miss.
 */
package com.soltavan.sdk.activity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** 内存缓存：以 String -&gt; Object 形式暂存值（键不区分大小写），最多 {@link #MAX_CACHE_SIZE} 条，溢出时淘汰最早一条。 */
public class ValueCache {

    private static ValueCache instance;
    private List<CacheEntry> entries = null;
    private static final int MAX_CACHE_SIZE = 10;

    private ValueCache() {
        if (entries == null) entries = new ArrayList<>();
        entries.clear();
    }

    public static synchronized ValueCache getInstance() {
        if (instance == null) {
            instance = new ValueCache();
        }
        return instance;
    }

    public void put(String key, Object value) {
        if (TextUtils.isEmpty(key)) return;
        if (value == null) return;
        this.putInternal(key, value);
    }

    private synchronized void putInternal(String key, Object value) {
        if (entries == null) return;
        // An update keeps the entry's original position, so a refreshed key can still be evicted
        // as the oldest.
        boolean isUpdate = this.updateExisting(key, value);
        if (isUpdate) return;
        if (entries.size() >= MAX_CACHE_SIZE) {
            // Example: with 10 entries, a new 11th key removes index 0, the earliest inserted,
            // leaving 10.
            entries.remove(0);
        }
        CacheEntry cache = new CacheEntry(key, value);
        entries.add(cache);
    }

    /**
     * Called only from putInternal, so it runs under the instance lock.
     */
    private boolean updateExisting(String key, Object value) {
        if (entries == null) return false;
        for (CacheEntry c : entries) {
            if (key.equalsIgnoreCase(c.getKey())) {
                c.setValue(value);
                return true;
            }
        }
        return false;
    }

    /**
     * A null key throws NullPointerException once any entry exists.
     */
    public synchronized Object get(String key) {
        if (entries == null) return null;
        Object value = null;
        for (CacheEntry c : entries) {
            if (key.equalsIgnoreCase(c.getKey())) {
                value = c.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * A reference obtained earlier keeps a null list, so its put does nothing and get returns
     * null; callers must call getInstance again.
     */
    public synchronized void reset() {
        if (entries != null) entries.clear();
        entries = null;
        instance = null;
    }

    private class CacheEntry {

        private String key;

        private Object value;

        public CacheEntry(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }
}
