/*
 * Binds one EnjoyBean to a list row, choosing which of the row's views show from the
 * PlayController's tab and from values and the bean's own state. For tab 2, users not yet found
 * get a masked name, a blurred avatar and a find control. A found user runs a one-time reveal
 * animation, and the bean's startedBtnAnim flag keeps later rebinds on the static state. setData
 * also builds the time label, the subtitle and the location, height and job lines, and matches the
 * voice controls to the controller's playing id. Button clicks go to the onClickListener; the
 * follow, find, header-overlay and voice views are registered as adapter child clicks.
 */
package com.dorvinia.squeak.usermodule.enjoy.item;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.BlurUtils;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.views.PlayVoiceCountView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.enjoy.bean.EnjoyBean;

public class EnjoyListItem extends BaseItemModel<EnjoyBean> {

    /**
     * Row callbacks for skip, like and avatar taps; each is null-checked before use, so a row can
     * be built without one.
     */
    private onClickListener mListener;
    /**
     * Supplies the tab, from and playing-id values that setData branches on.
     */
    private PlayController controller;
    /**
     * Used only to find this bean's position, so the popup bubble goes on the first row alone.
     */
    private BaseQuickAdapter mAdapter;

    /**
     * Preference key read with a default of true, so the first-row bubble shows until the stored
     * value is false.
     */
    public static final String KEY_POP_SHOW = "KEY_POP_SHOW";

    public EnjoyListItem(ViewGroup viewGroup, int itemType, onClickListener listener,
                         PlayController controller, BaseQuickAdapter adapter) {
        super(viewGroup, itemType);
        this.mListener = listener;
        this.controller = controller;
        this.mAdapter = adapter;
    }

    /**
     * Durations in milliseconds, used to bucket the time labels.
     */
    private static long ONE_MIN = 60 * 1000;
    private static long ONE_HOUR = 60 * ONE_MIN;
    private static long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Rounds up to whole days, with a minimum of one. For 25 hours, ms / ONE_DAY is 1, and 1 *
     * ONE_DAY < ms adds one, giving 2. Exactly 2 days gives 2.
     */
    private String formatLikeTime(long ms) {

        if (ms < ONE_DAY) {
            return ResUtil.getString(R.string.已喜欢天, 1);
        }
        // length * ONE_DAY is evaluated as long because ONE_DAY is long, so the exactness check
        // itself does not wrap.
        int length = (int) (ms / ONE_DAY);
        if (length * ONE_DAY < ms) {
            length += 1;
        }
        return ResUtil.getString(R.string.已喜欢天, length);
    }

    /**
     * Picks a message bucket by remaining time: under 10 minutes, under an hour, under a day with
     * whole hours, or whole days. The isFindMiss flag chooses between two parallel sets of string
     * resources. Hours and days are floored: 90 minutes gives 1, and 47 hours gives 1 day.
     * Negative input falls into the first bucket.
     */
    private String formatMissTime(long ms, boolean isFindMiss) {
        if (ms < ONE_MIN * 10) {
            return isFindMiss ? ResUtil.getString(R.string.即将再次错过) : ResUtil.getString(R
                    .string.即将过期);
        } else if (ms >= ONE_MIN * 10 && ms < ONE_HOUR) {
            return isFindMiss ? ResUtil.getString(R.string.小时内将再次错过) : ResUtil.getString(R
                    .string.小时内将过期);
        } else if (ms >= ONE_HOUR && ms < ONE_DAY) {
            int length = (int) (ms / ONE_HOUR);
            return isFindMiss ? ResUtil.getString(R.string.小时后将再次错过, length + "") :
                    ResUtil.getString(R.string.小时后将过期, length + "");
        } else if (ms >= ONE_DAY) {
            int length = (int) (ms / ONE_DAY);
            return isFindMiss ? ResUtil.getString(R.string.天后将再次错过, length + "") :
                    ResUtil.getString(R.string.天后将过期, length + "");
        }
        return "";
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.enjoy_list_item;
    }

