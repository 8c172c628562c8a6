/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.dorvinia.squeak.live.meet.screenshare.agora;
// The screen-share service's binder (ScreenSharingService), bound by ScreenSharingClient.

public interface IScreenSharing extends android.os.IInterface
{
  /** Default implementation for IScreenSharing. */
  public static class Default implements com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing
  {
    /**
     * Every method of Default does nothing and returns normally; an instance only acts as the
     * fallback the Proxy turns to when a transaction goes unhandled, once installed through
     * Stub.setDefaultImpl.
     */
    @Override public void registerCallback(com.dorvinia.squeak.live.meet.screenshare.agora.INotification callback) throws android.os.RemoteException
    {
    }
    @Override public void unregisterCallback(com.dorvinia.squeak.live.meet.screenshare.agora.INotification callback) throws android.os.RemoteException
    {
    }
    @Override public void startShare() throws android.os.RemoteException
    {
    }
    @Override public void stopShare() throws android.os.RemoteException
    {
    }
    @Override public void renewToken(java.lang.String token) throws android.os.RemoteException
    {
    }
    @Override public void muteMic() throws android.os.RemoteException
    {
    }
    @Override public void openMic() throws android.os.RemoteException
    {
    }
    @Override public void readyToRecordScreen() throws android.os.RemoteException
    {
    }
    @Override public void onConfiguration() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Default wraps no binder, so it has no IBinder to hand out and this returns null; it only
      // acts inside the process that installed it.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing
  {
    /**
     * The interface token: every Proxy request starts with it and onTransact checks it, so both
     * sides must carry the same string; asInterface also uses it as the key for the local lookup.
     */
    private static final java.lang.String DESCRIPTOR = "com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface find it when a caller in
      // the same process holds its binder, so those calls skip parceling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing interface,
     * generating a proxy if needed.
     */
    public static com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing asInterface(android.os.IBinder obj)
    {
      // A null binder yields a null interface rather than a proxy around nothing.
      if ((obj==null)) {
        return null;
      }
      // In the process that owns the Stub this returns the Stub itself, which is then used
      // directly; across processes it returns null and a Proxy is built around the remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing))) {
        return ((com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing)iin);
      }
      return new com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches an incoming call by its transaction code. Each case checks the interface token,
     * reads the arguments in the order the Proxy wrote them, calls the implementation and writes
     * the no-exception marker that the caller's readException expects. Returning true marks the
     * code as handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The framework's query for the interface name is answered with the descriptor, without a
        // token check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          // Throws SecurityException if the request was not written with this descriptor, so a
          // mismatched caller never reaches the implementation.
          data.enforceInterface(descriptor);
          com.dorvinia.squeak.live.meet.screenshare.agora.INotification _arg0;
          // The callback arrives as a raw binder and is wrapped back into an INotification so the
          // implementation can call the client.
          _arg0 = com.dorvinia.squeak.live.meet.screenshare.agora.INotification.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          com.dorvinia.squeak.live.meet.screenshare.agora.INotification _arg0;
          _arg0 = com.dorvinia.squeak.live.meet.screenshare.agora.INotification.Stub.asInterface(data.readStrongBinder());
          this.unregisterCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startShare:
        {
          data.enforceInterface(descriptor);
          this.startShare();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopShare:
        {
          data.enforceInterface(descriptor);
          this.stopShare();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_renewToken:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Reads the token from the same position where Proxy wrote it with writeString; a null
          // token sent by the caller reads back as null.
          _arg0 = data.readString();
          this.renewToken(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_muteMic:
        {
          data.enforceInterface(descriptor);
          this.muteMic();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openMic:
        {
          data.enforceInterface(descriptor);
          this.openMic();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_readyToRecordScreen:
        {
          data.enforceInterface(descriptor);
          this.readyToRecordScreen();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onConfiguration:
        {
          data.enforceInterface(descriptor);
          this.onConfiguration();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder, which handles the framework's own codes and returns false
          // for the rest; a false result makes the Proxy fall back to the default implementation
          // if one is set.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing
    {
      /**
       * The remote service's binder; every call goes through it, and asBinder exposes it so the
       * client can unlink its death recipient.
       */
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
      @Override public void registerCallback(com.dorvinia.squeak.live.meet.screenshare.agora.INotification callback) throws android.os.RemoteException
      {
        // Both parcels come from a shared pool and are returned in the finally block, so they are
        // recycled on every exit path, including a throwing transact.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder; otherwise the callback's own binder is
          // written so the service can call back into this process.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          // Flags 0 make this a two-way call: the thread waits until the service's onTransact has
          // run and filled the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          // transact returns false when the service did not handle the code. Only then, and only
          // if a default was installed, the call goes to that default and the reply is not read.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerCallback(callback);
            return;
          }
          // Rethrows an exception the service side recorded in the reply; after a writeNoException
          // it returns normally.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterCallback(com.dorvinia.squeak.live.meet.screenshare.agora.INotification callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterCallback(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startShare() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startShare, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startShare();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopShare() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopShare, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopShare();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void renewToken(java.lang.String token) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The token is the only argument, and its position after the interface token must match
          // the readString in onTransact.
          _data.writeString(token);
          boolean _status = mRemote.transact(Stub.TRANSACTION_renewToken, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().renewToken(token);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void muteMic() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_muteMic, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().muteMic();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void openMic() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_openMic, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().openMic();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void readyToRecordScreen() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_readyToRecordScreen, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().readyToRecordScreen();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConfiguration() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConfiguration, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConfiguration();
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
       * Public and static, so one fallback is shared by every Proxy in the process.
       */
      public static com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing sDefaultImpl;
    }
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, with registerCallback at
     * 0 and onConfiguration at 8. Proxy and onTransact both use these constants, so a call is
     * routed correctly only when sender and receiver share the same numbering.
     */
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_startShare = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_stopShare = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_renewToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_muteMic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_openMic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_readyToRecordScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onConfiguration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    /**
     * Installs the fallback once: it returns true only when none was set and impl is non-null. A
     * later call, or a null impl, leaves the fallback unchanged and returns false.
     */
    public static boolean setDefaultImpl(com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Returns the installed fallback or null; a Proxy consults it only after a transact returns
     * false.
     */
    public static com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Each method below is one synchronous call into the service. Callers must handle
   * RemoteException, which Proxy methods throw when the transaction fails, for example after the
   * service process has gone.
   */
  public void registerCallback(com.dorvinia.squeak.live.meet.screenshare.agora.INotification callback) throws android.os.RemoteException;
  public void unregisterCallback(com.dorvinia.squeak.live.meet.screenshare.agora.INotification callback) throws android.os.RemoteException;
  public void startShare() throws android.os.RemoteException;
  public void stopShare() throws android.os.RemoteException;
  public void renewToken(java.lang.String token) throws android.os.RemoteException;
  public void muteMic() throws android.os.RemoteException;
  public void openMic() throws android.os.RemoteException;
  public void readyToRecordScreen() throws android.os.RemoteException;
  public void onConfiguration() throws android.os.RemoteException;
}
