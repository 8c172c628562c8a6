package com.dorvinia.squeak.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;

/**
 * Stands in for the app's copy of dlazaro66's QR code reader, which the tree does not hold. The
 * library itself is served (com.dlazaro66.qrcodereaderview:qrcodereaderview 2.0.2); this is its
 * view under the package the app imports, with the copy's listener, which also hears when the
 * camera cannot be started.
 */
public class QRCodeReaderView extends com.dlazaro66.qrcodereaderview.QRCodeReaderView {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);

        void onCameraOpenFailed();
    }

    private OnQRCodeReadListener listener;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
        super.setOnQRCodeReadListener(listener == null ? null : listener::onQRCodeRead);
    }

    @Override
    public void startCamera() {
        try {
            super.startCamera();
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onCameraOpenFailed();
            }
        }
    }
}
