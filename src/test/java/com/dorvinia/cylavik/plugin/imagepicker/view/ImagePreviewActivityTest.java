/*
 * The test writes a 40x30 JPEG and wraps it in a BaseMedia with matching size. It opens
 * LizhiImagePicker's multi-image preview from a plain activity, with single-select and send
 * enabled. It then builds ImagePreviewActivity from the started intent. A click on clSend must
 * give the listener exactly that file and finish the preview. The controller is torn down in
 * finally.
 */
package com.dorvinia.cylavik.plugin.imagepicker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;
import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.cylavik.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.cylavik.middleware.imagepicker.model.SelectMode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat's photo preview (as ChatControlPanelView opens it after the camera): the picker's
 * preview page shows the photo, and its send area hands the photo back to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void sendHandsThePreviewedPhotoToTheChat() throws Exception {
        // Initialised before any picker code runs in this fresh application.
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real decodable image file, so the preview has something to show.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        BaseMedia photo = new BaseMedia();
        photo.originPath = file.getAbsolutePath();
        // Width and height match the 40x30 bitmap written above.
        photo.width = 40;
        photo.height = 30;
        final List<BaseMedia> sent = new ArrayList<>();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Single select with send on; download, camera and crop are off, so send is the only
        // action the test uses.
        FunctionConfig config = new FunctionConfig.Builder()
                .setSelectMode(SelectMode.SELECT_MODE_SINGLE)
                .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                .setEnableDownload(false)
                .setEnableSend(true)
                .setLanguage(1)
                .setEnableCamera(false)
                .setEnableCrop(false)
                .build();
        LizhiImagePicker picker = LizhiImagePicker.getInstance();
        // Set on the shared picker instance before it starts the preview.
        picker.setAppPkgName(chat.getPackageName());
        // Wrapped in an ArrayList because Collections.singletonList cannot be changed.
        picker.previewMultipleImage(chat, config, new ArrayList<>(Collections.singletonList(photo)), new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                sent.addAll(mediaList);
            }
        });
        Intent started = shadowOf(chat).getNextStartedActivity();
        // Confirms the picker started the preview activity before it is built.
        assertEquals(ImagePreviewActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup();
        try {
            ImagePreviewActivity preview = controller.get();
            // The send area: it must hand the photo to the listener in this call, before any
            // looper run.
            preview.findViewById(com.dorvinia.cylavik.plugin.imagepicker.R.id.clSend).performClick();

            assertEquals(1, sent.size());
            assertEquals(file.getAbsolutePath(), sent.get(0).originPath);
            assertTrue(preview.isFinishing());
        } finally {
            // Runs even on a failed assertion, so the activity does not stay alive after the test.
            controller.pause().stop().destroy();
        }
    }
}
