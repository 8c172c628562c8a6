/*
 * Binder interface in the form that the aidl tool generates from IOnNetworkChange.aidl (the tree holds
 * neither the .aidl nor its generated Java; the build cannot run aidl). Written from its callers.
 */
package com.dorvinia.cylavik.base.services.coreservices;

/**
 * One-method callback interface sent over Binder; INetworkEvent.registInterface carries it as a
 * strong binder, and fireState is then called on it with one int.
 */
public interface IOnNetworkChange extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange {
        /**
         * Checked by enforceInterface in onTransact, so it must match on both sides.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A callback received from another process comes back as a Proxy, and from the same
         * process as the Stub itself; null stays null.
         */
        public static com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange))) {
                return ((com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange) iin);
            }
            return new com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_fireState: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // Reads the int that Proxy.fireState wrote after the token.
                    _arg0 = data.readInt();
                    this.fireState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Holds the remote binder; each fireState blocks the caller until the remote fireState has
         * run.
         */
        private static class Proxy implements com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange {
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
            public void fireState(int state) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // Flags 0 make the call two-way, so a slow fireState in the receiving process
                    // delays the sender, and a dead receiver throws RemoteException here.
                    mRemote.transact(Stub.TRANSACTION_fireState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool whatever the outcome.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * The only call code; calls added after it keep this value unchanged.
         */
        static final int TRANSACTION_fireState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void fireState(int state) throws android.os.RemoteException;

}
