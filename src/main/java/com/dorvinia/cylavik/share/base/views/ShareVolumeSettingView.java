/*
 * Shows a seek bar bound to the music stream volume and keeps the two in step in both directions.
 * The constructor inflates the layout, sizes the bar to the stream's maximum and current volume,
 * and creates a receiver. Attaching to a window registers that receiver for the volume-changed
 * broadcast, and detaching unregisters it, so attach and detach must stay paired. A user drag is
 * written to the stream only when the touch ends, while broadcasts for the music stream move the
 * bar to the volume read back from the audio service.
 */
package com.dorvinia.cylavik.share.base.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.share.base.R;
import com.dorvinia.cylavik.share.base.utils.ShareCommonUtils;

/**
 * 系统音量设置
 */
public class ShareVolumeSettingView extends LinearLayout implements LZSeekBar.OnSeekBarChangeListener {

    /**
     * Action of the volume-changed broadcast, used both as the filter action on attach and to
     * check each received intent.
     */
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";
    public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private LZSeekBar mVolumeSeekbar;
    /**
     * 声音变化监听器
     */
    private VolumeReceiver mVolumeReceiver;

    public ShareVolumeSettingView(Context context) {
        this(context, null);
    }

    public ShareVolumeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A minimum height of 56dp, converted to pixels for the current screen density.
        setMinimumHeight(ShareCommonUtils.dipToPx(context, 56));
        LinearLayout.inflate(context, R.layout.share_view_volume_settings, this);
        mVolumeSeekbar = (LZSeekBar) findViewById(R.id.volume_seekbar);
        mVolumeSeekbar.setOnSeekBarChangeListener(this);

        // init data
        initVolumnSeekbar();

        // Created once per view and reused for every attach and detach cycle.
        mVolumeReceiver = new VolumeReceiver();
    }

    private void initVolumnSeekbar() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // For example, with a maximum of 15 and a current volume of 7, the bar spans 0 to 15 and
        // starts at 7.
        int maxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeSeekbar.setMax(maxVolumn);
        mVolumeSeekbar.setProgress(currentVolumn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册音量变化监听器
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(VOLUME_CHANGED_ACTION);
        // Registered on each attach and unregistered on each detach, so every registration is
        // matched.
        getContext().registerReceiver(mVolumeReceiver, mediaFilter);
    }

    /**
     * Unregistering here balances the registration made in onAttachedToWindow, so the context does
     * not keep the receiver after the view is gone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 注销音量变化监听器
        getContext().unregisterReceiver(mVolumeReceiver);
    }

    @Override
    public void onStartTrackingTouch(LZSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(LZSeekBar seekBar) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The volume is applied once per drag, on release. The float progress is truncated by the
        // cast, so 7.8 becomes 7, and flags of 0 request no volume panel or sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) seekBar.getProgress(), 0);
    }

    @Override
    public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {

    }

    private class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Analytics tracking hook for the received broadcast, called before any filtering.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals(VOLUME_CHANGED_ACTION)) {
                // A missing type extra defaults to 0 and is compared against STREAM_MUSIC, so
                // changes to other streams are ignored.
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, 0);
                if (AudioManager.STREAM_MUSIC == streamType) {
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    // The volume is re-read from the audio service rather than taken from the
                    // intent, so the bar also follows hardware-key changes and the value set in
                    // onStopTrackingTouch.
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mVolumeSeekbar.setProgress(streamVolume);
                }
            }


        }
    }
}
