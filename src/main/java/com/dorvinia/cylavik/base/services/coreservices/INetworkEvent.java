/*
 * Binder interface in the form that the aidl tool generates from INetworkEvent.aidl (the tree holds
 * neither the .aidl nor its generated Java; the build cannot run aidl). Written from its callers.
 */
package com.dorvinia.cylavik.base.services.coreservices;

/**
 * Remote interface whose five calls travel over Binder: Stub is the receiving side, which turns
 * each incoming transaction code back into a call on the implementation, and Stub.Proxy is the
 * sending side, which packs each call into a Parcel; both sides must agree on DESCRIPTOR and on
 * the TRANSACTION_ codes.
 */
public interface INetworkEvent extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dorvinia.cylavik.base.services.coreservices.INetworkEvent {
        /**
         * Interface token written at the head of each proxied call and checked by onTransact; a
         * caller whose token differs is refused, so both processes must use this exact string.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorvinia.cylavik.base.services.coreservices.INetworkEvent";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the binder is used in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Wraps a binder from a service connection: null gives null, a binder from this process
         * gives the implementation itself so calls are plain method calls, and any other binder
         * gives a Proxy that sends each call through transact.
         */
        public static com.dorvinia.cylavik.base.services.coreservices.INetworkEvent asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.dorvinia.cylavik.base.services.coreservices.INetworkEvent))) {
                return ((com.dorvinia.cylavik.base.services.coreservices.INetworkEvent) iin);
            }
            return new com.dorvinia.cylavik.base.services.coreservices.INetworkEvent.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the platform's descriptor query; unlike the other cases it checks no
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registInterface: {
                    data.enforceInterface(descriptor);
                    com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange _arg0;
                    // A null binder from the caller becomes a null listener here, because
                    // asInterface returns null for it, so the implementation can receive null.
                    _arg0 = com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange.Stub.asInterface(data.readStrongBinder());
                    this.registInterface(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregistInterface: {
                    data.enforceInterface(descriptor);
                    com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange _arg0;
                    _arg0 = com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange.Stub.asInterface(data.readStrongBinder());
                    // From another process the listener arrives as a new Proxy on each call
                    // (asInterface creates one per call and Proxy does not override equals), so it
                    // is a different object from the one given to registInterface; only asBinder()
                    // identifies it across calls.
                    this.unregistInterface(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(descriptor);
                    int _result = this.getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getServiceRestoreTime: {
                    data.enforceInterface(descriptor);
                    long _result = this.getServiceRestoreTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_kill: {
                    data.enforceInterface(descriptor);
                    this.kill();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the platform's own codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.dorvinia.cylavik.base.services.coreservices.INetworkEvent {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on through another Binder call
                // sends that binder, not a wrapper.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registInterface(com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange i) throws android.os.RemoteException {
                // Each call takes a Parcel pair from the pool and the finally block returns both,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder(((((i != null)) ? (i.asBinder()) : (null))));
                    // Flags 0 make this a two-way call: the thread waits for onTransact on the
                    // other side to finish, and a dead remote process surfaces as a
                    // RemoteException.
                    mRemote.transact(Stub.TRANSACTION_registInterface, _data, _reply, 0);
                    // Rethrows an exception that the remote implementation wrote into the reply,
                    // or returns quietly after writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregistInterface(com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange i) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((i != null)) ? (i.asBinder()) : (null))));
                    mRemote.transact(Stub.TRANSACTION_unregistInterface, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, matching the order in which onTransact wrote
                    // the reply.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getServiceRestoreTime() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getServiceRestoreTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void kill() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_kill, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are assigned by position from FIRST_CALL_TRANSACTION; reordering or inserting one
         * changes the numbers, and a process built with the old order would then dispatch to the
         * wrong method.
         */
        static final int TRANSACTION_registInterface = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregistInterface = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getServiceRestoreTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_kill = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    }

    public void registInterface(com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange i) throws android.os.RemoteException;

    public void unregistInterface(com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange i) throws android.os.RemoteException;

    public int getState() throws android.os.RemoteException;

    public long getServiceRestoreTime() throws android.os.RemoteException;

    public void kill() throws android.os.RemoteException;

}
