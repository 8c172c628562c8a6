// Stand-in for the Carbon UI library's ShadowView and Carbon helpers, which the app copies into
// views.shadow and no registry serves in this package: the members ShadowCardView uses.
package com.dorvinia.squeak.common.base.views.shadow;

import android.content.res.ColorStateList;
import android.graphics.Canvas;

/**
 * A view whose shadow its parent draws ({@link ShadowCardView#drawChild}) when the platform shadow
 * is not used: elevation, translation Z and the shadow colours.
 */
public interface ShadowView {

    float getElevation();

    void setElevation(float elevation);

    float getTranslationZ();

    void setTranslationZ(float translationZ);

    boolean hasShadow();

    void drawShadow(Canvas canvas);

    void setElevationShadowColor(ColorStateList shadowColor);

    void setElevationShadowColor(int color);

    ColorStateList getElevationShadowColor();

    void setOutlineAmbientShadowColor(ColorStateList color);

    void setOutlineAmbientShadowColor(int color);

    int getOutlineAmbientShadowColor();

    void setOutlineSpotShadowColor(ColorStateList color);

    void setOutlineSpotShadowColor(int color);

    int getOutlineSpotShadowColor();
}
