package com.dorvinia.squeak.live.findhome.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

/**
 * 搜索视图数据管理
 */
class SearchGroupSceneViewModel : BaseViewModel() {
    /**
     * 是否处于搜索场景中
     */
    val isInSearchGroupSceneLiveData = MutableLiveData<Boolean>()

}
