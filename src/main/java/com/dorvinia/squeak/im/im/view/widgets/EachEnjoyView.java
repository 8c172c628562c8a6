/*
 * Plays a celebration overlay: show sets the name, pops in a big and then a small heart from scale
 * 0, starts bubble spawning and removes the whole view from its parent after 3000 ms.
 * startAnimation runs an RxJava interval on the main thread whose ticks call bubbleAnimation until
 * count passes MAX_COUNT. Each tick adds an ImageView with a random bubble drawable and moves it
 * along a random cubic Bézier path from near the bottom to near the top while fading it out, then
 * removes it 500 ms after the path ends. mDisposable is the only guard against a second interval
 * and is cleared by stopAnimation. A touch while the cvEnjoy layout is visible hides that layout
 * and is consumed.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.im.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EachEnjoyView extends RelativeLayout {
    /**
     * The check is count <= MAX_COUNT before incrementing, so counts 0 to 5 each spawn a bubble
     * (six in all) and the seventh tick stops the interval.
     */
    private static final int MAX_COUNT = 5;
    private List<Drawable> drawableList = new ArrayList<Drawable>();
    /**
     * Bubble size in pixels, converted once from dp.
     */
    private int viewWidth = ViewUtils.dipToPx(79);
    private int viewHeight = ViewUtils.dipToPx(142);
    /**
     * A random 0 to 1500 ms is added to this, so each bubble lasts between 3000 and 4500 ms.
     */
    private int riseDurationBase = 3000;//上升一次最快的时间
    /*
     * 上升时偏移的量,为0时表示垂直向上浮动
     */
    private int riseWithOffset = 50;
    /**
     * Given in dp and converted when used; it sets both the band near the bottom where a bubble
     * starts and the band at the top where it ends.
     */
    private int riseHeightOffset = 100;//上升的高度偏差

    /**
     * In dp; sets how far the two Bézier control points stray from the start column and from
     * mid-height.
     */
    private int controlOffset = 30;//贝塞尔曲线控制点的偏差

    private int delay = 50;            //动画延时
    /**
     * With delay 50, ticks land at 50, 400, 750 ms and so on, so the seventh tick stops spawning
     * at 2150 ms.
     */
    private long period = 350; //动画周期
    private int count;
    private View mEnjoyLayout;
    private ImageView mIvSmallLove;
    private ImageView mIvBigLove;
    private TextView mTvName;

    /**
     * Non-null only while the interval runs.
     */
    private Disposable mDisposable;
    private Context mContext;

    public EachEnjoyView(Context context) {
        this(context, null);
    }

    public EachEnjoyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EachEnjoyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setDrawableList();
        initView();
    }

    private void bubbleAnimation() {
        // Before layout the size is 0 and there is no area to place a bubble in, so the tick is
        // skipped.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewWidth, viewHeight);


        //小球
        ImageView ball = new ImageView(getContext());
        ball.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //randomly choose one image from the drawable list as the view's content
        int rd = (int) (drawableList.size() * Math.random());

        ball.setImageDrawable(drawableList.get(rd));
        //add view
        addView(ball, lp);

        //bubble's alpha animation
        ObjectAnimator ballAnimator = ObjectAnimator.ofFloat(ball, "alpha", 0.2f, 0.9f, 1f, 0.9f, 0.0f);

        int durationTime = (int) (riseDurationBase + Math.random() * 1500);

        ballAnimator.setDuration(durationTime);

        // Path and fade share durationTime, so the bubble is transparent when it reaches the end
        // point.
        ValueAnimator besselAnimator = getBesselAnimator(ball, width, height, durationTime);

        AnimatorSet set = new AnimatorSet();
        set.play(besselAnimator).with(ballAnimator);
        set.start();
    }

    private ValueAnimator getBesselAnimator(final ImageView ball, int width, int height, int duration) {
        // With width 1000, a first pick of 900 is above 800, so it is redrawn in [0, 900) and
        // bubbles lean away from the far edge.
        int startX = (int) (Math.random() * width);
        if (startX > width * 0.8) {
            startX = (int) (Math.random() * startX);
        }
        // Start Y lies between height minus riseHeightOffset dp and height.
        float startY = (float) (height - Math.random() * ViewUtils.dipToPx(riseHeightOffset));
        float[] startPoint = new float[]{startX, startY};
        float[] endPoint = new float[2];

        // flag is 0 or 1 and picks a left or right drift of up to riseWithOffset dp.
        int flag = (int) (Math.random() * 2);
        switch (flag) {
            case 0:
                endPoint[0] = (float) (startX - Math.random() * ViewUtils.dipToPx(riseWithOffset));
                break;
            case 1:
                endPoint[0] = (float) (startX + Math.random() * ViewUtils.dipToPx(riseWithOffset));
                break;
        }

        // End Y lies within the top riseHeightOffset dp.
        endPoint[1] = (float) (Math.random() * ViewUtils.dipToPx(riseHeightOffset));

        // Control point x lies within half of controlOffset dp on either side of startX; y lies up
        // to controlOffset dp above mid-height.
        float[] controlPoint1 = new float[]{
                (float) (startX + ViewUtils.dipToPx(controlOffset) / 2 - Math.random() * ViewUtils.dipToPx(controlOffset)), (float) (height / 2 - Math.random() * ViewUtils.dipToPx(controlOffset))};
        float[] controlPoint2 = new float[]{
                (float) (startX + ViewUtils.dipToPx(controlOffset) / 2 - Math.random() * ViewUtils.dipToPx(controlOffset)), (float) (height / 2 - Math.random() * ViewUtils.dipToPx(controlOffset))};

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new
                        BesselEvaluator(controlPoint1, controlPoint2),
                startPoint,
                endPoint);

        valueAnimator.setDuration(duration);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float[] point = (float[]) animation.getAnimatedValue();
                // Animated points are applied as translations; in right-to-left layouts the x
                // value is negated to mirror the path.
                ball.setTranslationX(RTLUtil.isRTL() ? -point[0] : point[0]);
                ball.setTranslationY(point[1]);
            }
        });

        //set listener
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Removal waits 500 ms after the path ends, and the drawable is cleared after the
                // view is removed.
                ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeView(ball);
                        ball.setImageDrawable(null);
                    }
                }, 500);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return valueAnimator;
    }

    private void initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_each_enjoy, this);
        mTvName = mView.findViewById(R.id.tvName);
        mEnjoyLayout = mView.findViewById(R.id.cvEnjoy);
        mIvBigLove = mView.findViewById(R.id.ivBigLove);
        mIvSmallLove = mView.findViewById(R.id.ivSmallLove);
    }

    /**
     * Evaluates a cubic Bézier from start through the two control points to the end; at t = 0.5
     * the weights are 0.125, 0.375, 0.375 and 0.125.
     */
    private class BesselEvaluator implements TypeEvaluator<float[]> {

        /**
         * These initial arrays are replaced by the constructor's arguments.
         */
        private float[] point1 = new float[2];
        private float[] point2 = new float[2];

        public BesselEvaluator(float[] point1, float[] point2) {
            this.point1 = point1;
            this.point2 = point2;
        }

        @Override
        public float[] evaluate(float time, float[] startPropertyValue, float[] endPropertyValue) {
            // A new array is built per frame, so a value handed to the update listener is not
            // overwritten later.
            float[] point = new float[2];
            point[0] = startPropertyValue[0] * (1 - time) * (1 - time) * (1 - time)
                    + 3 * point1[0] * time * (1 - time) * (1 - time)
                    + 3 * point2[0] * (1 - time) * time * time + endPropertyValue[0] * time * time * time;
            point[1] = startPropertyValue[1] * (1 - time) * (1 - time) * (1 - time)
                    + 3 * point1[1] * time * (1 - time) * (1 - time)
                    + 3 * point2[1] * (1 - time) * time * time
                    + endPropertyValue[1] * time * time * time;
            return point;
        }
    }

    private void startAnimation() {
        // Returns early while an interval is running, so repeated calls do not stack spawners.
        if (null != mDisposable) {
            return;
        }
        // observeOn moves ticks to the main thread because bubbleAnimation adds views.
        Observable.interval(delay,
                period, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // onSubscribe runs during subscribe, before the first tick, so each run
                        // starts counting from 0.
                        count = 0;
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull Long integer) {
                        if (count <= MAX_COUNT) {
                            ++count;
                            bubbleAnimation();
                        } else {
                            // Disposing stops further ticks; bubbles already in flight keep
                            // animating.
                            stopAnimation();
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 停止气泡动画
     */
    private void stopAnimation() {
        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first event while the layout is visible is consumed; once it is GONE, later
        // events go to the children.
        if (mEnjoyLayout.getVisibility() == View.VISIBLE) {
            mEnjoyLayout.setVisibility(GONE);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    //执行动画的图片
    public void setDrawableList() {
        // Each call appends five entries; a second call duplicates them, which leaves the chance
        // of each colour the same.
        drawableList.add(getResources().getDrawable(R.mipmap.ic_bubble_blue));
        drawableList.add(getResources().getDrawable(R.mipmap.ic_bubble_green));
        drawableList.add(getResources().getDrawable(R.mipmap.ic_bubble_orange));
        drawableList.add(getResources().getDrawable(R.mipmap.ic_bubble_red));
        drawableList.add(getResources().getDrawable(R.mipmap.ic_bubble_yellow));
    }

    public void show(String name) {
        // A null or empty name keeps the previous text.
        if (!TextUtils.isNullOrEmpty(name)) {
            mTvName.setText(name);
        }
        // Both hearts start at scale 0 so they stay hidden until their animations run.
        mIvBigLove.setScaleX(0);
        mIvBigLove.setScaleY(0);
        mIvSmallLove.setScaleX(0);
        mIvSmallLove.setScaleY(0);
        setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        //播放心跳缩放动画
        ObjectAnimator objectAnimatorBigX = ObjectAnimator.ofFloat(mIvBigLove, "scaleX", 0, 1).setDuration(500);
        ObjectAnimator objectAnimatorBigY = ObjectAnimator.ofFloat(mIvBigLove, "scaleY", 0, 1).setDuration(500);
        objectAnimatorBigX.setInterpolator(new OvershootInterpolator());
        objectAnimatorBigY.setInterpolator(new OvershootInterpolator());

        ObjectAnimator objectAnimatorSmallX = ObjectAnimator.ofFloat(mIvSmallLove, "scaleX", 0, 1).setDuration(500);
        ObjectAnimator objectAnimatorSmallY = ObjectAnimator.ofFloat(mIvSmallLove, "scaleY", 0, 1).setDuration(500);
        // On top of the set's 200 ms start delay, the small heart starts at about 400 ms and the
        // big one at 200 ms; each runs 500 ms.
        objectAnimatorSmallX.setStartDelay(200);
        objectAnimatorSmallY.setStartDelay(200);
        objectAnimatorSmallX.setInterpolator(new OvershootInterpolator());
        objectAnimatorSmallY.setInterpolator(new OvershootInterpolator());

        //大小爱心的缩放动画一起播放
        animatorSet.play(objectAnimatorBigX).with(objectAnimatorBigY).with(objectAnimatorSmallX).with(objectAnimatorSmallY);
        animatorSet.setStartDelay(200);
        animatorSet.start();

        startAnimation();

        // Runs 3000 ms after show whether or not bubbles are still rising; they leave the screen
        // with this view.
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips removal if the view has already been detached.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(EachEnjoyView.this);
                }
            }
        }, 3000);
    }
}
