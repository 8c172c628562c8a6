/*
 * Defines a Binder contract for controlling a stream player, plus the code that carries each call
 * across processes. Callers get an ILivePlayer from Stub.asInterface. If the object lives in the
 * caller's process, they get the local Stub; otherwise they get a Proxy that writes the arguments
 * into a Parcel and sends them with a numbered transaction. Stub.onTransact reads the Parcel back
 * in the same order, calls the concrete method, and writes the result or a no-exception marker. A
 * process-wide default implementation, set once, takes over when the receiver reports a code it
 * does not handle.
 */
package com.dorvinia.cylavik.liveplayer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException because a call made through a Proxy crosses a process
 * boundary. A same-process Stub subclass is called directly instead.
 */
public interface ILivePlayer extends IInterface
{
    long getLiveId() throws RemoteException;

    /**
     * Can return null. The reply carries a leading int flag: 1 followed by the Bundle, or 0 with
     * nothing after it.
     */
    Bundle getReportData() throws RemoteException;

    String getUrl() throws RemoteException;

    int getState() throws RemoteException;

    /**
     * Arguments travel as a long, a string, then an int of 1 or 0, and onTransact reads them back
     * in that order.
     */
    void playStream(long liveId, String url, boolean enableReport) throws RemoteException;

    void stop() throws RemoteException;

    void destroy() throws RemoteException;

    void clearReportData() throws RemoteException;

    void release() throws RemoteException;
    
    void pause() throws RemoteException;

    void setNetWorkState(boolean state) throws RemoteException;
    
    /**
     * The handler crosses as a strong binder. A null handler is sent as a null binder.
     */
    void setEventHandler(IEventHandler eventHandler) throws RemoteException;
    
    /**
     * Receiving side: a concrete player extends this class, and onTransact turns each incoming
     * Parcel into a call on the abstract methods.
     */
    public static abstract class Stub extends Binder implements ILivePlayer {

        /**
         * Transaction codes shared by onTransact and Proxy. Changing a number means changing both
         * sides, and a new method needs a code not already in use.
         */
        static final int transactPlayStream = 1;
        static final int transactStop = 2;
        static final int transactDestroy = 3;
        static final int transactGetLiveId = 4;
        static final int transactGetUrl = 5;
        static final int transactGetState = 6;
        static final int transactSetEventHandler = 7;
        static final int transactRelease = 8;
        static final int transactPause = 9;
        static final int transactSetNetWorkState = 10;
        static final int transactGetReportData = 11;
        static final int transactClearReportData = 12;
        /**
         * Interface token written by the Proxy and checked by enforceInterface. A mismatch between
         * the two strings makes the call fail.
         */
        private static final String DESCRIPTOR = "com.dorvinia.cylavik.liveplayer.ILivePlayer";

        /**
         * attachInterface registers this object under the descriptor. That lets
         * queryLocalInterface in asInterface find it, so same-process callers skip Parcel
         * marshalling.
         */
        public Stub() {
            this.attachInterface(this, "com.dorvinia.cylavik.liveplayer.ILivePlayer");
        }

