/*
 * A single test starts ImageCropActivity for result on a 40x20 PNG and clicks done. It then reads
 * only the bounds of the file named in the OUTPUT_PATH extra. With RESULT_OK, the output must be
 * 20x20, the shorter side of the source.
 */
package com.dorvinia.cylavik.plugin.imagepicker.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {

    @Test
    public void doneAnswersTheSelectorWithTheSquareCutOfThePicture() throws Exception {
        // Initialised before any picker code runs in this fresh application.
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A wide picture: 40 by 20, so a square cut has side min(40, 20) = 20.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity selector = Robolectric.buildActivity(Activity.class).setup().get();
        // Captured by the shadow as a start for result; the test then checks its request code.
        ImageCropActivity.startCrop(selector, picture.getAbsolutePath());
        ShadowActivity.IntentForResult request = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.REQUEST_CROP, request.requestCode);

        // Built from the captured intent, so the activity gets the picture path that startCrop put
        // there.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, request.intent).setup().get();
        crop.findViewById(R.id.iftv_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the size, which is all the assertions need.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result.getStringExtra(ImageCropActivity.OUTPUT_PATH), options);
        assertEquals(20, options.outWidth);
        assertEquals(20, options.outHeight);
    }
}
