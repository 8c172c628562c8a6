/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.dorvinia.squeak.live.meet.screenshare.agora;
// The screen-share service's calls back into the room's process (ScreenSharingClient).

public interface INotification extends android.os.IInterface
{
  /** Default implementation for INotification. */
  public static class Default implements com.dorvinia.squeak.live.meet.screenshare.agora.INotification
  {
    @Override public void onGetProcessId(int pid) throws android.os.RemoteException
    {
    }
    @Override public int getClientPid() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public java.lang.String getUserId() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void onCrash() throws android.os.RemoteException
    {
    }
    @Override public void onError(int error) throws android.os.RemoteException
    {
    }
    @Override public void onTokenWillExpire() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dorvinia.squeak.live.meet.screenshare.agora.INotification
  {
    /**
     * Both sides must use the same token string, because every request starts with it and
     * enforceInterface rejects a request whose token does not match.
     */
    private static final java.lang.String DESCRIPTOR = "com.dorvinia.squeak.live.meet.screenshare.agora.INotification";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface hand back
      // the Stub itself when the caller is in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dorvinia.squeak.live.meet.screenshare.agora.INotification interface,
     * generating a proxy if needed.
     */
    public static com.dorvinia.squeak.live.meet.screenshare.agora.INotification asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface, so callers must check the result before using it.
      if ((obj==null)) {
        return null;
      }
      // In the same process the Stub is returned directly, and calls are plain method calls with
      // no parceling; otherwise a Proxy wraps the binder and every call goes through transact.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.dorvinia.squeak.live.meet.screenshare.agora.INotification))) {
        return ((com.dorvinia.squeak.live.meet.screenshare.agora.INotification)iin);
      }
      return new com.dorvinia.squeak.live.meet.screenshare.agora.INotification.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Each incoming call is checked against the interface token, its arguments are read in the
     * order Proxy wrote them, the matching method runs, and a no-exception marker plus any result
     * go into reply. Returning true tells the sender the code was handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Descriptor queries are answered without an interface token check, since the sender only
        // asks which interface this binder implements.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onGetProcessId:
        {
          // The single int read after the token must match Proxy's one writeInt; changing the
          // argument order on one side only would misread the value.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onGetProcessId(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getClientPid:
        {
          data.enforceInterface(descriptor);
          // The result is written after the no-exception marker because Proxy calls readException
          // before it reads the value.
          int _result = this.getClientPid();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getUserId:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getUserId();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_onCrash:
        {
          data.enforceInterface(descriptor);
          this.onCrash();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onError(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onTokenWillExpire:
        {
          data.enforceInterface(descriptor);
          this.onTokenWillExpire();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes this interface does not define go to Binder's own handling, which reports a code
          // it does not handle as not handled, so the sender sees a false status.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Proxy is the caller's side of a remote INotification: each method packs its arguments into a
     * Parcel, sends them with transact and unpacks the reply.
     */
    private static class Proxy implements com.dorvinia.squeak.live.meet.screenshare.agora.INotification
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
      @Override public void onGetProcessId(int pid) throws android.os.RemoteException
      {
        // Both parcels come from the shared pool and are recycled in finally, so they go back to
        // the pool even when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pid);
          // With flags 0 the call waits until the remote method has run and the reply is filled. A
          // false status means the code was not handled; in that case a registered default
          // implementation takes the call instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetProcessId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onGetProcessId(pid);
            return;
          }
          // If the remote method threw an exception that was written into the reply, readException
          // rethrows it here in the calling process.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int getClientPid() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getClientPid, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getClientPid();
          }
          _reply.readException();
          // The reply holds the exception marker and then one int, so the int is read only after
          // readException succeeds.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getUserId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUserId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getUserId();
          }
          _reply.readException();
          // The string may be null, because Stub writes whatever getUserId returned, and a null
          // written to a Parcel reads back as null.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void onCrash() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCrash, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCrash();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(int error) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(error);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onError(error);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onTokenWillExpire() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTokenWillExpire, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onTokenWillExpire();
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
       * One static field is shared by every Proxy of this interface in the process, so a fallback
       * set once applies to all remote objects.
       */
      public static com.dorvinia.squeak.live.meet.screenshare.agora.INotification sDefaultImpl;
    }
    /**
     * Each method's code is its position counted from FIRST_CALL_TRANSACTION, and both processes
     * must agree on it. Reordering or inserting methods changes the codes and breaks calls between
     * builds that differ.
     */
    static final int TRANSACTION_onGetProcessId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getClientPid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getUserId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onCrash = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onTokenWillExpire = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    /**
     * The fallback is set only when none is set yet and the new one is non-null. Later calls
     * return false and keep the first implementation.
     */
    public static boolean setDefaultImpl(com.dorvinia.squeak.live.meet.screenshare.agora.INotification impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.dorvinia.squeak.live.meet.screenshare.agora.INotification getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * When a call goes through a Proxy, any method here can throw RemoteException, for example when
   * the other process has died, so callers must handle it.
   */
  public void onGetProcessId(int pid) throws android.os.RemoteException;
  public int getClientPid() throws android.os.RemoteException;
  public java.lang.String getUserId() throws android.os.RemoteException;
  public void onCrash() throws android.os.RemoteException;
  public void onError(int error) throws android.os.RemoteException;
  public void onTokenWillExpire() throws android.os.RemoteException;
}
