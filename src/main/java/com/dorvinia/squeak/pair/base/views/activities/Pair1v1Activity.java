/*
 * Runs a one-to-one pairing screen: it loads portraits from a match pool, cycles them in a looping
 * avatar animation, waits for a match push, and on a match opens a private chat with the matched
 * user and closes itself. The presenter created in onCreate drives every state change through the
 * IView callbacks, and the shared plpa instance decides whether a push is handled at once,
 * deferred until its loop finishes, or ignored after it has ended. Three view groups (loading,
 * fail, success) plus a title group are switched by visibility. A first-use guide dialog pauses
 * plpa while it is shown and can run one deferred action when it is dismissed.
 */
package com.dorvinia.squeak.pair.base.views.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.manager.PlayLoading1v1PairingAvatars;
import com.dorvinia.squeak.pair.base.presenter.Pair1v1Present;
import com.dorvinia.squeak.pair.base.presenter.component.IPair1v1Component;
import com.dorvinia.squeak.pair.base.views.view.ImageCycleContainer;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * View side of the 1v1 pairing component, reachable through the router path in the annotation; the
 * presenter reports back to it through the IView methods below.
 */
@RouteNode(path = "/picks")
public class Pair1v1Activity extends BaseActivity implements IPair1v1Component.IView, View.OnClickListener {

    /**
     * Created in onCreate and told to clean up in onDestroy; every network request on this screen
     * goes through it.
     */
    private IPair1v1Component.IPresenter mPresenter;

    /**
     * Replaced by a new instance on every retry; the match timeout runnable is moved from the old
     * instance to the new one, so only the current instance can trigger the fail views.
     */
    private PlayLoading1v1PairingAvatars plpa;
    private ImageCycleContainer iccView;

    private TextView tv_success_title;
    private TextView tv_success_sub_title;
    private TextView tv_success_pair_result_title;
    private ImageView ivHeader_success_pair_result;
    private TextView tv_success_pair_result_sub_title;
    private TextView tv_title;
    private ImageView ivHeader_center_pair_result;
    private View tv_rtl_persent_tag;

    private ImageView ivHeader_center_mine;
    private ImageView ivHeader_fail_mine;
    private ImageView ivHeader_success_mine;
    private View iv_suc_right;
    private View iv_suc_left;
    private LottieAnimationView lottie_loading;

    private TextView tv_subtitle;
    private TextView tv_subtitle2;
    private View popupBubble;
    private TextView tv_fail_sub_title;
    private View tv_fail_retry;
    private TextView tv_success_chat;
    private View viewBack;

    private User mine;

    /**
     * Written only in gotoChat, and only when the message has a match user; the shared chat click
     * listener reads it back.
     */
    private ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg lastMatchMsg;//上次匹配结果

    private View tv_success_con_title;
    private TextView tv_success_fate_index;
    private TextView tv_success_last_chance;

    /**
     * The title views are also added to the loading and fail lists, so hiding either group hides
     * the titles too; this is why callers set titleViews visible last.
     */
    private List<View> loadingViews = new ArrayList<>();
    private List<View> failViews = new ArrayList<>();
    private List<View> successViews = new ArrayList<>();
    private List<View> titleViews = new ArrayList<>();

    /**
     * Defaults to true, so the guide dialog opens automatically until any guide dialog is
     * dismissed, which stores false.
     */
    private final String KEY_FIRST_USING = "KEY_PAIR_1v1_FIRST_USING";
    /**
     * Origin tags passed to showLoadFailViews by the timeout, the fail callbacks and the
     * match-request failure.
     */
    private final int FROM_INIT = 0;
    private final int FROM_FAIL = 1;
    private final int FROM_LOADING = 2;
    private final int FROM_NOANIM = 3;

    /**
     * Set by the presenter. While it is non-null, showLoadFailViews returns without doing
     * anything, and the guide dialog's dismiss handler runs it once and then clears it.
     */
    private Runnable runAfterDismiss;

