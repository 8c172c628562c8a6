package com.dorvinia.squeak.base.base.baseblock

import android.view.View

import androidx.lifecycle.LifecycleOwner

import cn.com.projectx.archDemo.base.BaseBlock

import kotlinx.android.extensions.LayoutContainer

/**
 * 包含layout， 使用了kotlin-android-extensions，根据layout索引找到子布局的view.
 */
abstract class BaseBlockWithLayout(
        val lifecycleOwner: LifecycleOwner,
        override val containerView: View?,
        autoBindLifecycle: Boolean = true
) : BaseBlock(lifecycleOwner, autoBindLifecycle), LayoutContainer
