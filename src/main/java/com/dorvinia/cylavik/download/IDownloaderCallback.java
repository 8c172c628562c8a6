/*
 * Carries download events (a new download, progress, success, failure, all finished) from one side
 * to the other over Binder. Stub is the receiving side: it unpacks each incoming Parcel by
 * transaction code and calls the matching abstract method on itself. Proxy is the sending side: it
 * writes the same arguments in the same order into a Parcel and hands it to the remote IBinder.
 * Both sides must agree on the descriptor string, the transaction numbers and the argument order,
 * because the Parcel carries values by position only.
 */
package com.dorvinia.cylavik.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.cylavik.download.model.Download;

/**
 * 通知Binder
 */
public interface IDownloaderCallback extends IInterface {
  public abstract static class Stub extends Binder implements IDownloaderCallback {
    /**
     * Proxy writes this token first and onTransact checks it with enforceInterface, so a call from
     * a mismatched interface fails instead of misreading its arguments.
     */
    private static final String DESCRIPTOR =
        "com.dorvinia.cylavik.download.IDownloaderCallback";
    /**
     * Codes 1 to 5 pick the target method; changing a number on only one side routes calls to the
     * wrong method.
     */
    static final int TRANSACTION_showNewDownloadNotification=1;
    static final int TRANSACTION_refreshDownloadingNotification=2;
    static final int TRANSACTION_refreshDownloadSuccessNotification=3;
    static final int TRANSACTION_refreshDownloadFailedNotification=4;
    static final int TRANSACTION_downloadFinished=5;
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find it
      // when the caller is in the same process.
      this.attachInterface(this, DESCRIPTOR );
    }
    /**
     * Returns null for a null binder, this process's own object when the binder is local, and
     * otherwise a Proxy that marshals each call to the other process.
     */
    public static IDownloaderCallback asInterface(IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      IInterface iin=obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof IDownloaderCallback))) {
        return ((IDownloaderCallback)iin);
      }
      return new Stub.Proxy(obj);
    }
    @Override public IBinder asBinder()
    {
      return this;
    }
    /**
     * Each case checks the token, reads the arguments in exactly the order Proxy wrote them, calls
     * the implementation, then writes a no-exception marker so the caller's readException returns
     * normally.
     */
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // The system's descriptor query is answered without enforceInterface, since it carries
          // no token.
          reply.writeString(DESCRIPTOR);
          return (true);
        }
        case TRANSACTION_showNewDownloadNotification:
        {
          data.enforceInterface(DESCRIPTOR);
          com.dorvinia.cylavik.download.model.Download _arg0;
          // A leading int tells whether a Download follows: 0 means null was sent, any other value
          // means its fields come next and are rebuilt through CREATOR.
          if ((0!=data.readInt())) {
            _arg0 = com.dorvinia.cylavik.download.model.Download.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          this.showNewDownloadNotification(_arg0, _arg1);
          reply.writeNoException();
          return (true);
        }
        case TRANSACTION_refreshDownloadingNotification:
        {
          data.enforceInterface(DESCRIPTOR);
          java.lang.String _arg0;
          // Order is tag string, progress float, then three ints (cid, total size, bytes read);
          // nothing checks types, so swapping two int reads would silently swap their values.
          _arg0 = data.readString();
          float _arg1;
          _arg1 = data.readFloat();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          this.refreshDownloadingNotification(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return (true);
        }
        case TRANSACTION_refreshDownloadSuccessNotification:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          this.refreshDownloadSuccessNotification(_arg0);
          reply.writeNoException();
          return (true);
        }
        case TRANSACTION_refreshDownloadFailedNotification:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          this.refreshDownloadFailedNotification(_arg0);
          reply.writeNoException();
          return (true);
        }
        case TRANSACTION_downloadFinished:
        {
          data.enforceInterface(DESCRIPTOR);
          this.downloadFinished();
          reply.writeNoException();
          return (true);
        }
        default:
        {
          // Unknown codes go to Binder's own handling, which returns false for codes it does not
          // know.
          return (super.onTransact(code, data, reply, flags));
        }
      }
    }
    /**
     * Each method obtains two pooled Parcels, writes the token and arguments, blocks in transact
     * with flags 0 (a call that waits for the reply), rethrows any exception the other side
     * reported, and recycles both Parcels in finally even when transact throws.
     */
    private static class Proxy implements IDownloaderCallback
    {
      private IBinder mRemote;
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      @Override public IBinder asBinder()
      {
        return mRemote;
      }
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void showNewDownloadNotification(com.dorvinia.cylavik.download.model.Download dj, int cid) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null Download is sent as a single 0 and a non-null one as 1 followed by its fields,
          // matching the read in onTransact.
          if ((dj!=null)) {
            _data.writeInt(1);
            dj.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(cid);
          mRemote.transact(Stub.TRANSACTION_showNewDownloadNotification, _data, _reply, 0);
          // readException rethrows an exception written into the reply by the receiving side, so
          // it surfaces here as if thrown locally.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void refreshDownloadingNotification(String tag, float percent, int cid, int byteSize, int readBytes) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(tag);
          _data.writeFloat(percent);
          _data.writeInt(cid);
          _data.writeInt(byteSize);
          _data.writeInt(readBytes);
          mRemote.transact(Stub.TRANSACTION_refreshDownloadingNotification, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void refreshDownloadSuccessNotification(int cid) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(cid);
          mRemote.transact(Stub.TRANSACTION_refreshDownloadSuccessNotification, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void refreshDownloadFailedNotification(int cid) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(cid);
          mRemote.transact(Stub.TRANSACTION_refreshDownloadFailedNotification, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void downloadFinished() throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_downloadFinished, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
  /**
   * Parameter names here differ from those in Proxy and Stub; only their position in the Parcel
   * matters.
   */
  public void showNewDownloadNotification(Download download,int cid) throws RemoteException;
  public void refreshDownloadingNotification(String djPageName,float progress,int cid, int fileLen, int downloadLen) throws RemoteException;
  public void refreshDownloadSuccessNotification(int cid) throws RemoteException;
  public void refreshDownloadFailedNotification(int cid) throws RemoteException;
  public void downloadFinished() throws RemoteException;
}
