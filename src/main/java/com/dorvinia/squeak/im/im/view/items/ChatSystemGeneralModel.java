/*
 * Binds a system general message into a chat row, first converting unsupported content to text.
 * The message's visual value, its style and the message direction choose at most one of four views
 * to show. The options are a centred tip, an outgoing bubble, an incoming bubble with the peer's
 * portrait, or a group invite card. The invite card takes the member's data from the message's
 * extra JSON and prefers values from the local user store. Its avatar and nickname open the
 * member's profile and log an analytics event that includes the viewer's role. The group id and
 * group list block are needed for the invite card and come only from the second constructor.
 */
package com.dorvinia.squeak.im.im.view.items;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemGeneralMessage;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupChatListBlock;

import org.json.JSONObject;

/**
 * mGroupId and mGroupChatListBlock stay null when the three-argument constructor is used, which
 * rules out the invite card. mUserModel supplies the peer whose portrait appears on incoming
 * bubbles.
 */
public class ChatSystemGeneralModel extends BaseItemModel<ChatMessage> {
    private ChatUserModel mUserModel;
    private Long mGroupId;
    private GroupChatListBlock mGroupChatListBlock;

    public ChatSystemGeneralModel(ViewGroup parent, int itemType, ChatUserModel userModel) {
        super(parent, itemType);
        this.mUserModel = userModel;
    }

    public ChatSystemGeneralModel(ViewGroup parent, int itemType, ChatUserModel userModel, Long groupId, GroupChatListBlock groupChatListBlock) {
        super(parent, itemType);
        this.mUserModel = userModel;
        this.mGroupId = groupId;
        this.mGroupChatListBlock = groupChatListBlock;
    }

    /**
     * Maps the group block's role code to an analytics label: 0 gives member, 1 owner and 2 staff.
     * Any other code, or a missing block, yields visiter.
     */
    private String getRole() {
        if (mGroupChatListBlock != null) {
            int role = mGroupChatListBlock.getRole();
            if (role == 0) { //普通成员
                return "member";
            } else if (role == 1) { //社区创建者
                return "owner";
            } else if (role == 2) { //运营
                return "staff";
            }
        }
        return "visiter";
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_conversation_system_general;
    }

