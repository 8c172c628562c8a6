/*
 * Extends BaseBlock with a ViewBinding of type T, which subclasses can read or replace through the
 * protected binding property.
 */
package com.dorvinia.squeak.base.base.baseblock

import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import cn.com.projectx.archDemo.base.BaseBlock

open class BaseBindingBlock<T : ViewBinding>(
        binding: T,
        lifecycleOwner: LifecycleOwner,
        autoBindLifecycle: Boolean = true
) : BaseBlock(lifecycleOwner, autoBindLifecycle) {

    protected var binding: T = binding
}
