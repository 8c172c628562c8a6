/*
 * Shows a long-press menu for a conversation item: onLongClickShowView stores the item position,
 * makes this overlay visible and has showView put a bitmap snapshot of the pressed view into
 * mFlItem. The pair/delete menu then goes above or below that snapshot, depending on where the
 * item sits within mHeight, and a pop-in scale plays. The pair and delete buttons exist in a top
 * and a bottom copy, and each pair shares one listener that forwards the stored position to the
 * callback registered with setPairOnClick or setDeleteOnClick. Tapping the cover runs dismiss,
 * which shrinks mFlItem and hides the whole view when that animation ends. The screenshot,
 * downscale and RenderScript blur helpers produce bitmaps and do not touch the menu state.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

/**
 * 会话长按菜单：显示条目快照及配对、删除按钮
 */
public class ConversationMenuView extends FrameLayout {

    /**
     * Height in pixels used to decide menu placement and as the crop height in getScreenImage;
     * stays 0 until setMaxScreenImageHeight is called.
     */
    private int mHeight = 0;
    private LinearLayout mLlMenu;
    private LinearLayout mLlTop;
    private LinearLayout mLlBottom;

    /**
     * Position of the last long-pressed item, passed to both menu callbacks until the next long
     * press replaces it.
     */
    private int position = 0;

    public void setMaxScreenImageHeight(int drawingY) {
        this.mHeight = drawingY;
    }

    public ConversationMenuView(Context context) {
        this(context, null);
    }

    //高斯模糊
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blur(Bitmap bitmap, float radius) {
        //创建一张渲染后的输出图片
        Bitmap output = Bitmap.createBitmap(bitmap);

        //创建RenderScript内核对象
        RenderScript rs = RenderScript.create(getContext());

        //创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间
        //创建Allocation对象的时候其实内存是空的,需要使用copyTo()将数据填充进去
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        // The blur reads the input allocation and writes into this separate one;
        // ScriptIntrinsicBlur only accepts a radius above 0 and up to 25.
        Allocation output1 = Allocation.createFromBitmap(rs, output);

        //设置渲染的模糊程度
        blurScript.setRadius(radius);
        //设置blurScript对象的输入内存
        blurScript.setInput(input);
        //将输出数据保存到输出内存中
        blurScript.forEach(output1);

        //将数据填充到Allocation中
        output1.copyTo(output);

        //释放资源
        rs.destroy();

        return output;
    }

    /**
     * Created on the first showView and reused for every later long press, so only the bitmap
     * changes between presses.
     */
    private ImageView newView;
    private FrameLayout mFlItem;

    private void showView(View view) {

        if (newView == null) {
            newView = new ImageView(getContext());
            newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // addView replaces the MATCH_PARENT params set just above with the pressed view's own
            // params, and these are kept for later presses.
            mFlItem.addView(newView, view.getLayoutParams());
        }
        //图片快照
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The drawing cache is cropped to the view's current width and height, then released on
        // the next line.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getWidth(), view.getHeight());
        view.destroyDrawingCache();

        newView.setImageBitmap(bitmap);

        // The menu takes the item's width, and its height wraps the visible button row.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        int y = (int) view.getY();

        mLlMenu.setVisibility(View.VISIBLE);
        // Integer test for the item's top lying below the middle of mHeight; with mHeight 1600, y
        // 900 gives 700 < 800, so the menu goes above, while y 500 gives 1100 and the menu goes
        // below with topMargin 500.
        if (mHeight - y < mHeight / 2) {
            mLlTop.setVisibility(VISIBLE);
            // Before the top row is first measured its height is 0, so 102dp is used instead; with
            // y 900 and a measured row of 300 px the margin is 600.
            layoutParams.topMargin = y - (mLlTop.getHeight() == 0 ? ViewUtils.dipToPx(102) : mLlTop.getHeight());
            mLlBottom.setVisibility(View.GONE);
        } else {
            mLlTop.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);
            layoutParams.topMargin = y;
        }
        mLlMenu.setLayoutParams(layoutParams);

