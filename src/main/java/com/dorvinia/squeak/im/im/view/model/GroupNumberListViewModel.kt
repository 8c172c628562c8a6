package com.dorvinia.squeak.im.im.view.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel

//维护群成员列表界面相关的数据
class GroupNumberListViewModel(application: Application) : AndroidViewModel(application) {
}