    /**
     * abGroup, userType and isSoundBottle are copied from the latest match message in
     * updateMatchResult. They stay 0 until a match arrives and are reported with both the success
     * and the failure analytics events.
     */
    private int abGroup;//AB组
    private int userType;
    private int isSoundBottle;
    /**
     * Assigned in updateMatchResult even when the message is null; handleSuccessLogic then passes
     * it to gotoChat.
     */
    private ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg myPpushOneToOneChatMatchSuccessMsg;
    private long lastMatchId;
    /**
     * Stops a second guide dialog from being stacked on top of one that is already showing.
     */
    private boolean isShowingGuideDlg;


    /**
     * Holds weak references, so the set does not keep views alive; in this class only the centre
     * pair-result avatar is added.
     */
    private Collection<WeakReference<ImageView>> imageViewsHolders = new HashSet<>();

    /**
     * Binds the views and sets the remaining-count subtitle. It then creates plpa with its timeout
     * handler, wires the buttons, loads the user's own avatar, and starts the portrait request
     * before building the view groups and showing the loading state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair1v1);
        StatusBarUtil.compatStatusBar(this, findViewById(R.id.clContent));
        lottie_loading = findViewById(R.id.lottie_loading);
        lottie_loading.setVisibility(View.VISIBLE);
        tv_title = findViewById(R.id.tv_title);
        tv_fail_sub_title = findViewById(R.id.tv_fail_sub_title);
        tv_rtl_persent_tag = findViewById(R.id.tv_rtl_persent_tag);
        ivHeader_center_pair_result = findViewById(R.id.ivHeader_center_pair_result);
        ivHeader_center_mine = findViewById(R.id.ivHeader_center_mine);
        tv_success_con_title = findViewById(R.id.tv_success_con_title);
        tv_success_fate_index = findViewById(R.id.tv_success_fate_index);
        ivHeader_fail_mine = findViewById(R.id.ivHeader_fail_mine);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_success_last_chance = findViewById(R.id.tv_success_last_chance);
        tv_success_pair_result_title = findViewById(R.id.tv_success_pair_result_title);
        ivHeader_success_pair_result = findViewById(R.id.ivHeader_success_pair_result);
        tv_success_pair_result_sub_title = findViewById(R.id.tv_success_pair_result_sub_title);
        tv_success_title = findViewById(R.id.tv_success_title);
        tv_success_sub_title = findViewById(R.id.tv_success_sub_title);
        iv_suc_right = findViewById(R.id.iv_suc_right);
        iv_suc_left = findViewById(R.id.iv_suc_left);
        tv_subtitle2 = findViewById(R.id.tv_subtitle2);
        ivHeader_success_mine = findViewById(R.id.ivHeader_success_mine);
        // May be null; the avatar and title setup below is skipped in that case.
        mine = UserManager.INSTANCE.getMineUserInfo();
        imageViewsHolders.add(new WeakReference<>(ivHeader_center_pair_result));
        // The matched user's avatar stays hidden while loading; showLoadingViews hides it again
        // because the loading group makes it visible.
        ivHeader_center_pair_result.setVisibility(View.INVISIBLE);

        // -1 means the extra is missing, and the subtitle keeps its layout text. For example, a
        // count of 3 formats the string with "3", and the first "3" in the resulting text is
        // coloured.
        int restCount = getIntent().getIntExtra("KEY_REMAIN_COUNT", -1);
        if (restCount != -1) {
            tv_subtitle.setText(String.format(getString(R.string.you_have_chances_for_real_time_picks), restCount + ""));
            setTextColorInTextView(R.color.color_73fdff, restCount + "", tv_subtitle);
        }

        iccView = findViewById(R.id.iccView);
        plpa = new PlayLoading1v1PairingAvatars(iccView);
        // A timeout in the avatar loop switches to the fail screen; retryMatch carries this same
        // runnable over to each new plpa.
        plpa.setMatchTimeOutRun(() -> {
            showLoadFailViews(FROM_LOADING);
        });

        // After a match, updateMatchResult replaces the back listener with the quit-confirmation
        // logic, so a retry puts back the plain finish-on-back listener.
        tv_success_last_chance.setOnClickListener((v) -> {
            retryMatch();
            viewBack.setOnClickListener(ivBackClickListener);
        });
        tv_fail_retry = findViewById(R.id.tv_fail_retry);
        tv_fail_retry.setOnClickListener((v) -> {
            retryMatch();
        });

        tv_success_chat = findViewById(R.id.tv_success_chat);
        viewBack = findViewById(R.id.header_top_left_button);
        viewBack.setOnClickListener(ivBackClickListener);


        // Reopens the guide with KEY_PICK_TIME (0 when missing) and hides the hint bubble.
        // popupBubble is assigned further down, but clicks can only happen after onCreate has
        // returned.
        findViewById(R.id.header_top_right_button).setOnClickListener((v) -> {
            int pickTime = 0;
            if (getIntent() != null) {
                pickTime = getIntent().getIntExtra("KEY_PICK_TIME", 0);
            }
            showGuideDialog(false, pickTime);
            popupBubble.setVisibility(View.GONE);
        });

        // The same card image is loaded into the loading, fail and success avatars so that all
        // three states show the user.
        if (mine != null && !TextUtils.isEmpty(mine.cardImage)) {
            LZImageLoader.getInstance().displayImage(
                    mine.cardImage,
                    (ImageView) findViewById(R.id.ivHeader_center_mine),
                    ImageOptionsModel.mCircleImageOptions);
            LZImageLoader.getInstance().displayImage(
                    mine.cardImage,
                    ivHeader_fail_mine,
                    ImageOptionsModel.mCircleImageOptions);
            LZImageLoader.getInstance().displayImage(
                    mine.cardImage,
                    ivHeader_success_mine,
                    ImageOptionsModel.mCircleImageOptions);
            tv_success_title.setText(mine.nickname);
            tv_success_sub_title.setText(getCountryPrefix(mine) + mine.age);
        }
        // The result comes back through onGetPortraitListFromUserMatchPoolSuccess or
        // onGetPortraitListFromUserMatchPoolFail.
        mPresenter = new Pair1v1Present(this);
        mPresenter.getPortraitListFromUserMatchPool();

        titleViews.add(tv_title);
        titleViews.add(tv_subtitle);

        loadingViews.add(ivHeader_center_pair_result);
        loadingViews.add(iccView);
        loadingViews.add(ivHeader_center_mine);
        loadingViews.add(tv_subtitle2);
        loadingViews.add(lottie_loading);
        loadingViews.addAll(titleViews);

        failViews.add(ivHeader_fail_mine);
        failViews.add(tv_fail_sub_title);
        failViews.add(tv_fail_retry);
        failViews.addAll(titleViews);


        successViews.add(iv_suc_right);
        successViews.add(iv_suc_left);
        successViews.add(ivHeader_success_mine);
        successViews.add(tv_success_sub_title);
        successViews.add(tv_success_title);
        successViews.add(tv_success_chat);
        successViews.add(tv_success_last_chance);
        successViews.add(tv_success_con_title);
        successViews.add(tv_success_fate_index);
        successViews.add(ivHeader_success_pair_result);
        successViews.add(tv_success_pair_result_title);
        successViews.add(tv_success_pair_result_sub_title);

        // Initial state: loading shown, fail and success hidden. Titles are set last because the
        // fail pass also hid them.
        setViewsVisible(loadingViews, true);
        setViewsVisible(failViews, false);
        setViewsVisible(successViews, false);
        setViewsVisible(titleViews, true);


        // Only used inside click and dismiss callbacks, which run after onCreate has finished.
        popupBubble = findViewById(R.id.popup_bubble);


        // On first use the guide opens right away. Its dismiss handler resumes plpa and shows the
        // hint bubble for three seconds.
        boolean firstUsing = SharedPreferencesUtils.getBoolean(KEY_FIRST_USING, true);
        if (firstUsing) {
            int pickTime = 0;
            if (getIntent() != null) {
                pickTime = getIntent().getIntExtra("KEY_PICK_TIME", 0);
            }
            showGuideDialog(true, pickTime);
        }
    }

    /**
     * Ends the current loop and resets its images, then builds a fresh plpa on the same container
     * with the old timeout handler. It shows a progress dialog, which both
     * requestOneToOneChatMatch callbacks dismiss. Because the old loop is marked ended, a late
     * push for it is ignored in onRequestNotifyServerReceiveMatchResultSuccess.
     */
    private void retryMatch() {
        plpa.setLoopEnd(true);
        plpa.resetAllImageView();
        Runnable runnable = plpa.getMatchTimeOutRun();
        plpa = new PlayLoading1v1PairingAvatars(iccView);
        plpa.setMatchTimeOutRun(runnable);
        showProgressDialog();
        mPresenter.requestOneToOneChatMatch();
    }

