/*
 * Binds one party recommendation card into a list row. When the bean carries a media card, it
 * shows the owner's portrait and title, plays the room Lottie and starts pulsing ring animations;
 * otherwise it shows only a dashed placeholder circle. Views are looked up by id on each bind. The
 * two animator sets live in fields, so each is built and started at most once per view model.
 */
package com.dorvinia.squeak.im.im.viewmodel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean;

public class PartyRecommendMediaCardShiningViewModel extends BaseItemModel<PartyRecommendMediaCardBean> {
    /**
     * Null until the first startAnimation call and never rebuilt after that, so binding the row
     * again does not stack new animators on vCircleLine.
     */
    private AnimatorSet lineSet = null;
    /**
     * Follows the same lazy, build-once rule as lineSet, for the wave ring.
     */
    private AnimatorSet waveSet = null;

    public PartyRecommendMediaCardShiningViewModel(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_view_first_partying;
    }

    @Override
    public void setData(PartyRecommendMediaCardBean bean) {
        ImageView ivPortrait = (ImageView) getView(R.id.ivPortrait);
        TextView tvUserName = (TextView) getView(R.id.tvUserName);
        View vCircleLine = getView(R.id.vCircleLine);
        View vCircleWave = getView(R.id.vCircleWave);
        View vCircleDashLine = getView(R.id.vCircleDashLine);
        View viewProgramer = getView(R.id.llLive);
        LottieAnimationView mRoomLottie = (LottieAnimationView) getView(R.id.roomLottie);
        // A bean whose recommend media card is null is treated like a null bean, so the row falls
        // back to the placeholder state with only the dashed circle visible.
        if (bean == null || bean.getRecommendMediaCard() == null) {
            ivPortrait.setVisibility(View.INVISIBLE);
            tvUserName.setVisibility(View.INVISIBLE);
            vCircleWave.setVisibility(View.INVISIBLE);
            viewProgramer.setVisibility(View.INVISIBLE);
            mRoomLottie.pauseAnimation();
            vCircleLine.setVisibility(View.INVISIBLE);
            vCircleDashLine.setVisibility(View.VISIBLE);
        } else {
            ivPortrait.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.VISIBLE);
            vCircleWave.setVisibility(View.VISIBLE);
            vCircleLine.setVisibility(View.VISIBLE);
            viewProgramer.setVisibility(View.VISIBLE);
            mRoomLottie.playAnimation();
            vCircleDashLine.setVisibility(View.INVISIBLE);
            // Asks PictureUtil for a 200 by 200 thumbnail URL of the owner portrait and loads that
            // into the portrait view.
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(bean.getRecommendMediaCard().getOwnerPortrait(),
                    200, 200), ivPortrait, ImageOptionsModel.myUserConverOptions);
            tvUserName.setText(bean.getRecommendMediaCard().getTitle());
            // Runs on every bind that has data; startAnimation skips any set it has already
            // created.
            startAnimation();
        }
    }

    /**
     * 循环动画效果
     */
    public void startAnimation() {
        // Both scale animators run together and reverse endlessly. One 1000 ms leg shrinks the
        // ring from 1.05 to 0.8 and the next grows it back, giving a 2 s pulse.
        if (lineSet == null) {
            View vCircleLine = getView(R.id.vCircleLine);
            lineSet = new AnimatorSet();
            ObjectAnimator lineXAnim = ObjectAnimator.ofFloat(vCircleLine, "scaleX", 1.05f, 0.8f).setDuration(1000);
            lineXAnim.setRepeatCount(ValueAnimator.INFINITE);
            lineXAnim.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator lineYAnim = ObjectAnimator.ofFloat(vCircleLine, "scaleY", 1.05f, 0.8f).setDuration(1000);
            lineYAnim.setRepeatCount(ValueAnimator.INFINITE);
            lineYAnim.setRepeatMode(ValueAnimator.REVERSE);
            lineSet.play(lineXAnim).with(lineYAnim);
            lineSet.start();
        }

        // The wave grows from 1.0 to 1.3 times its size and back over the same 2 s cycle. It
        // starts in step with the line ring only when both sets are created in the same call.
        if (waveSet == null) {
            View vCircleWave = getView(R.id.vCircleWave);
            waveSet = new AnimatorSet();
            ObjectAnimator waveXAnim = ObjectAnimator.ofFloat(vCircleWave, "scaleX", 1.f, 1.3f).setDuration(1000);
            waveXAnim.setRepeatCount(ValueAnimator.INFINITE);
            waveXAnim.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator waveYAnim = ObjectAnimator.ofFloat(vCircleWave, "scaleY", 1.f, 1.3f).setDuration(1000);
            waveYAnim.setRepeatCount(ValueAnimator.INFINITE);
            waveYAnim.setRepeatMode(ValueAnimator.REVERSE);
            waveSet.play(waveXAnim).with(waveYAnim);
            waveSet.start();
        }
    }
}
