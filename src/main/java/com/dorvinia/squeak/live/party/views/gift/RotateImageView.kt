/*
 * An ImageView that starts spinning as soon as it is built. The init block runs with every
 * constructor, loads the looping rotate animation, forces it to repeat forever from the start at
 * one turn per second, and starts it. Nothing here stops it.
 */
package com.dorvinia.squeak.live.party.views.gift

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.annotation.Nullable

import com.dorvinia.squeak.live.R

class RotateImageView : ImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, @Nullable attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, @Nullable attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, @Nullable attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    init {
        val rotation = AnimationUtils.loadAnimation(context,R.anim.anim_rotate_loop)
        rotation.repeatCount = Animation.INFINITE
        rotation.repeatMode = Animation.RESTART
        // 1000 ms per cycle, replacing whatever duration the animation resource sets.
        rotation.duration = 1000
        startAnimation(rotation)
    }
}
