// Stand-in for the Carbon UI library's ShadowView and Carbon helpers, which the app copies into
// views.shadow and no registry serves in this package: the members ShadowCardView uses.
package com.dorvinia.squeak.common.base.views.shadow;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Reads the shadow and corner attributes of {@link ShadowCardView} and answers shape questions.
 */
public class Carbon {

    public static final boolean IS_LOLLIPOP_OR_HIGHER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static final PorterDuffXfermode CLEAR_MODE = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private Carbon() {
    }

    /**
     * ids: elevation, elevation shadow colour, ambient shadow colour, spot shadow colour.
     */
    public static void initElevation(ShadowView view, TypedArray a, int[] ids) {
        float elevation = a.getDimension(ids[0], 0);
        view.setElevation(elevation);
        ColorStateList shadowColor = a.getColorStateList(ids[1]);
        view.setElevationShadowColor(shadowColor != null ? shadowColor.withAlpha(255) : null);
        if (a.hasValue(ids[2])) {
            view.setOutlineAmbientShadowColor(a.getColorStateList(ids[2]));
        }
        if (a.hasValue(ids[3])) {
            view.setOutlineSpotShadowColor(a.getColorStateList(ids[3]));
        }
    }

    /**
     * ids: radius of the top-start, top-end, bottom-start and bottom-end corners, then the radius of
     * every corner that has none of its own.
     */
    public static void initCornerCutRadius(ShapeModelView view, TypedArray a, int[] ids) {
        float radius = a.getDimension(ids[4], 0);
        float topStart = a.getDimension(ids[0], radius);
        float topEnd = a.getDimension(ids[1], radius);
        float bottomStart = a.getDimension(ids[2], radius);
        float bottomEnd = a.getDimension(ids[3], radius);
        view.setShapeModel(ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, topStart)
                .setTopRightCorner(CornerFamily.ROUNDED, topEnd)
                .setBottomLeftCorner(CornerFamily.ROUNDED, bottomStart)
                .setBottomRightCorner(CornerFamily.ROUNDED, bottomEnd)
                .build());
    }

    /** True when the shape is a plain rectangle: every corner of size 0 within the bounds. */
    public static boolean isShapeRect(ShapeAppearanceModel model, RectF bounds) {
        return model.getTopLeftCornerSize().getCornerSize(bounds) == 0
                && model.getTopRightCornerSize().getCornerSize(bounds) == 0
                && model.getBottomLeftCornerSize().getCornerSize(bounds) == 0
                && model.getBottomRightCornerSize().getCornerSize(bounds) == 0;
    }
}
