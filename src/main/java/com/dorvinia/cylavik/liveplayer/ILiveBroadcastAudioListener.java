/*
 * Binder interface for four audio callbacks. Its Stub receives transactions and dispatches them to
 * its own methods, and its Proxy turns each call into a blocking transaction. Each method has its
 * own code, and both sides must agree on the codes and on the order of the values in the parcel.
 * asInterface returns the local object when the binder is in the same process, and a Proxy around
 * it otherwise.
 */
package com.dorvinia.cylavik.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Music, effect and volume events of the live broadcast engine, carried across a binder.
 */
public interface ILiveBroadcastAudioListener extends IInterface {
    void onAudioVolumeChanged(float value) throws RemoteException;

    void onEffectPlayFinished() throws RemoteException;

    void onMusicPlayFinished() throws RemoteException;

    void onUpdataMusicPosition(long position) throws RemoteException;

    abstract class Stub extends Binder implements ILiveBroadcastAudioListener {
        /**
         * Proxy writes this token first and onTransact's enforceInterface checks it, so both sides
         * must use this exact string.
         */
        private static final String DESCRIPTOR = "com.dorvinia.cylavik.liveplayer.ILiveBroadcastAudioListener";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order; renumbering them breaks
         * callers built against the old numbers.
         */
        static final int TRANSACTION_onAudioVolumeChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onEffectPlayFinished = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onMusicPlayFinished = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onUpdataMusicPosition = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILiveBroadcastAudioListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from this process yields the Stub itself and skips parceling; a null binder
            // has already returned null above.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILiveBroadcastAudioListener ? (ILiveBroadcastAudioListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * INTERFACE_TRANSACTION answers with the descriptor; unknown codes fall through to
         * Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAudioVolumeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    float value = data.readFloat();
                    onAudioVolumeChanged(value);
                    reply.writeNoException();
                    return true;
                }
                // This call carries no arguments, so after the token check it is dispatched as is.
                case TRANSACTION_onEffectPlayFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    onEffectPlayFinished();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMusicPlayFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    onMusicPlayFinished();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdataMusicPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    // The position travels as one long, in the same slot Proxy writes it.
                    long position = data.readLong();
                    onUpdataMusicPosition(position);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used for binders from another process, where every call goes over IPC and can throw
         * RemoteException.
         */
        private static class Proxy implements ILiveBroadcastAudioListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAudioVolumeChanged(float value) throws RemoteException {
                // Each proxy call takes two pooled parcels, writes the token and then the
                // arguments, and blocks in transact until the other side replies.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(value);
                    mRemote.transact(TRANSACTION_onAudioVolumeChanged, data, reply, 0);
                    // Rethrows any exception the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even if transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEffectPlayFinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onEffectPlayFinished, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMusicPlayFinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onMusicPlayFinished, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUpdataMusicPosition(long position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(position);
                    mRemote.transact(TRANSACTION_onUpdataMusicPosition, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
