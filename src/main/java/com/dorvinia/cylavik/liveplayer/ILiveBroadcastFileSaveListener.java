/*
 * Binder interface for four file-save callbacks, with a Stub and Proxy pair. Proxy writes the
 * interface token and the arguments into a Parcel and makes a blocking transaction.
 * Stub.onTransact checks the token, reads the arguments in the same order and calls its own
 * implementation. onWriteError carries a path and a long; the other three carry a path and an
 * AudioInfo sent after a presence flag, so the AudioInfo may be null. asInterface picks the local
 * object or a Proxy.
 */
package com.dorvinia.cylavik.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastStreamPushModule.AudioInfo;

/**
 * Events of the live broadcast's local file save, carried across a binder.
 */
public interface ILiveBroadcastFileSaveListener extends IInterface {
    void onWriteError(String filePath, long time) throws RemoteException;

    void onWriteFinished(String filePath, AudioInfo audioInfo) throws RemoteException;

    void onWriteLenMAXComing(String filePath, AudioInfo audioInfo) throws RemoteException;

    void onWriteLenMAX(String filePath, AudioInfo audioInfo) throws RemoteException;

    abstract class Stub extends Binder implements ILiveBroadcastFileSaveListener {
        /**
         * Token that must match on both sides; onTransact refuses parcels that carry any other.
         */
        private static final String DESCRIPTOR = "com.dorvinia.cylavik.liveplayer.ILiveBroadcastFileSaveListener";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION. Stub and Proxy share these
         * constants, so they stay in step as long as both are built from this file.
         */
        static final int TRANSACTION_onWriteError = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onWriteFinished = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onWriteLenMAXComing = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onWriteLenMAX = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is this type is returned
         * without a Proxy, so in-process calls skip parceling.
         */
        public static ILiveBroadcastFileSaveListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILiveBroadcastFileSaveListener ? (ILiveBroadcastFileSaveListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onWriteError: {
                    // Checks the token before reading, so a parcel meant for another interface is
                    // rejected.
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    long time = data.readLong();
                    onWriteError(filePath, time);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWriteFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    // A flag of 0 means the sender passed null; otherwise AudioInfo.CREATOR reads
                    // the object that follows.
                    AudioInfo audioInfo = data.readInt() != 0 ? AudioInfo.CREATOR.createFromParcel(data) : null;
                    onWriteFinished(filePath, audioInfo);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as onWriteFinished: a path, then a flagged AudioInfo.
                case TRANSACTION_onWriteLenMAXComing: {
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    AudioInfo audioInfo = data.readInt() != 0 ? AudioInfo.CREATOR.createFromParcel(data) : null;
                    onWriteLenMAXComing(filePath, audioInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWriteLenMAX: {
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    AudioInfo audioInfo = data.readInt() != 0 ? AudioInfo.CREATOR.createFromParcel(data) : null;
                    onWriteLenMAX(filePath, audioInfo);
                    reply.writeNoException();
                    return true;
                }
                // Other codes go to Binder's default onTransact.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Wraps a binder from another process; each call blocks until the receiver returns and may
         * throw RemoteException.
         */
        private static class Proxy implements ILiveBroadcastFileSaveListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onWriteError(String filePath, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    // Written as a string and then a long, the order the TRANSACTION_onWriteError
                    // case reads them.
                    data.writeLong(time);
                    mRemote.transact(TRANSACTION_onWriteError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWriteFinished(String filePath, AudioInfo audioInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    // Writes 1 and the object, or 0 for null; this is the flag onTransact reads.
                    if (audioInfo != null) {
                        data.writeInt(1);
                        audioInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onWriteFinished, data, reply, 0);
                    // Rethrows an exception the receiver reported.
                    reply.readException();
                } finally {
                    // Parcels return to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWriteLenMAXComing(String filePath, AudioInfo audioInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    if (audioInfo != null) {
                        data.writeInt(1);
                        audioInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same wire layout as onWriteFinished; only the code differs.
                    mRemote.transact(TRANSACTION_onWriteLenMAXComing, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onWriteLenMAX(String filePath, AudioInfo audioInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    if (audioInfo != null) {
                        data.writeInt(1);
                        audioInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onWriteLenMAX, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