        // The scale is applied to mFlItem, not the menu row.
        getAnimationSet(mFlItem).start();
    }

    private IconFontTextView iftvPair0;
    private IconFontTextView iftvPair1;
    private IconFontTextView iftvDelete0;
    private IconFontTextView iftvDelete1;
    private View mCover;

    /**
     * Only reached from the end of the reverse animation.
     */
    private void clearTop() {
        setVisibility(View.GONE);
    }

    /**
     * Scales from 0.85 to 1.05 in 200 ms, then settles to 1 in 100 ms, giving a 300 ms pop with
     * slight overshoot.
     */
    private AnimatorSet getAnimationSet(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 0.85f, 1.05f), PropertyValuesHolder.ofFloat("scaleY", 0.85f, 1.05f));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.05f, 1f), PropertyValuesHolder.ofFloat("scaleY", 1.05f, 1f));
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animator, animator2);
        return set;
    }

    private ObjectAnimator getReverseAnimation(View view) {
        // Starting from the current scale lets a dismiss during the pop-in shrink from wherever
        // the view got to, without a jump.
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", scaleX, 0.85f), PropertyValuesHolder.ofFloat("scaleY", scaleY, 0.85f));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // An Animator also calls onAnimationEnd after cancel, so a cancelled shrink still
                // hides the overlay.
                clearTop();
            }
        });
        return animator;
    }

    private Bitmap getScreenImage() {
        // Throws ClassCastException unless the view's context is an Activity.
        Window window = ((Activity) getContext()).getWindow();
        View root = window.getDecorView();
        root.setDrawingCacheEnabled(true);
        root.buildDrawingCache();
        // Bitmap.createBitmap throws when mHeight is 0 or larger than the decor view's height.
        Bitmap bitmap = Bitmap.createBitmap(root.getDrawingCache(), 0, 0, root.getWidth(), mHeight);
        root.destroyDrawingCache();
        return bitmap;
    }


    private Bitmap getSmallSizeBitmap(Bitmap bitmap, float percent) {

        // Only a percent in (0, 1] is accepted; 0.25 on a 1080x1920 bitmap gives 270x480.
        if (percent > 1 || percent <= 0) {
            throw new IllegalArgumentException("percent must be > 1 and <= 0");
        }
        Matrix matrix = new Matrix();
        matrix.setScale(percent, percent);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 叠加颜色后缩放绘制，再做高斯模糊
     *
     * @param bitmap
     * @param radius
     * @param scale
     * @return
     */
    private Bitmap newBlur(Bitmap bitmap, float radius, float scale, int overlay, int mContentWidth, int mContentHeight) {
        //创建输出图片
        Bitmap outputBitmap = Bitmap.createBitmap(mContentWidth, mContentHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        // Drawing at 1/scale shrinks the source into the smaller output; scale 4 maps a 1080x1920
        // source onto 270x480 content.
        canvas.scale(1 / scale, 1 / scale);
        //画入背景
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_ATOP tints every drawn pixel with overlay while keeping the source's alpha.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(overlay, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The caller's bitmap is recycled here and must not be used after this call.
        bitmap.recycle();
        //创建RenderScript内核对象
        androidx.renderscript.RenderScript rs = androidx.renderscript.RenderScript.create(getContext());
        //由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间
        //创建Allocation对象的时候其实内存是空的,需要使用copyTo()将数据填充进去
        androidx.renderscript.Allocation overlayAlloc = androidx.renderscript.Allocation.createFromBitmap(rs, outputBitmap,
                androidx.renderscript.Allocation.MipmapControl.MIPMAP_NONE, androidx.renderscript.Allocation.USAGE_SCRIPT);
        //将输出数据保存到输出内存中
        androidx.renderscript.Allocation out = androidx.renderscript.Allocation.createTyped(rs, overlayAlloc.getType());
        //创建一个模糊效果的RenderScript的工具对象
        androidx.renderscript.ScriptIntrinsicBlur blur = androidx.renderscript.ScriptIntrinsicBlur.create(rs, androidx.renderscript.Element.U8_4(rs));

        //设置blurScript对象的输入内存
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        blur.forEach(out);
        // The blurred result overwrites the tinted pixels in outputBitmap, which is returned.
        out.copyTo(outputBitmap);
        //释放资源
        rs.destroy();
        return outputBitmap;
    }

    /**
     * A null callback means taps on that button do nothing.
     */
    private OnMenuClickListener onPairMenuClickListener;
    private OnMenuClickListener onDeleteMenuClickListener;

    public void setPairOnClick(OnMenuClickListener onPairMenuClickListener) {
        this.onPairMenuClickListener = onPairMenuClickListener;
    }

    public void setDeleteOnClick(OnMenuClickListener onDeleteMenuClickListener) {
        this.onDeleteMenuClickListener = onDeleteMenuClickListener;
    }

    public boolean onLongClickShowView(View v, int pos) {
        position = pos;
        setVisibility(View.VISIBLE);
        showView(v);
        // Returning true lets a long-click listener return this value to consume the long press.
        return true;
    }

    public interface OnMenuClickListener {
        void onClick(View view, int pos);
    }

    public void dismiss() {
        // isShown also needs this view and its ancestors to be visible, so dismiss does nothing
        // while the overlay is hidden.
        if (mLlMenu.isShown()) {
            getReverseAnimation(mFlItem).start();
        }
    }

    public ConversationMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the menu layout directly into this FrameLayout.
        inflate(context, R.layout.layout_conversation_menu, this);
        //init View;
        mLlMenu = findViewById(R.id.ll_menu);
        mLlTop = findViewById(R.id.ll_top);
        mLlBottom = findViewById(R.id.ll_bottom);
        mFlItem = findViewById(R.id.fl_item);
        iftvPair0 = findViewById(R.id.iftv_pair0);
        iftvPair1 = findViewById(R.id.iftv_pair1);
        iftvDelete0 = findViewById(R.id.iftv_delete0);
        iftvDelete1 = findViewById(R.id.iftv_delete1);
        mFlItem = findViewById(R.id.fl_item);
        mCover = findViewById(R.id.iv_cover);

        mCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // One listener per action serves both the top and the bottom copy of the button.
        onPairClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPairMenuClickListener != null) {
                    onPairMenuClickListener.onClick(v, position);
                }
            }
        };
        iftvPair0.setOnClickListener(onPairClickListener);
        iftvPair1.setOnClickListener(onPairClickListener);

        onDeleteClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteMenuClickListener != null) {
                    onDeleteMenuClickListener.onClick(v, position);
                }
            }
        };
        iftvDelete0.setOnClickListener(onDeleteClickListener);
        iftvDelete1.setOnClickListener(onDeleteClickListener);
    }

    private OnClickListener onPairClickListener;
    private OnClickListener onDeleteClickListener;
}
