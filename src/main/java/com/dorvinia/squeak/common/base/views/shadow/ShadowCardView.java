/*
 * A FrameLayout that paints a shaped drop shadow for itself and for its shadow-capable children
 * when the platform shadow is not used. The constructors read elevation, shadow colours and corner
 * sizes through Carbon helpers. A new corner setting builds a ShapeAppearanceModel and a fresh
 * MaterialShapeDrawable, and once the view has a size, updateCorners refreshes the outline,
 * boundsRect and the cornersMask path. A ShadowView parent, as in this class's drawChild, calls
 * drawShadow on the parent's canvas before drawing the child, so each invalidate override also
 * invalidates the parent. When both shadow colours are set on API 21+, the platform elevation is
 * zeroed so only the custom shadow shows.
 */
package com.dorvinia.squeak.common.base.views.shadow;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.R;

import org.jetbrains.annotations.NotNull;

public class ShadowCardView extends FrameLayout implements ShadowView, ShapeModelView {
    /**
     * Attribute indices handed to Carbon.initCornerCutRadius: the four per-corner radii in top
     * start, top end, bottom start, bottom end order, then the shared radius.
     */
    private static int[]
            cornerCutRadiusIds = new int[]{
            R.styleable.ShadowCardView_carbon_cornerRadiusTopStart,
            R.styleable.ShadowCardView_carbon_cornerRadiusTopEnd,
            R.styleable.ShadowCardView_carbon_cornerRadiusBottomStart,
            R.styleable.ShadowCardView_carbon_cornerRadiusBottomEnd,
            R.styleable.ShadowCardView_carbon_cornerRadius
    };
    /**
     * Attribute indices handed to Carbon.initElevation: the elevation value, then the shared,
     * ambient and spot shadow colours.
     */
    private static int[]
            elevationIds = new int[]{
            R.styleable.ShadowCardView_carbon_elevation,
            R.styleable.ShadowCardView_carbon_elevationShadowColor,
            R.styleable.ShadowCardView_carbon_elevationAmbientShadowColor,
            R.styleable.ShadowCardView_carbon_elevationSpotShadowColor};

    /**
     * Used only inside drawShadow, for the layer alpha and for painting the corner mask; it is
     * reset to no xfermode and alpha 255 at the end so the next call starts clean.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy of shadowDrawable's bounds taken in updateCorners; every Carbon.isShapeRect check reads
     * it.
     */
    private RectF boundsRect = new RectF();
    /**
     * The shape outline rebuilt at the view's size, from origin 0,0, in updateCorners; drawShadow
     * paints it into the shadow layer.
     */
    private Path cornersMask = new Path();
    /**
     * Kept separately from the platform value because setElevation may pass 0 to super;
     * getElevation always returns this field.
     */
    private float elevation = 0f;
    private float translationZ = 0f;
    /**
     * Both colours start null; while either is null, API 21+ keeps using the platform elevation
     * shadow.
     */
    private ColorStateList ambientShadowColor;
    private ColorStateList spotShadowColor;
    private ShapeAppearanceModel shapeModel = new ShapeAppearanceModel();
    /**
     * Replaced on every setShapeModel call, so bounds and shadow settings applied to the old
     * drawable are lost.
     */
    private MaterialShapeDrawable shadowDrawable = new MaterialShapeDrawable(shapeModel);

    public ShadowCardView(Context context) {
        super(context, null);
        initShadowCardView(null, 0, 0);
    }

