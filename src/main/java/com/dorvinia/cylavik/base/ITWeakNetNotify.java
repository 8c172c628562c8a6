/*
 * Binder interface in the form that the aidl tool generates from ITWeakNetNotify.aidl (the tree holds
 * neither the .aidl nor its generated Java; the build cannot run aidl). Written from its callers.
 */
package com.dorvinia.cylavik.base;

/**
 * Binder interface for weak-network notices. Stub is the receiving side and Proxy the sending
 * side; both must write and read each call's arguments in the same order and with the same types.
 */
public interface ITWeakNetNotify extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dorvinia.cylavik.base.ITWeakNetNotify {
        /**
         * Token that Proxy writes first and that enforceInterface checks in onTransact; a mismatch
         * makes the call fail with a SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorvinia.cylavik.base.ITWeakNetNotify";

        public Stub() {
            // Registering under the descriptor lets asInterface find this object through
            // queryLocalInterface when caller and receiver share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder in this process is returned as the object itself, so calls are
         * direct; any other binder is wrapped in a Proxy that marshals each call.
         */
        public static com.dorvinia.cylavik.base.ITWeakNetNotify asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.dorvinia.cylavik.base.ITWeakNetNotify))) {
                return ((com.dorvinia.cylavik.base.ITWeakNetNotify) iin);
            }
            return new com.dorvinia.cylavik.base.ITWeakNetNotify.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers a query for the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // Booleans arrive as ints, with non-zero meaning true; the read order isWeak,
                // isFirstEnter, weakDuration, weakWorkReason matches Proxy.onWeakNetState.
                case TRANSACTION_onWeakNetState: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    long _arg2;
                    _arg2 = data.readLong();
                    int _arg3;
                    _arg3 = data.readInt();
                    this.onWeakNetState(_arg0, _arg1, _arg2, _arg3);
                    // The no-exception marker must come before anything else in the reply, since
                    // the caller's readException reads it first.
                    reply.writeNoException();
                    return true;
                }
                // Here the reason comes before the duration, the reverse of the order of
                // onWeakNetState's last two arguments.
                case TRANSACTION_onExitWeakNetwork: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.onExitWeakNetwork(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Other codes get Binder's default handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.dorvinia.cylavik.base.ITWeakNetNotify {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onWeakNetState(boolean isWeak, boolean isFirstEnter, long weakDuration, int weakWorkReason) throws android.os.RemoteException {
                // Parcels are taken from the pool and always recycled in finally, also when
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isWeak) ? (1) : (0)));
                    _data.writeInt(((isFirstEnter) ? (1) : (0)));
                    _data.writeLong(weakDuration);
                    _data.writeInt(weakWorkReason);
                    // Flag 0 makes the call synchronous: the caller blocks until the receiver's
                    // onWeakNetState returns.
                    mRemote.transact(Stub.TRANSACTION_onWeakNetState, _data, _reply, 0);
                    // Rethrows in the caller any exception that the receiver wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onExitWeakNetwork(int weakWorkReason, long weakWorkDuration) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(weakWorkReason);
                    _data.writeLong(weakWorkDuration);
                    // Sends the reason and then the duration, the order in which Stub reads them.
                    mRemote.transact(Stub.TRANSACTION_onExitWeakNetwork, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order; Stub and Proxy switch on the
         * same values.
         */
        static final int TRANSACTION_onWeakNetState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onExitWeakNetwork = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onWeakNetState(boolean isWeak, boolean isFirstEnter, long weakDuration, int weakWorkReason) throws android.os.RemoteException;

    public void onExitWeakNetwork(int weakWorkReason, long weakWorkDuration) throws android.os.RemoteException;

}
