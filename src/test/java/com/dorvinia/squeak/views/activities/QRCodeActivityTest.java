/*
 * Builds the QR code scanner from its own intent factory, checks the tips text shown after setup,
 * then feeds it a scanned web address. After clearing the start recorded during setup, the scan's
 * start must target WebViewActivity and the scanner must be finishing.
 */
package com.dorvinia.squeak.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.common.base.js.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The QR code scanner: without the camera it says so; a scanned web address opens in the web page. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @Test
    public void aScannedWebAddressOpensTheWebPage() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // intentFor builds the scanner's Intent directly, without a route.
        Intent started = QRCodeActivity.intentFor(RuntimeEnvironment.getApplication());
        assertEquals(QRCodeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class, started).setup();
        try {
            QRCodeActivity activity = controller.get();
            // Right after setup, the tips view holds the qr_code_error_guide text.
            assertEquals(activity.getString(R.string.qr_code_error_guide),
                    ((TextView) activity.findViewById(R.id.qr_tips)).getText().toString());

            // The camera permission request is the page's first start; the scan's is looked at alone.
            shadowOf(activity).clearNextStartedActivities();
            // The scan result goes straight into onQRCodeRead, skipping the camera, with an empty
            // points array.
            activity.onQRCodeRead("https://example.org/page?from=qr", new PointF[0]);
            assertEquals(WebViewActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Opening the address also finishes the scanner.
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
