/*
 * Fetches the device OAID once, when the singleton is built, and blocks the building thread for at
 * most 5 seconds while it waits. The constructor starts a helper thread that subscribes to
 * MdidHelper.getDeviceIds on the io scheduler and then waits on a shared monitor. The callback
 * stores the value in an AtomicReference and notifies the monitor, which lets the helper thread
 * end so that thread.join returns early. The value is then kept in a final field and returned by
 * getOaid.
 */
package com.dorvinia.lizhi.identify.util;

import android.text.TextUtils;

import com.dorvinia.lizhi.identify.Mdid;
import com.dorvinia.lizhi.identify.MdidHelper;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 通过oaid的库获取oaid
 */
public final class BlockOAIDGetter {
    private final String tag = "OAID_Block";

    /**
     * Created eagerly, so the first access to this class runs the blocking constructor on whatever
     * thread makes that access.
     */
    public final static BlockOAIDGetter INSTANCE = new BlockOAIDGetter();
    private final String oaid;

    private BlockOAIDGetter() {
        // Starts as "", and null results are also stored as "", so an empty value means no OAID
        // and getOaid never returns null.
        AtomicReference<String> temp = new AtomicReference<>("");
        Object obj = new Object();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MdidHelper.getDeviceIds(ApplicationContext.getContext()).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Mdid>() {

                            @Override
                            public void accept(Mdid mdid) throws Exception {
                                Logz.tag(tag).d("call back val=" + mdid.getOAID() +", thread = " + Thread.currentThread().getName());
                                temp.set(mdid.getOAID() == null ? "" : mdid.getOAID());
                                synchronized (obj) {
                                    obj.notifyAll();
                                }
                            }
                        });
                try {
                    synchronized (obj) {
                        // The check runs under the lock, so a callback that has already stored a
                        // non-empty value is not waited for a second time.
                        if (TextUtils.isEmpty(temp.get())) {
                            Logz.tag(tag).d("lock " + Thread.currentThread().getName());
                            obj.wait();
                        }
                    }
                    Logz.tag(tag).d("run unlock " + " =" + Thread.currentThread().getName());
                } catch (InterruptedException e) {
                   Logz.tag(tag).d(e);
                }
            }
        });
        thread.setName("oaid-join-thread");
        thread.start();

        if (TextUtils.isEmpty(temp.get())) {
            // 等待先获取到oaid，这里不需要做销毁处理，这个线程可以有个兜底保护，如果超过5秒没有获取，则直接走下一处理。
            try {
                Logz.tag(tag).d(" wait " + Thread.currentThread().getName());
                // Bounds the caller's wait to 5000 ms; if it times out, the helper thread is not
                // interrupted.
                thread.join(5 * 1000L);
            } catch (Exception e) {
                Logz.tag(tag).i(e);
            }
        }

        Logz.tag(tag).d(" done!");
        // Whatever the reference holds when the join ends is kept, which may be "" after a
        // timeout.
        oaid = temp.get();
    }

    public String getOaid() {
        return oaid;
    }

}
