/*
 * Binds a group creation tip message to the welcome item. When the content is a
 * CountedSystemTipsMsg, its extra JSON supplies the group name. The name comes first from looking
 * up reportGroupId through the IM service module, and otherwise from the groupInfo object inside
 * the extra. The name is formatted into tvWelcomeTitle, and tvInvite is registered for clicks
 * after the title step.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.ViewGroup;

import com.zentezo.component.basetool.common.TextUtils;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene;
import com.dorvinia.squeak.im.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupNewCreateMsgModel extends BaseItemModel<ChatMessage> {

    public ChatGroupNewCreateMsgModel(ViewGroup itemContainer, int itemType) {
        super(itemContainer, itemType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_group_new_create;
    }

    @Override
    public void setData(ChatMessage chatMessage) {
        chatMessage.getMsgContext();
        IM5MsgContent content = chatMessage.getMsg().getContent();
        if (content instanceof CountedSystemTipsMsg) {

            CountedSystemTipsMsg countedSystemTipsMsg = (CountedSystemTipsMsg) content;
            String extra = countedSystemTipsMsg.getExtra();
            if (null != extra) {

                try {
                    JSONObject extraJson = new JSONObject(extra);
                    // Falls back to groupInfo only when reportGroupId is absent or the looked-up
                    // group has no name; a reportGroupId that is present but empty sets no title
                    // at all.
                    if (extraJson.has("reportGroupId")) {
                        String groupId = extraJson.getString("reportGroupId");
                        if (!TextUtils.isNullOrEmpty(groupId)) {

                            // Long.parseLong expects reportGroupId to hold a decimal number; for
                            // example, "1024" becomes 1024L.
                            GroupScene groupScene = ModuleServiceUtil.IMService.module.getGroupInfo(Long.parseLong(groupId));
                            if (groupScene != null && !TextUtils.isNullOrEmpty(groupScene.groupName)) {
                                setText(R.id.tvWelcomeTitle, getContext().getString(R.string.欢迎来到我的Group, groupScene.groupName));
                            } else {
                                setWelcomeTitleFromGroupInfoJson(extraJson);
                            }
                        }

                    } else {
                        setWelcomeTitleFromGroupInfoJson(extraJson);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        addOnClickListener(R.id.tvInvite);
    }

    /**
     * groupInfo is read as text and parsed again as an object. For extra
     * {"groupInfo":"{\"name\":\"Cats\"}"}, the title becomes the welcome string with "Cats". A
     * missing name throws JSONException to the caller.
     */
    private void setWelcomeTitleFromGroupInfoJson(JSONObject extraJson) throws JSONException {
        if (extraJson.has("groupInfo")) {
            JSONObject groupInfoJson = new JSONObject(extraJson.getString("groupInfo"));
            String groupName = groupInfoJson.getString("name");
            if (!TextUtils.isNullOrEmpty(groupName)) {
                setText(R.id.tvWelcomeTitle, getContext().getString(R.string.欢迎来到我的Group, groupName));
            }
        }
    }
}
