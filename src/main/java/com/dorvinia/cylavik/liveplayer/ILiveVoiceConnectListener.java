/*
 * Defines a Binder callback through which voice-connection events are delivered across processes:
 * channel joins, other users joining or going offline, engine errors, status codes, and
 * record-permission and USB-recording notices. Stub is the receiving side; a service extends it,
 * and onTransact unpacks each incoming Parcel and calls the matching method. Proxy is the sending
 * side, returned by asInterface for a remote binder; each of its methods writes the interface
 * token and any int argument, transacts with a fixed code, and reads back any exception. Codes and
 * argument order must match between the Proxy methods and the onTransact cases. Default is a no-op
 * implementation.
 */
package com.dorvinia.cylavik.liveplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns void, yet Proxy calls transact with flags 0, so a caller blocks until the
 * receiving side's method returns or the call fails with RemoteException.
 */
public interface ILiveVoiceConnectListener extends IInterface {
  void onConnectDataStarted() throws RemoteException;
  
  void onConnectionInterrupt() throws RemoteException;
  
  void onEngineChannelError(int errorCode) throws RemoteException;
  
  void onJoinChannelSuccess(int uid) throws RemoteException;
  
  void onOtherJoinChannelSuccess(int uid) throws RemoteException;
  
  void onOtherUserOffline(int uid) throws RemoteException;
  
  void onRecordPermissionProhibited() throws RemoteException;
  
  void onUsbRecording() throws RemoteException;
  
  void onVoiceConnectStatus(int status) throws RemoteException;
  
  /**
   * The constructor registers this object under the descriptor, so asInterface called in the same
   * process returns it directly instead of wrapping it in a Proxy.
   */
  public static abstract class Stub extends Binder implements ILiveVoiceConnectListener {
    /**
     * The descriptor doubles as the interface token and the local lookup key; the code below
     * repeats the literal rather than reading this field, so changing it means changing every
     * occurrence.
     */
    private static final String DESCRIPTOR = "com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener";
    
    /**
     * Proxy passes these same numbers to transact and onTransact switches on them, so renumbering
     * one side alone routes calls to the wrong method; they are not in declaration order, with
     * onRecordPermissionProhibited at 1 and onConnectDataStarted at 9.
     */
    static final int TRANSACTION_onConnectDataStarted = 9;
    
    static final int TRANSACTION_onConnectionInterrupt = 2;
    
    static final int TRANSACTION_onEngineChannelError = 3;
    
    static final int TRANSACTION_onJoinChannelSuccess = 5;
    
    static final int TRANSACTION_onOtherJoinChannelSuccess = 6;
    
    static final int TRANSACTION_onOtherUserOffline = 7;
    
    static final int TRANSACTION_onRecordPermissionProhibited = 1;
    
    static final int TRANSACTION_onUsbRecording = 4;
    
    static final int TRANSACTION_onVoiceConnectStatus = 8;
    
    public Stub() {
      attachInterface(this, "com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
    }
    
    /**
     * A null binder yields null. A binder in this process that implements this interface is
     * returned as is, so calls become plain Java calls with no parceling. Any other binder is
     * wrapped in a new Proxy on every call.
     */
    public static ILiveVoiceConnectListener asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
      return (iInterface != null && iInterface instanceof ILiveVoiceConnectListener) ? (ILiveVoiceConnectListener)iInterface : new Proxy(binder);
    }
    
