/*
 * Drives the party room's loading overlay and its no-network panel, both found by id under the
 * root view given to the constructor. showLoadingView and hideLoadingView fade the overlay's alpha
 * and share one lock: each takes it first and gives it back in the animator's end callback, or at
 * once when no fade is needed. showNetError reveals the no-network panel, showLoadingView hides it
 * again, and a tap on the retry text is passed to the registered listener.
 */
package com.dorvinia.squeak.live.party.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.R;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 派对加载组件，负责显示/隐藏加载视图及网络错误提示
 */
public class PartyLoadingComponent extends BaseMvpComponent implements IPartyLoadingComponent.IView, View.OnClickListener {
    private static final int SHOW_DELAY_DURATION_HIGH = 150;
    private static final int HIDE_DELAY_DURATION = 10;


    private static final String ALPHA = "alpha";
    private static final float ALPHA_VISIBLE = 1f;
    private static final float ALPHA_MIDDLE = 0.5f;
    private static final float ALPHA_INVISIBLE = 0f;




    private OnLoadingComponentListener loadingComponentListener;

    /**
     * 控制同一时间只有一个动画在执行
     */
    private Lock mLock = new ReentrantLock();

    private LinearLayout llNoNet;
    private TextView tvRetry;

    /**
     * The root must contain the retry view, since its click listener is set unconditionally; the
     * no-network panel may be absent, which is why later code checks it for null.
     */
    public PartyLoadingComponent(View partyRoomUiComponent) {
        loadingView = partyRoomUiComponent.findViewById(R.id.view_live_slide_prepare_loading_root_view);
        llNoNet = partyRoomUiComponent.findViewById(R.id.llNoNet);
        tvRetry = partyRoomUiComponent.findViewById(R.id.tvRetry);
        tvRetry.setOnClickListener(this);
    }

    private View loadingView;


    /**
     * Only sets visibility and leaves alpha alone, so an overlay faded to 0 by hideLoadingView
     * stays transparent until showLoadingView fades it in.
     */
    @Override
    public void createLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
    }

    /**
     * Fades the overlay from 0 to 1 over 10 ms unless its alpha is already exactly 1, in which
     * case the lock is released straight away. The lock is reentrant, so a call on the same thread
     * does not wait; other threads block until the end callback releases it.
     */
    @Override
    public void showLoadingView() {
        mLock.lock();
        if (llNoNet != null) {
            llNoNet.setVisibility(View.GONE);
        }
        if (loadingView.getAlpha() != ALPHA_VISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(loadingView, ALPHA, new float[]{ALPHA_INVISIBLE, ALPHA_VISIBLE}));
            animatorSet.setDuration(HIDE_DELAY_DURATION).start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyLoadingComponent$1");
                    LogzTagUtils.i("SLIDE -  step - 显示 - mLock.unlock();");
                    animatorSet.removeAllListeners();
                    // Each lock() on the fading path is matched by exactly this one unlock(), so
                    // every path that locks must reach an unlock.
                    mLock.unlock();
                }
            });
        } else {
            mLock.unlock();
        }

    }

    /**
     * Always animates: alpha goes 1, 0.5, 0 over 150 ms, so an overlay already at 0 jumps back to
     * 1 first. Visibility is left unchanged and the lock is held until the end callback.
     */
    @Override
    public void hideLoadingView() {
        mLock.lock();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(loadingView, ALPHA, new float[]{ALPHA_VISIBLE, ALPHA_MIDDLE, ALPHA_INVISIBLE}));
        animatorSet.setDuration(SHOW_DELAY_DURATION_HIGH).start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyLoadingComponent$2");
                LogzTagUtils.i("SLIDE -  step - 隐藏 - mLock.unlock();");
                animatorSet.removeAllListeners();
                mLock.unlock();
            }
        });
    }

    @Override
    public void showNetError() {
        if (llNoNet != null) {
            llNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoadingComponentListener(OnLoadingComponentListener listener) {
        loadingComponentListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click is dropped if no listener was set, but the analytics call below runs for every
        // click.
        if (v.getId() == R.id.tvRetry) {
            //点击重试
            if (loadingComponentListener != null) {
                loadingComponentListener.onClickRefresh();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnLoadingComponentListener {
        void onClickRefresh();
    }
}
