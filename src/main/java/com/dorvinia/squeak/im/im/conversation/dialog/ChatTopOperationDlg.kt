/*
 * Shows a wrap-content popup from an inflated binding that hands each menu tap to a callback and
 * then closes itself. Instances come only from the companion factory, which inflates the layout
 * with the given context. The init block attaches the listeners at once, so the popup works as
 * soon as it is built.
 */
package com.dorvinia.squeak.im.im.conversation.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import com.dorvinia.squeak.base.base.utils.RxViewUtil
import com.dorvinia.squeak.im.databinding.ImChatTopOperationDlgBinding

class ChatTopOperationDlg private constructor(
    val binding: ImChatTopOperationDlgBinding,
    val callback: ChatTopOperationCallBack
) : PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        initView()
    }

    companion object {
        fun newChatTopOperationDlg(context: Context, callback: ChatTopOperationCallBack) =
            ChatTopOperationDlg(ImChatTopOperationDlgBinding.inflate(LayoutInflater.from(context)), callback)
    }

    private fun initView() {
        // Being focusable and outside-touchable lets a tap outside the popup or the back key
        // dismiss it.
        isOutsideTouchable = true
        isFocusable = true
        RxViewUtil.setOnClickListeners({
            callback.clickAddFriend()
            dismiss()
        }, binding.clAddFriend)
        RxViewUtil.setOnClickListeners({
            callback.clickNewGroup()
            dismiss()
        }, binding.clCreateGroup)
    }

}
