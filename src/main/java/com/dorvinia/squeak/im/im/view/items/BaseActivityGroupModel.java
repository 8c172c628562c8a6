/*
 * Package-private abstract base for ChatMessage item models; its constructor forwards only the
 * container and item type to BaseItemModel, leaving layout and binding to subclasses.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.im.im.models.ChatUserModel;

abstract class BaseActivityGroupModel extends BaseItemModel<ChatMessage> {

    public BaseActivityGroupModel(ViewGroup itemContainer, int itemType, ChatUserModel chatUserModel) {
        super(itemContainer, itemType);
    }
}
