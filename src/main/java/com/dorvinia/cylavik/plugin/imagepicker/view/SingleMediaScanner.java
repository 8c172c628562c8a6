/*
 * Scans one file path into the media store. The constructor connects at once, the connected
 * callback starts the scan, and scan completion disconnects before it notifies the listener.
 */
package com.dorvinia.cylavik.plugin.imagepicker.view;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mMs;
    private String mPath;
    private ScanListener mListener;

    public SingleMediaScanner(Context context, String path, ScanListener listener) {
        mListener = listener;
        mPath = path;
        mMs = new MediaScannerConnection(context.getApplicationContext(), this);
        mMs.connect();
    }

    public void destroy() {
        if (mMs != null) {
            mMs.disconnect();
            mMs = null;
        }
    }

    @Override
    public void onMediaScannerConnected() {
        // Runs only after connect() has completed; a null MIME type lets the scanner infer the
        // type from the path.
        mMs.scanFile(mPath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // destroy() nulls mMs, so any later destroy() call does nothing.
        destroy();
        if (mListener != null) {
            mListener.onScanFinish();
        }
    }

    public interface ScanListener {
        void onScanFinish();
    }
}
