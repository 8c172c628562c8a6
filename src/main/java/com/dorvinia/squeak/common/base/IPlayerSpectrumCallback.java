/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.dorvinia.squeak.common.base;
// The spectrum of what the player service plays (SpectrumStateController).

public interface IPlayerSpectrumCallback extends android.os.IInterface
{
  /** Default implementation for IPlayerSpectrumCallback. */
  public static class Default implements com.dorvinia.squeak.common.base.IPlayerSpectrumCallback
  {
    /**
     * Both Default methods either do nothing or return null; a Proxy uses an installed Default
     * only when transact returns false.
     */
    @Override public void onPlayerSpectrumCallback(float[] fft, int samplingRate) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dorvinia.squeak.common.base.IPlayerSpectrumCallback
  {
    /**
     * The token works as in IDispatcher: Proxy writes it, the stub's enforceInterface checks it,
     * and asInterface looks it up with queryLocalInterface.
     */
    private static final java.lang.String DESCRIPTOR = "com.dorvinia.squeak.common.base.IPlayerSpectrumCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dorvinia.squeak.common.base.IPlayerSpectrumCallback interface,
     * generating a proxy if needed.
     */
    public static com.dorvinia.squeak.common.base.IPlayerSpectrumCallback asInterface(android.os.IBinder obj)
    {
      // asInterface returns null for a null binder, the Stub itself in-process, and otherwise a
      // new Proxy; IDispatcher's registerPlayerSpectrumResponse case uses it to turn the received
      // binder into a callback.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.dorvinia.squeak.common.base.IPlayerSpectrumCallback))) {
        return ((com.dorvinia.squeak.common.base.IPlayerSpectrumCallback)iin);
      }
      return new com.dorvinia.squeak.common.base.IPlayerSpectrumCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onPlayerSpectrumCallback:
        {
          data.enforceInterface(descriptor);
          float[] _arg0;
          // createFloatArray reads a length and then that many floats; a null fft written by
          // writeFloatArray arrives as null, and an empty one as a zero-length array.
          _arg0 = data.createFloatArray();
          int _arg1;
          _arg1 = data.readInt();
          this.onPlayerSpectrumCallback(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.dorvinia.squeak.common.base.IPlayerSpectrumCallback
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onPlayerSpectrumCallback(float[] fft, int samplingRate) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The whole fft array is copied into the Parcel on each call, so its length adds to the
          // size of every transaction; the sampling rate follows it, in the order onTransact reads
          // them.
          _data.writeFloatArray(fft);
          _data.writeInt(samplingRate);
          // Flags 0 make the call two-way, so the sender waits until onPlayerSpectrumCallback in
          // the receiving process returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPlayerSpectrumCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPlayerSpectrumCallback(fft, samplingRate);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.dorvinia.squeak.common.base.IPlayerSpectrumCallback sDefaultImpl;
    }
    static final int TRANSACTION_onPlayerSpectrumCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * As in IDispatcher, only the first non-null impl is kept and true is returned; a null impl or
     * any later call returns false.
     */
    public static boolean setDefaultImpl(com.dorvinia.squeak.common.base.IPlayerSpectrumCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.dorvinia.squeak.common.base.IPlayerSpectrumCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onPlayerSpectrumCallback(float[] fft, int samplingRate) throws android.os.RemoteException;
}
