/*
 * A single test runs the chat's picture pick through ChatGallerySelectorActivity against a fake
 * media store that returns two images. ImagePickHelper starts the gallery from a plain activity.
 * The test lays out the grid and taps position 1 then position 0, then clicks the send control.
 * The listener must get the pictures in tap order, not grid order, and the gallery must finish.
 */
package com.dorvinia.cylavik.plugin.imagepicker.view;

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
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.model.ImagePickHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatGallerySelectorActivityTest {

    /**
     * The device's media store with two pictures, newest first.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection as its columns, so each six-value row must
            // match its length and order. MatrixCursor.addRow throws when the value count differs.
            // Selection and sortOrder are ignored; the rows always come back as written.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Row 0, so new.jpg sits at adapter position 0.
            cursor.addRow(new Object[]{"2", "/sdcard/DCIM/new.jpg", 20L, 4, 3, "image/jpeg"});
            cursor.addRow(new Object[]{"1", "/sdcard/DCIM/old.jpg", 10L, 4, 3, "image/jpeg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not used by the test; they change nothing.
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
    public void sendHandsThePickedPicturesToTheChatInPickOrder() {
        // Registered under MediaStore.AUTHORITY so media-store queries through the content
        // resolver reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        final List<BaseMedia> picked = new ArrayList<>();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePickHelper.INSTANCE.selectImage(chat, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                picked.addAll(mediaList);
            }
        });
        // The intent that selectImage started, reused to build the real gallery activity.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        ChatGallerySelectorActivity gallery = Robolectric.buildActivity(ChatGallerySelectorActivity.class, intent).setup().get();

        // Walks the gallery's view tree by position: the content view's first child holds the grid
        // at index 0 and the send control at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) root.getChildAt(0);
        // Tapping old.jpg (position 1) first and new.jpg (position 0) second makes pick order the
        // reverse of grid order.
        tap(grid, 1);
        tap(grid, 0);
        root.getChildAt(1).performClick();

        assertEquals(2, picked.size());
        assertEquals("/sdcard/DCIM/old.jpg", picked.get(0).originPath);
        assertEquals("/sdcard/DCIM/new.jpg", picked.get(1).originPath);
        assertTrue(gallery.isFinishing());
    }

    /**
     * Exact 1080x1080 measure and layout make the RecyclerView bind its items. Without a layout
     * pass, findViewHolderForAdapterPosition returns null. It runs before each tap in case the
     * first click changed the layout.
     */
    private static void tap(RecyclerView grid, int position) {
        int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        grid.measure(spec, spec);
        grid.layout(0, 0, 1080, 1080);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
