/*
 * Maps each key to a set of distinct values, with every change made under one lock. mSize counts
 * values across all keys, so it rises only when a value is new for its key. pop and remove drop a
 * key once its set empties, so a stored key always has a non-empty set.
 */
package com.zentezo.component.basetool.collection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OneToMoreHashMap<K, V> {

    private HashMap<K, HashSet<V>> mData;
    private final Object mLock = new Object();
    /**
     * put(k, v) twice leaves this at 1, because the set refuses the duplicate.
     */
    private int mSize = 0;

    public OneToMoreHashMap() {
        mData = new HashMap<K, HashSet<V>>();
    }

    /**
     * Get an arbitrary value of key
     */
    public V getOne(K key) {
        synchronized (mLock) {
            if (mData.containsKey(key)) {
                HashSet<V> values = mData.get(key);
                if (values != null && values.size() > 0) {
                    // Which value comes back depends on HashSet iteration order, so repeated calls
                    // can differ after changes.
                    return values.iterator().next();
                }
            }
            return null;
        }
    }

    /**
     * get the size of elements in the OneToMoreHashMap
     */
    public int getSize() {
        return mSize;
    }

    /**
     * pop an arbitrary value of key and delete it
     * @param key the key
     * @return the popped value
     */
    public V pop(K key) {
        synchronized (mLock) {
            if (mData.containsKey(key)) {
                HashSet<V> values = mData.get(key);
                if (values != null && values.size() > 0) {
                    V pop = values.iterator().next();
                    values.remove(pop);
                    mSize--;

                    // Removing the emptied set keeps containsKey false for keys with no values.
                    if (values.size() == 0) {
                        mData.remove(key);
                    }
                    return pop;
                }
            }
            return null;
        }
    }

    /**
     * put new value of key
     */
    public void put(K key, V value) {
        synchronized (mLock) {
            if (mData.containsKey(key)) {
                HashSet<V> values = mData.get(key);
                if (values.add(value)) {
                    mSize++;
                }
            } else {
                HashSet<V> values = new HashSet<V>();
                values.add(value);
                mData.put(key, values);
                mSize++;
            }
        }
    }

    /**
     * remove specific key and value
     */
    public void remove(K key, V value) {
        synchronized (mLock) {
            if (mData.containsKey(key)) {
                HashSet<V> values = mData.get(key);
                if (values.remove(value)) {
                    mSize--;
                }

                // Also runs when the value was absent; the set is then non-empty and stays.
                if (values.size() == 0) {
                    mData.remove(key);
                }
            }
        }
    }

    /**
     * remove all elements
     * @return all elements which in the OneToMoreHashMap
     */
    public Set<V> removeAll() {
        synchronized (mLock) {
            // Equal values under different keys collapse into one element: after put(a, x) and
            // put(b, x) the size is 2, but {x} is returned.
            Set<V> values = new HashSet<>();
            Iterator<Map.Entry<K, HashSet<V>>> entrys = mData.entrySet().iterator();
            while (entrys.hasNext()) {
                Map.Entry<K, HashSet<V>> entry = entrys.next();
                values.addAll(entry.getValue());
            }
            mData.clear();
            mSize = 0;
            return values;
        }
    }
}
