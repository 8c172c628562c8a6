/*
 * Binder interface for eight stream-push callbacks, with a Stub that receives and a Proxy that
 * sends. Proxy puts the interface token and the arguments into a Parcel and makes a blocking
 * transaction with the method's code. Stub.onTransact checks the token, reads the arguments back
 * in the same order, calls its own implementation and writes an empty reply. The arguments are
 * ints, longs, strings and one boolean sent as an int, so no object needs a presence flag.
 */
package com.dorvinia.cylavik.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Events of the live broadcast's RTMP stream push, carried across a binder.
 */
public interface ILiveBroadcastStreamPushListener extends IInterface {
    void onAudioDataNULL(int channelId) throws RemoteException;

    void onInitSuccess(boolean result, int errLev) throws RemoteException;

    void onNetworkInterrupt(String url) throws RemoteException;

    void onNetworkJitter(int errLev) throws RemoteException;

    void onRtmpInitStart(String rtmpUrl) throws RemoteException;

    void onStreamPushRunStatus(int status) throws RemoteException;

    void onStreamPushZero(int errLev) throws RemoteException;

    void reportData(long fileOffset, long fileSize, int currentNum, long currentSize) throws RemoteException;

    abstract class Stub extends Binder implements ILiveBroadcastStreamPushListener {
        /**
         * Both sides write or check this token; a different string on either side makes
         * enforceInterface reject every call.
         */
        private static final String DESCRIPTOR = "com.dorvinia.cylavik.liveplayer.ILiveBroadcastStreamPushListener";
        /**
         * Codes run from FIRST_CALL_TRANSACTION + 0 to + 7 in declaration order; reordering them
         * changes which method a given code reaches.
         */
        static final int TRANSACTION_onAudioDataNULL = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onInitSuccess = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onNetworkInterrupt = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onNetworkJitter = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onRtmpInitStart = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onStreamPushRunStatus = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onStreamPushZero = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_reportData = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when queryLocalInterface finds one, and
         * otherwise a new Proxy on each call.
         */
        public static ILiveBroadcastStreamPushListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILiveBroadcastStreamPushListener ? (ILiveBroadcastStreamPushListener) local : new Proxy(binder);
        }

        /**
         * The Stub is its own binder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in Proxy's write order, calls the method
         * and writes no-exception into the reply.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard interface query with the descriptor, without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAudioDataNULL: {
                    data.enforceInterface(DESCRIPTOR);
                    int channelId = data.readInt();
                    onAudioDataNULL(channelId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInitSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean arrives as an int, and any nonzero value reads as true, matching
                    // the 1 or 0 that Proxy writes.
                    boolean result = data.readInt() != 0;
                    int errLev = data.readInt();
                    onInitSuccess(result, errLev);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNetworkInterrupt: {
                    data.enforceInterface(DESCRIPTOR);
                    // A url sent as null arrives as null.
                    String url = data.readString();
                    onNetworkInterrupt(url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNetworkJitter: {
                    data.enforceInterface(DESCRIPTOR);
                    int errLev = data.readInt();
                    onNetworkJitter(errLev);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRtmpInitStart: {
                    data.enforceInterface(DESCRIPTOR);
                    String rtmpUrl = data.readString();
                    onRtmpInitStart(rtmpUrl);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStreamPushRunStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    onStreamPushRunStatus(status);
                    reply.writeNoException();
                    return true;
                }
                // Has the same single-int layout as onNetworkJitter; only the code tells the two
                // apart.
                case TRANSACTION_onStreamPushZero: {
                    data.enforceInterface(DESCRIPTOR);
                    int errLev = data.readInt();
                    onStreamPushZero(errLev);
                    reply.writeNoException();
                    return true;
                }
                // Four values in fixed order: long, long, int, long. Misreading one shifts every
                // value after it.
                case TRANSACTION_reportData: {
                    data.enforceInterface(DESCRIPTOR);
                    long fileOffset = data.readLong();
                    long fileSize = data.readLong();
                    int currentNum = data.readInt();
                    long currentSize = data.readLong();
                    reportData(fileOffset, fileSize, currentNum, currentSize);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used when the binder lives in another process; each method blocks in transact until the
         * receiver has run, and may throw RemoteException.
         */
        private static class Proxy implements ILiveBroadcastStreamPushListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Every method below follows this pattern: obtain two pooled parcels, write the token
             * and the arguments, transact with flags 0, rethrow any reported exception, and
             * recycle both parcels in finally.
             */
            @Override
            public void onAudioDataNULL(int channelId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_onAudioDataNULL, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInitSuccess(boolean result, int errLev) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as 1 or 0 and read back with != 0 in onTransact.
                    data.writeInt(result ? 1 : 0);
                    data.writeInt(errLev);
                    mRemote.transact(TRANSACTION_onInitSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNetworkInterrupt(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null url is written as a null string.
                    data.writeString(url);
                    mRemote.transact(TRANSACTION_onNetworkInterrupt, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNetworkJitter(int errLev) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errLev);
                    mRemote.transact(TRANSACTION_onNetworkJitter, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRtmpInitStart(String rtmpUrl) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(rtmpUrl);
                    mRemote.transact(TRANSACTION_onRtmpInitStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStreamPushRunStatus(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    mRemote.transact(TRANSACTION_onStreamPushRunStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStreamPushZero(int errLev) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errLev);
                    mRemote.transact(TRANSACTION_onStreamPushZero, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportData(long fileOffset, long fileSize, int currentNum, long currentSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order must match the reads under TRANSACTION_reportData: long,
                    // long, int, long.
                    data.writeLong(fileOffset);
                    data.writeLong(fileSize);
                    data.writeInt(currentNum);
                    data.writeLong(currentSize);
                    mRemote.transact(TRANSACTION_reportData, data, reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycled in finally, so a failed transact still returns both parcels to the
                    // pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
