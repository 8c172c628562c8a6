/*
 * Collects pending values and delivers each one to every registered listener key through
 * onValueFired. Delivery happens either directly on the firing thread or posted to a Looper given
 * at registration. lock and unlock nest like a counter, so values added inside a locked span are
 * delivered together when the outermost unlock runs.
 */
package com.dorvinia.cylavik.sdk.platformtools.db;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 存储事件管理。<br />
 */
public abstract class LStorageEvent<N, M> {

    /**
     * Maps each listener key to its Looper, or to a plain Object marker when none was given, since
     * Hashtable accepts no null values.
     */
    private final Hashtable<N, Object> listeners = new Hashtable<N, Object>();
    /**
     * Values waiting for the next fire. As a set, a value added twice before firing is delivered
     * once.
     */
    private final CopyOnWriteArraySet<M> values = new CopyOnWriteArraySet<M>();
    
    private int count = 0;

    private void fire() {
        Vector<N> listeners = getListeners();
        if (listeners != null && listeners.size() > 0) {
            HashMap<Looper, Handler> tmps = new HashMap<Looper, Handler>();
            // Each listener receives every pending value; two listeners and three values give six
            // calls.
            for (final N name : listeners) {
                Object tmp = this.listeners.get(name);
                for (final M value : values) {
                    if (value != null) {
                        if (tmp == null) {
                            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/LStorageEvent");
                            LogzUtils.d("handle listener fatal unknown bug");
                        } else if (tmp instanceof Looper) {
                            Looper looper = (Looper)tmp;
                            // One Handler per Looper within a single fire, reused by all listeners
                            // sharing that Looper.
                            Handler handler = tmps.get(looper);
                            if (handler == null) {
                                handler = new Handler(looper);
                                tmps.put(looper, handler);
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onValueFired(name, value);
                                }
                            });
                        } else {
                            onValueFired(name, value);
                        }
                    }
                }
            }
            // Cleared only when at least one listener exists; with none, values stay pending for a
            // later fire.
            values.clear();   
        }
    }  

    /**
     * 获取监听对象集合。
     * @return 监听对象集合。
     */
    private synchronized Vector<N> getListeners() {
        Vector<N> result = new Vector<N>();
        result.addAll(listeners.keySet());
        return result;
    }

    /**
     * 添加监听对象。
     * @param name 监听对象key。
     */
    public synchronized void add(N name, Looper looper) {
        // A key already present keeps its first Looper, so re-adding it with another Looper does
        // nothing.
        if (!listeners.containsKey(name)) {
            if (looper == null) {
                listeners.put(name, new Object());    
            } else {
                listeners.put(name, looper);
            }
        }
    }

    /**
     * 添加监听数据。
     * @param value 监听数据key。
     */
    public boolean addValue(M value) {
        return values.add(value);
    }

    /**
     * 事件加锁，可在一个区间内只响应一次。
     */
    public void lock() {
        count++;
    }

    /**
     * 回调监听事件。
     */
    public void notifyListener() {
    	// Fires only while no lock is held.
    	if (count <= 0) {
    		fire();
    	}
    } 

    protected abstract void onValueFired(N name, M value);

    /**
     * 移除监听对象。
     * @param name 监听对象。
     */
    public synchronized void remove(N name) {
        listeners.remove(name);
    }

    /**
     * 清空监听对象。
     */
    public synchronized void removeAll() {
        listeners.clear();
    }

    /**
     * 事件解锁。
     */
    public void unlock() {
    	count--;
        // For example, lock, lock, unlock leaves count at 1 with no fire, and the next unlock
        // reaches 0 and fires. Extra unlocks clamp count back to 0 and fire again.
        if (count <= 0) {
        	count = 0;
            fire();
        }
    }
}
