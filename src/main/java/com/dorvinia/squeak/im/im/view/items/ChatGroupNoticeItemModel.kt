/*
 * Binds a group-notice row: it shows a formatted timestamp when the message is flagged for time,
 * the notice text when it is non-empty, and a portrait. The portrait comes from the notice's own
 * userInfo, and only when that is null does it fall back to the sender's userInfo on the message.
 * Each portrait URL is loaded twice into the same ImageView, first through Glide with the default
 * group cover as placeholder, then through LZImageLoader as a 200x200 thumbnail with circle
 * options. Rows whose content is not a GroupNoticeMessage bind nothing.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.GroupNoticeMessage
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.im.R

class ChatGroupNoticeItemModel(parent: ViewGroup?, viewType: Int) :
    BaseItemModel<ChatMessage>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_group_notice
    }

    override fun setData(chatMessage: ChatMessage?) {
        // chatMessage is asserted non-null here, outside the try, so a null row throws instead of
        // being logged.
        val imMessage = chatMessage!!.msg
        if (imMessage.content is GroupNoticeMessage) {
            try {
                val content = imMessage.content as GroupNoticeMessage
                if(chatMessage.isNeedShowTime){
                    val msgCreateTime = imMessage.createTime
                    var time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), msgCreateTime)
                    if (TextUtils.isNullOrEmpty(time)) {
                        setGone(R.id.chat_time,false)
                    } else {
                        setGone(R.id.chat_time,true)
                        setText(R.id.chat_time, TextUtils.getValibText(time))
                    }
                }else{
                    setGone(R.id.chat_time,false)
                }
                // Empty notice text leaves tvContent as it was.
                if (!TextUtils.isNullOrEmpty(content.content)) {
                    setText(R.id.tvContent, content.content)
                }
                // The sender's portraitURL is used only when the notice carries no userInfo; if
                // both are absent, no image call is made.
                if(content.userInfo==null){
                    if(imMessage.userInfo!=null){
                        if(imMessage.userInfo.portraitURL!=null){
                            Glide.with(context).load(imMessage.userInfo.portraitURL)
                                .placeholder(R.drawable.default_group_cover)
                                .into(getView(R.id.ivPortrait) as ImageView)
                            // Runs after the Glide request on the same view, with the URL
                            // converted to a 200x200 thumbnail URL.
                            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(
                                imMessage.userInfo.portraitURL.toString(), 200, 200),
                                getView(R.id.ivPortrait) as ImageView,
                                ImageOptionsModel.mCircleImageOptions)
                        }
                    }

                }else{
                    // When the notice has userInfo but its portraitUri is null, no fallback to the
                    // sender's portrait happens.
                    if(content.userInfo.portraitUri!=null){
                        Glide.with(context).load(content.userInfo.portraitUri)
                            .placeholder(R.drawable.default_group_cover)
                            .into(getView(R.id.ivPortrait) as ImageView)
                        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(
                            content.userInfo.portraitUri.toString(), 200, 200),
                            getView(R.id.ivPortrait) as ImageView,
                            ImageOptionsModel.mCircleImageOptions)
                    }
                }

            } catch (e: Exception) {
                Logz.d("Exception${e.printStackTrace()}")
            }
        }
    }

}