    @Override
    public void setData(EnjoyBean enjoyBean) {
        // Nothing is bound when the user is missing.
        if (enjoyBean.getUser() == null) {
            return;
        }
        //猜 或者 找喜欢自己的人 列表第一条泡泡
        if (mAdapter.getData().indexOf(enjoyBean) == 0 && !TextUtils.isEmpty(enjoyBean.getTrackUrl()) && controller.getTab() == 1) {
            setVisible(R.id.popup_bubble, SharedPreferencesUtils.getBoolean(KEY_POP_SHOW, true));
        } else {
            setVisible(R.id.popup_bubble, false);
        }
        // Clears both action views first, so the from value below shows at most one of them.
        setGone(R.id.enjoyGroup, false);
        setGone(R.id.tvAddFriend, false);
        String name = null;

        // name stays null without a nickname, and tvName is then left untouched.
        if (enjoyBean.getUser().hasNickname()) {
            name = enjoyBean.getUser().getNickname();
        }

        if (!TextUtils.isEmpty(name)) {
            setVisible(R.id.tvName, true);
            setText(R.id.tvName, name);
        }

        // From 1 shows the skip/like group. From 2 shows the follow button, styled by isFollowUser
        // and registered as an adapter child click.
        if (controller.getFrom() == 1) {
            setVisible(R.id.enjoyGroup, true);
        } else if (controller.getFrom() == 2) {
            setVisible(R.id.tvAddFriend, true);
            TextView tvAddFriend = getView(R.id.tvAddFriend);
            if (enjoyBean.isFollowUser()) {
                tvAddFriend.setBackgroundResource(R.drawable.selector_me_enjoy_add_friend_bg);
                tvAddFriend.setTextColor(ResUtil.getColor(R.color.color_000000));
                tvAddFriend.setText(ResUtil.getString(R.string.关注));
            } else {
                tvAddFriend.setBackgroundResource(R.drawable.selector_me_enjoy_remove_friend_bg);
                tvAddFriend.setTextColor(ResUtil.getColor(R.color.color_ffffff));
                tvAddFriend.setText(ResUtil.getString(R.string.已关注));
            }
            addOnClickListener(R.id.tvAddFriend);
        }
        // Tab 2 path. clFind is cleared first, so a finding status other than NOT_FIND or
        // START_LOADING leaves it hidden.
        if (controller.getTab() == 2) {
            setGone(R.id.clFind, false);
            //喜欢我的人
            if (!enjoyBean.isFindedMissUser()) {
                setGone(R.id.enjoyGroup, false);
                setGone(R.id.tvAddFriend, false);
                // NOT_FIND shows the tappable find control with its cost label. START_LOADING
                // swaps the label for a progress bar and registers no click.
                if (enjoyBean.getFindingStatus() == EnjoyBean.FindingStatus.NOT_FIND) {
                    setVisible(R.id.clFind, true);
                    setGone(R.id.pbFinding, false);
                    setVisible(R.id.tvGlodBean, true);
                    addOnClickListener(R.id.clFind);
                } else if (enjoyBean.getFindingStatus() == EnjoyBean.FindingStatus.START_LOADING) {
                    setVisible(R.id.clFind, true);
                    setVisible(R.id.pbFinding, true);
                    setGone(R.id.tvGlodBean, false);
                }
                // An unfound user's identity is masked. The name is replaced, the card image is
                // blurred into the avatar, and the clickable header overlay covers it.
                setText(R.id.tvName, "********");
                BlurUtils.blur(getView(R.id.ivHeader).getContext(), enjoyBean.getUser().getCardImage(),
                        (ImageView) getView(R.id.ivHeader), 100);
                getView(R.id.vHeaderShape).setVisibility(View.VISIBLE);
                addOnClickListener(R.id.vHeaderShape);
            } else {
                // The flag is set before the animations start, so rebinding the same bean shows
                // the final state without replaying them.
                if (!enjoyBean.isStartedBtnAnim()) {
                    enjoyBean.setStartedBtnAnim(true);
                    if (enjoyBean.getUser().hasCardImage()) {
                        startHeaderAnim(enjoyBean.getUser().getCardImage());
                    }
                    startBtnAnim();
                } else {
                    setGone(R.id.clFind, false);
                    if (enjoyBean.getUser().hasCardImage()) {
                        LZImageLoader.getInstance().displayImage(enjoyBean.getUser().getCardImage(),
                                (ImageView) getView(R.id.ivHeader), ImageOptionsModel.mCircleImageOptions);
                    }
                    getView(R.id.vHeaderShape).setVisibility(View.GONE);
                }
            }
            // Multiplying by 1000L makes the seconds-to-milliseconds product a long.
            String timeStr = formatLikeTime(enjoyBean.getHadEnjoyedSeconds() * 1000L);
            if (!TextUtils.isEmpty(timeStr)) {
                setVisible(R.id.clMissTime, true);
                ((TextView) getView(R.id.tvMissTime)).setText(timeStr);
            }
        } else {
            //找喜欢的人
            getView(R.id.clMissTime).setBackgroundResource(R.drawable.base_shape_000000_rectangle_20);
            if (enjoyBean.getUser().hasCardImage()) {
                LZImageLoader.getInstance().displayImage(enjoyBean.getUser().getCardImage(), (ImageView)
                        getView(R.id.ivHeader), ImageOptionsModel.mCircleImageOptions);
            }
            // Other tabs show the unblurred avatar and a white remaining-time label, set only when
            // formatMissTime returns text.
            String timeStr = formatMissTime(enjoyBean.getMissDistanceSeconds() * 1000L, enjoyBean.isFindMissUser());
            if (!TextUtils.isEmpty(timeStr)) {
                IconFontTextView iftvLock = getView(R.id.iftvLock);
                iftvLock.setText("\ue94a");
                iftvLock.setTextColor(0xFFFFFFFF);
                setVisible(R.id.clMissTime, true);
                TextView textView = getView(R.id.tvMissTime);
                textView.setText(timeStr);
                textView.setTextColor(0xFFFFFFFF);
            }
        }

        // Builds "gender,age". Gender 1 maps to the male string and any other value to the female
        // string. Age is added only when positive, with a comma only if gender came first: gender
        // 1 and age 25 give "<male>,25".
        StringBuilder subTitle = new StringBuilder();

        if (enjoyBean.getUser().hasGender()) {
            subTitle.append(ResUtil.getString(enjoyBean.getUser().getGender() == 1 ? R.string.im_chat_user_info_view_impl_male : R.string.im_chat_user_info_view_impl_female));
        }
        if (enjoyBean.getUser().hasAge() && enjoyBean.getUser().getAge() > 0) {
            if (0 != subTitle.length()) {
                subTitle.append(",");
            }
            subTitle.append(enjoyBean.getUser().getAge());
        }
        if (0 != subTitle.length()) {
            setVisible(R.id.tvSubTitle, true);
            setText(R.id.tvSubTitle, subTitle.toString());
        }
        String location = "";

        // Despite its name, hasLocation records whether any detail line (location, height, job or
        // school) is shown, and it drives the divider.
        boolean hasLocation = false;
        if (!TextUtils.isEmpty(enjoyBean.getUser().getCity())) {
            location = enjoyBean.getUser().getCity();
            hasLocation = true;
        }
        // The second location part depends on the app variant. One variant adds the country; the
        // other adds the province unless it ends with the city name. City "A" with country "B"
        // gives "A, B".
        if (AppManager.INSTANCE.isTiya()) {
            if (!TextUtils.isEmpty(enjoyBean.getUser().getCountry())) {
                if (!TextUtils.isEmpty(enjoyBean.getUser().getCity())) {
                    location = location + ", ";
                }
                location = location + enjoyBean.getUser().getCountry();
                hasLocation = true;
            }
        } else if (AppManager.INSTANCE.isZhiya()) {
            if (!TextUtils.isEmpty(enjoyBean.getUser().getProvince()) && !enjoyBean.getUser().getProvince()
                    .endsWith(enjoyBean.getUser().getCity())) {
                if (!TextUtils.isEmpty(enjoyBean.getUser().getCity())) {
                    location = location + ", ";
                }
                location = location + enjoyBean.getUser().getProvince();
                hasLocation = true;
            }
        }
        if (0 != location.length()) {
            setText(R.id.tvLocation, location.toString());
            setVisible(R.id.tvLocation, true);
            setVisible(R.id.ivLocation, true);
            hasLocation = true;
        } else {
            setVisible(R.id.tvLocation, false);
            setVisible(R.id.ivLocation, false);
        }

        // Height is shown only when positive, as "<n> cm".
        if (enjoyBean.getUser().getHeight() > 0) {
            setText(R.id.tvHeight, enjoyBean.getUser().getHeight() + " cm");
            getView(R.id.tvHeight).setVisibility(View.VISIBLE);
            getView(R.id.ivHeight).setVisibility(View.VISIBLE);
            hasLocation = true;
        } else {
            getView(R.id.tvHeight).setVisibility(View.GONE);
            getView(R.id.ivHeight).setVisibility(View.GONE);
        }

        String job = "";
        String company = "";

        if (!TextUtils.isEmpty(enjoyBean.getUser().getJob())) {
            job = enjoyBean.getUser().getJob();
            hasLocation = true;
        }
        // Company alone is never shown; it only joins the job line when both are present.
        if (!TextUtils.isEmpty(enjoyBean.getUser().getCompany())) {
            company = enjoyBean.getUser().getCompany();
        }

        // For zh and ar the line reads company, title word, job. Other languages read job, title
        // word, company.
        if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(job)) {
            if (LocaleUtil.getLocaleLanguage().equals("zh")) {
                job = company + " " + ResUtil.getString(R.string.user_info_job_title) + " " + job;
            } else if (LocaleUtil.getLocaleLanguage().equals("ar")) {
                job = company + " " + ResUtil.getString(R.string.user_info_job_title) + " " + job;
            } else {
                job = job + " " + ResUtil.getString(R.string.user_info_job_title) + " " + company;
            }
            hasLocation = true;
        }
        if (!TextUtils.isEmpty(job)) {
            setText(R.id.tvJob, job);
            getView(R.id.tvJob).setVisibility(View.VISIBLE);
            getView(R.id.ivJob).setVisibility(View.VISIBLE);
            setImageDrawable(R.id.ivJob, getContext().getDrawable(R.drawable.info_job_svg));
            hasLocation = true;
        } else {
            // Without a job, the same line falls back to the school name with a school icon, or
            // hides entirely.
            if (TextUtils.isEmpty(enjoyBean.getUser().getSchool())) {
                getView(R.id.ivJob).setVisibility(View.GONE);
                getView(R.id.tvJob).setVisibility(View.GONE);
            } else {
                setText(R.id.tvJob, enjoyBean.getUser().getSchool());
                getView(R.id.tvJob).setVisibility(View.VISIBLE);
                getView(R.id.ivJob).setVisibility(View.VISIBLE);
                setImageDrawable(R.id.ivJob, getContext().getDrawable(R.drawable.info_school_name_svg));
                hasLocation = true;
            }
        }
        setGone(R.id.vDivider, hasLocation);