    /**
     * Loads an animation resource and attaches the listener that sets the view's visibility at its
     * start and end.
     */
    private Animation getAnimation(int resId, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(this, resId);
        animation.setAnimationListener(listener);
        return animation;
    }

    /**
     * Moves the centre avatar onto the success avatar's position using laid-out coordinates. For
     * example, success x=300 and centre x=100 give difX=200; this is only correct after layout has
     * run.
     */
    private Animation getCenterMineAnimation(Animation.AnimationListener listener) {
        float difX = ivHeader_success_mine.getX() - ivHeader_center_mine.getX();
        float difY = ivHeader_success_mine.getY() - ivHeader_center_mine.getY();
        TranslateAnimation animation = new TranslateAnimation(0, difX, 0, difY);
        animation.setDuration(500);
        animation.setAnimationListener(listener);
        return animation;
    }

    /**
     * Same as getCenterMineAnimation, but moves the matched user's centre avatar onto its success
     * slot.
     */
    private Animation getCenterPairAnimation(Animation.AnimationListener listener) {
        float difX = ivHeader_success_pair_result.getX() - ivHeader_center_pair_result.getX();
        float difY = ivHeader_success_pair_result.getY() - ivHeader_center_pair_result.getY();
        TranslateAnimation animation = new TranslateAnimation(0, difX, 0, difY);
        animation.setDuration(500);
        animation.setAnimationListener(listener);
        return animation;
    }

