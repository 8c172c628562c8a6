/*
 * Extends the surface animation contract with setInitValues taking a non-null Text and a getText
 * accessor.
 */
package com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces;

import androidx.annotation.NonNull;

import com.dorvinia.squeak.common.base.views.widgets.textsurface.Text;

public interface ITextSurfaceAnimation extends ISurfaceAnimation {

    void setInitValues(@NonNull Text text);

    Text getText();

}