        // The first info line is shown when its location or height icon is visible, so an empty
        // line takes no space.
        if(getView(R.id.ivLocation).getVisibility() == View.VISIBLE || getView(R.id.ivHeight).getVisibility() == View.VISIBLE) {
			getView(R.id.ll_first_line).setVisibility(View.VISIBLE);
		} else {
			getView(R.id.ll_first_line).setVisibility(View.GONE);
		}

        // These listeners are set again on every bind, so they always report the bean currently
        // shown.
        getView(R.id.iftClickNext).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickClose(enjoyBean);
            }
        });
        getView(R.id.iftClickLike).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickEnjoy(enjoyBean);
            }
        });

        getView(R.id.ivHeader).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickHead(enjoyBean);
            }
        });

        // Playback visuals are reset before the state check, so a row bound earlier does not keep
        // a running animation or countdown.
        LottieAnimationView playTrackLottie = getView(R.id.playTrackLottie);
        playTrackLottie.pauseAnimation();

        PlayVoiceCountView playVoiceCountView = getView(R.id.playVoiceCountView);
        playVoiceCountView.clearAnimator();
        playVoiceCountView.setCountDownViewColor(getContext().getResources().getColor(R.color.color_000000_50));
        playVoiceCountView.setCountDownViewAlpha(0.7f);

        if (controller != null) {
            // A row counts as playing only when the controller's playing id equals this bean's
            // voice id and its status is not STOP. The countdown then runs for the player's
            // current duration, with a pause icon.
            if (controller.getPlayingCardId() == enjoyBean.getVoiceId()) {
                if (enjoyBean.getPlayStatus() != EnjoyBean.PlayStatus.STOP) {
                    playVoiceCountView.setIconText(ResUtil.getString(R.string.ic_pause));
                    playVoiceCountView.play(ZYVoicePlayer.getInstance().getDuration());
                    playTrackLottie.playAnimation();
                    setVisible(R.id.playTrackLottie, true);
                } else {
                    playTrackLottie.pauseAnimation();
                    setVisible(R.id.playTrackLottie, false);
                    playVoiceCountView.stop();
                }
            } else {
                playTrackLottie.pauseAnimation();
                setVisible(R.id.playTrackLottie, false);
                playVoiceCountView.stop();
            }
        }

        // The voice controls' visibility is decided by whether a track URL exists. Taps on the
        // count view go through the adapter's child-click handling.
        if (!TextUtils.isEmpty(enjoyBean.getTrackUrl())) {
            setVisible(R.id.playVoiceCountView, true);
            setVisible(R.id.playTrackLottie, true);
            addOnClickListener(R.id.playVoiceCountView);
        } else {
            setVisible(R.id.playVoiceCountView, false);
            setVisible(R.id.playTrackLottie, false);
        }

        // The row background is the card image blurred, with the same 100 argument used for the
        // masked avatar.
        ImageView imageView = getView(R.id.viewBg);
        BlurUtils.blur(imageView.getContext(), enjoyBean.getUser().getCardImage(), imageView,100);
    }

    /**
     * Loads the real avatar, then shrinks the avatar and overlay from 1.2x to normal with
     * overshoot while the overlay fades out, all over 800 ms.
     */
    private void startHeaderAnim(String avatarUrl) {
        AnimatorSet set = new AnimatorSet();
        View ivHeader = getView(R.id.ivHeader);
        View vHeaderShape = getView(R.id.vHeaderShape);

        ObjectAnimator scaleXIvHeader = ObjectAnimator.ofFloat(ivHeader, "scaleX", 1.2f, 1);
        ObjectAnimator scaleYIvHeader = ObjectAnimator.ofFloat(ivHeader, "scaleY", 1.2f, 1);
        ObjectAnimator scaleXvHeaderShape = ObjectAnimator.ofFloat(vHeaderShape, "scaleX", 1.2f, 1);
        ObjectAnimator scaleYvHeaderShape = ObjectAnimator.ofFloat(vHeaderShape, "scaleY", 1.2f, 1);
        ObjectAnimator alphaY = ObjectAnimator.ofFloat(vHeaderShape, "alpha", 1, 0);

        scaleXIvHeader.setInterpolator(new OvershootInterpolator());
        scaleYIvHeader.setInterpolator(new OvershootInterpolator());
        scaleXvHeaderShape.setInterpolator(new OvershootInterpolator());
        scaleYvHeaderShape.setInterpolator(new OvershootInterpolator());

        set.setDuration(800);

        LZImageLoader.getInstance().displayImage(avatarUrl,
                (ImageView) getView(R.id.ivHeader), ImageOptionsModel.mCircleImageOptions);

        set.playTogether(scaleXIvHeader, scaleYIvHeader, scaleXvHeaderShape, scaleYvHeaderShape, alphaY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Alpha is restored after hiding, so a later bind that shows the overlay gets it
                // fully opaque rather than still faded.
                vHeaderShape.setVisibility(View.GONE);
                vHeaderShape.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();


    }

    /**
     * Picks the reveal variant by from: 1 uses the skip/like buttons, and every other value uses
     * the follow button.
     */
    private void startBtnAnim() {
        if (controller.getFrom() == 1) {
            playLikeMeBtnAnim();
        } else {
            playMeLikeBtnAnim();
        }
    }

    /**
     * Slides the skip and like buttons 20 dp inward to their rest position while the find control
     * fades out. In RTL the offsets are mirrored, so skip starts at +20 dp instead of -20 dp.
     */
    private void playLikeMeBtnAnim() {
        getView(R.id.enjoyGroup).setVisibility(View.VISIBLE);
        getView(R.id.clFind).setVisibility(View.VISIBLE);
        int widthLevel = (int) ViewUtils.dipToPx(20);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator close = ObjectAnimator.ofFloat(getView(R.id.iftClickNext), "translationX",
                RTLUtil.isRTL() ? widthLevel : -widthLevel, 0);
        ObjectAnimator enjoy = ObjectAnimator.ofFloat(getView(R.id.iftClickLike), "translationX",
                RTLUtil.isRTL() ? -widthLevel : widthLevel, 0);
        ObjectAnimator hide = ObjectAnimator.ofFloat(getView(R.id.clFind), "alpha", 1f, 0f);
        hide.setDuration(300);

        set.playTogether(close, enjoy, hide);
        set.setDuration(400);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hiding and then resetting alpha leaves clFind ready to appear opaque on a later
                // bind.
                getView(R.id.clFind).setVisibility(View.GONE);
                getView(R.id.clFind).setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * Fades the follow button in while the find control fades out over 400 ms. The end listener
     * then hides clFind and restores its alpha.
     */
    private void playMeLikeBtnAnim() {
        getView(R.id.tvAddFriend).setVisibility(View.VISIBLE);
        getView(R.id.clFind).setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator tvAddFriendAnim = ObjectAnimator.ofFloat(getView(R.id.tvAddFriend), "alpha", 0f, 1f);
        ObjectAnimator hide = ObjectAnimator.ofFloat(getView(R.id.clFind), "alpha", 1f, 0f);
        set.playTogether(tvAddFriendAnim, hide);
        set.setDuration(400);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                getView(R.id.clFind).setVisibility(View.GONE);
                getView(R.id.clFind).setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * Receives the bound bean for skip, like and avatar taps.
     */
    public interface onClickListener {
        void onClickClose(EnjoyBean mData);

        void onClickEnjoy(EnjoyBean mData);

        void onClickHead(EnjoyBean mData);
    }

    /**
     * getFrom is tested against 1 and 2, getTab against 1 and 2, and getPlayingCardId against the
     * bean's voice id.
     */
    public interface PlayController {
        int getFrom();

        int getTab();

        long getPlayingCardId();

    }
}