    /**
     * @param colorId 颜色
     * @param str     你要替换颜色的文字
     * @param views   替换颜色的textview
     */
    private void setTextColorInTextView(int colorId, String str, TextView views) {
        // Colours only the first occurrence of str in the view's current text. Exceptions raised
        // while building the span, such as a missing colour resource, are printed and the text is
        // left unchanged.
        if (views == null) return;
        if (TextUtils.isEmpty(str)) return;
        CharSequence charSequenceleft = views.getText();

        if (charSequenceleft == null || TextUtils.isEmpty(str)) {
            return;
        }

        try {
            String str1 = views.getText().toString();
            SpannableStringBuilder style = new SpannableStringBuilder(str1);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(colorId));
            // Example: text "You have 3 chances" with str "3" gives start=9 and a span over 9..10;
            // if str is not found, the text is left as it is.
            int start = str1.indexOf(str);
            if (start == -1) return;
            style.setSpan(span, start, start + str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            views.setText(style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Default back behaviour: close the screen. updateMatchResult replaces it, and gotoChat and
     * the last-chance button put it back.
     */
    private View.OnClickListener ivBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Lets the presenter release its resources together with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }


    /**
     * Always switches to the loading views. An empty portrait list returns before the avatar loop
     * starts; otherwise plpa receives the portraits and starts cycling them.
     */
    @Override
    public void onGetPortraitListFromUserMatchPoolSuccess(ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool response) {
        showLoadingViews();
        if (response != null) {
            if (response.getPortraitCount() == 0) {
                return;
            }
            plpa.setAvatars(response.getPortraitList());
            plpa.startDisPlayAvatarLoop();
        }
    }


    /**
     * The confirmation dialog is shown only while the stored count is below 2, so at most twice;
     * after that, back calls goBack directly. The count goes up each time the dialog is shown,
     * whichever button is pressed. One action does nothing and keeps the screen open; the other
     * calls goBack.
     */
    private void doGoBackLogic(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg) {
        int dialogCount = SharedPreferencesUtils.getInt("SHOW_PAIR_CHAT_DIALOG_COUNT", 0);
        if (dialogCount < 2) {
            showPosiNaviDialog("", getString(R.string.pair_are_you_sure_to_quit), getString(R.string.pair_sure_to_quit), getString(R.string.pair_goto_chat), new Runnable() {
                @Override
                public void run() {
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (msg != null && msg.getMatchUser() != null) {
                        goBack(msg);
                    }
                }
            }, false);
            dialogCount++;
            SharedPreferencesUtils.putInt("SHOW_PAIR_CHAT_DIALOG_COUNT", dialogCount);
        } else {
            goBack(msg);
        }
    }

    /**
     * Reports decision 0 for the matched user and closes the screen. Without a message or match
     * user it does nothing, and the screen stays open.
     */
    private void goBack(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg) {
        if (msg != null && msg.getMatchUser() != null) {
            ZYComuserModelPtlbuf.user matchUser = msg.getMatchUser();
            mPresenter.requestDealWithChatMatchResult(0, matchUser.getUserId());
            finish();
        }
    }

    /**
     * Reuses the last match that gotoChat recorded.
     */
    private View.OnClickListener tvGotoChatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoChat(lastMatchMsg);
        }
    };

