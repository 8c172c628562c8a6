/*
 * Binder interface in the form that the aidl tool generates from QuasaFenNotify.aidl (the tree holds
 * neither the .aidl nor its generated Java; the build cannot run aidl). Written from its callers.
 */
package com.dorvinia.cylavik.base;

/**
 * Binder interface with four calls, each synchronous: a network state with a message, pushed bytes
 * answered by a boolean, an auth request with a gateway flag, and a proxy-connect notice. Stub
 * receives the calls and Proxy sends them.
 */
public interface QuasaFenNotify extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dorvinia.cylavik.base.QuasaFenNotify {
        /**
         * Token that every Proxy call writes first and that onTransact verifies through
         * enforceInterface; both ends must hold the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorvinia.cylavik.base.QuasaFenNotify";

        public Stub() {
            // Lets queryLocalInterface in asInterface hand this object back to callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null yields null. A local binder is cast and used directly with no parceling, while a
         * remote one is wrapped in a Proxy.
         */
        public static com.dorvinia.cylavik.base.QuasaFenNotify asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.dorvinia.cylavik.base.QuasaFenNotify))) {
                return ((com.dorvinia.cylavik.base.QuasaFenNotify) iin);
            }
            return new com.dorvinia.cylavik.base.QuasaFenNotify.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // Stub is itself the Binder, so it hands out itself.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with the token.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onNetState: {
                    // Reads state and then msg, the order in which Proxy.onNetState writes them; a
                    // null msg arrives as null.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onNetState(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPush: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    byte[] _arg2;
                    // createByteArray returns a new array of the sent length, or null when the
                    // sender wrote null.
                    _arg2 = data.createByteArray();
                    boolean _result = this.onPush(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // The result goes after the no-exception marker, as 1 or 0; Proxy.onPush reads
                    // it in that order.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_doAuth: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // The gateway flag travels as an int, with non-zero meaning true.
                    _arg0 = (0 != data.readInt());
                    this.doAuth(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_proxyConnectFinish: {
                    data.enforceInterface(descriptor);
                    // There are no arguments, so only the token is checked before the call.
                    this.proxyConnectFinish();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed get Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.dorvinia.cylavik.base.QuasaFenNotify {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // asBinder exposes the remote binder, not this proxy.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onNetState(int state, String msg) throws android.os.RemoteException {
                // Parcels come from the pool and are recycled in finally, even if transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    _data.writeString(msg);
                    // Flag 0: the caller waits until the receiver's onNetState has run.
                    mRemote.transact(Stub.TRANSACTION_onNetState, _data, _reply, 0);
                    // Rethrows any exception that the receiver wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean onPush(int taskId, int cmdId, byte[] buffer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    _data.writeInt(cmdId);
                    // writeByteArray also accepts null, which createByteArray on the other side
                    // turns back into null.
                    _data.writeByteArray(buffer);
                    mRemote.transact(Stub.TRANSACTION_onPush, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, since the marker comes first in the reply; 0
                    // means false.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned after the parcels are recycled. _result is set only if no exception was
                // thrown, because an exception leaves this method before this line.
                return _result;
            }

            @Override
            public void doAuth(boolean gateway) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((gateway) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_doAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void proxyConnectFinish() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_proxyConnectFinish, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order; Stub's switch and each Proxy
         * method must use the same values.
         */
        static final int TRANSACTION_onNetState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPush = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_doAuth = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_proxyConnectFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public void onNetState(int state, String msg) throws android.os.RemoteException;

    public boolean onPush(int taskId, int cmdId, byte[] buffer) throws android.os.RemoteException;

    public void doAuth(boolean gateway) throws android.os.RemoteException;

    public void proxyConnectFinish() throws android.os.RemoteException;

}
