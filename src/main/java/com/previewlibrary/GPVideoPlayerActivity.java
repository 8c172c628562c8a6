/*
 * Plays the video whose URL arrives in the "url" extra. The activity closes when playback ends or
 * when no URL was given. Playback pauses whenever the activity leaves the foreground.
 */
package com.previewlibrary;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.previewlibrary.databinding.ActivityGpvideoplayerBinding;

/** Plays the video of a previewed picture. */
public class GPVideoPlayerActivity extends FragmentActivity {
    public static final String KEY_URL = "url";

    private ActivityGpvideoplayerBinding mBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityGpvideoplayerBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        String url = getIntent().getStringExtra(KEY_URL);
        // With no URL there is nothing to play, so the activity closes at once instead of showing
        // an empty player.
        if (url == null) {
            finish();
            return;
        }
        mBinding.gpVideo.setVideoURI(Uri.parse(url));
        mBinding.gpVideo.setOnCompletionListener(mp -> finish());
        mBinding.gpVideo.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.gpVideo.pause();
    }
}
