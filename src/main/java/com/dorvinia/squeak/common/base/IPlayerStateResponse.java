/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.dorvinia.squeak.common.base;
// What the player service reports back to its client (PlayerStateController); the methods of
// listener.PlayerStateResponse, called by StreamingMediaPlayer.

public interface IPlayerStateResponse extends android.os.IInterface
{
  /** Default implementation for IPlayerStateResponse. */
  public static class Default implements com.dorvinia.squeak.common.base.IPlayerStateResponse
  {
    /**
     * Every method of Default does nothing, so it can serve as the fallback that setDefaultImpl
     * installs, or as a base that overrides only the calls it cares about.
     */
    @Override public void fireStateChange(java.lang.String tag, int state, long curPos, boolean isExit) throws android.os.RemoteException
    {
    }
    @Override public void fireEventChange(java.lang.String tag, int event) throws android.os.RemoteException
    {
    }
    @Override public void fireOnError(java.lang.String tag, int error) throws android.os.RemoteException
    {
    }
    @Override public void fireOnBufferingUpdate(java.lang.String tag, float value) throws android.os.RemoteException
    {
    }
    @Override public void fireOnPlayingChanged(com.dorvinia.squeak.common.base.bean.PlayingData data, boolean showNotification) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Default is a plain local object with no binder behind it, so there is nothing to return.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dorvinia.squeak.common.base.IPlayerStateResponse
  {
    /**
     * Both ends must agree on this string: Proxy writes it as the interface token of every call
     * and onTransact checks it with enforceInterface before reading arguments.
     */
    private static final java.lang.String DESCRIPTOR = "com.dorvinia.squeak.common.base.IPlayerStateResponse";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds it when
      // caller and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dorvinia.squeak.common.base.IPlayerStateResponse interface,
     * generating a proxy if needed.
     */
    public static com.dorvinia.squeak.common.base.IPlayerStateResponse asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        // A null binder yields null, not a proxy, so callers must check the result.
        return null;
      }
      // In the same process queryLocalInterface returns the Stub itself and calls go straight to
      // it with no parceling; across processes it returns null and a Proxy wraps the remote
      // binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.dorvinia.squeak.common.base.IPlayerStateResponse))) {
        return ((com.dorvinia.squeak.common.base.IPlayerStateResponse)iin);
      }
      return new com.dorvinia.squeak.common.base.IPlayerStateResponse.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Reads each call's arguments in exactly the order and types the matching Proxy method writes
     * them; changing one side without the other makes later reads pick up shifted values.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers a descriptor query without an interface check.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_fireStateChange:
        {
          // Rejects a parcel whose interface token is not DESCRIPTOR before any argument is read.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          long _arg2;
          _arg2 = data.readLong();
          boolean _arg3;
          // Booleans travel as ints and any nonzero value reads as true; Proxy writes 1 or 0.
          _arg3 = (0!=data.readInt());
          this.fireStateChange(_arg0, _arg1, _arg2, _arg3);
          // Marks success so the caller's readException returns normally.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_fireEventChange:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          this.fireEventChange(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_fireOnError:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          this.fireOnError(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_fireOnBufferingUpdate:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          float _arg1;
          _arg1 = data.readFloat();
          this.fireOnBufferingUpdate(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_fireOnPlayingChanged:
        {
          data.enforceInterface(descriptor);
          com.dorvinia.squeak.common.base.bean.PlayingData _arg0;
          // A leading int marks whether PlayingData follows. For example, Proxy with data null
          // writes 0 and then showNotification, so this reads 0, sets _arg0 to null, reads no
          // PlayingData bytes, and takes the next int as showNotification.
          if ((0!=data.readInt())) {
            _arg0 = com.dorvinia.squeak.common.base.bean.PlayingData.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.fireOnPlayingChanged(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes fall through to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side of the interface: each method packs its arguments into pooled Parcels, makes one
     * blocking call on mRemote and then reads back the reply status.
     */
    private static class Proxy implements com.dorvinia.squeak.common.base.IPlayerStateResponse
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
      @Override public void fireStateChange(java.lang.String tag, int state, long curPos, boolean isExit) throws android.os.RemoteException
      {
        // For example, fireStateChange("a", 3, 1500L, true) writes the token, "a", 3, 1500L and 1,
        // in the order onTransact reads them.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(tag);
          _data.writeInt(state);
          _data.writeLong(curPos);
          _data.writeInt(((isExit)?(1):(0)));
          // Flag 0 is a two-way call, so the caller waits until the service's onTransact has run.
          // A false result means the remote did not handle the code; then a set default
          // implementation handles the call locally and the reply is not read.
          boolean _status = mRemote.transact(Stub.TRANSACTION_fireStateChange, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().fireStateChange(tag, state, curPos, isExit);
            return;
          }
          // Rethrows an exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          // The finally block returns both parcels to the pool even when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void fireEventChange(java.lang.String tag, int event) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(tag);
          _data.writeInt(event);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fireEventChange, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().fireEventChange(tag, event);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void fireOnError(java.lang.String tag, int error) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(tag);
          _data.writeInt(error);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fireOnError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().fireOnError(tag, error);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void fireOnBufferingUpdate(java.lang.String tag, float value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(tag);
          _data.writeFloat(value);
          boolean _status = mRemote.transact(Stub.TRANSACTION_fireOnBufferingUpdate, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().fireOnBufferingUpdate(tag, value);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void fireOnPlayingChanged(com.dorvinia.squeak.common.base.bean.PlayingData data, boolean showNotification) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes 1 and the object's fields, or 0 alone for null, matching the presence check in
          // onTransact.
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(((showNotification)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_fireOnPlayingChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().fireOnPlayingChanged(data, showNotification);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Shared by every proxy of this interface in the process, and set at most once through
       * setDefaultImpl.
       */
      public static com.dorvinia.squeak.common.base.IPlayerStateResponse sDefaultImpl;
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION and follow method order; caller and service must use
     * the same numbering, or a call runs the wrong method.
     */
    static final int TRANSACTION_fireStateChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_fireEventChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_fireOnError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_fireOnBufferingUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_fireOnPlayingChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    public static boolean setDefaultImpl(com.dorvinia.squeak.common.base.IPlayerStateResponse impl) {
      // Only the first non-null implementation is kept; a null argument, or any call after one has
      // been set, returns false and changes nothing.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.dorvinia.squeak.common.base.IPlayerStateResponse getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Through a Proxy each call blocks the caller until the service returns, and RemoteException
   * signals a failed binder call.
   */
  public void fireStateChange(java.lang.String tag, int state, long curPos, boolean isExit) throws android.os.RemoteException;
  public void fireEventChange(java.lang.String tag, int event) throws android.os.RemoteException;
  public void fireOnError(java.lang.String tag, int error) throws android.os.RemoteException;
  public void fireOnBufferingUpdate(java.lang.String tag, float value) throws android.os.RemoteException;
  public void fireOnPlayingChanged(com.dorvinia.squeak.common.base.bean.PlayingData data, boolean showNotification) throws android.os.RemoteException;
}
