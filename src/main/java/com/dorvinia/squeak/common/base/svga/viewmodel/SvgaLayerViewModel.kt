/*
 * Holds the URL that SvgaLayerBlock observes; each non-empty value triggers one animation.
 */
package com.dorvinia.squeak.common.base.svga.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

abstract class SvgaLayerViewModel : BaseViewModel() {

    /**
     * svg动画的URL
     */
    var playSvgaLiveData = MutableLiveData<String>()

}
