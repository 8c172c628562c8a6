package com.dorvinia.squeak.base.base.baseblock

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import cn.com.projectx.archDemo.base.BaseBlock

/**
 * 带有[ViewModelStoreOwner]的block
 */
abstract class ViewModelStoreOwnerBlock(lifecycleOwner: LifecycleOwner, val viewModelStoreOwner: ViewModelStoreOwner) : BaseBlock(lifecycleOwner)
