/*
 * Opens the preview for a single video item from a plain FragmentActivity. Robolectric only
 * records the preview's start, so the test builds GPreviewActivity from the recorded intent. It
 * then taps the play button, builds the player from the next recorded intent, and checks through
 * ShadowVideoView that the player plays the item's video url. The last step ends playback by
 * calling the completion listener.
 */
package com.previewlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcel;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.previewlibrary.enitity.IThumbViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Collections;

/**
 * A video item of the preview (GPhotoFragment) shows its play button; a tap opens the player
 * (GPVideoPlayerActivity) with the item's video url, which plays it and closes when it has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class GPVideoPlayerActivityTest {

    private static final String VIDEO = "https://video.test/clip.mp4";

    /**
     * A preview item that has only a video url: getUrl gives null, the bounds are an empty Rect,
     * and nothing is written to a parcel.
     */
    private static class Video implements IThumbViewInfo {
        @Override
        public String getUrl() {
            return null;
        }

        @Override
        public Rect getBounds() {
            return new Rect();
        }

        @Override
        public String getVideoUrl() {
            return VIDEO;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @Test
    public void theVideoItemsPlayButtonPlaysItsVideo() {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GPreviewBuilder.from(chat).setData(Collections.singletonList(new Video())).setCurrentIndex(0).start();
        // The recorded intent carries the builder's data and index, and building the activity from
        // it with setup() runs it up to resumed.
        GPreviewActivity preview = Robolectric.buildActivity(GPreviewActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();

        View play = preview.findViewById(R.id.btnVideo);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();

        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals(GPVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        GPVideoPlayerActivity player = Robolectric.buildActivity(GPVideoPlayerActivity.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.gpVideo));
        assertEquals(VIDEO, video.getVideoURIString());
        // START means the player called start() on the VideoView after it set the uri.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Stands for the end of playback. The listener is called directly with no MediaPlayer, so
        // it must not need its argument.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
