/*
 * A single-select pick runs against a fake media store with one row whose id is 7. The content
 * resolver serves eight known bytes for that image's content URI. After the selector opens, the
 * test polls the looper until the grid shows the item, then taps its picture. The listener must
 * get one media whose file at getPath() holds exactly those bytes. The selector must be finishing
 * after 300 ms of looper time.
 */
package com.dorvinia.cylavik.plugin.imagepicker.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;
import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.cylavik.middleware.imagepicker.model.SelectMode;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.adapter.BindingViewHolder;
import com.dorvinia.cylavik.plugin.imagepicker.databinding.ItemPictureBinding;
import com.dorvinia.cylavik.plugin.imagepicker.utils.GalleryTools;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    /**
     * Static because Robolectric creates the provider itself; it must be set before the provider
     * is queried.
     */
    private static File sPicture;

    /**
     * The device's media store with one picture in one album.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Eight values, so the projection must have eight columns in this order; the id "7"
            // matches the URI registered in the test.
            cursor.addRow(new Object[]{"7", 11, "Camera", sPicture.getAbsolutePath(), 1L, 1L, 4, 3});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void singlePickHandsTheTappedMediaStorePictureToTheListener() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Not a valid JPEG: the test compares raw bytes only, so their content does not matter.
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7, 8};
        // Assigned before the provider is registered and can be queried.
        sPicture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_7.jpg");
        try (FileOutputStream out = new FileOutputStream(sPicture)) {
            out.write(bytes);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Opening the media's content URI, EXTERNAL_CONTENT_URI plus "7", returns these bytes. The
        // final check compares the picked file against them.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), new ByteArrayInputStream(bytes));
        GalleryTools.clear();

        final List<BaseMedia> picked = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LizhiImagePicker.getInstance().setAppPkgName(host.getPackageName());
        // Single-select with camera off.
        LizhiImagePicker.getInstance().selectImage(host, new FunctionConfig.Builder()
                .setSelectMode(SelectMode.SELECT_MODE_SINGLE)
                .setEnableCamera(false)
                .build(), new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                picked.addAll(mediaList);
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();

        RecyclerView grid = selector.findViewById(R.id.rv_pictures);
        // Up to 100 rounds: each sleeps 20 ms so work on other threads can progress, then runs
        // main-looper tasks due within the next 20 ms. The loop stops once the adapter has an item
        // and the grid has a child view.
        for (int i = 0; i < 100 && (grid.getAdapter().getItemCount() == 0 || grid.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // One cursor row gives exactly one grid item.
        assertEquals(1, grid.getAdapter().getItemCount());
        // The test clicks the picture view inside the binding, not the item root.
        BindingViewHolder holder = (BindingViewHolder) grid.findViewHolderForAdapterPosition(0);
        ((ItemPictureBinding) holder.getBinding()).ivPicture.performClick();

        assertEquals(1, picked.size());
        // The picked path may not be sPicture; only the bytes read from it are compared.
        assertArrayEquals(bytes, Files.readAllBytes(new File(picked.get(0).getPath()).toPath()));
        // Moves the looper clock 300 ms so tasks posted with up to that delay run before finishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(selector.isFinishing());
    }
}