    /**
     * Returns at once if the activity is already destroyed, since it can be reached from deferred
     * callbacks. It resets the chat and back listeners, and with a valid match it records the
     * message, reports decision 1, opens the private chat tagged with this screen as the source,
     * and finishes.
     */
    private void gotoChat(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg) {
        if (isDestroyed()) {
            return;
        }
        tv_success_chat.setOnClickListener(tvGotoChatClickListener);
        viewBack.setOnClickListener(ivBackClickListener);
        if (msg != null && msg.getMatchUser() != null) {
            lastMatchMsg = msg;
            ZYComuserModelPtlbuf.user matchUser = msg.getMatchUser();
            mPresenter.requestDealWithChatMatchResult(1, matchUser.getUserId());
            NavActivityUtils.startPrivateChatActivity(this,
                    -1, "", -1L,
                    matchUser.getUserId(),
                    matchUser.getNickname(),
                    matchUser.getPortrait(),
                    "",
                    0L,
                    "COME_FROM_PAIR_1V1");
            finish();
        }
    }

    /**
     * With plpa present, it marks avatar loading as failed and runs plpa's match-ready callback if
     * one is set; the fail views appear directly only when plpa is null.
     */
    @Override
    public void onGetPortraitListFromUserMatchPoolFail() {
        if (plpa != null) {
            plpa.setLoadAvatarsFail(true);
            if (plpa.getMatchReadyRun() != null) {
                plpa.getMatchReadyRun().run();
            }
        } else {
            showLoadFailViews(FROM_LOADING);
        }
    }

    /**
     * The order matters: titles are made visible after the fail pass hid them, and the pair-result
     * avatar is hidden after the loading pass showed it.
     */
    private void showLoadingViews() {
        tv_rtl_persent_tag.setVisibility(View.INVISIBLE);
        iccView.setVisibility(View.VISIBLE);
        setViewsVisible(loadingViews, true);
        setViewsVisible(failViews, false);
        setViewsVisible(successViews, false);
        setViewsVisible(titleViews, true);
        ivHeader_center_pair_result.setVisibility(View.INVISIBLE);
    }