    public ShadowCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadowCardView(attrs, 0, 0);
    }

    public ShadowCardView(Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadowCardView(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShadowCardView(Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initShadowCardView(attrs, defStyleAttr, defStyleRes);
    }

    private void initShadowCardView(AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        // The TypedArray must be recycled once Carbon has read it, as done right below.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowCardView, defStyleAttr, defStyleRes);
        Carbon.initElevation(this, a, elevationIds);
        Carbon.initCornerCutRadius(this, a, cornerCutRadiusIds);
        a.recycle();
        setChildrenDrawingOrderEnabled(true);
        // Children may draw into the padding area, so shadows painted in drawChild near the edges
        // are not cut at the padding line.
        setClipToPadding(false);
    }

    /**
     * Invalidate parent to give sibling shadow views a chance to call draw() first
     */
    private void invalidateShadowParentIfNeeded() {
        // Only a View parent can be invalidated; the parent repaints only when this view can cast
        // a shadow there, meaning positive elevation or a non-rectangular shape.
        if (getParent() != null && getParent() instanceof View) {
            if (elevation > 0 || !Carbon.isShapeRect(shapeModel, boundsRect))
                ((View) getParent()).invalidate();
        }
    }

    /**
     * Delayed twin of invalidateShadowParentIfNeeded, used by postInvalidateDelayed with the same
     * conditions.
     */
    private void postInvalidateParentIfNeededDelayed(long delayMilliseconds) {
        if (getParent() != null && getParent() instanceof View) {
            if (elevation > 0 || !Carbon.isShapeRect(shapeModel, boundsRect))
                ((View) getParent()).postInvalidateDelayed(delayMilliseconds);
        }
    }

    /**
     * Update corners
     */
    private void updateCorners() {
        if (Carbon.IS_LOLLIPOP_OR_HIGHER) {
            // A non-rectangular shape clips the children to the outline so content stays inside
            // cut or rounded corners.
            if (!Carbon.isShapeRect(shapeModel, boundsRect)) {
                setClipToOutline(true);
            }
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Carbon.isShapeRect(shapeModel, boundsRect)) {
                        outline.setRect(0, 0, getWidth(), getHeight());
                    } else {
                        shadowDrawable.setBounds(0, 0, getWidth(), getHeight());
                        // Compatibility shadows are turned off here so the drawable only reports
                        // the shape outline; drawShadow switches the mode back to always.
                        shadowDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_NEVER);
                        shadowDrawable.getOutline(outline);
                    }
                }
            });
        }
        // boundsRect takes whatever bounds shadowDrawable holds now, then the mask path is built
        // for the full width and height at origin 0,0.
        boundsRect.set(shadowDrawable.getBounds());
        shadowDrawable.getPathForSize(getWidth(), getHeight(), cornersMask);
    }

    /**
     * Intercept touch event that are in the transparent region
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Coordinates are truncated to int; a touch in the drawable's transparent region is
        // refused with false, so it is not delivered to this view's children.
        if (shadowDrawable.isPointInTransparentRegion((int) event.getX(), (int) event.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Draw child view (and its shadow before api 21 or when it has a custom shadow color)
     */
    @Override
    protected boolean drawChild(@NonNull Canvas canvas, @NonNull View child, long drawingTime) {
        // The child's shadow is drawn before the child itself so the child covers it; this runs
        // only on pre-21 devices or when the child has a custom shadow colour.
        if (child instanceof ShadowView && (!Carbon.IS_LOLLIPOP_OR_HIGHER || ((ShadowView) child).getElevationShadowColor() != null)) {
            // If platform default shadow is not used, shadows are drawn here.
            ((ShadowView) child).drawShadow(canvas);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void drawShadow(@NotNull Canvas canvas) {
        Logz.tag(ShadowCardView.class.getSimpleName()).d("start drawShadow");
        long startTime = System.currentTimeMillis();
        // The shadow is faded to a fifth of the view's alpha; at full opacity alpha is 0.2, which
        // gives a layer alpha of (int)(0.2 * 255) = 51.
        float alpha = getAlpha() * 0.2f;
        // Nothing is drawn when fully transparent or when hasShadow fails (too little height or
        // zero size).
        if (alpha == 0 || !hasShadow()) {
            return;
        }
        // This local sum of elevation and translationZ hides the field of the same name for the
        // rest of the method.
        final float translationZ = getElevation() + getTranslationZ();
        boolean clipCorners = alpha != 1;

        final int store;
        if (alpha != 1)
        {
            paint.setAlpha((int) (alpha * 255));
            float rad = -translationZ;
            // The layer reaches translationZ past each edge of the canvas so an offset shadow
            // fits; with z = 8 it spans from (-8, -8) to (width + 8, height + 8).
            store = canvas.saveLayer(rad, rad, canvas.getWidth() + translationZ, canvas.getHeight() + translationZ, paint, Canvas.ALL_SAVE_FLAG);
        }
        else
        {
            store = canvas.save();
        }
        Logz.tag(ShadowCardView.class.getSimpleName()).d("2durTime " + (System.currentTimeMillis() - startTime));
        if(spotShadowColor==null){
            // Restoring before the early return keeps the canvas save count balanced.
            canvas.restoreToCount(store);
            return;
        }
        shadowDrawable.setFillColor(spotShadowColor);
        if (spotShadowColor == null) {
            shadowDrawable.setShadowColor(0xFF000000);
        } else {
            // The colour is resolved for the view's current drawable state, falling back to the
            // list's default colour.
            shadowDrawable.setShadowColor(spotShadowColor.getColorForState(getDrawableState(), spotShadowColor.getDefaultColor()));
        }
        shadowDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
        shadowDrawable.setAlpha(0x44);
        shadowDrawable.setElevation(translationZ);
        shadowDrawable.setShadowVerticalOffset(0);
        // The bounds are in parent coordinates, because the canvas is the parent's, and are
        // shifted down by a quarter of z; with z = 8 the shadow sits 2px lower.
        shadowDrawable.setBounds(getLeft(), (int) (getTop() + translationZ / 4), getRight(), (int) (getBottom() + translationZ / 4));
        shadowDrawable.draw(canvas);
        Logz.tag(ShadowCardView.class.getSimpleName()).d("3durTime " + (System.currentTimeMillis() - startTime));
        // Moves the origin to the view's corner so cornersMask, built at 0,0, lines up with the
        // view.
        canvas.translate(getLeft(), getTop());

        // The mask path is painted with Carbon.CLEAR_MODE only in the layer branch, so it affects
        // the offscreen layer before compositing.
        paint.setXfermode(Carbon.CLEAR_MODE);
        if (clipCorners)
        {
            cornersMask.setFillType(Path.FillType.WINDING);
            canvas.drawPath(cornersMask, paint);
        }
        // Restoring composites the layer with the paint's alpha and also undoes the translation
        // above.
        canvas.restoreToCount(store);

        Logz.tag(ShadowCardView.class.getSimpleName()).d("4durTime " + (System.currentTimeMillis() - startTime));
        paint.setXfermode(null);
        paint.setAlpha(255);
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    @Override
    public ColorStateList getElevationShadowColor() {
        return ambientShadowColor;
    }

    @Override
    public int getOutlineAmbientShadowColor() {
        // Reads the stored list directly, so an ambient colour must have been set before this is
        // called.
        return ambientShadowColor.getDefaultColor();
    }

    @Override
    public int getOutlineSpotShadowColor() {
        return spotShadowColor.getDefaultColor();
    }

    @NotNull
    @Override
    public ShapeAppearanceModel getShapeModel() {
        return shapeModel;
    }

    @Override
    public float getTranslationZ() {
        return translationZ;
    }

    @Override
    public boolean hasShadow() {
        // A combined height below 0.01 or a zero width or height means no shadow.
        return getElevation() + getTranslationZ() >= 0.01f && getWidth() > 0 && getHeight() > 0;
    }

    @Override
    public void invalidate(@NonNull Rect dirty) {
        super.invalidate(dirty);
        // Each invalidate variant also invalidates the parent, because the parent paints this
        // view's shadow.
        invalidateShadowParentIfNeeded();
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
        invalidateShadowParentIfNeeded();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        invalidateShadowParentIfNeeded();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        super.invalidateDrawable(drawable);
        invalidateShadowParentIfNeeded();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline and mask depend on the size, so they are rebuilt only after a layout that
        // changed the bounds to a non-zero size.
        if (!changed) return;
        if (getWidth() != 0 && getHeight() != 0) {
            updateCorners();
        }
    }

    @Override
    public void postInvalidateDelayed(long delayMilliseconds) {
        super.postInvalidateDelayed(delayMilliseconds);
        postInvalidateParentIfNeededDelayed(delayMilliseconds);
    }

    /**
     * backward compat
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable bg) {
        setBackgroundDrawable(bg);
    }

    @Override
    public void setBackgroundDrawable(Drawable bg) {
        super.setBackgroundDrawable(bg);
    }

    @Override
    public void setCornerCut(final float cornerCut) {
        // The field is assigned before setShapeModel assigns it again; every corner gets a cut of
        // size cornerCut.
        setShapeModel(shapeModel = ShapeAppearanceModel.builder()
                .setAllCorners(new CutCornerTreatment(cornerCut))
                .build());
    }

    @Override
    public void setCornerRadius(final float cornerRadius) {
        setShapeModel(shapeModel = ShapeAppearanceModel.builder()
                .setAllCorners(new RoundedCornerTreatment(cornerRadius))
                .build());
    }

    @Override
    public void setElevation(float elevation) {
        // On API 21+ the platform shadow is kept only while a colour is missing; with both colours
        // set it is zeroed so drawShadow alone paints the shadow. Before API 21 a change repaints
        // the parent, which draws the shadow.
        if (Carbon.IS_LOLLIPOP_OR_HIGHER) {
            if (ambientShadowColor == null || spotShadowColor == null) {
                super.setElevation(elevation);
                super.setTranslationZ(translationZ);
            } else {
                super.setElevation(0);
                super.setTranslationZ(0);
            }
        } else {
            if (elevation != this.elevation && getParent() != null) {
                ((View) getParent()).postInvalidate();
            }
        }
        // Stored last, so the pre-21 comparison above still sees the previous value.
        this.elevation = elevation;
    }

    @Override
    public void setElevationShadowColor(ColorStateList color) {
        // Ambient and spot colours share the same list, and the elevation calls re-decide whether
        // the platform shadow stays on.
        ambientShadowColor = spotShadowColor = color;
        setElevation(elevation); // force update elevation
        setTranslationZ(translationZ); // force update translationZ
        postInvalidate();
    }

    @Override
    public void setElevationShadowColor(int color) {
        ambientShadowColor = spotShadowColor = ColorStateList.valueOf(color);
        setElevation(elevation); // force update elevation
        setTranslationZ(translationZ); // force update translationZ
        postInvalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setOutlineAmbientShadowColor(ColorStateList color) {
        ambientShadowColor = color;
        setElevation(elevation); // force update elevation
        setTranslationZ(translationZ); // force update translationZ
    }

    @Override
    public void setOutlineAmbientShadowColor(int color) {
        setOutlineAmbientShadowColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setOutlineSpotShadowColor(ColorStateList color) {
        spotShadowColor = color;
        setElevation(elevation); // force update elevation
        setTranslationZ(translationZ); // force update translationZ
    }

    @Override
    public void setOutlineSpotShadowColor(int color) {
        setOutlineSpotShadowColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setShapeModel(@NotNull ShapeAppearanceModel model) {
        shapeModel = model;
        shadowDrawable = new MaterialShapeDrawable(shapeModel);
        // Without a size the corner update is deferred to the next onLayout that changes the
        // bounds.
        if (getWidth() > 0 && getHeight() > 0) {
            updateCorners();
        }
        if (!Carbon.IS_LOLLIPOP_OR_HIGHER) {
            postInvalidate();
        }
    }

    @Override
    public void setTranslationZ(float z) {
        // An unchanged z returns at once, so repeating the current value does not reapply the
        // platform translationZ.
        if (z == this.translationZ) return;
        if (Carbon.IS_LOLLIPOP_OR_HIGHER) {
            if (ambientShadowColor == null || spotShadowColor == null)
                super.setTranslationZ(z);
            else
                super.setTranslationZ(0);
        } else {
            if (z != this.translationZ && getParent() != null) {
                ((View) getParent()).postInvalidate();
            }
        }
        this.translationZ = z;
    }
}
