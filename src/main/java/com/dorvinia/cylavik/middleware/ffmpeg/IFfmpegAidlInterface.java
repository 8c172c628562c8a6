/*
 * Defines the Binder contract for composing an MP4 from frame parameters and audio, and for
 * cancelling that work. A client calls asInterface on a binder. In the same process it gets the
 * service object directly; otherwise it gets a Proxy that packs arguments into a Parcel and
 * transacts. On the service side, Stub.onTransact unpacks the Parcel in the same order and calls
 * the implementation's methods. The write order in Proxy and the read order in onTransact must
 * stay identical, and so must the transaction codes on both sides.
 */
package com.dorvinia.cylavik.middleware.ffmpeg;

import android.os.RemoteException;

public interface IFfmpegAidlInterface extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.dorvinia.cylavik.middleware.ffmpeg.IFfmpegAidlInterface {
        /**
         * The descriptor is written as the interface token, checked by enforceInterface, and used
         * as the key for queryLocalInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.dorvinia.cylavik.middleware.ffmpeg.IFfmpegAidlInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering here lets queryLocalInterface on this binder return this object when
            // called in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.dorvinia.cylavik.middleware.ffmpeg
         * .IFfmpegAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.dorvinia.cylavik.middleware.ffmpeg.IFfmpegAidlInterface asInterface(android.os.IBinder obj) {
            // A null binder yields a null interface rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            // A local match skips parceling entirely, so arguments reach the implementation as the
            // same object references.
            if (((iin != null) && (iin instanceof com.dorvinia.cylavik.middleware.ffmpeg.IFfmpegAidlInterface))) {
                return ((com.dorvinia.cylavik.middleware.ffmpeg.IFfmpegAidlInterface) iin);
            }
            // Any other binder, typically one from another process, is wrapped so calls go through
            // transact.
            return new com.dorvinia.cylavik.middleware.ffmpeg.IFfmpegAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This code is the framework's descriptor query, answered with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // The reads here are three ints, a typed PLZFrameParam array, three strings, an
                // int and a binder. This mirrors the order in which Proxy.generateMP4 writes them.
                case TRANSACTION_generateMP4: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    com.dorvinia.cylavik.middleware.ffmpeg.model.PLZFrameParam[] _arg3;
                    _arg3 = data.createTypedArray(com.dorvinia.cylavik.middleware.ffmpeg.model.PLZFrameParam.CREATOR);
                    java.lang.String _arg4;
                    _arg4 = data.readString();
                    java.lang.String _arg5;
                    _arg5 = data.readString();
                    java.lang.String _arg6;
                    _arg6 = data.readString();
                    int _arg7;
                    _arg7 = data.readInt();
                    com.dorvinia.cylavik.middleware.ffmpeg.listener.LPLZVideoKitCallback _arg8;
                    // The callback arrives as a raw binder and is wrapped through
                    // LPLZVideoKitCallback's own Stub, so the service can call back across
                    // processes.
                    _arg8 = com.dorvinia.cylavik.middleware.ffmpeg.listener.LPLZVideoKitCallback.Stub.asInterface(data.readStrongBinder());
                    this.generateMP4(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    // Writing no exception is what lets the caller's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelComposite: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelComposite();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: generateMP4 is the first call and
         * cancelComposite the second.
         */
        static final int TRANSACTION_generateMP4 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_cancelComposite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        private static class Proxy implements com.dorvinia.cylavik.middleware.ffmpeg.IFfmpegAidlInterface {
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
            public void generateMP4(int outputWidth, int outputHeight, int outputRotate, com.dorvinia.cylavik
                    .middleware.ffmpeg.model.PLZFrameParam[] composites, java.lang.String musicPath, java.lang
                    .String audioPath, java.lang.String out, int videoRotate, com.dorvinia.cylavik.middleware
                    .ffmpeg.listener.LPLZVideoKitCallback callback) throws RemoteException {
                // Parcels come from the pool and are recycled in finally, even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(outputWidth);
                    _data.writeInt(outputHeight);
                    _data.writeInt(outputRotate);
                    // Flag 0 writes each PLZFrameParam with no extra parcelable flags.
                    _data.writeTypedArray(composites, 0);
                    _data.writeString(musicPath);
                    _data.writeString(audioPath);
                    _data.writeString(out);
                    _data.writeInt(videoRotate);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 make this a blocking call that waits for the service's reply.
                    mRemote.transact(Stub.TRANSACTION_generateMP4, _data, _reply, 0);
                    // readException rethrows on this side any exception the service wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelComposite() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelComposite, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Receives output size and rotation, frame composites, music and audio paths, the output path,
     * video rotation and a progress callback.
     */
    public void generateMP4(int outputWidth, int outputHeight, int outputRotate, com.dorvinia.cylavik.middleware
            .ffmpeg.model.PLZFrameParam[] composites, java.lang.String musicPath, java.lang.String audioPath, java
            .lang.String out, int videoRotate, com.dorvinia.cylavik.middleware.ffmpeg.listener
            .LPLZVideoKitCallback callback) throws RemoteException;

    /**
     * Asks the service to stop the composition in progress.
     */
    public void cancelComposite() throws RemoteException;
}
