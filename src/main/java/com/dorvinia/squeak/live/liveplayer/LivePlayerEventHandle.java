/*
 * Relays player events, received through an AIDL binder stub, to every registered EventHandler
 * held by one shared instance. Unlike the other relays, fireEvent does not post to a Handler.
 * Listeners run synchronously on the thread that delivered the binder call, and that call returns
 * only after all of them have run.
 */
package com.dorvinia.squeak.live.liveplayer;

import android.os.Bundle;
import android.os.RemoteException;

import com.dorvinia.cylavik.liveplayer.IEventHandler;
import com.dorvinia.squeak.base.base.listeners.EventHandler;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerEventHandle extends IEventHandler.Stub {
    private static LivePlayerEventHandle mInstance;
    private List<EventHandler> mEventHandlers;

    /**
     * Double-checked locking creates the single instance on the first call; every later call
     * returns it.
     */
    public static LivePlayerEventHandle getInstance() {
        if (mInstance == null) {
            synchronized (LivePlayerEventHandle.class) {
                if (mInstance == null) {
                    mInstance = new LivePlayerEventHandle();
                }
            }
        }
        return mInstance;
    }

    private LivePlayerEventHandle() {
        mEventHandlers = new ArrayList<>();
    }

    public void addEventHandler(EventHandler eventHandler) {
        LogzTagUtils.d("addEventHandler eventHandler=%s,this=%s", eventHandler, this);
        // The equals-based check keeps one entry per listener, so a repeated registration does not
        // cause double delivery.
        if (!mEventHandlers.contains(eventHandler)) {
            LogzTagUtils.d("addEventHandler eventHandler=%s", eventHandler);
            mEventHandlers.add(eventHandler);
        }
    }

    public void removeEventHandler(EventHandler eventHandler) {
        mEventHandlers.remove(eventHandler);
        LogzTagUtils.d("removeEventHandler eventHandler=%s", eventHandler);
    }

    @Override
    public void fireEvent(int eventType, long errcode, String errmsg, Bundle data) throws RemoteException {
        // The try wraps the whole loop, so an exception from one listener is logged and the
        // listeners after it miss this event.
        try {
            LogzTagUtils.d("LivePlayerEventHandle fireEvent eventId = %s, liveId = %s,mEventHandlers.size()=%s", eventType, errcode, mEventHandlers != null ? mEventHandlers.size() : 0);
            if (mEventHandlers.size() > 0) {
                for (EventHandler handler : mEventHandlers) {
                    if (handler != null) {
                        LogzTagUtils.d("fireEvent handler=%s", handler);
                        // The same Bundle object goes to each listener in turn, so a change one
                        // listener makes to it is visible to those called after it.
                        handler.fireEvent(eventType, errcode, errmsg, data);
                    }
                }
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }
}
