/*
 * Holds the current trend's id and author id as LiveData, set by TrendDetailActivity from its
 * intent extras.
 */
package com.dorvinia.squeak.usermodule.trendDetail.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class TrendDetailMainViewModel(application: Application) : AndroidViewModel(application){
    var mCurrentTrendInfo = MutableLiveData<TrendInfo>()

    data class TrendInfo(val trendId:Long, var trendUserId:Long)

}
