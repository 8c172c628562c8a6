/*
 * Extends the surface animation contract with a method that receives a SurfaceCamera instance.
 */
package com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces;

import com.dorvinia.squeak.common.base.views.widgets.textsurface.SurfaceCamera;

public interface ICameraAnimation extends ISurfaceAnimation {

    void setCamera(SurfaceCamera camera);

}
