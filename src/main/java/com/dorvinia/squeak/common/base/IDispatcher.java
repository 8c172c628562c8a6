/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.dorvinia.squeak.common.base;
// The player service's binder (StreamingMediaPlayer), bound by MediaPlayerServiceHelper through
// LZDispatcher.

public interface IDispatcher extends android.os.IInterface
{
  /** Default implementation for IDispatcher. */
  public static class Default implements com.dorvinia.squeak.common.base.IDispatcher
  {
    /**
     * Every Default method is a no-op: void calls return at once and the getters below hand back
     * 0, 0.0f, false or null. A Proxy calls an instance installed through Stub.setDefaultImpl when
     * mRemote.transact returns false, so the caller then gets these neutral values instead of an
     * error or real player data.
     */
    @Override public void playTrack(java.lang.String url, java.lang.String tag, int seekTo, int duration, boolean autoplay, com.dorvinia.squeak.common.base.bean.PlayingData data) throws android.os.RemoteException
    {
    }
    @Override public void stop(boolean isReport) throws android.os.RemoteException
    {
    }
    @Override public void enable(boolean enable) throws android.os.RemoteException
    {
    }
    @Override public void playOrPause() throws android.os.RemoteException
    {
    }
    @Override public void seekTo(int seek) throws android.os.RemoteException
    {
    }
    @Override public void registerPlayerSpectrumResponse(com.dorvinia.squeak.common.base.IPlayerSpectrumCallback playerSpectrumCallback) throws android.os.RemoteException
    {
    }
    @Override public void registerPlayerStateResponse(com.dorvinia.squeak.common.base.IPlayerStateResponse response) throws android.os.RemoteException
    {
    }
    /**
     * Callers of getState, getCurrentPosition, getDuration and getLastEvent cannot tell this 0
     * from a real 0 sent by the service, so a zero result does not prove the call reached it.
     */
    @Override public int getState() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getCurrentPosition() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getDuration() throws android.os.RemoteException
    {
      return 0;
    }
    /**
     * getUrl and getTag return null here, so code that reads them through a Proxy with a Default
     * installed has to handle null.
     */
    @Override public java.lang.String getUrl() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getTag() throws android.os.RemoteException
    {
      return null;
    }
    @Override public int getLastEvent() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void clearPlayerCache() throws android.os.RemoteException
    {
    }
    @Override public boolean hasBufferToPlay() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void setVolume(float volume) throws android.os.RemoteException
    {
    }
    @Override public float getBufferPercent() throws android.os.RemoteException
    {
      return 0.0f;
    }
    @Override public void setSpeed(float speed) throws android.os.RemoteException
    {
    }
    /**
     * Returning null means a Default has no binder to pass to another process; it only serves
     * in-process as the fallback a Proxy calls.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dorvinia.squeak.common.base.IDispatcher
  {
    /**
     * DESCRIPTOR is the interface token. Each Proxy call writes it first with writeInterfaceToken,
     * and every onTransact case except INTERFACE_TRANSACTION checks it with enforceInterface.
     * asInterface uses it as the key for queryLocalInterface. Both processes must carry the same
     * string, or every call fails that check.
     */
    private static final java.lang.String DESCRIPTOR = "com.dorvinia.squeak.common.base.IDispatcher";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // attachInterface registers this object under DESCRIPTOR, which lets asInterface find it
      // with queryLocalInterface and skip the Proxy when the caller lives in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dorvinia.squeak.common.base.IDispatcher interface,
     * generating a proxy if needed.
     */
    public static com.dorvinia.squeak.common.base.IDispatcher asInterface(android.os.IBinder obj)
    {
      // A null binder, for example one never received from a binding, yields null rather than a
      // Proxy, so callers must null-check the result.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns the attached object only when the Stub is in this process;
      // calls then run directly on the caller's thread with no Parcel copying. The instanceof test
      // guards against another type registered under the same descriptor.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.dorvinia.squeak.common.base.IDispatcher))) {
        return ((com.dorvinia.squeak.common.base.IDispatcher)iin);
      }
      // Any other binder belongs to another process and is wrapped in a Proxy; each asInterface
      // call creates a new one, so two Proxies for one binder are distinct objects sharing the
      // same remote target.
      return new com.dorvinia.squeak.common.base.IDispatcher.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The Stub is itself the binder, so writing it with writeStrongBinder sends this very object
      // to the other process.
      return this;
    }
    /**
     * onTransact runs in the receiving process, on a binder thread when the caller is remote, and
     * unpacks each call by its transaction code. Each case must read arguments in exactly the
     * order and encoding the matching Proxy method writes them, because a single mismatch shifts
     * every later read. Returning true tells the binder layer the code was handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // INTERFACE_TRANSACTION is the system's descriptor query; it is answered by writing the
        // descriptor, without any enforceInterface check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_playTrack:
        {
          // enforceInterface reads the token that writeInterfaceToken put first and throws
          // SecurityException when it differs from DESCRIPTOR, so a Parcel built for another
          // interface never reaches playTrack.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          boolean _arg4;
          // Booleans cross as ints: Proxy writes 1 or 0, and any non-zero int reads as true.
          _arg4 = (0!=data.readInt());
          com.dorvinia.squeak.common.base.bean.PlayingData _arg5;
          // PlayingData is preceded by a presence flag. A 0 means the caller passed null and
          // nothing follows, so playTrack receives null. Otherwise PlayingData.CREATOR builds a
          // new object from the bytes writeToParcel produced, so for a remote caller changes made
          // to it here stay in this process.
          if ((0!=data.readInt())) {
            _arg5 = com.dorvinia.squeak.common.base.bean.PlayingData.CREATOR.createFromParcel(data);
          }
          else {
            _arg5 = null;
          }
          this.playTrack(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          // writeNoException writes the no-error header that Proxy's readException expects first;
          // in cases with a result, such as getState, the value is written only after it.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stop:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.stop(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_enable:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.enable(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_playOrPause:
        {
          data.enforceInterface(descriptor);
          this.playOrPause();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_seekTo:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.seekTo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerPlayerSpectrumResponse:
        {
          data.enforceInterface(descriptor);
          com.dorvinia.squeak.common.base.IPlayerSpectrumCallback _arg0;
          // The callback arrives as a strong binder. asInterface turns it into a Proxy back to the
          // caller's object, or into the object itself if it lives in this process. A null binder
          // becomes a null callback passed to registerPlayerSpectrumResponse.
          _arg0 = com.dorvinia.squeak.common.base.IPlayerSpectrumCallback.Stub.asInterface(data.readStrongBinder());
          this.registerPlayerSpectrumResponse(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerPlayerStateResponse:
        {
          data.enforceInterface(descriptor);
          com.dorvinia.squeak.common.base.IPlayerStateResponse _arg0;
          // When the caller passed a null response, registerPlayerStateResponse receives null
          // here, so the implementation may see null.
          _arg0 = com.dorvinia.squeak.common.base.IPlayerStateResponse.Stub.asInterface(data.readStrongBinder());
          this.registerPlayerStateResponse(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getState:
        {
          data.enforceInterface(descriptor);
          // Getter cases read no arguments: they call the implementation and then write the header
          // and the result, in the order Proxy reads them back.
          int _result = this.getState();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getCurrentPosition:
        {
          data.enforceInterface(descriptor);
          int _result = this.getCurrentPosition();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getDuration:
        {
          data.enforceInterface(descriptor);
          int _result = this.getDuration();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getUrl:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getUrl();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getTag:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getTag();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getLastEvent:
        {
          data.enforceInterface(descriptor);
          int _result = this.getLastEvent();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_clearPlayerCache:
        {
          data.enforceInterface(descriptor);
          this.clearPlayerCache();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_hasBufferToPlay:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.hasBufferToPlay();
          reply.writeNoException();
          // The boolean result goes back as 1 or 0, and Proxy.hasBufferToPlay turns any non-zero
          // value into true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setVolume:
        {
          data.enforceInterface(descriptor);
          float _arg0;
          _arg0 = data.readFloat();
          this.setVolume(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getBufferPercent:
        {
          data.enforceInterface(descriptor);
          float _result = this.getBufferPercent();
          reply.writeNoException();
          reply.writeFloat(_result);
          return true;
        }
        case TRANSACTION_setSpeed:
        {
          data.enforceInterface(descriptor);
          float _arg0;
          _arg0 = data.readFloat();
          this.setSpeed(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes this switch does not know go to Binder.onTransact, which serves the system codes
          // and returns false for the rest; a Proxy that sees false then uses the default
          // implementation if one is set.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Proxy is the client side for a Stub in another process. Each method obtains two Parcels,
     * writes DESCRIPTOR and the arguments, makes one transact with flags 0, then reads the error
     * header and any result. Both Parcels are recycled in finally.
     */
    private static class Proxy implements com.dorvinia.squeak.common.base.IDispatcher
    {
      /**
       * mRemote is the binder asInterface was given; asBinder returns it, so writing this Proxy
       * into another Parcel forwards the same remote object rather than the Proxy.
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
      @Override public void playTrack(java.lang.String url, java.lang.String tag, int seekTo, int duration, boolean autoplay, com.dorvinia.squeak.common.base.bean.PlayingData data) throws android.os.RemoteException
      {
        // Parcels come from a shared pool; the finally block returns both even when transact or
        // readException throws, and neither may be touched after recycle.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(url);
          _data.writeString(tag);
          _data.writeInt(seekTo);
          _data.writeInt(duration);
          // Writes follow onTransact's reads: url, tag, seekTo, duration, autoplay as 1 or 0, then
          // a presence flag and PlayingData. For example, playTrack(u, t, 0, 0, true, null) sends
          // the token, u, t, 0, 0, 1 and a final 0 with no PlayingData bytes.
          _data.writeInt(((autoplay)?(1):(0)));
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags 0 make a two-way call, so the caller's thread waits until the service's
          // playTrack returns. transact returns false when the far side did not handle the code,
          // as Binder.onTransact does for unknown codes.
          boolean _status = mRemote.transact(Stub.TRANSACTION_playTrack, _data, _reply, 0);
          // The default implementation is used only when transact reported false and one has been
          // installed; the return skips readException, and finally still recycles the Parcels.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().playTrack(url, tag, seekTo, duration, autoplay, data);
            return;
          }
          // readException returns quietly after the writeNoException header, or rethrows in this
          // process an exception the service wrote back, so service-side failures surface here.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stop(boolean isReport) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // isReport crosses as 1 or 0, read back by the TRANSACTION_stop case.
          _data.writeInt(((isReport)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stop(isReport);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void enable(boolean enable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enable)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_enable, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().enable(enable);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void playOrPause() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // playOrPause sends only the interface token, so there are no arguments to write here or
          // to read in its onTransact case.
          boolean _status = mRemote.transact(Stub.TRANSACTION_playOrPause, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().playOrPause();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void seekTo(int seek) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // seek is sent as a plain int without any check here, so range handling lies with the
          // implementation's seekTo.
          _data.writeInt(seek);
          boolean _status = mRemote.transact(Stub.TRANSACTION_seekTo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().seekTo(seek);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerPlayerSpectrumResponse(com.dorvinia.squeak.common.base.IPlayerSpectrumCallback playerSpectrumCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The callback is sent as its binder so the service can call back into this process. For
          // a local Stub, asBinder returns the Stub itself. A null callback, or a Default whose
          // asBinder is null, sends a null binder.
          _data.writeStrongBinder((((playerSpectrumCallback!=null))?(playerSpectrumCallback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerPlayerSpectrumResponse, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerPlayerSpectrumResponse(playerSpectrumCallback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerPlayerStateResponse(com.dorvinia.squeak.common.base.IPlayerStateResponse response) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((response!=null))?(response.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerPlayerStateResponse, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerPlayerStateResponse(response);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int getState() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // For getters, the default implementation's result is returned directly and never read
            // from _reply; finally still recycles both Parcels.
            return getDefaultImpl().getState();
          }
          _reply.readException();
          // The int is read only after readException has consumed the header, matching the stub's
          // writeNoException-then-writeInt order.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getCurrentPosition() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentPosition, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCurrentPosition();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getDuration() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDuration();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getUrl() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUrl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getUrl();
          }
          _reply.readException();
          // readString can return null, since a null String written by the service reads back as
          // null.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getTag() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getTag, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getTag();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getLastEvent() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLastEvent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getLastEvent();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void clearPlayerCache() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_clearPlayerCache, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().clearPlayerCache();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean hasBufferToPlay() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_hasBufferToPlay, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().hasBufferToPlay();
          }
          _reply.readException();
          // Any non-zero int read back counts as true, mirroring how the stub writes 1 or 0.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setVolume(float volume) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeFloat(volume);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setVolume, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setVolume(volume);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public float getBufferPercent() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        float _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getBufferPercent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getBufferPercent();
          }
          _reply.readException();
          // The value is read with readFloat to match writeFloat in the
          // TRANSACTION_getBufferPercent case; reading it as an int would misinterpret the bits.
          _result = _reply.readFloat();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setSpeed(float speed) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // speed is sent as a float without checks here, so the allowed range is up to the
          // implementation of setSpeed.
          _data.writeFloat(speed);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setSpeed, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setSpeed(speed);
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
       * sDefaultImpl is static, so one fallback is shared by every Proxy of this interface in the
       * process. It starts null, so until setDefaultImpl succeeds a failed transact goes on to
       * readException.
       */
      public static com.dorvinia.squeak.common.base.IDispatcher sDefaultImpl;
    }
    /**
     * Transaction codes are FIRST_CALL_TRANSACTION plus the method's position, from 0 for
     * playTrack to 17 for setSpeed. Both processes must use the same numbering, so adding a method
     * anywhere but after setSpeed renumbers the later ones.
     */
    static final int TRANSACTION_playTrack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_enable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_playOrPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_seekTo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_registerPlayerSpectrumResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_registerPlayerStateResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getCurrentPosition = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getDuration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getLastEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_clearPlayerCache = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_hasBufferToPlay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_setVolume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_getBufferPercent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_setSpeed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    /**
     * Installation works once: the first non-null impl is stored and true is returned, while a
     * null impl or any later call returns false and keeps the existing one.
     */
    public static boolean setDefaultImpl(com.dorvinia.squeak.common.base.IDispatcher impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * getDefaultImpl returns null until setDefaultImpl has succeeded, which is why each Proxy
     * method checks for null before using it.
     */
    public static com.dorvinia.squeak.common.base.IDispatcher getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Each method below can throw RemoteException when the call cannot be delivered, for example a
   * DeadObjectException after the service process dies; calls on a same-process Stub run directly
   * and raise whatever the implementation throws.
   */
  public void playTrack(java.lang.String url, java.lang.String tag, int seekTo, int duration, boolean autoplay, com.dorvinia.squeak.common.base.bean.PlayingData data) throws android.os.RemoteException;
  public void stop(boolean isReport) throws android.os.RemoteException;
  public void enable(boolean enable) throws android.os.RemoteException;
  public void playOrPause() throws android.os.RemoteException;
  public void seekTo(int seek) throws android.os.RemoteException;
  public void registerPlayerSpectrumResponse(com.dorvinia.squeak.common.base.IPlayerSpectrumCallback playerSpectrumCallback) throws android.os.RemoteException;
  public void registerPlayerStateResponse(com.dorvinia.squeak.common.base.IPlayerStateResponse response) throws android.os.RemoteException;
  public int getState() throws android.os.RemoteException;
  public int getCurrentPosition() throws android.os.RemoteException;
  public int getDuration() throws android.os.RemoteException;
  public java.lang.String getUrl() throws android.os.RemoteException;
  public java.lang.String getTag() throws android.os.RemoteException;
  public int getLastEvent() throws android.os.RemoteException;
  public void clearPlayerCache() throws android.os.RemoteException;
  public boolean hasBufferToPlay() throws android.os.RemoteException;
  public void setVolume(float volume) throws android.os.RemoteException;
  public float getBufferPercent() throws android.os.RemoteException;
  public void setSpeed(float speed) throws android.os.RemoteException;
}
