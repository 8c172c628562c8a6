/*
 * Sets up ZoomMediaLoader with a fake loader that records each path it is asked to show and
 * reports success at once. The test opens the preview of two pictures at index 1 with the number
 * indicator, and builds GPreviewActivity from the intent the builder recorded. It checks that the
 * indicator reads "2/2" and that the second picture's url went to the loader. The loader is set on
 * a shared instance, so any test that runs after this one sees it unless it sets its own.
 */
package com.previewlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.previewlibrary.loader.SimpleFileTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPreviewActivityTest {

    /**
     * A picture item whose only data is its url; the parcel gets just that string.
     */
    private static class Picture implements IThumbViewInfo {
        private final String url;

        Picture(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Rect getBounds() {
            return new Rect();
        }

        @Override
        public String getVideoUrl() {
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }
    }

    @Test
    public void thePreviewOpensAtTheChosenPictureWithItsNumber() {
        final List<String> shown = new ArrayList<>();
        // displayImage records the path and calls onResourceReady at once, so the preview fragment
        // goes on as if the image had loaded, with no network and no image library.
        ZoomMediaLoader.getInstance().init(new IZoomMediaLoader() {
            @Override
            public void displayImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget) {
                shown.add(path);
                simpleTarget.onResourceReady();
            }

            @Override
            public void displayGifImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget) {
                // GIFs go through the same path, so a GIF url would also be recorded.
                displayImage(context, path, imageView, simpleTarget);
            }

            @Override
            public void onStop(@NonNull Fragment context) {
            }

            @Override
            public void clearMemory(@NonNull Context c) {
            }

            @Override
            public void downloadImage(@NonNull Context context, @NonNull String url, @NonNull SimpleFileTarget callback) {
            }

            @Override
            public Object getLoaderOpr() {
                return null;
            }
        });
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Picture> pictures = new ArrayList<>();
        pictures.add(new Picture("https://img.test/a.jpg"));
        pictures.add(new Picture("https://img.test/b.jpg"));

        // Index 1 is the second of two pictures. The number indicator shows index + 1 over the
        // count, which gives "2/2".
        GPreviewBuilder.from(chat).setData(pictures).setCurrentIndex(1)
                .setType(GPreviewBuilder.IndicatorType.Number).start();

        Intent started = shadowOf(chat).getNextStartedActivity();
        GPreviewActivity preview = Robolectric.buildActivity(GPreviewActivity.class, started).setup().get();
        TextView number = preview.findViewById(R.id.ltAddDot);
        assertEquals("2/2", number.getText().toString());
        // Shows that the page opened at the chosen picture asked the loader for its url.
        assertTrue(shown.contains("https://img.test/b.jpg"));
    }
}
