/*
 * Placeholder overlay that switches between four states: an empty list, loading, a network error,
 * or hidden. Each public show or hide method stores the new state in mEmptyType and calls
 * changeEmptyType. That method first hides all three panels and stops the Lottie animation, then
 * reveals only the panel for the new state. The two buttons read the same mEmptyType, so a click
 * reaches the listener only while its matching panel is the current state.
 */
package com.dorvinia.squeak.pair.base.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.pair.R;

public class ZYPairEmptyView extends RelativeLayout {

    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_HIDE = 4;

    /**
     * The field starts at TYPE_LOADING, but setupView hides every panel, so nothing is shown until
     * a show method is called.
     */
    private int mEmptyType = TYPE_LOADING;

    private ConstraintLayout clEmpty;
    private ConstraintLayout clErrorNet;
    private ConstraintLayout clLoading;

    private TextView tvEmptyBtn;
    private TextView tvErrorNetBtn;
    private LottieAnimationView loadingLottieView;

    OnPairEmptyViewListener emptyViewListener;

    public ZYPairEmptyView(Context context) {
        super(context);
        setupView(context);
    }

    public ZYPairEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public ZYPairEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    /**
     * Calling setGone first means at most one panel is visible afterwards. For example, showError
     * after showLoading cancels the animation and hides clLoading before clErrorNet appears.
     */
    private void changeEmptyType() {
        setGone();
        switch (mEmptyType) {
            case TYPE_EMPTY:
                setVisibility(VISIBLE);
                clEmpty.setVisibility(VISIBLE);
                break;
            case TYPE_LOADING:
                setVisibility(VISIBLE);
                clLoading.setVisibility(VISIBLE);
                // The animation restarts on every showLoading, because setGone cancelled it just
                // before.
                loadingLottieView.playAnimation();
                break;
            case TYPE_ERROR:
                setVisibility(VISIBLE);
                clErrorNet.setVisibility(VISIBLE);
                break;
            case TYPE_HIDE:
                // Hiding makes the whole view GONE. Each show branch sets it VISIBLE again, so the
                // view can come back after hideAllView.
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void setGone() {
        clEmpty.setVisibility(GONE);
        clErrorNet.setVisibility(GONE);
        clLoading.setVisibility(GONE);
        loadingLottieView.cancelAnimation();
    }

    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pair_empty_group_layout, this);
        clEmpty = view.findViewById(R.id.clEmpty);
        tvEmptyBtn = view.findViewById(R.id.tvEmptyBtn);
        clErrorNet = view.findViewById(R.id.clErrorNet);
        tvErrorNetBtn = view.findViewById(R.id.tvErrorNetBtn);
        clLoading = view.findViewById(R.id.clLoading);
        loadingLottieView = view.findViewById(R.id.lottieLoading);
        // Stopped here so that no animation runs before the loading state is requested.
        loadingLottieView.cancelAnimation();

        tvEmptyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored unless the empty state is current, and also when no
                // listener has been set.
                if (mEmptyType == TYPE_EMPTY) {
                    if (emptyViewListener != null) {
                        emptyViewListener.onClickGoChatPage();
                    }
                }
            }
        });

        tvErrorNetBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is forwarded only while the error state is active.
                if (mEmptyType == TYPE_ERROR) {
                    if (emptyViewListener != null) {
                        emptyViewListener.onClickRetryRequest();
                    }
                }
            }
        });

        // All panels start hidden even though mEmptyType says loading.
        setGone();
    }

    /**
     * 隐藏所有页面
     */
    public void hideAllView() {
        mEmptyType = TYPE_HIDE;
        changeEmptyType();
    }

    /**
     * Only one listener is held. A later call replaces it, and passing null silences both buttons.
     */
    public void setOnPairEmptyViewListener(OnPairEmptyViewListener emptyViewListener) {
        this.emptyViewListener = emptyViewListener;
    }

    /**
     * 空列表页面
     */
    public void showEmpty() {
        mEmptyType = TYPE_EMPTY;
        changeEmptyType();
    }

    /**
     * 报错页面
     */
    public void showError() {
        mEmptyType = TYPE_ERROR;
        changeEmptyType();
    }

    /**
     * 加载页面
     */
    public void showLoading() {
        mEmptyType = TYPE_LOADING;
        changeEmptyType();
    }

    public interface OnPairEmptyViewListener {
        /**
         * 重新请求回调
         */
        void onClickRetryRequest();

        /**
         * 没有内容跳转闲聊页面
         */
        void onClickGoChatPage();
    }
}