    /**
     * A push that arrives after the loop has ended (timeout or retry) only raises a debug toast.
     * If avatar loading failed, the match is handled at once; otherwise it is handed to plpa and
     * runs after its match sequence. Nothing happens when plpa is null.
     */
    @Override
    public void onRequestNotifyServerReceiveMatchResultSuccess(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg) {
        if (plpa != null) {
            if (plpa.isLoopEnd()) {
                DebugUtil.toast("已超时再收到推送通知");
                return;
            }
            if (plpa.isLoadAvatarsFail()) {
                handleSuccessLogic(msg);
            } else {
                plpa.setAfterMatchedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        handleSuccessLogic(msg);
                    }
                });
            }
        }
    }

    /**
     * Failing to confirm receipt of the match result shows the same fail screen as a loop timeout.
     */
    @Override
    public void onRequestNotifyServerReceiveMatchResultFail() {
        showLoadFailViews(FROM_LOADING);
    }


    /**
     * Makes the animated view visible as the animation starts. With afterFillView set, the moving
     * view is hidden at the end and afterFillView is shown in its place; without it, the animated
     * view stays visible.
     */
    private class showAnimationListener implements Animation.AnimationListener {

        private View animView;
        private View afterFillView;

        public showAnimationListener(View animView) {
            this.animView = animView;
        }

        public showAnimationListener(View animView, View afterFillView) {
            this.animView = animView;
            this.afterFillView = afterFillView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (animView != null) {
                animView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (afterFillView != null && animView != null) {
                animView.setVisibility(View.INVISIBLE);
                afterFillView.setVisibility(View.VISIBLE);
            } else if (animView != null) {
                animView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Keeps the view visible while it animates out, then sets it INVISIBLE so it keeps its layout
     * space.
     */
    private class hideAnimationListener implements Animation.AnimationListener {

        private View animView;

        public hideAnimationListener(View animView) {
            this.animView = animView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (animView != null) {
                animView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animView != null) {
                animView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Refreshes the remaining-chances subtitle from the response and restarts loading by
     * requesting portraits again. A null response only closes the progress dialog.
     */
    @Override
    public void requestOneToOneChatMatchSuccess(ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch response) {
        dismissProgressDialog();
        if (response != null) {
            String remailCount = response.getRemainCount() + "";
            tv_subtitle.setText(String.format(getString(R.string.you_have_chances_for_real_time_picks), remailCount));
            setTextColorInTextView(R.color.color_73fdff, remailCount, tv_subtitle);
            showLoadingViews();
            mPresenter.getPortraitListFromUserMatchPool();
        }
    }

    /**
     * A failed match request goes straight to the fail views, tagged FROM_NOANIM.
     */
    @Override
    public void requestOneToOneChatMatchFail() {
        dismissProgressDialog();
        showLoadFailViews(FROM_NOANIM);
    }

    /**
     * Stores the message and copies its analytics fields. It fills both matched-user avatars and
     * sets the subtitle from the country prefix plus age, for example "Spain," and 24 giving
     * "Spain,24". In RTL layouts the score is shown without "%" and a separate tag view is shown
     * instead; in LTR, score 87 becomes "87%". The chat and back listeners are replaced even when
     * the message is null.
     */
    @SuppressLint("StringFormatInvalid")
    private void updateMatchResult(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg) {
        myPpushOneToOneChatMatchSuccessMsg = msg;
        if (msg != null && msg.getMatchUser() != null) {
            lastMatchId = msg.getMatchUser().getUserId();
            abGroup = msg.getAbGroup();
            userType = msg.getUserType();
            isSoundBottle = msg.getUserOwnVoiceBottle();
            LZImageLoader.getInstance()
                    .displayImage(
                            msg.getMatchUser().getPortrait(),
                            ivHeader_success_pair_result,
                            ImageOptionsModel.mCircleImageOptions);
            LZImageLoader.getInstance().displayImage(
                    msg.getMatchUser().getPortrait(),
                    ivHeader_center_pair_result,
                    ImageOptionsModel.mCircleImageOptions);
            tv_success_pair_result_title.setText(msg.getMatchUser().getNickname());
            tv_success_pair_result_sub_title.setText(getCountryPrefix(msg.getMatchUser()) + msg.getMatchUser().getAge());

            String targetStr = "";
            if (RTLUtil.isRTL()) {
                targetStr = ResUtil.getString(R.string.pair_pick_index, msg.getMatchScore() + "");
                tv_rtl_persent_tag.setVisibility(View.VISIBLE);
            } else {
                targetStr = ResUtil.getString(R.string.pair_pick_index, msg.getMatchScore() + "%");
                tv_rtl_persent_tag.setVisibility(View.INVISIBLE);
            }
            tv_success_fate_index.setText(targetStr);
        }
        // Logs the chat click with the target user and AB group, then opens the chat.
        tv_success_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_CHAT_CLICK",
                        "toUserId", Long.valueOf(msg.getMatchUser().getUserId()),
                        "abGroup", Integer.valueOf(msg.getAbGroup()));
                gotoChat(msg);
            }
        });
        // From now on, back goes through the limited quit confirmation rather than closing at
        // once.
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGoBackLogic(msg);
            }
        });
    }

    /**
     * Returns "country," or an empty string, so callers can append the age directly.
     */
    private String getCountryPrefix(User user) {
        return user != null && !TextUtils.isEmpty(user.country) ? user.country + "," : "";
    }

    private String getCountryPrefix(ZYComuserModelPtlbuf.user user) {
        return user != null && !TextUtils.isEmpty(user.getCountry()) ? user.getCountry() + "," : "";
    }

    /**
     * Stores an action to run after the guide dialog is dismissed; while it is set,
     * showLoadFailViews is suppressed.
     */
    @Override
    public void setRunAfterDismiss(Runnable runnable) {
        this.runAfterDismiss = runnable;
    }

    /**
     * Animates the centre avatars into their success slots, where showAnimationListener swaps in
     * the real success views. It hides the avatar container, fades the success texts and buttons
     * in, fades the titles out, and removes the loading animation.
     */
    private void showLoadSuccessViews() {
        ivHeader_center_pair_result.setVisibility(View.VISIBLE);
        ivHeader_center_mine.startAnimation(getCenterMineAnimation(new showAnimationListener(ivHeader_center_mine, ivHeader_success_mine)));
        ivHeader_center_pair_result.startAnimation(getCenterPairAnimation(new showAnimationListener(ivHeader_center_pair_result, ivHeader_success_pair_result)));
        iccView.setVisibility(View.INVISIBLE);
        iv_suc_left.startAnimation(getAnimation(R.anim.pair_scale, new showAnimationListener(iv_suc_left)));
        iv_suc_right.startAnimation(getAnimation(R.anim.pair_scale, new showAnimationListener(iv_suc_right)));

        tv_success_sub_title.startAnimation(getAnimation(R.anim.pair_alpha_show, new showAnimationListener(tv_success_sub_title)));
        tv_success_title.startAnimation(getAnimation(R.anim.pair_alpha_show, new showAnimationListener(tv_success_title)));
        tv_success_pair_result_title.startAnimation(getAnimation(R.anim.pair_alpha_show, new showAnimationListener(tv_success_pair_result_title)));
        tv_success_pair_result_sub_title.startAnimation(getAnimation(R.anim.pair_alpha_show, new showAnimationListener(tv_success_pair_result_sub_title)));
        tv_success_con_title.startAnimation(getAnimation(R.anim.pair_alpha_show, new showAnimationListener(tv_success_con_title)));
        tv_success_fate_index.startAnimation(getAnimation(R.anim.pair_alpha_show, new showAnimationListener(tv_success_fate_index)));
        tv_success_chat.startAnimation(getAnimation(R.anim.pair_icon_up_show, new showAnimationListener(tv_success_chat)));
        tv_success_last_chance.startAnimation(getAnimation(R.anim.pair_icon_up_show, new showAnimationListener(tv_success_last_chance)));

        tv_title.startAnimation(getAnimation(R.anim.pair_alpha_hide, new hideAnimationListener(tv_title)));
        tv_subtitle.startAnimation(getAnimation(R.anim.pair_alpha_hide, new hideAnimationListener(tv_subtitle)));
        tv_subtitle2.startAnimation(getAnimation(R.anim.pair_alpha_hide, new hideAnimationListener(tv_subtitle2)));
        lottie_loading.setVisibility(View.GONE);
    }

    /**
     * Lets the presenter check whether the guide dialog is currently showing.
     */
    @Override
    public boolean isShowingGuideDlg() {
        return isShowingGuideDlg;
    }

    /**
     * Returns early while a post-dismiss action is pending. Otherwise it logs a failed-match event
     * with the stored analytics fields, hides the success and loading content, and animates in the
     * fail avatar, subtitle and retry button. The pair-result avatar leaves in the mirrored
     * direction when the layout is RTL.
     */
    private void showLoadFailViews(int from) {
        if (runAfterDismiss != null) {
            return;
        }
        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_RESULT",
                "result", Integer.valueOf(0),
                "errorType", Integer.valueOf(1),
                "toUserId", "",
                "abGroup", Integer.valueOf(abGroup),
                "userType", Integer.valueOf(userType),
                "reportJson", "",
                "isSoundBottle", Integer.valueOf(isSoundBottle), true);

        setViewsVisible(successViews, false);
        setViewsVisible(titleViews, true);
        tv_rtl_persent_tag.setVisibility(View.INVISIBLE);
        ivHeader_center_mine.setVisibility(View.GONE);
        lottie_loading.setVisibility(View.GONE);
        iccView.setVisibility(View.INVISIBLE);
        ivHeader_center_pair_result.startAnimation(getAnimation(
                RTLUtil.isRTL() ? R.anim.pair_icon_rtl_right_out : R.anim.pair_icon_right_out,
                new hideAnimationListener(ivHeader_center_pair_result)));
        tv_subtitle2.startAnimation(getAnimation(R.anim.pair_alpha_hide, new hideAnimationListener(tv_subtitle2)));
        ivHeader_fail_mine.startAnimation(getAnimation(
                RTLUtil.isRTL() ? R.anim.pair_icon_rtl_left_in : R.anim.pair_icon_left_in,
                new showAnimationListener(ivHeader_fail_mine)));
        tv_fail_sub_title.startAnimation(getAnimation(R.anim.pair_icon_up_show, new showAnimationListener(tv_fail_sub_title)));
        tv_fail_retry.startAnimation(getAnimation(R.anim.pair_icon_up_show, new showAnimationListener(tv_fail_retry)));
    }

    /**
     * Records the match, logs a success event with the report JSON, and moves straight to the chat
     * using the message stored by updateMatchResult.
     */
    private void handleSuccessLogic(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg) {
        updateMatchResult(msg);
        if (msg != null) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_RESULT",
                    "result", Integer.valueOf(1),
                    "errorType", "0",
                    "toUserId", Long.valueOf(msg.getMatchUser().getUserId()),
                    "abGroup", Integer.valueOf(abGroup),
                    "userType", Integer.valueOf(userType),
                    "reportJson", msg.getReportJson(),
                    "isSoundBottle", Integer.valueOf(isSoundBottle), true);
        }
        gotoChat(myPpushOneToOneChatMatchSuccessMsg);
    }

    /**
     * Clicks are handled by the per-view listeners set in this class, so this method has no work.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 展示玩法提示弹窗
     */
    private void showGuideDialog(boolean isFirstUsing, int pickTime) {
        // The dialog cannot be cancelled by back or by touching outside it, so only the confirm
        // button closes it. plpa is paused before the dialog is shown, and the dismiss handler
        // resumes it, runs any pending action once, clears the showing flag and marks first use as
        // done.
        if (isShowingGuideDlg) {
            return;
        }
        Dialog dialog = new Dialog(this, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_1v1_guide);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.tvSure).setOnClickListener(v -> {
            dialog.dismiss();
        });

        TextView tvGuide2 = (TextView) dialog.findViewById(R.id.textView3);
        if (tvGuide2 != null) {
            tvGuide2.setText(ResUtil.getString(R.string.pair_welcome_to_picks_msg_2, "" + pickTime));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isFirstUsing) {
                    popupBubble.setVisibility(View.VISIBLE);
                    popDismissDelay();
                }
                if (plpa != null) {
                    plpa.setPause(false);
                }
                if (runAfterDismiss != null) {
                    runAfterDismiss.run();
                    runAfterDismiss = null;
                }
                isShowingGuideDlg = false;
                SharedPreferencesUtils.putBoolean(KEY_FIRST_USING, false);
            }
        });

        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_FATE_INFO_EXPOSURE");
        if (plpa != null) {
            plpa.setPause(true);
        }
        dialog.show();
        isShowingGuideDlg = true;
    }

    /**
     * Uses INVISIBLE rather than GONE so hidden views stay in the layout, keeping the positions
     * the translate animations read. A null list is ignored.
     */
    private void setViewsVisible(List<View> views, boolean isVisible) {
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Hides the hint bubble 3000 ms later on the main handler.
     */
    private void popDismissDelay() {
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupBubble.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onLifeCycleDestroy() {
    }

    /**
     * goBack and gotoChat both finish the screen right after sending the decision, so these
     * results need no UI work.
     */
    @Override
    public void requestDealWithChatMatchResultFail() {
    }

    @Override
    public void requestDealWithChatMatchResultSuccess() {
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
    }
}