        /**
         * Returns null for a null binder. If the binder is a local object implementing
         * ILivePlayer, that object is returned as is; otherwise every call goes through a new
         * Proxy wrapping the binder.
         */
        public static ILivePlayer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                return (ILivePlayer) (iin != null && iin instanceof ILivePlayer ? (ILivePlayer) iin : new Proxy(obj));
            }
        }

        /**
         * Returns null until setDefaultImpl has stored an implementation.
         */
        public static ILivePlayer getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed only once per process. Once a default is stored, any later call throws
         * IllegalStateException, even one passing null. A first call with null stores nothing and
         * returns false, so a later call can still succeed.
         */
        public static boolean setDefaultImpl(ILivePlayer impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION. For that code the else branch answers
            // with the descriptor string, so a peer can ask which interface this binder speaks.
            if (code != 1598968902) {
                boolean state;
                long liveId;
                switch(code) {
                    case 1:
                        // enforceInterface checks that the caller wrote the matching token with
                        // writeInterfaceToken, and throws SecurityException otherwise. Every case
                        // does this before reading any argument.
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        // Reads in the order the Proxy wrote: long, string, then int. Any nonzero
                        // int counts as true, so the Proxy's 1 gives true and 0 gives false.
                        this.playStream(data.readLong(), data.readString(), data.readInt() != 0);
                        // writeNoException is what the Proxy's readException looks for to know the
                        // call succeeded. For void methods it is the whole reply.
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        this.stop();
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        this.destroy();
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        liveId = this.getLiveId();
                        reply.writeNoException();
                        reply.writeLong(liveId);
                        return true;
                    case 5:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        String _result1 = this.getUrl();
                        reply.writeNoException();
                        reply.writeString(_result1);
                        return true;
                    case 6:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        int _result2 = this.getState();
                        reply.writeNoException();
                        reply.writeInt(_result2);
                        return true;
                    case transactSetEventHandler:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        // The incoming binder is wrapped back into an IEventHandler, so the player
                        // can call into the caller's handler object.
                        this.setEventHandler(IEventHandler.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;

                    case transactRelease:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        this.release();
                        reply.writeNoException();
                        return true;
                    case transactPause:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        this.pause();
                        reply.writeNoException();
                        return true;
                    case transactSetNetWorkState:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        // Same boolean encoding as playStream: nonzero means true.
                        state = (data.readInt() != 0);
                        this.setNetWorkState(state);
                        reply.writeNoException();
                        return true;

                    case transactGetReportData:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        Bundle stats = this.getReportData();
                        reply.writeNoException();
                        // Writes 1 then the Bundle when there is one, or only 0 when the player
                        // returned null. The Proxy reads this flag before deciding whether to
                        // unpack a Bundle.
                        if (stats != null) {
                            reply.writeInt(1);
                            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                            // Bundle as a return value.
                            stats.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;

                    case transactClearReportData:
                        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                        this.clearReportData();
                        reply.writeNoException();
                        return true;

                    // Unknown codes go to Binder.onTransact, which returns false for codes it does
                    // not handle. For a remote caller, that false comes back from transact and
                    // sends the Proxy to its default-implementation branch.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                return true;
            }
        }

        /**
         * A Stub is its own Binder, unlike Proxy, whose asBinder returns the remote handle.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Caller side: each method obtains two Parcels, writes the token and arguments, then
         * blocks in transact with flags 0 until the reply arrives. After that it reads the
         * exception marker and any result.
         */
        private static class Proxy implements ILivePlayer {
            /**
             * Process-wide fallback shared by every Proxy. It is written through
             * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static ILivePlayer sDefaultImpl;
            /**
             * Binder of the receiving player. asBinder also returns it, so passing this Proxy on
             * hands over the remote object itself.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.dorvinia.cylavik.liveplayer.ILivePlayer";
            }

            public long getLiveId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    // transact returns false when the receiver did not handle code 4. In that
                    // case, if a default implementation is registered, its answer is returned and
                    // the reply is never read.
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getLiveId();
                    }
                    // readException rethrows an exception the receiver wrote, so a failure in the
                    // remote getLiveId surfaces here before the long is read.
                    reply.readException();
                    return reply.readLong();
                } finally {
                    // Both Parcels return to the pool in finally, on the normal and the exception
                    // path, so no reference to them may outlive this method.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getUrl() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getUrl();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    // Same fallback rule as getLiveId, here for code 6.
                    if (!this.mRemote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getState();
                    } else {
                        reply.readException();
                        return reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void playStream(long liveId, String url, boolean enableReport) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    // This write order fixes the read order in onTransact case 1. Reordering one
                    // side alone would misread the url and the flag.
                    data.writeLong(liveId);
                    data.writeString(url);
                    data.writeInt(enableReport ? 1 : 0);
                    // When the receiver does not handle code 1 and a default exists, the call is
                    // repeated on the default with the same three arguments.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().playStream(liveId, url, enableReport);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stop();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void destroy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().destroy();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void clearReportData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    if (!this.mRemote.transact(12, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().clearReportData();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Bundle getReportData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle result;
                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    if (!this.mRemote.transact(11, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getReportData();
                        return result;
                    }

                    reply.readException();
                    // A 0 flag means the player returned null, and nothing follows it in the
                    // reply.
                    if (reply.readInt() == 0) {
                        return null;
                    }

                    // Bundle.CREATOR rebuilds the Bundle from the bytes written by writeToParcel.
                    // result is assigned before finally recycles the reply, so the returned value
                    // does not depend on the recycled Parcel.
                    result = (Bundle) Bundle.CREATOR.createFromParcel(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    if (!this.mRemote.transact(transactRelease, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().release();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    if (!this.mRemote.transact(transactPause, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().pause();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNetWorkState(boolean state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    // Encodes the boolean as 1 or 0, matching the nonzero check in onTransact case
                    // 10.
                    data.writeInt(state ? 1 : 0);
                    if (!this.mRemote.transact(transactSetNetWorkState, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setNetWorkState(state);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEventHandler(IEventHandler eventHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILivePlayer");
                    // A null handler is written as a null binder. Otherwise its binder is sent,
                    // and onTransact wraps it back into an IEventHandler.
                    data.writeStrongBinder(eventHandler != null ? eventHandler.asBinder() : null);
                    if (!this.mRemote.transact(transactSetEventHandler, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setEventHandler(eventHandler);
                    } else {
                        reply.readException();
                    }
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: the getters return 0 or null, the void methods do nothing, and
     * asBinder returns null because no Binder backs it. An instance can be given to
     * Stub.setDefaultImpl as the fallback.
     */
    public static class Default implements ILivePlayer {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public long getLiveId() throws RemoteException {
            // Returns 0 instead of reaching any player.
            return 0L;
        }

        @Override
        public Bundle getReportData() throws RemoteException {
            // Returns null, the same value a caller sees when the receiver sends a 0 flag.
            return null;
        }

        @Override
        public String getUrl() throws RemoteException {
            return null;
        }

        @Override
        public int getState() throws RemoteException {
            return 0;
        }

        @Override
        public void playStream(long liveId, String url, boolean enableReport) throws RemoteException {
        }

        @Override
        public void stop() throws RemoteException {
        }

        @Override
        public void destroy() throws RemoteException {
        }

        @Override
        public void clearReportData() throws RemoteException {
        }

        @Override
        public void release() throws RemoteException {
        }

        @Override
        public void pause() throws RemoteException {
        }

        @Override
        public void setNetWorkState(boolean state) throws RemoteException {
        }

        @Override
        public void setEventHandler(IEventHandler eventHandler) throws RemoteException {
        }
    }
}