    @Override
    public void setData(ChatMessage msgData) {
        try {
            // 兼容处理，不支持的消息类型转成文本消息显示
            IMessage msg = msgData.getMsg();
            RYMessageUtil.convertUnsupportMessageToTextMessage(msg);
            // Rows whose content is not a SystemGeneralMessage are left untouched.
            if (msg.getContent() instanceof SystemGeneralMessage) {
                SystemGeneralMessage systemGeneralMessage = (SystemGeneralMessage) msg.getContent();
                // The timestamp row appears only when the message is flagged for it and the
                // formatter returns non-empty text.
                if (msgData.isNeedShowTime) {
                    long createTime = msg.getCreateTime();
                    String timeStr = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), createTime);
                    if (TextUtils.isNullOrEmpty(timeStr)) {
                        setGone(R.id.chat_time, false);
                    } else {
                        setGone(R.id.chat_time, true);
                        setText(R.id.chat_time, timeStr);
                    }
                } else {
                    setGone(R.id.chat_time, false);
                }
                // All four content views are hidden first, so the branches below show at most one
                // of them. A combination that matches no branch leaves only the time row visible.
                setGone(R.id.tvTip, false);
                setGone(R.id.ll_send_content, false);
                setGone(R.id.rl_receive_content, false);
                setGone(R.id.group_invite_layout, false);
                // Visual 1 renders for both directions, visual 2 only for sent messages and visual
                // 3 only for received ones. Any other visual value shows no content.
                if (systemGeneralMessage.getVisual() == 1) {
                    // Style 2 is the invite card, which needs non-empty extra text, a positive
                    // group id and a group block. If any of these is missing, the row falls back
                    // to the plain tip.
                    if (systemGeneralMessage.getStyle() == 2) {
                        if (!TextUtils.isNullOrEmpty(systemGeneralMessage.getExtra()) && mGroupId != null && mGroupId > 0 && mGroupChatListBlock != null) { //用户邀请进群
                            String extra = systemGeneralMessage.getExtra();
                            boolean flag = false;
                            String url = "";
                            String text = "";
                            Long userId = 0L;
                            // The toUserInfo field of extra is parsed as its own JSON for
                            // portraitURL, nickName and userId, with userId defaulting to 0. flag
                            // becomes true only when that field is non-empty and both parses
                            // succeed. A parse error is printed and sends the row to the tip
                            // fallback.
                            try {
                                JSONObject extraJsonObject = new JSONObject(extra);
                                String userInfo = extraJsonObject.optString("toUserInfo", "");
                                if (!TextUtils.isNullOrEmpty(userInfo)) {
                                    JSONObject userInfObject = new JSONObject(userInfo);
                                    url = userInfObject.optString("portraitURL");
                                    text = userInfObject.optString("nickName");
                                    userId = userInfObject.optLong("userId", 0L);
                                    flag = true;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (flag) {
                                setGone(R.id.group_invite_layout, true);
                                setText(R.id.invite_tvTip, R.string.群欢迎语的欢迎);
                                ImageView imageView = getView(R.id.invite_group_number_avatar);
                                // A user found locally by userId overrides the message's avatar
                                // URL and nickname, each only when the stored value is non-empty.
                                User inviteUser = UserManager.INSTANCE.getUserByUid(userId);
                                if (inviteUser != null && !TextUtils.isNullOrEmpty(inviteUser.cardImage)) {
                                    url = inviteUser.cardImage;
                                }
                                if (inviteUser != null && !TextUtils.isNullOrEmpty(inviteUser.nickname)) {
                                    text = inviteUser.nickname;
                                }
                                TextView nickName = getView(R.id.invite_group_nickname);
                                nickName.setText(text);
                                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(url, 100, 100),
                                        imageView, ImageOptionsModel.SUserConverOptions);
                                // Both touch listeners give shared press feedback: down or move
                                // dims the avatar to 0.6 alpha and marks the nickname pressed, and
                                // any other action restores both. Returning false leaves the event
                                // unconsumed, so the click listeners below still fire.
                                nickName.setOnTouchListener((view, motionEvent) -> {
                                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                                        imageView.setAlpha(0.6f);
                                        nickName.setPressed(true);
                                    } else {
                                        imageView.setAlpha(1);
                                        nickName.setPressed(false);
                                    }
                                    return false;
                                });
                                RelativeLayout avatarLayout = getView(R.id.invite_group_number_avatar_layout);
                                avatarLayout.setOnTouchListener((view, motionEvent) -> {
                                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                                        imageView.setAlpha(0.6f);
                                        nickName.setPressed(true);
                                    } else {
                                        imageView.setAlpha(1);
                                        nickName.setPressed(false);
                                    }
                                    return false;
                                });
                                // userId is reassigned inside the try block, so this copy is what
                                // the anonymous listeners can capture.
                                Long finalUserId = userId;
                                // Avatar and nickname taps log the same analytics event, with
                                // getRole evaluated at tap time, and open the member's profile
                                // from the top activity. They differ only in the source code
                                // passed: 25 for the avatar and 26 for the nickname.
                                avatarLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK",
                                                "actionType", "newMemberAvatar",
                                                "communityId", mGroupId,
                                                "toUserId", finalUserId,
                                                "userType", getRole());
                                        NavActivityUtils.startFriendCenterActivity(ActivityTaskManager.getInstance().getTopActivity(), finalUserId, 25);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                nickName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK",
                                                "actionType", "newMemberAvatar",
                                                "communityId", mGroupId,
                                                "toUserId", finalUserId,
                                                "userType", getRole());
                                        //社区新成员昵称 跳转信息卡
                                        NavActivityUtils.startFriendCenterActivity(ActivityTaskManager.getInstance().getTopActivity(), finalUserId, 26);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            } else {
                                setGone(R.id.tvTip, true);
                                setText(R.id.tvTip, systemGeneralMessage.getTipsContent());
                            }
                        } else {
                            setGone(R.id.tvTip, true);
                            setText(R.id.tvTip, systemGeneralMessage.getTipsContent());
                        }
                    } else if (systemGeneralMessage.getStyle() == 1) {
                        // Under visual 1, style 1 follows the direction: sent messages use the
                        // outgoing bubble and received ones the incoming bubble. Any other
                        // direction gets the tip. Styles other than 1 and 2 show no content.
                        if (msg.getMessageDirection() == MsgDirection.SEND) {
                            setGone(R.id.ll_send_content, true);
                            setText(R.id.send_msg, systemGeneralMessage.getTipsContent());
                        } else if (msg.getMessageDirection() == MsgDirection.RECEIVE) {
                            setGone(R.id.rl_receive_content, true);
                            setText(R.id.receive_msg, systemGeneralMessage.getTipsContent());
                            // The peer's portrait loads as a 200x200 thumbnail only when a user
                            // model exists and its user value is non-null; otherwise the image
                            // view is left unchanged.
                            if (mUserModel != null && mUserModel.getUser().getValue() != null) {
                                User user = mUserModel.getUser().getValue();
                                String url = user.cardImage;
                                ImageView imageView = getView(R.id.friend_portrait);
                                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(url, 200, 200),
                                        imageView, ImageOptionsModel.SUserConverOptions);
                            }
                        } else {
                            setGone(R.id.tvTip, true);
                            setText(R.id.tvTip, systemGeneralMessage.getTipsContent());
                        }
                    }
                } else if (systemGeneralMessage.getVisual() == 2) {
                    // Visual 2 shows only on sent messages: style 1 uses the outgoing bubble and
                    // any other style the tip. Received messages keep every content view hidden.
                    if (msg.getMessageDirection() == MsgDirection.SEND) {
                        if (systemGeneralMessage.getStyle() == 1) {
                            setGone(R.id.ll_send_content, true);
                            setText(R.id.send_msg, systemGeneralMessage.getTipsContent());
                        } else {
                            setGone(R.id.tvTip, true);
                            setText(R.id.tvTip, systemGeneralMessage.getTipsContent());
                        }
                    }
                } else if (systemGeneralMessage.getVisual() == 3) {
                    // Visual 3 mirrors visual 2 for received messages, using the incoming bubble
                    // and the peer's portrait for style 1 and the tip otherwise.
                    if (msg.getMessageDirection() == MsgDirection.RECEIVE) {
                        if (systemGeneralMessage.getStyle() == 1) {
                            setGone(R.id.rl_receive_content, true);
                            setText(R.id.receive_msg, systemGeneralMessage.getTipsContent());
                            if (mUserModel != null && mUserModel.getUser().getValue() != null) {
                                User user = mUserModel.getUser().getValue();
                                String url = user.cardImage;
                                ImageView imageView = getView(R.id.friend_portrait);
                                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(url, 200, 200),
                                        imageView, ImageOptionsModel.SUserConverOptions);
                            }
                        } else {
                            setGone(R.id.tvTip, true);
                            setText(R.id.tvTip, systemGeneralMessage.getTipsContent());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged under this class-path tag, and views changed before the failure
            // keep their new state.
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/items/ChatSystemGeneralModel");
            LogzTagUtils.e(e);
        }
    }
}
