/*
 * Shows a floating mini view with an avatar, a room or user name, a seat counter and a Lottie
 * voice animation. Construction inflates the layout and puts a default avatar drawable in place.
 * `setHead` picks the avatar in this order: the given URL, then the static
 * `MeetMiniFloatManager.partyOwnerPortraitUrl`, then the default drawable. It then resumes or
 * pauses the Lottie animation according to `isSpeaking`. `onDestroy` cancels the animation when
 * the view is discarded.
 */
package com.dorvinia.squeak.live.party.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.mini.MeetMiniFloatManager;

public class MeetMiniFloatLayout extends RelativeLayout {

    private ImageView ivMaxVoiceHeader;
    private TextView tvRoomName;
    private TextView tvSeatStatus;
    private LottieAnimationView playVoiceLottie;

    private Context mContext;

    public MeetMiniFloatLayout(Context context) {
        this(context, null);
    }

    public MeetMiniFloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetMiniFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_meet_mini, this);
        ivMaxVoiceHeader = view.findViewById(R.id.ivMaxVoiceHeader);
        tvSeatStatus = view.findViewById(R.id.tvSeatStatus);
        tvRoomName = view.findViewById(R.id.tvRoomName);
        playVoiceLottie = view.findViewById(R.id.playVoiceLottie);
        // The default avatar stays visible until `setHead` supplies a portrait.
        LZImageLoader.getInstance()
                .displayImage(R.drawable.ic_default_meet_float, ivMaxVoiceHeader, ImageOptionsModel.mCircleImageOptions);
    }


    private void startVolumeAnim() {
        // `resumeAnimation` continues from the current frame, and the `isAnimating` guard skips
        // the call while playback is already running.
        if (playVoiceLottie != null && !playVoiceLottie.isAnimating()) {
            playVoiceLottie.resumeAnimation();
        }
    }

    private void stopVolumeAnim() {
        if (playVoiceLottie != null) {
            // Pausing keeps the current frame, so a later `startVolumeAnim` resumes from it;
            // `onDestroy` is what cancels the animation.
            playVoiceLottie.pauseAnimation();
        }
    }

    public void onDestroy() {
        // Any exception from cancelling is swallowed so teardown of the caller is not interrupted.
        try {
            if (playVoiceLottie != null) {
                playVoiceLottie.cancelAnimation();
            }
        } catch (Exception e) {
        }
    }

    public void setCount(int count) {
        // The denominator is fixed at 10 and the count is shown as given, so `count` 3 displays
        // "3/10" and 12 displays "12/10".
        tvSeatStatus.setText(count + "/10");
    }

    public void setHead(final String portraitUrl, final String userName, final boolean isSpeaking) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/flow/MeetMiniFloatLayout");
        LogzTagUtils.d("setHead >>> isSpeaking %s", isSpeaking);

        // A null or empty name is written as empty text, which clears any name left from an
        // earlier call.
        tvRoomName.setText(TextUtils.isEmpty(userName) ? "" : userName);
        if (!TextUtils.isEmpty(portraitUrl)) {
            LZImageLoader.getInstance()
                    .displayImage(portraitUrl, ivMaxVoiceHeader, ImageOptionsModel.mCircleImageOptions);
        } else if (!TextUtils.isEmpty(MeetMiniFloatManager.partyOwnerPortraitUrl)) {
            LZImageLoader.getInstance()
                    .displayImage(MeetMiniFloatManager.partyOwnerPortraitUrl, ivMaxVoiceHeader, ImageOptionsModel.mCircleImageOptions);
        } else {
            LZImageLoader.getInstance()
                    .displayImage(R.drawable.ic_default_meet_float, ivMaxVoiceHeader, ImageOptionsModel.mCircleImageOptions);
        }

        if (isSpeaking) {
            startVolumeAnim();
        } else {
            stopVolumeAnim();
        }
    }
}
