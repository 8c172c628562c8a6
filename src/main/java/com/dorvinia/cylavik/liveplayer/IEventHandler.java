/*
 * Binder interface with one call, fireEvent, plus its Stub and Proxy. In another process, Proxy
 * writes the arguments into a Parcel and transacts. The receiving Stub.onTransact reads them back
 * in the same order and calls its own fireEvent. asInterface chooses between the local object and
 * a Proxy.
 */
package com.dorvinia.cylavik.liveplayer;

import android.os.Bundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Events of the live player (state, errors, report data), carried across a binder.
 */
public interface IEventHandler extends IInterface {
    void fireEvent(int eventType, long errcode, String errmsg, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IEventHandler {
        /**
         * Proxy writes this as the interface token and onTransact checks it, so both sides must
         * hold the same string.
         */
        private static final String DESCRIPTOR = "com.dorvinia.cylavik.liveplayer.IEventHandler";
        static final int TRANSACTION_fireEvent = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the Stub itself when the binder lives in this process, so calls stay direct;
         * otherwise it wraps the binder in a Proxy.
         */
        public static IEventHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEventHandler ? (IEventHandler) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_fireEvent: {
                    // Rejects a parcel whose token is not DESCRIPTOR before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    int eventType = data.readInt();
                    long errcode = data.readLong();
                    String errmsg = data.readString();
                    // A flag of 0 means the sender passed a null bundle; any other value means a
                    // Bundle follows.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    fireEvent(eventType, errcode, errmsg, bundle);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEventHandler {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void fireEvent(int eventType, long errcode, String errmsg, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The field order must match the reads in onTransact: token, int, long,
                    // string, flag, then the bundle.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventType);
                    data.writeLong(errcode);
                    data.writeString(errmsg);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call that waits for the reply; readException
                    // then rethrows any exception the other side wrote.
                    mRemote.transact(TRANSACTION_fireEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
