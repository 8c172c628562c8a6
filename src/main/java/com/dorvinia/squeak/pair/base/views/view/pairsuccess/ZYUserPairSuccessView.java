/*
 * Shows a pairing-result screen with two avatars, a title, a subtitle, three stars and three
 * buttons, animating them in when the view is built and out on request. The constructor inflates
 * the layout, wires clicks and starts the entry sequence right away. The buttons stay unclickable
 * until the continue button's slide-in ends. A host supplies the paired user through setPairUser,
 * gets button taps through OnPairSuccessViewListener, and passes voice player events to
 * renderPlayerStateEvent so the play/stop label stays in step with the shared ZYVoicePlayer.
 * playOrStopAnimation(false, listener) runs the exit sequence and reports its end, and
 * cancelAnimation stops either sequence.
 */
package com.dorvinia.squeak.pair.base.views.view.pairsuccess;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.soundpool.SoundManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.views.GradientIconFontTextView;
import com.dorvinia.squeak.pair.R;

/**
 * All three buttons share this view as their click listener, and onClick tells them apart by view
 * id.
 */
public class ZYUserPairSuccessView extends RelativeLayout implements View.OnClickListener {

    ImageView mImgLeft;
    ImageView mImgRight;
    TextView mTitle;
    TextView mSubTitle;
    RelativeLayout mToLookLook;
    TextView mContinuePairFriend;
    RelativeLayout mRlPlayVoice;
    GradientIconFontTextView mVoiceAnimText;
    ImageView mImgFirstStar;
    ImageView mImgSecondStar;
    ImageView mImgThirdStar;
    /**
     * Holds the entry animators, including star pulses that repeat forever, so once started it
     * does not finish on its own; only cancelAnimation stops it.
     */
    AnimatorSet mEnterAnimatorSet;
    /**
     * Built anew on each exit request and kept so that cancelAnimation can stop it.
     */
    AnimatorSet mExitAnimatorSet;
    /**
     * Stays null until setPairUser's host calls setPairSuccessViewListener; until then button taps
     * only play the click sound and are tracked.
     */
    private OnPairSuccessViewListener mPairSuccessViewListener;
    /**
     * userId, name, portrait and voiceUrl are filled by setPairUser and read at click time; before
     * that call they keep their defaults of 0 and null.
     */
    private long userId;
    private String name;
    private String portrait;
    private String voiceUrl;

    /**
     * onClickToLookLook receives the values most recently passed to setPairUser.
     */
    public interface OnPairSuccessViewListener {
        void onClickToLookLook(long userId, String name, String portrait);

        void onClickContinuePair();
    }

    /**
     * Called when the exit sequence's continue-button scaleY animator ends, which is also when the
     * whole exit set ends.
     */
    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    public ZYUserPairSuccessView(Context context) {
        this(context, null);
    }

