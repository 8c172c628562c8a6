/*
 * Binder interface in the form that the aidl tool generates from QuasaFenService.aidl (the tree holds
 * neither the .aidl nor its generated Java; the build cannot run aidl). Written from its callers.
 */
package com.dorvinia.cylavik.base;

/**
 * Defines a cross-process call contract and both of its ends over Android Binder: the serving side
 * extends Stub, whose onTransact decodes incoming Parcels and calls the abstract methods, while
 * Proxy wraps a remote IBinder and encodes each call into a Parcel. A client passes a binder it
 * received to Stub.asInterface. It gets back either the object itself, when that object lives in
 * the same process, or a Proxy whose methods block in transact until the server's onTransact
 * replies. Each method is matched by a TRANSACTION_ code, and both ends must write and read the
 * arguments in the same order. Task wrappers and notification callbacks cross as binders, which
 * lets the serving process call back into the client.
 */
public interface QuasaFenService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dorvinia.cylavik.base.QuasaFenService {
        /**
         * Interface token written at the head of every request, checked by enforceInterface on
         * receipt and matched by queryLocalInterface; every peer must use the identical string, so
         * changing it breaks any peer still holding the old value.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorvinia.cylavik.base.QuasaFenService";

        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface on it return the
            // object itself, which is what lets asInterface skip the Proxy inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a binder with a local interface attached under DESCRIPTOR is
         * returned cast, so same-process calls are plain Java calls with no parceling; any other
         * binder, such as one from another process, is wrapped in a new Proxy on each call.
         */
        public static com.dorvinia.cylavik.base.QuasaFenService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object that was attached under this descriptor,
            // but does not implement this interface, from being cast; such a binder falls through
            // to a Proxy.
            if (((iin != null) && (iin instanceof com.dorvinia.cylavik.base.QuasaFenService))) {
                return ((com.dorvinia.cylavik.base.QuasaFenService) iin);
            }
            return new com.dorvinia.cylavik.base.QuasaFenService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // On the serving side the binder is this object; Proxy returns its remote handle
            // instead.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query without a token check, so a peer can
                // ask which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_send: {
                    // enforceInterface consumes the token and throws SecurityException if the
                    // caller wrote a different descriptor, so it has to run before any argument is
                    // read.
                    data.enforceInterface(descriptor);
                    com.dorvinia.cylavik.base.QuasaFenTaskWrapper _arg0;
                    // A null binder yields a null wrapper, so send receives null when the caller
                    // passed none.
                    _arg0 = com.dorvinia.cylavik.base.QuasaFenTaskWrapper.Stub.asInterface(data.readStrongBinder());
                    android.os.Bundle _arg1;
                    // The leading int is a presence flag: 0 means the caller passed null and no
                    // Bundle bytes follow, nonzero means a Bundle follows and is unparcelled here.
                    _arg1 = ((0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null);
                    int _result = this.send(_arg0, _arg1);
                    reply.writeNoException();
                    // Example: if send returns 7, the reply holds the no-exception header followed
                    // by 7, and Proxy.send reads back 7 as its result.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_cancel: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.cancel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerNetNotify: {
                    data.enforceInterface(descriptor);
                    com.dorvinia.cylavik.base.QuasaFenNotify _arg0;
                    _arg0 = com.dorvinia.cylavik.base.QuasaFenNotify.Stub.asInterface(data.readStrongBinder());
                    this.registerNetNotify(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterNetNotify: {
                    data.enforceInterface(descriptor);
                    com.dorvinia.cylavik.base.QuasaFenNotify _arg0;
                    _arg0 = com.dorvinia.cylavik.base.QuasaFenNotify.Stub.asInterface(data.readStrongBinder());
                    this.unregisterNetNotify(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerWeakNetNotify: {
                    data.enforceInterface(descriptor);
                    com.dorvinia.cylavik.base.ITWeakNetNotify _arg0;
                    _arg0 = com.dorvinia.cylavik.base.ITWeakNetNotify.Stub.asInterface(data.readStrongBinder());
                    this.registerWeakNetNotify(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterWeakNetNotify: {
                    data.enforceInterface(descriptor);
                    com.dorvinia.cylavik.base.ITWeakNetNotify _arg0;
                    _arg0 = com.dorvinia.cylavik.base.ITWeakNetNotify.Stub.asInterface(data.readStrongBinder());
                    this.unregisterWeakNetNotify(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Booleans travel as ints, and any nonzero value reads as true.
                    _arg0 = (0 != data.readInt());
                    this.reset(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAuthStatus: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.setAuthStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onForeground: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.onForeground(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_activateNet: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.activateNet(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncCloudConfig: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // readString gives null when the caller wrote null, so syncCloudConfig must
                    // accept a null argument.
                    _arg0 = data.readString();
                    this.syncCloudConfig(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dnsExpired: {
                    data.enforceInterface(descriptor);
                    this.dnsExpired();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startProxyTest: {
                    data.enforceInterface(descriptor);
                    this.startProxyTest();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancleProxyCheck: {
                    data.enforceInterface(descriptor);
                    this.cancleProxyCheck();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cleanProxyCache: {
                    data.enforceInterface(descriptor);
                    this.cleanProxyCache();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isCurrentNetworkWeak: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isCurrentNetworkWeak();
                    reply.writeNoException();
                    // true is sent as 1 and false as 0; Proxy turns any nonzero int back into
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_syncRdsConf: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // The three strings come off the Parcel in the order Proxy.syncRdsConf wrote
                    // bid, userId and traceId; changing the order on one side only would silently
                    // swap their values.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    this.syncRdsConf(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder.onTransact, which handles the framework's
                    // own codes and returns false for a code it does not recognise.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation that holds only the remote binder; each method obtains a
         * request and a reply Parcel, writes the token and arguments, calls transact, rethrows any
         * exception the server reported, reads the result and recycles both Parcels.
         */
        private static class Proxy implements com.dorvinia.cylavik.base.QuasaFenService {
            /**
             * Assigned only in the constructor, so one Proxy talks to one peer for its whole life.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; returns the same token this proxy writes at the head of
             * every call.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int send(com.dorvinia.cylavik.base.QuasaFenTaskWrapper taskWrapper, android.os.Bundle taskProperties) throws android.os.RemoteException {
                // Parcels come from a shared pool; the finally block returns both even when
                // transact or readException throws, for example on a peer that has died.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null wrapper is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder(((((taskWrapper != null)) ? (taskWrapper.asBinder()) : (null))));
                    // Writes the presence flag the Stub reads before deciding whether to unparcel
                    // a Bundle.
                    if ((taskProperties != null)) {
                      _data.writeInt(1);
                      taskProperties.writeToParcel(_data, 0);
                    } else {
                      _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: the calling thread waits here until the
                    // server's onTransact has finished and filled the reply.
                    mRemote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
                    // readException rethrows any exception the server wrote in place of the
                    // no-exception header; it must come before readInt because the result follows
                    // that header.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancel(int taskId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The task id is the only argument, so the Stub reads exactly one int after
                    // the token.
                    _data.writeInt(taskId);
                    mRemote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerNetNotify(com.dorvinia.cylavik.base.QuasaFenNotify notify) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback crosses as a binder, so the serving process can later call back
                    // into this one through it; a null callback is sent as a null binder.
                    _data.writeStrongBinder(((((notify != null)) ? (notify.asBinder()) : (null))));
                    mRemote.transact(Stub.TRANSACTION_registerNetNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterNetNotify(com.dorvinia.cylavik.base.QuasaFenNotify notify) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same encoding as registration; only the transaction code tells the server to
                    // remove rather than add.
                    _data.writeStrongBinder(((((notify != null)) ? (notify.asBinder()) : (null))));
                    mRemote.transact(Stub.TRANSACTION_unregisterNetNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerWeakNetNotify(com.dorvinia.cylavik.base.ITWeakNetNotify notify) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses ITWeakNetNotify binders, a different callback type from
                    // registerNetNotify, under its own transaction code.
                    _data.writeStrongBinder(((((notify != null)) ? (notify.asBinder()) : (null))));
                    mRemote.transact(Stub.TRANSACTION_registerWeakNetNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterWeakNetNotify(com.dorvinia.cylavik.base.ITWeakNetNotify notify) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((((notify != null)) ? (notify.asBinder()) : (null))));
                    mRemote.transact(Stub.TRANSACTION_unregisterWeakNetNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset(boolean closeTcp) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // closeTcp is encoded as 1 or 0 to match the int the Stub reads back as a
                    // boolean.
                    _data.writeInt(((closeTcp) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAuthStatus(int status) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The status int is passed through unchanged; the encoding places no range
                    // limit on it.
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_setAuthStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onForeground(boolean isForeground) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0, like the other boolean arguments.
                    _data.writeInt(((isForeground) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onForeground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void activateNet(boolean enable) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0, like the other boolean arguments.
                    _data.writeInt(((enable) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_activateNet, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncCloudConfig(String json) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null json is carried as null by writeString and arrives as null.
                    _data.writeString(json);
                    mRemote.transact(Stub.TRANSACTION_syncCloudConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dnsExpired() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Calls without arguments still send the token, because the Stub's
                    // enforceInterface expects it.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dnsExpired, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startProxyTest() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries nothing but the token; the call still blocks until the server
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_startProxyTest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancleProxyCheck() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the name cancleProxyCheck as it stands; the Stub dispatches it by code,
                    // so the name matters only to Java callers.
                    mRemote.transact(Stub.TRANSACTION_cancleProxyCheck, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cleanProxyCache() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries nothing but the token and gets nothing but the exception header
                    // back.
                    mRemote.transact(Stub.TRANSACTION_cleanProxyCache, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCurrentNetworkWeak() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isCurrentNetworkWeak, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 the Stub writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void syncRdsConf(String bid, String userId, String traceId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order bid, userId, traceId, the same order in which the Stub
                    // reads them.
                    _data.writeString(bid);
                    _data.writeString(userId);
                    _data.writeString(traceId);
                    mRemote.transact(Stub.TRANSACTION_syncRdsConf, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION, the lowest code open to user calls, and count up
         * in declaration order; adding a method at the end keeps the existing codes, while
         * inserting one in the middle shifts every later code and breaks any peer built with the
         * old numbering.
         */
        static final int TRANSACTION_send = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_cancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerNetNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterNetNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_registerWeakNetNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_unregisterWeakNetNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_reset = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setAuthStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_activateNet = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_syncCloudConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_dnsExpired = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_startProxyTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_cancleProxyCheck = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_cleanProxyCache = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_isCurrentNetworkWeak = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_syncRdsConf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    }

    /**
     * Either argument may be null, and the null survives the trip to the server; the returned int
     * comes back unchanged through the reply.
     */
    public int send(com.dorvinia.cylavik.base.QuasaFenTaskWrapper taskWrapper, android.os.Bundle taskProperties) throws android.os.RemoteException;

    public void cancel(int taskId) throws android.os.RemoteException;

    public void registerNetNotify(com.dorvinia.cylavik.base.QuasaFenNotify notify) throws android.os.RemoteException;

    public void unregisterNetNotify(com.dorvinia.cylavik.base.QuasaFenNotify notify) throws android.os.RemoteException;

    public void registerWeakNetNotify(com.dorvinia.cylavik.base.ITWeakNetNotify notify) throws android.os.RemoteException;

    public void unregisterWeakNetNotify(com.dorvinia.cylavik.base.ITWeakNetNotify notify) throws android.os.RemoteException;

    public void reset(boolean closeTcp) throws android.os.RemoteException;

    public void setAuthStatus(int status) throws android.os.RemoteException;

    public void onForeground(boolean isForeground) throws android.os.RemoteException;

    public void activateNet(boolean enable) throws android.os.RemoteException;

    public void syncCloudConfig(String json) throws android.os.RemoteException;

    public void dnsExpired() throws android.os.RemoteException;

    public void startProxyTest() throws android.os.RemoteException;

    public void cancleProxyCheck() throws android.os.RemoteException;

    public void cleanProxyCache() throws android.os.RemoteException;

    /**
     * Apart from send, this is the only method here that returns a value.
     */
    public boolean isCurrentNetworkWeak() throws android.os.RemoteException;

    /**
     * All three strings may be null on the wire.
     */
    public void syncRdsConf(String bid, String userId, String traceId) throws android.os.RemoteException;

}
