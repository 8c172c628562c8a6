/*
 * Defines a two-method callback that reports progress and error codes across a Binder, in the
 * usual AIDL shape. A caller in another process gets a Proxy from Stub.asInterface. Each Proxy
 * method writes the interface token and one argument into a Parcel and transacts with a fixed
 * code. On the receiving side, Stub.onTransact checks the token, reads the argument in the same
 * order and calls the implementation. Within one process, asInterface hands back the local Stub
 * directly, so no Parcel is used.
 */
package com.dorvinia.cylavik.middleware.ffmpeg.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for asynchronous video kit operations
 */
public interface LPLZVideoKitCallback extends IInterface {
    /**
     * called to report the progress of the process
     *
     * @throws RemoteException
     */
    public void onProgressUpdate(float percent) throws RemoteException;

    /**
     * called when the process was interrupted by an error
     * @param code error code
     */
    public void onError(int code) throws RemoteException;

    /**
     * Receiving half: subclasses supply the two callback methods, and onTransact dispatches
     * incoming calls to them.
     */
    public abstract static class Stub extends Binder implements LPLZVideoKitCallback {

        /**
         * Interface token written by Proxy and checked by onTransact; both sides must use the same
         * string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.dorvinia.cylavik.middleware.ffmpeg.listener.LPLZVideoKitCallback";

        /**
         * Transaction codes shared by Proxy and onTransact; changing one without the other routes
         * a call to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_onProgressUpdate = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an LPLZVideoKitCallback interface,
         * generating a proxy if needed.
         */
        public static LPLZVideoKitCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match means caller and callback share a process, so methods are called
            // directly instead of through a Proxy.
            if (((iin != null) && (iin instanceof LPLZVideoKitCallback))) {
                return ((LPLZVideoKitCallback) iin);
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onProgressUpdate: {
                    // Throws SecurityException if the incoming token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    float _arg0;
                    _arg0 = data.readFloat();
                    onProgressUpdate(_arg0);
                    // Marks success in the reply so that the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    onError(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Answers the framework's query for this interface's descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements LPLZVideoKitCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onProgressUpdate(float percent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(percent);
                    // Flags 0 makes this a two-way call: the caller waits for onTransact to finish
                    // before reading the reply.
                    mRemote.transact(Stub.TRANSACTION_onProgressUpdate, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from the shared pool, so they are returned in finally even
                    // when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