    public static ILiveVoiceConnectListener getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * One-shot registration of the fallback that Proxy methods call when transact reports a code
     * as unhandled. Passing null while nothing is set returns false and changes nothing; once a
     * value is set, any further call throws, even with the same object.
     */
    public static boolean setDefaultImpl(ILiveVoiceConnectListener impl) {
      if (Proxy.sDefaultImpl == null) {
        if (impl != null) {
          Proxy.sDefaultImpl = impl;
          return true;
        } 
        return false;
      } 
      throw new IllegalStateException("setDefaultImpl() called twice");
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Each handled case checks the token Proxy wrote, which makes enforceInterface throw on a
     * mismatch. It then reads the int argument when the method takes one, calls the method, and
     * writes the no-exception header that Proxy's readException expects.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // 1598968902 is INTERFACE_TRANSACTION
      if (code != 1598968902) {
        switch (code) {
          default:
            // Codes this interface does not define go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
          case 9:
            data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
            onConnectDataStarted();
            reply.writeNoException();
            return true;
          case 8:
            data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
            onVoiceConnectStatus(data.readInt());
            reply.writeNoException();
            return true;
          case 7:
            data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
            onOtherUserOffline(data.readInt());
            reply.writeNoException();
            return true;
          case 6:
            data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
            onOtherJoinChannelSuccess(data.readInt());
            reply.writeNoException();
            return true;
          case 5:
            data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
            onJoinChannelSuccess(data.readInt());
            reply.writeNoException();
            return true;
          case 4:
            data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
            onUsbRecording();
            reply.writeNoException();
            return true;
          case 3:
            data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
            onEngineChannelError(data.readInt());
            reply.writeNoException();
            return true;
          case 2:
            data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
            onConnectionInterrupt();
            reply.writeNoException();
            return true;
          // Code 1 leaves the switch through break and is handled by the statements after it, just
          // like the other cases.
          case 1:
            break;
        } 
        data.enforceInterface("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
        onRecordPermissionProhibited();
        reply.writeNoException();
        return true;
      } 
      // For the descriptor query the reply carries only the descriptor string, and no interface
      // check is made.
      reply.writeString("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
      return true;
    }
    
    /**
     * Caller-side implementation that forwards each method over mRemote; apart from the static
     * fallback it holds no other state.
     */
    private static class Proxy implements ILiveVoiceConnectListener {
      /**
       * Shared by all Proxy instances; written only through Stub.setDefaultImpl and read through
       * getDefaultImpl.
       */
      public static ILiveVoiceConnectListener sDefaultImpl;
      
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      /**
       * Returns the remote binder, not this proxy, so passing the listener on hands over the
       * original binder.
       */
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener";
      }
      
      /**
       * All Proxy methods follow this pattern: obtain request and reply Parcels, write the token,
       * transact, and when the code went unhandled and a fallback is registered, call the fallback
       * instead of reading the reply. Otherwise readException rethrows any exception the remote
       * side reported.
       */
      public void onConnectDataStarted() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
          // Code 9 must match case 9 in onTransact.
          boolean handled = this.mRemote.transact(9, data, reply, 0);
          if (!handled && ILiveVoiceConnectListener.Stub.getDefaultImpl() != null) {
            ILiveVoiceConnectListener.Stub.getDefaultImpl().onConnectDataStarted();
            return;
          } 
          reply.readException();
          return;
        } finally {
          // The finally block recycles both Parcels on every path, including the fallback return
          // and exceptions thrown by transact or readException.
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onConnectionInterrupt() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
          // Code 2, handled by case 2 on the receiving side.
          boolean handled = this.mRemote.transact(2, data, reply, 0);
          if (!handled && ILiveVoiceConnectListener.Stub.getDefaultImpl() != null) {
            ILiveVoiceConnectListener.Stub.getDefaultImpl().onConnectionInterrupt();
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onEngineChannelError(int errorCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
          // The argument is written after the token, matching the readInt that follows
          // enforceInterface in case 3.
          data.writeInt(errorCode);
          boolean handled = this.mRemote.transact(3, data, reply, 0);
          if (!handled && ILiveVoiceConnectListener.Stub.getDefaultImpl() != null) {
            ILiveVoiceConnectListener.Stub.getDefaultImpl().onEngineChannelError(errorCode);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onJoinChannelSuccess(int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
          data.writeInt(uid);
          // Code 5 carries the joining uid for case 5.
          boolean handled = this.mRemote.transact(5, data, reply, 0);
          if (!handled && ILiveVoiceConnectListener.Stub.getDefaultImpl() != null) {
            ILiveVoiceConnectListener.Stub.getDefaultImpl().onJoinChannelSuccess(uid);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onOtherJoinChannelSuccess(int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
          data.writeInt(uid);
          // Code 6 carries the other user's uid for case 6.
          boolean handled = this.mRemote.transact(6, data, reply, 0);
          if (!handled && ILiveVoiceConnectListener.Stub.getDefaultImpl() != null) {
            ILiveVoiceConnectListener.Stub.getDefaultImpl().onOtherJoinChannelSuccess(uid);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onOtherUserOffline(int uid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
          data.writeInt(uid);
          // Code 7 carries the offline user's uid for case 7.
          boolean handled = this.mRemote.transact(7, data, reply, 0);
          if (!handled && ILiveVoiceConnectListener.Stub.getDefaultImpl() != null) {
            ILiveVoiceConnectListener.Stub.getDefaultImpl().onOtherUserOffline(uid);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onRecordPermissionProhibited() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
          // Code 1 is the case handled after the switch's break in onTransact.
          boolean handled = this.mRemote.transact(1, data, reply, 0);
          if (!handled && ILiveVoiceConnectListener.Stub.getDefaultImpl() != null) {
            ILiveVoiceConnectListener.Stub.getDefaultImpl().onRecordPermissionProhibited();
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onUsbRecording() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
          // Code 4, with no argument.
          boolean handled = this.mRemote.transact(4, data, reply, 0);
          if (!handled && ILiveVoiceConnectListener.Stub.getDefaultImpl() != null) {
            ILiveVoiceConnectListener.Stub.getDefaultImpl().onUsbRecording();
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onVoiceConnectStatus(int status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener");
          data.writeInt(status);
          // Code 8 carries the status int for case 8.
          boolean handled = this.mRemote.transact(8, data, reply, 0);
          if (!handled && ILiveVoiceConnectListener.Stub.getDefaultImpl() != null) {
            ILiveVoiceConnectListener.Stub.getDefaultImpl().onVoiceConnectStatus(status);
            return;
          } 
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
  
  /**
   * No-op implementation with no binder of its own. It suits setDefaultImpl or listeners that care
   * about only some callbacks.
   */
  class Default implements ILiveVoiceConnectListener {
    public IBinder asBinder() {
      return null;
    }
    
    public void onConnectDataStarted() throws RemoteException {}
    
    public void onConnectionInterrupt() throws RemoteException {}
    
    public void onEngineChannelError(int errorCode) throws RemoteException {}
    
    public void onJoinChannelSuccess(int uid) throws RemoteException {}
    
    public void onOtherJoinChannelSuccess(int uid) throws RemoteException {}
    
    public void onOtherUserOffline(int uid) throws RemoteException {}
    
    public void onRecordPermissionProhibited() throws RemoteException {}
    
    public void onUsbRecording() throws RemoteException {}
    
    public void onVoiceConnectStatus(int status) throws RemoteException {}
  }
}
