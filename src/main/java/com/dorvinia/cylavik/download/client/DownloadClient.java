/*
 * Starts and binds the download service and relays its cross-process events to one app-supplied
 * listener. bindService stores the listener in a static field; when the connection arrives,
 * onServiceConnected wraps the binder as IDownloader, registers an IDownloaderCallbackImpl built
 * from the stored listener, then passes the service interface to that listener. The callback
 * object forwards each event to its listener when that listener is non-null. unbindService ends
 * both the binding and the started service.
 */
package com.dorvinia.cylavik.download.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.cylavik.download.IDownloader;
import com.dorvinia.cylavik.download.IDownloaderCallback;
import com.dorvinia.cylavik.download.model.Download;
import com.dorvinia.cylavik.download.service.DownloadService;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Ln;

public class DownloadClient {

    /**
     * Only one listener is kept; a second bindService replaces it, and the callback registered at
     * connection time keeps the listener stored at that moment.
     */
    private static DownloadServiceCallback downloadServiceCallback;

    private static ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Ln.d("on download service connected");

            IDownloader mService = IDownloader.Stub.asInterface(service);
            try {
                // A failed registration is only printed; the listener is still told of the
                // connection below.
                mService.setDownloadCallback(new IDownloaderCallbackImpl(downloadServiceCallback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if (downloadServiceCallback != null) {
                downloadServiceCallback.onServiceConnected(mService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect is only logged; the listener is not told and the registered callback
            // stays as it was.
            Ln.d("on download service disconnected");
        }
    };

    public static void bindService(Context applicationContext, DownloadServiceCallback downloadServiceCallback) {
        try {
            Intent intent = new Intent(applicationContext, DownloadService.class);
            // Restricting the intent to this app's package keeps it from resolving to another
            // app's service.
            intent.setPackage(applicationContext.getPackageName());
            // Starting before binding keeps the service alive after the binding ends, which is why
            // unbindService also stops it.
            applicationContext.startService(intent);
            applicationContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            // The listener is stored after the bind request, and onServiceConnected reads it only
            // when the connection arrives later.
            DownloadClient.downloadServiceCallback = downloadServiceCallback;
        } catch (Exception e) {
            // Any failure is logged and swallowed; if it happens before the assignment above, the
            // previous listener stays stored.
            Ln.e(e);
        }
    }

    public static void unbindService(Context context) {
        // Context.unbindService throws IllegalArgumentException when this connection is not bound,
        // so calling this without a successful bind fails before stopService runs.
        context.unbindService(mServiceConnection);
        context.stopService(new Intent(context, DownloadService.class));
    }

    /**
     * Runs on the receiving end of IDownloaderCallback: Stub.onTransact calls these methods, and
     * each logs the event and forwards it unchanged to the listener captured at construction.
     */
    private static class IDownloaderCallbackImpl extends IDownloaderCallback.Stub {

        private DownloadServiceCallback downloadServiceCallback;

        private Context mContext = ApplicationContext.getContext();

        public IDownloaderCallbackImpl(DownloadServiceCallback downloadServiceCallback) {
            this.downloadServiceCallback = downloadServiceCallback;
        }

        @Override
        public void showNewDownloadNotification(Download dj, int cid) throws RemoteException {
            Ln.e("IDownloaderCallbackImpl showNewDownloadNotification");
            if (downloadServiceCallback != null) {
                downloadServiceCallback.showNewDownloadNotification(dj, cid);
            }

        }

        @Override
        public void refreshDownloadingNotification(String djPageName, float progress, int cid, int fileLen,
                int downloadLen) throws RemoteException {
            Ln.e("IDownloaderCallbackImpl refreshDownloadingNotification");
            if (downloadServiceCallback != null) {
                downloadServiceCallback.refreshDownloadingNotification(djPageName, progress, cid, fileLen, downloadLen);
            }

        }

        @Override
        public void refreshDownloadSuccessNotification(int cid) throws RemoteException {
            Ln.e("IDownloaderCallbackImpl refreshDownloadSuccessNotification");
            if (downloadServiceCallback != null) {
                downloadServiceCallback.refreshDownloadSuccessNotification(cid);
            }

        }

        @Override
        public void refreshDownloadFailedNotification(int cid) throws RemoteException {
            Ln.e("IDownloaderCallbackImpl refreshDownloadFailedNotification");
            if (downloadServiceCallback != null) {
                downloadServiceCallback.refreshDownloadFailedNotification(cid);
            }
        }

        @Override
        public void downloadFinished() {
            Ln.e("IDownloaderCallbackImpl downloadFinished");
            if (downloadServiceCallback != null) {
                downloadServiceCallback.downloadFinished();
            }
        }
    }

    /**
     * Listener that the app implements to receive the service interface and every download event
     * relayed by IDownloaderCallbackImpl.
     */
    public interface DownloadServiceCallback {

        void onServiceConnected(IDownloader mService);

        void showNewDownloadNotification(Download dj, int cid);

        void refreshDownloadingNotification(String djPageName, float progress, int cid, int fileLen, int downloadLen);

        void refreshDownloadSuccessNotification(int cid);

        void refreshDownloadFailedNotification(int cid);

        void downloadFinished();

        boolean isOpenAndNotError();
    }

}
