/*
 * Binder interface in the form that the aidl tool generates from QuasaFenTaskWrapper.aidl (the tree holds
 * neither the .aidl nor its generated Java; the build cannot run aidl). Written from its callers.
 */
package com.dorvinia.cylavik.base;

/**
 * Declares a callback that a client passes as a binder so the serving process can call back into
 * it with four calls: one returns a Bundle that may be null, one maps an int to a byte array, one
 * sends an int, a byte array and two more ints and gets an int back, and one sends three ints with
 * no result. On the callback owner's side, Stub decodes these calls in onTransact. The other side
 * gets a Proxy through asInterface, and the Proxy encodes the calls with the same token check,
 * fixed argument order and ordered transaction codes as the service interface.
 */
public interface QuasaFenTaskWrapper extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dorvinia.cylavik.base.QuasaFenTaskWrapper {
        /**
         * Differs from the service's token, so queryLocalInterface and enforceInterface never take
         * a binder of one interface for the other.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorvinia.cylavik.base.QuasaFenTaskWrapper";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same rule as the service's asInterface: null gives null, a same-process object is
         * returned directly, and anything else is wrapped in a new Proxy.
         */
        public static com.dorvinia.cylavik.base.QuasaFenTaskWrapper asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.dorvinia.cylavik.base.QuasaFenTaskWrapper))) {
                return ((com.dorvinia.cylavik.base.QuasaFenTaskWrapper) iin);
            }
            return new com.dorvinia.cylavik.base.QuasaFenTaskWrapper.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in the order the matching Proxy method writes them, then
         * writes the no-exception header before any result.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getProperties: {
                    data.enforceInterface(descriptor);
                    android.os.Bundle _result = this.getProperties();
                    reply.writeNoException();
                    // A null Bundle becomes flag 0 with nothing after it; otherwise flag 1
                    // precedes the Bundle, written with the return-value flag.
                    if ((_result != null)) {
                      reply.writeInt(1);
                      _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                      reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_req2Buf: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    byte[] _result = this.req2Buf(_arg0);
                    reply.writeNoException();
                    // writeByteArray handles a null result by writing a length of -1, which
                    // createByteArray on the Proxy side turns back into null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_buf2Resp: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    byte[] _arg1;
                    // The array is read first, then offset and length as two plain ints, mirroring
                    // the write order in Proxy.buf2Resp.
                    _arg1 = data.createByteArray();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _arg3;
                    _arg3 = data.readInt();
                    int _result = this.buf2Resp(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onTaskEnd: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    // taskId, errType and errCode are read in that order.
                    this.onTaskEnd(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, as in the service.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.dorvinia.cylavik.base.QuasaFenTaskWrapper {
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
            public android.os.Bundle getProperties() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getProperties, _data, _reply, 0);
                    _reply.readException();
                    // Flag 0 yields null without reading further; flag 1 unparcels the Bundle that
                    // follows.
                    _result = ((0 != _reply.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(_reply) : null);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] req2Buf(int taskId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    mRemote.transact(Stub.TRANSACTION_req2Buf, _data, _reply, 0);
                    _reply.readException();
                    // Gives the array the server returned, or null if it returned null.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int buf2Resp(int taskId, byte[] buf, int offset, int length) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    // The whole array is written, not only the slice; offset and length travel as
                    // separate ints and apply to the full array on arrival. Example: a 100-byte
                    // buf with offset 10 and length 20 sends all 100 bytes, then 10, then 20.
                    _data.writeByteArray(buf);
                    _data.writeInt(offset);
                    _data.writeInt(length);
                    mRemote.transact(Stub.TRANSACTION_buf2Resp, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onTaskEnd(int taskId, int errType, int errCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Three ints in a fixed order, matching the Stub's reads.
                    _data.writeInt(taskId);
                    _data.writeInt(errType);
                    _data.writeInt(errCode);
                    mRemote.transact(Stub.TRANSACTION_onTaskEnd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * This numbering belongs to this interface alone, so it may reuse the same values as the
         * service's codes; the same rule holds that only appending keeps existing peers working.
         */
        static final int TRANSACTION_getProperties = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_req2Buf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_buf2Resp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onTaskEnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * May return null; the presence flag carries that null to the caller.
     */
    public android.os.Bundle getProperties() throws android.os.RemoteException;

    public byte[] req2Buf(int taskId) throws android.os.RemoteException;

    public int buf2Resp(int taskId, byte[] buf, int offset, int length) throws android.os.RemoteException;

    public void onTaskEnd(int taskId, int errType, int errCode) throws android.os.RemoteException;

}
