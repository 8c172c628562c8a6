/*
 * Writes a 1200 by 800 PNG into the app's files directory, lets UCropUtil start the crop from a
 * plain BaseActivity, and captures the for-result request instead of running it. The crop page is
 * then built from that same intent. Because the page opens both the source and the destination
 * through the content resolver, the test registers stream suppliers for both URIs on Robolectric's
 * shadow resolver. Tapping the crop button must answer RESULT_OK with the output URI, and the
 * written JPEG is checked by decoding only its bounds.
 */
package com.dorvinia.squeak.common.base.utils.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Photo crop as the group and recording pages start it (UCropUtil): the app's crop page
 * (MyUCropActivity) crops a wide photo to a square of at most 600 pixels and answers the page
 * with the cropped JPEG.
 */
@RunWith(RobolectricTestRunner.class)
public class MyUCropActivityTest {

    @Test
    public void cropAnswersWithTheSquareOfTheWidePhoto() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Both sides of the photo exceed 600 and it is 3:2. A 600 by 600 result therefore
            // shows that the image was both cut to a square and scaled down.
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<BaseActivity> page = Robolectric.buildActivity(BaseActivity.class).setup();
        UCropUtil.initUCrop(page.get(), Uri.fromFile(photo), false);
        ShadowActivity.IntentForResult request = shadowOf(page.get()).getNextStartedActivityForResult();
        // The requesting page is torn down once its request is captured; only the intent is used
        // from here on.
        page.pause().stop().destroy();
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        assertEquals(MyUCropActivity.class.getName(), request.intent.getComponent().getClassName());

        // the crop page reads and writes the pictures through the content resolver
        Uri output = request.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Failures are rethrown unchecked because the supplier lambda cannot throw a checked
        // exception.
        resolver.registerInputStreamSupplier(Uri.fromFile(photo), () -> {
            try {
                return new FileInputStream(photo);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The output stream writes to the output URI's file path, which is where BitmapFactory
        // reads the result back from later.
        resolver.registerOutputStreamSupplier(output, () -> {
            try {
                return new FileOutputStream(output.getPath());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        ActivityController<MyUCropActivity> controller = Robolectric.buildActivity(MyUCropActivity.class, request.intent).setup();
        MyUCropActivity crop = controller.get();
        // No looper idle follows the click, so the result code and intent must already be set when
        // performClick returns.
        crop.findViewById(R.id.lyCrop).performClick();

        // The assertion message is the crop error from the result intent, so a failed crop reports
        // its cause instead of only a wrong code.
        assertEquals(String.valueOf(UCrop.getError(shadowOf(crop).getResultIntent())),
                Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(output, UCrop.getOutput(shadowOf(crop).getResultIntent()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(output.getPath(), options);
        assertEquals(600, options.outWidth);
        assertEquals(600, options.outHeight);
        controller.pause().stop().destroy();
    }
}