    public ZYUserPairSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so the layout is inflated and the entry
     * animation started exactly once per instance.
     */
    public ZYUserPairSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPairSuccessView();
    }

    /**
     * Kept for SoundManager, which plays the tap sound in onClick.
     */
    private Context mContext;

    /**
     * Inflates the layout into this RelativeLayout, looks up the child views, wires the clicks,
     * starts the entry animation and sets the voice label from the player's current state.
     */
    private void initPairSuccessView() {
        inflate(getContext(), R.layout.view_pair_success, this);
        mImgLeft = findViewById(R.id.iv_left_img);
        mImgRight = findViewById(R.id.iv_right_img);
        mSubTitle = findViewById(R.id.under_title);
        mTitle = findViewById(R.id.tv_main_title);
        mToLookLook = findViewById(R.id.to_look_look);
        mContinuePairFriend = findViewById(R.id.tv_continue_find_friend);
        mRlPlayVoice = findViewById(R.id.rl_play_voice);
        mVoiceAnimText = findViewById(R.id.giftvVoiceAnim);
        mImgFirstStar = findViewById(R.id.iv_star_top);
        mImgSecondStar = findViewById(R.id.iv_star_middle);
        mImgThirdStar = findViewById(R.id.iv_star_bottom);
        mToLookLook.setOnClickListener(this);
        mContinuePairFriend.setOnClickListener(this);
        mRlPlayVoice.setOnClickListener(this);

        // This must come after setOnClickListener, because setting a listener makes a view
        // clickable again. Clicks stay off until the entry animation re-enables them, so a tap
        // cannot land on a button that is still invisible or moving.
        mToLookLook.setClickable(false);
        mContinuePairFriend.setClickable(false);
        mRlPlayVoice.setClickable(false);

        // Runs before setPairUser can be called, so the entry animation does not wait for the
        // avatar images to load.
        playOrStopAnimation(true, null);
        StatusBarUtil.compatStatusBar(getContext(), mTitle);

        // The player is a shared singleton and may already be playing when this view is created,
        // so the label starts from its real state rather than a fixed default.
        if (ZYVoicePlayer.getInstance().isPlaying()) {
            mVoiceAnimText.setText(R.string.pair_success_voice_stop);
        } else {
            mVoiceAnimText.setText(R.string.pair_success_voice_play);
        }
    }


    /**
     * Builds and starts the entry timeline. Titles pop at 0 ms, avatars slide from 500 to 900 ms,
     * the stars and voice button fade in at 1210 ms, the stars begin pulsing at 1410 to 1510 ms,
     * and the look and continue buttons rise at 1600 and 1750 ms.
     */
    private void playAnimation(int screenWidth, int screenHeight, float length) {
        // Each view is first placed in its hidden state, so none of them shows at its final
        // position or opacity while its delayed animator waits.
        mImgLeft.setTranslationX(-screenWidth);
        mImgRight.setTranslationX(screenWidth);
        mToLookLook.setAlpha(0.f);
        mContinuePairFriend.setAlpha(0.f);
        mRlPlayVoice.setAlpha(0.f);

        mImgFirstStar.setAlpha(0.f);
        mImgSecondStar.setAlpha(0.f);
        mImgThirdStar.setAlpha(0.f);


        //进入动画
        mEnterAnimatorSet = new AnimatorSet();

        //中间标题
        ObjectAnimator animTitleX = ObjectAnimator.ofFloat(mTitle, "scaleX", 0f, 1.4f, 1f).setDuration(500);
        // Together with the scaleX animator above, this scales the title from 0 up to 1.4 and back
        // to 1 over 500 ms, giving a pop with no delay.
        ObjectAnimator animTitleY = ObjectAnimator.ofFloat(mTitle, "scaleY", 0f, 1.4f, 1.0f).setDuration(500);

        //底下标题
        ObjectAnimator animSubTitleX = ObjectAnimator.ofFloat(mSubTitle, "scaleX", 0f, 1.4f, 1f).setDuration(500);
        ObjectAnimator animSubTitleY = ObjectAnimator.ofFloat(mSubTitle, "scaleY", 0f, 1.4f, 1.0f).setDuration(500);

        //两个头像
        ObjectAnimator animLeftImgTranX = ObjectAnimator.ofFloat(mImgLeft, "translationX", screenWidth, 0f).setDuration(400);
        // With the 500 ms delay set below, both avatars move for 400 ms and settle at 900 ms. The
        // OvershootInterpolator makes them pass 0 briefly before landing.
        ObjectAnimator animRightImgTranX = ObjectAnimator.ofFloat(mImgRight, "translationX", -screenWidth, 0f).setDuration(400);

        //去看看它按钮
        ObjectAnimator animLookLookAlpha = ObjectAnimator.ofFloat(mToLookLook, "alpha", 0f, 1f).setDuration(50);
        // The rise starts screenHeight / 22 pixels below the final spot, using integer division.
        // On a 1920 px tall screen that is 1920 / 22 = 87 px.
        ObjectAnimator animLookLookTranY = ObjectAnimator.ofFloat(mToLookLook, "translationY", screenHeight / 22, 0f).setDuration(250);

        //继续找朋友
        ObjectAnimator animContinueAlpha = ObjectAnimator.ofFloat(mContinuePairFriend, "alpha", 0f, 1f).setDuration(50);
        ObjectAnimator animContinueTranY = ObjectAnimator.ofFloat(mContinuePairFriend, "translationY", screenHeight / 22, 0f).setDuration(350);

        //播放声音按钮
        ObjectAnimator animRlPlayVoiceAlpha = ObjectAnimator.ofFloat(mRlPlayVoice, "alpha", 0f, 1f).setDuration(300);

        // All three stars fade in over 200 ms from 1210 ms, reaching full opacity at 1410 ms,
        // which is when the first pulse begins.
        ObjectAnimator animFirstStarAlpha = ObjectAnimator.ofFloat(mImgFirstStar, "alpha", 0f, 1f).setDuration(200);
        ObjectAnimator animSecondStarAlpha = ObjectAnimator.ofFloat(mImgSecondStar, "alpha", 0f, 1f).setDuration(200);
        ObjectAnimator animThirdStarAlpha = ObjectAnimator.ofFloat(mImgThirdStar, "alpha", 0f, 1f).setDuration(200);

        // Each star shrinks to 0.68 and back, and a repeat count of -1 makes it repeat forever.
        // Periods of 1050, 1000 and 950 ms, with start delays of 1410, 1450 and 1510 ms, keep the
        // three stars out of step.
        ObjectAnimator animFirstStarFlashX = ObjectAnimator.ofFloat(mImgFirstStar, "scaleX", 1f, 0.68f, 1f).setDuration(1050);
        animFirstStarFlashX.setRepeatCount(-1);
        ObjectAnimator animFirstStarFlashY = ObjectAnimator.ofFloat(mImgFirstStar, "scaleY", 1f, 0.68f, 1f).setDuration(1050);
        animFirstStarFlashY.setRepeatCount(-1);
        ObjectAnimator animSecondStarFlashX = ObjectAnimator.ofFloat(mImgSecondStar, "scaleX", 1f, 0.68f, 1f).setDuration(1000);
        animSecondStarFlashX.setRepeatCount(-1);
        ObjectAnimator animSecondStarFlashY = ObjectAnimator.ofFloat(mImgSecondStar, "scaleY", 1f, 0.68f, 1f).setDuration(1000);
        animSecondStarFlashY.setRepeatCount(-1);
        ObjectAnimator animThirdStarFlashX = ObjectAnimator.ofFloat(mImgThirdStar, "scaleX", 1f, 0.68f, 1f).setDuration(950);
        animThirdStarFlashX.setRepeatCount(-1);
        ObjectAnimator animThirdStarFlashY = ObjectAnimator.ofFloat(mImgThirdStar, "scaleY", 1f, 0.68f, 1f).setDuration(950);
        animThirdStarFlashY.setRepeatCount(-1);

        // Start delays alone produce the staggered timeline, because every animator in the set is
        // started together.
        animLeftImgTranX.setStartDelay(500);
        animLeftImgTranX.setInterpolator(new OvershootInterpolator());
        animRightImgTranX.setStartDelay(500);
        animRightImgTranX.setInterpolator(new OvershootInterpolator());
        animLookLookAlpha.setStartDelay(1600);
        animLookLookTranY.setStartDelay(1600);
        animContinueAlpha.setStartDelay(1750);
        animContinueTranY.setStartDelay(1750);

        animRlPlayVoiceAlpha.setStartDelay(1210);

        animFirstStarAlpha.setStartDelay(1210);
        animSecondStarAlpha.setStartDelay(1210);
        animThirdStarAlpha.setStartDelay(1210);

        animFirstStarFlashX.setStartDelay(1410);
        animFirstStarFlashY.setStartDelay(1410);
        animSecondStarFlashX.setStartDelay(1450);
        animSecondStarFlashY.setStartDelay(1450);
        animThirdStarFlashX.setStartDelay(1510);
        animThirdStarFlashY.setStartDelay(1510);

        // with() ties every animator to the same start moment as animTitleX. The order of these
        // calls has no effect on timing; only each animator's own start delay does.
        mEnterAnimatorSet.play(animTitleX).with(animTitleY)
                .with(animSubTitleX).with(animSubTitleY)
                .with(animLeftImgTranX).with(animRightImgTranX)
                .with(animLookLookAlpha).with(animLookLookTranY)
                .with(animContinueAlpha).with(animContinueTranY)
                .with(animRlPlayVoiceAlpha)
                .with(animFirstStarAlpha).with(animSecondStarAlpha)
                .with(animThirdStarAlpha)
                .with(animFirstStarFlashX).with(animFirstStarFlashY)
                .with(animSecondStarFlashX).with(animSecondStarFlashY)
                .with(animThirdStarFlashX).with(animThirdStarFlashY);

        // buttons become clickable once the last button has slid in
        animContinueTranY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Fires at 1750 + 350 = 2100 ms, the latest end among the entry animators that do not
            // repeat. By then the look button (ending at 1850 ms) and the voice button (ending at
            // 1510 ms) are fully shown.
            @Override
            public void onAnimationEnd(Animator animation) {
                mToLookLook.setClickable(true);
                mContinuePairFriend.setClickable(true);
                mRlPlayVoice.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        // Starting the set applies each animator's start delay relative to this call.
        mEnterAnimatorSet.start();
    }

    /**
     * Builds and starts the exit sequence. Every animator runs 500 ms with no delay, shrinking the
     * titles, buttons and stars to scale 0 while the avatars slide off opposite sides. The
     * listener is told when the sequence ends.
     */
    private void stopAnimation(int screenWidth, int screenHeight, float length, final OnAnimationFinishListener listener) {
        mExitAnimatorSet = new AnimatorSet();

        //中间标题
        ObjectAnimator animTitleX = ObjectAnimator.ofFloat(mTitle, "scaleX", 1.0f, 0f).setDuration(500);
        ObjectAnimator animTitleY = ObjectAnimator.ofFloat(mTitle, "scaleY", 1.0f, 0f).setDuration(500);

        //底下标题
        ObjectAnimator animSubTitleX = ObjectAnimator.ofFloat(mSubTitle, "scaleX", 1f, 0f).setDuration(500);
        ObjectAnimator animSubTitleY = ObjectAnimator.ofFloat(mSubTitle, "scaleY", 1f, 0f).setDuration(500);

        //两个头像
        ObjectAnimator animLeftImgTranX = ObjectAnimator.ofFloat(mImgLeft, "translationX", 0f, -screenWidth).setDuration(500);
        // The avatars leave in opposite directions, left to -screenWidth and right to
        // +screenWidth, each travelling a full screen width.
        ObjectAnimator animRightImgTranX = ObjectAnimator.ofFloat(mImgRight, "translationX", 0f, screenWidth).setDuration(500);

        //去看看它按钮
        ObjectAnimator animLookLookAlpha = ObjectAnimator.ofFloat(mToLookLook, "scaleX", 1f, 0f).setDuration(500);
        ObjectAnimator animLookLookTranY = ObjectAnimator.ofFloat(mToLookLook, "scaleY", 1f, 0f).setDuration(500);

        //继续找朋友
        ObjectAnimator animContinueAlpha = ObjectAnimator.ofFloat(mContinuePairFriend, "scaleX", 1f, 0f).setDuration(500);
        ObjectAnimator animContinueTranY = ObjectAnimator.ofFloat(mContinuePairFriend, "scaleY", 1f, 0f).setDuration(500);

        // Whatever their variable names suggest, these animate scaleX and scaleY from 1 to 0, the
        // same as every other exit animator except the avatars.
        ObjectAnimator animFirstStarAlpha = ObjectAnimator.ofFloat(mImgFirstStar, "scaleX", 1f, 0f).setDuration(500);
        ObjectAnimator animFirstxStarAlpha = ObjectAnimator.ofFloat(mImgFirstStar, "scaleY", 1f, 0f).setDuration(500);
        ObjectAnimator animSecondStarAlpha = ObjectAnimator.ofFloat(mImgSecondStar, "scaleX", 1f, 0f).setDuration(500);
        ObjectAnimator animSecondxStarAlpha = ObjectAnimator.ofFloat(mImgSecondStar, "scaleY", 1f, 0f).setDuration(500);
        ObjectAnimator animThirdStarAlpha = ObjectAnimator.ofFloat(mImgThirdStar, "scaleX", 1f, 0f).setDuration(500);
        ObjectAnimator animThirdxStarAlpha = ObjectAnimator.ofFloat(mImgThirdStar, "scaleY", 1f, 0f).setDuration(500);

        ObjectAnimator animRlPlayVoiceAlpha = ObjectAnimator.ofFloat(mRlPlayVoice, "scaleX", 1f, 0f).setDuration(500);
        ObjectAnimator animRlPlayVoiceTranY = ObjectAnimator.ofFloat(mRlPlayVoice, "scaleY", 1f, 0f).setDuration(500);

        // All 18 exit animators start together and share one 500 ms duration, so they also finish
        // together.
        mExitAnimatorSet.play(animTitleX).with(animTitleY)
                .with(animSubTitleX).with(animSubTitleY)
                .with(animLeftImgTranX).with(animRightImgTranX)
                .with(animLookLookAlpha).with(animLookLookTranY)
                .with(animContinueAlpha).with(animContinueTranY)
                .with(animFirstStarAlpha).with(animFirstxStarAlpha)
                .with(animSecondStarAlpha).with(animSecondxStarAlpha)
                .with(animThirdStarAlpha).with(animThirdxStarAlpha)
                .with(animRlPlayVoiceAlpha).with(animRlPlayVoiceTranY);

        // Because every exit animator has the same length and no delay, this animator's end is the
        // end of the whole exit set. The listener may be null when the caller does not need the
        // callback.
        animContinueTranY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        mExitAnimatorSet.start();
    }


    /**
     * Stops whichever sequences have been built so far. Either field may still be null if that
     * sequence never started.
     */
    public void cancelAnimation() {
        if (mEnterAnimatorSet != null) {
            mEnterAnimatorSet.cancel();
        }

        if (mExitAnimatorSet != null) {
            mExitAnimatorSet.cancel();
        }
    }

    /**
     * Dispatches by view id. Each recognised button is debounced, and a tap that passes the
     * debounce plays the click sound and is tracked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.to_look_look) {
            // A second tap within 500 ms of the last one is only tracked and then dropped, so the
            // host is not called twice.
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (mPairSuccessViewListener != null) {
                mPairSuccessViewListener.onClickToLookLook(userId, name, portrait);
            }
        } else if (v.getId() == R.id.tv_continue_find_friend) {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (mPairSuccessViewListener != null) {
                mPairSuccessViewListener.onClickContinuePair();
            }

        } else if (v.getId() == R.id.rl_play_voice) {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Toggles playback of the paired user's voice on the shared player. The label is not
            // changed here; it follows the player's state through renderPlayerStateEvent.
            if (ZYVoicePlayer.getInstance().isPlaying()) {
                ZYVoicePlayer.getInstance().stopPlay();
            } else {
                ZYVoicePlayer.getInstance().playUrl(voiceUrl, true);
            }
        }
        // Reached by every tap that was not debounced away, including ids that match no branch, so
        // each of these taps gives sound and tracking exactly once.
        SoundManager.getInstance(mContext).playClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Measures the screen and then runs either the entry sequence or the exit sequence. The
     * listener is used only on exit.
     */
    public void playOrStopAnimation(boolean isPlay, final OnAnimationFinishListener listener) {
        // Fallback size for when the window manager reports no default display; otherwise the real
        // pixel size replaces it.
        int screenWidth = 600;
        int screenHeight = 800;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager.getDefaultDisplay() != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        float screenLength = ViewUtils.dipToPx(80f);
        float length = (screenHeight / screenLength * 2) + 1;

        if (isPlay) {
            playAnimation(screenWidth, screenHeight, screenLength);
        } else {
            stopAnimation(screenWidth, screenHeight, length, listener);
        }
    }

    /**
     * Status code 3 switches the label to the stop text and any other status to the play text. A
     * null event leaves the label as it is.
     */
    public void renderPlayerStateEvent(VoicePlayerStateChangedEvent playerStateChangedEvent) {
        if (playerStateChangedEvent != null) {
            if (playerStateChangedEvent.getStatus() == 3) {
                mVoiceAnimText.setText(R.string.pair_success_voice_stop);
            } else {
                mVoiceAnimText.setText(R.string.pair_success_voice_play);
            }
        }
    }

    public void setPairSuccessViewListener(OnPairSuccessViewListener pairSuccessViewListener) {
        mPairSuccessViewListener = pairSuccessViewListener;
    }

    /**
     * Stores the paired user's data for later clicks, fills the subtitle with the name, and loads
     * the paired user's portrait into the left avatar.
     */
    public void setPairUser(long userId, String name, String portrait, String description, String voiceUrl) {
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
        this.voiceUrl = voiceUrl;
        mSubTitle.setText(ResUtil.getString(R.string.pair_success_sub_title, name));
        LZImageLoader.getInstance().displayImage(portrait, mImgLeft, ImageOptionsModel.myUserConverOptions);
        // The right avatar shows the signed-in user's card image. If no user info is available,
        // the right image is left unchanged.
        User user = UserManager.INSTANCE.getMineUserInfo();
        if (user != null) {
            LZImageLoader.getInstance().displayImage(user.cardImage, mImgRight, ImageOptionsModel.myUserConverOptions);
        }
    }

    /**
     * Stops any voice on the shared player and resets the label to the play text directly, without
     * waiting for a player event.
     */
    public void voiceResume() {
        ZYVoicePlayer.getInstance().stopPlay();
        mVoiceAnimText.setText(R.string.pair_success_voice_play);
    }
}
