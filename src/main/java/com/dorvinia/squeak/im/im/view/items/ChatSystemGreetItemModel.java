/*
 * Binds one system greeting row of the chat list. The greeting text comes from the layout itself,
 * so setData only decides whether the time header is shown and what it reads.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.ViewGroup;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.im.R;

/**
 * The system greeting row (ChatMessage.TYPE_SEND_SYSTEM_GREET): the layout holds the greeting; the
 * row binds only its time header.
 */
public class ChatSystemGreetItemModel extends BaseItemModel<ChatMessage> {

    public ChatSystemGreetItemModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_conversation_system_greet;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        // A null message or payload returns early and leaves the time header as it was last bound.
        if (chatMessage == null || chatMessage.getMsg() == null) {
            return;
        }
        // The time header is hidden when the caller did not flag it or when the formatted time
        // comes back empty; setGone gets true only on the path that also sets its text.
        if (chatMessage.isNeedShowTime) {
            String time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), chatMessage.getMsg().getCreateTime());
            if (TextUtils.isNullOrEmpty(time)) {
                setGone(R.id.chat_time, false);
            } else {
                setGone(R.id.chat_time, true);
                setText(R.id.chat_time, time);
            }
        } else {
            setGone(R.id.chat_time, false);
        }
    }
}
