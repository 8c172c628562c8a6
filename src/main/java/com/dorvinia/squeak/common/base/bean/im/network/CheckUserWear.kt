/*
 * Fetches the items a user wears, for the given types, from the server and spreads the answer
 * across the local caches before handing it to the caller. On success, each protocol item is
 * converted to a WearItem and passed one by one to ChatBubbleManager, and the whole converted list
 * goes to AvatarBoxManager. The error, failure-code and success branches each call onFinished
 * once, with the list only on rcode 0.
 */
package com.dorvinia.squeak.common.base.bean.im.network

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.bean.WearItem
import com.dorvinia.squeak.common.base.bean.im.commentBubble.ChatBubbleManager
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil

class CheckUserWear {

    //查看用户包裹
    @JvmOverloads
    fun getUserListWearItem(
        userId: Long,
        wearTypes: List<Int>,
        onFinished: ((List<WearItem>?) -> Unit) = {}
    ) {
        commonRequest(onRequest = { CommonSceneWrapperKT.getUserListWearItem(userId, wearTypes) },
            onError = {
                Logz.d("0x573A请求失败")
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    Logz.d("0x573A请求失败，并且没有网络，提示网络错误")
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                }
                onFinished(null)
            },
            onSuccess = {
                Logz.d("0x573A请求成功")
                if (it!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    val list = ArrayList<WearItem>()
                    it.wearItemListList.forEach {
                        list.add(WearItem.covertFromProtocol(it))
                        ChatBubbleManager.put(userId, it)
                    }
                    AvatarBoxManager.put(userId,list)
                    onFinished(list)
                } else {
                    onFinished(null)
                }
            })
    }


}
