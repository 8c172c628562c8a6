/*
 * Declares the contract for views whose outline is a ShapeAppearanceModel, with setters for a
 * corner radius and a corner cut.
 */
package com.dorvinia.squeak.common.base.views.shadow

import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Description: 设置形状相关
 *
 */
interface ShapeModelView {

    var shapeModel: ShapeAppearanceModel

    fun setCornerRadius(cornerRadius: Float)

    fun setCornerCut(cornerCut: Float)


}
