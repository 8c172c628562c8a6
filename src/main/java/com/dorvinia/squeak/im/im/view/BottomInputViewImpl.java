/*
 * Drives the chat screen's bottom input panel for one conversation target. It configures the
 * panel, restores and saves drafts, shows the private-chat ban state, and turns panel actions into
 * outgoing text, image, emoji, GIF and voice messages. Text, hot-emoji and voice sends go through
 * the OnBottomInputListener set by the host, while image and GIF sends call RYMessageUtil
 * directly. Each send gets a fresh reportGroupId, and every success or error callback reports its
 * outcome through imCobubEvent. EventBus subscriptions, registered in the constructor and removed
 * in onLifeCycleDestroy, drive visibility, item locking, recording stop, ban refresh and sending
 * of finished voice recordings.
 */
package com.dorvinia.squeak.im.im.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.appsflyer.AppsFlyerLib;
import com.zentezo.im5.agent.common.IMErrorCode;
import com.zentezo.im5.agent.common.UUIDUtil;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.WeShineEmotion;
import com.dorvinia.squeak.common.base.event.ChatInputViewStatusEvent;
import com.dorvinia.squeak.common.base.event.LockChatSendEvent;
import com.dorvinia.squeak.common.base.event.RecorderGetVolumeEvent;
import com.dorvinia.squeak.common.base.event.RecorderStateChangedEvent;
import com.dorvinia.squeak.common.base.event.RecorderTimeUpEvent;
import com.dorvinia.squeak.common.base.manager.audio.guide.AudioGuideManager;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.bean.GIFObject;
import com.dorvinia.squeak.im.im.bean.ImageMessageInfo;
import com.dorvinia.squeak.im.im.contract.IBottomInputPanelComponent;
import com.dorvinia.squeak.im.im.contract.IPrivateChatMainComponent;
import com.dorvinia.squeak.im.im.emoji.widget.ChatControlPanelView;
import com.dorvinia.squeak.im.im.event.AfContentViewHelper;
import com.dorvinia.squeak.im.im.event.PrivateChatBannedStatusUpdateEvent;
import com.dorvinia.squeak.im.im.manager.ChatDraftManager;
import com.dorvinia.squeak.im.im.manager.PrivateChatBannedInfo;
import com.dorvinia.squeak.im.im.manager.PrivateChatManager;
import com.dorvinia.squeak.im.im.presenter.BottomInputPresenterImpl;
import com.dorvinia.squeak.im.im.sp.SharedPreferencesImUtils;
import com.dorvinia.squeak.im.im.view.contract.IChatControlPanelView;
import com.dorvinia.squeak.im.im.view.model.ChatListAnimatorViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部输入框
 */
public class BottomInputViewImpl extends BaseMvpComponent implements IBottomInputPanelComponent.IView {
    public static final int MSG_MAX_BYTES = 420;

    /**
     * Taken from the root view in the constructor; nothing else in this class reassigns it.
     */
    private Context mContext;
    /**
     * Created in the constructor after initView, and returned by getPresenter; setPresenter leaves
     * it unchanged.
     */
    private IBottomInputPanelComponent.IPresenter mPresenter = null;
    //view
    private ChatControlPanelView vChatControlPanel;
    /**
     * Stub for the new-emoji hint, looked up in initView.
     */
    private ViewStub vsNewEmojiHint;
    /**
     * Hint view that onClickEmojiBtn hides when it is non-null; it stays null unless assigned from
     * the stub.
     */
    private View vNewEmojiHint;

    /**
     * Obtained from the activity-scoped ViewModelProvider, so it is the same instance any other
     * component of this activity gets for this class.
     */
    private ChatListAnimatorViewModel mChatListAnimatorViewModel;

    private IM5ConversationType mConversationType;
    /**
     * String form of mTargetId, used for the panel and for the message-sending calls that take a
     * string target id.
     */
    private String mTargetIdStr;
    private long mTargetId;
    private String mSource;
    private final String mNickName;
    private final String mCardIamge;
    private int mAddTag;
    /**
     * Defaults to false until setMutualLikeRelation is called, and is copied into the
     * "mutual_like" field of every JSON extra built here, so a send made before that call reports
     * false.
     */
    private boolean mIsMutualLike;

    /**
     * Used only to drop recorder state events unless the screen is RESUMED.
     */
    private final Lifecycle mLifecycle;
    private final IPrivateChatMainComponent.IView mRootCompoment;
    /**
     * Host callback for text, hot-emoji and voice sends and for button clicks; it is null until
     * setOnBottomInputListener, and while null those sends are silently skipped.
     */
    private IBottomInputPanelComponent.IView.OnBottomInputListener onBottomInputListener;

    /**
     * Every field read by initView (target id, nick name, card image, source and root component)
     * is assigned first, so initView must stay after these assignments. The EventBus registration
     * is guarded because EventBus throws when the same subscriber is registered twice.
     */
    public BottomInputViewImpl(Lifecycle lifecycle, BaseActivity activity, IPrivateChatMainComponent.IView rootCompoment, View view, IM5ConversationType conversationType, String source, long targetId, String nickName, String cardIamge, int addTag) {
        this.mLifecycle = lifecycle;
        this.mRootCompoment = rootCompoment;
        mContext = view.getContext();
        mChatListAnimatorViewModel = new ViewModelProvider(activity).get(ChatListAnimatorViewModel.class);
        mConversationType = conversationType;
        this.mSource = source;
        this.mTargetId = targetId;
        this.mTargetIdStr = String.valueOf(targetId);
        this.mNickName = nickName;
        this.mCardIamge = cardIamge;
        this.mAddTag = addTag;
        // Builds the panel and applies the current ban state before the presenter exists.
        initView(view);
        mPresenter = new BottomInputPresenterImpl(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Maps the manager's private-chat status onto the panel. Status 0 lifts the ban, 1 bans with
     * -1 as the hour count, and 2 bans with the remaining whole hours. Any other status leaves the
     * panel as it is.
     */
    private void checkPrivateChatBanned() {
        PrivateChatBannedInfo bannedInfo = PrivateChatManager.INSTANCE.getBannedInfo();
        switch (bannedInfo.getPrivateChatStatus()) {
            case 0:
                vChatControlPanel.setBannedChat(false, 0);
                break;
            case 2:
                // Milliseconds until endTime are converted to hours and rounded up. For example,
                // 5,400,000 ms left gives 1.5, which becomes 2; 600,000 ms gives about 0.17, which
                // becomes 1.
                double leftHours = Math.ceil((double) (bannedInfo.getEndTime() - System.currentTimeMillis()) / 1000 / 60 / 60);
                // An end time already in the past makes the ceil result zero or negative, so the
                // count is clamped to at least 1.
                if (leftHours < 1) {
                    leftHours = 1;
                }
                vChatControlPanel.setBannedChat(true, (long) leftHours);
                break;
            case 1:
                vChatControlPanel.setBannedChat(true, -1);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the entry source into the "source" value sent by imCobubEvent; any unmatched or null
     * source yields "other".
     */
    private String getReportSourceName(String source) {
        if ("matchup_reply".equals(source)) {
            return "matchup_reply";
        } else if ("COME_FROM_PAIR_1V1".equals(source)) {
            return "fate";
        } else if ("friendhome".equals(source)) {
            return "friendhome";
        } else if ("SOURCE_MATCH_SUCCESS".equals(source)) {
            return "matches_like";
        } else if ("SOURCE_LIKE_ME".equals(source)) {
            return "likeme";
        } else if ("COME_FROM_PARTY_ROOM_DATA_AVATAR".equals(mSource)) {
            return "partyroom_data_avatar";
        } else {
            return "other";
        }
    }

    /**
     * Logs the send outcome for one message. The callbacks here pass result 1 on success, 0 on
     * error and 2 on a cancelled voice send. A null message reports nothing.
     */
    private void imCobubEvent(IMessage message, int result, int errorCode, int errorType) {
        if (message == null) {
            return;
        }
        // Stays empty when the message has no extra or the extra is not valid JSON; the parse
        // error is only logged.
        String reportGroupId = "";
        try {
            String extra = RYMessageUtil.getMessageExtra(message);
            if (!TextUtils.isEmpty(extra)) {
                JSONObject extraObj = new JSONObject(extra);
                // Reads back the reportGroupId that the send handlers below put into the extra,
                // which ties this result event to its send.
                reportGroupId = extraObj.optString("reportGroupId");
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/BottomInputViewImpl");
            LogzTagUtils.e(e);
        }
        String reportSource = getReportSourceName(mSource);
        // The "passage" value is "rongyun" when errorType is -1314, and otherwise comes from the
        // message's conversation type.
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT", "passage", errorType == -1314
                ? "rongyun" : RYMessageUtil.getPassage(message.getConversationType()), "messageType", IMCobubUtil.getObjectName(message), "groupId",
                reportGroupId, "targetId", message.getTargetId(), "result", result, "errorType", errorType, "errorCode", errorCode, "messageUId",
                message.getUId(), "source", reportSource, "type", "im");
        // Only successful sends log the AppsFlyer af_content_view event and bump the
        // AfContentViewHelper counter.
        if (result == 1) {
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_content_view", null);
            AfContentViewHelper.INSTANCE.increase();
        }
    }

    /**
     * Finds the views and hands the panel the target, profile and scene data from the root
     * component. It then applies the ban state, so the panel reflects it before any input.
     */
    private void initView(View view) {
        vsNewEmojiHint = view.findViewById(R.id.vsNewEmojiHint);
        vChatControlPanel = view.findViewById(R.id.chat_msg_editor_panel);
        vChatControlPanel.setStartRecordAnimTime(200);
        vChatControlPanel.setTargetId(mTargetIdStr);
        vChatControlPanel.setNickName(mNickName);
        vChatControlPanel.setCardImage(mCardIamge);
        vChatControlPanel.setSource(mSource);
        vChatControlPanel.setSceneName(mRootCompoment.getSceneName());
        vChatControlPanel.setSceneType(mRootCompoment.getSceneType());
        vChatControlPanel.setTrackUrl(mRootCompoment.getTrackUrl());
        checkPrivateChatBanned();
    }

    /**
     * Lets the panel finish a pending press-to-record touch, for example when the host needs to
     * end recording.
     */
    @Override
    public void clearRecordingTouch() {
        if (vChatControlPanel != null) {
            vChatControlPanel.callTouchUpIfNeed();
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Restores the saved draft for this target, enables sending unless isBanned is true, and
     * installs the listener through which every panel action reaches this class. Until this runs,
     * panel actions are not routed.
     */
    @Override
    public void initChatMsgEditorView(boolean isBanned) {
        vChatControlPanel.onActivityCreate(ChatDraftManager.getInstance().getDraft(mTargetId));
        vChatControlPanel.setSendBtnEnabled(!isBanned);
        vChatControlPanel.setOnPanelListener(new IChatControlPanelView.OnPanelListener() {

            @Override
            public void onPanelTextChanged(final String text) {
                if (onBottomInputListener != null) {
                    onBottomInputListener.onPanelTextChanged(text);
                }
            }

            @Override
            public void onTextMsgSend(final String msg, final JSONArray gifDataArray, String extra) {

                if (TextUtils.isEmpty(extra)) {

                    String reportSource;
                    // Maps mSource the same way as the other send handlers in this class, with
                    // "other" as the fallback.
                    if (!TextUtils.isNullOrEmpty(mSource) && mSource.equals("matchup_reply")) {
                        reportSource = "matchup_reply";
                    } else if ("COME_FROM_PAIR_1V1".equals(mSource)) {
                        reportSource = "fate";
                    } else if ("friendhome".equals(mSource)) {
                        reportSource = "friendhome";
                    } else if ("SOURCE_MATCH_SUCCESS".equals(mSource)) {
                        reportSource = "matches_like";
                    } else if ("COME_FROM_PARTY_ROOM_DATA_AVATAR".equals(mSource)) {
                        reportSource = "partyroom_data_avatar";
                    } else {
                        reportSource = "other";
                    }
                    String messageExtra = null;
                    // A new UUID per send, placed both in the JSON extra and in the send call, so
                    // imCobubEvent can read it back from the message.
                    String reportGroupId = UUIDUtil.randomUUID().toString();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("source", "android");
                        object.put("type", "chat");
                        object.put("reportGroupId", reportGroupId);
                        object.put("reportSource", reportSource);
                        object.put("mutual_like", mIsMutualLike);
                        // If building the JSON fails, messageExtra stays null and the send still
                        // goes ahead without an extra.
                        messageExtra = object.toString();
                    } catch (Exception e) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/BottomInputViewImpl$1");
                        LogzTagUtils.e(e);
                    }

                    if (onBottomInputListener != null) {
                        // The text is trimmed before sending. With no listener set, nothing is
                        // sent and no analytics event is logged.
                        onBottomInputListener.onSendRYTextMessage(mConversationType, mTargetIdStr, msg.trim(), messageExtra, reportGroupId, new MessageCallback() {
                            @Override
                            public void onSuccess(IMessage message) {
                                imCobubEvent(message, 1, 0, 0);
                            }

                            @Override
                            public void onError(IMessage message, int errorType, int errorCode, String errorMsg) {
                                // The SDK's blacklist code or code 3 shows the blocked toast.
                                // Other text-send errors show no toast but are still reported.
                                if (errorCode == IMErrorCode.REJECTED_BY_BLACKLIST.getValue() || errorCode == 3) {
                                    ShowUtils.toast(ResUtil.getString(R.string.other_add_you_to_black_list));
                                }
                                imCobubEvent(message, 0, errorCode, errorType);
                            }

                            @Override
                            public void onAttached(IMessage message) {

                            }
                        });
                    }

                }
            }

            @Override
            public void onImageMsgSend(ImageMessageInfo info) {
                // The group id is created before the source mapping, but it is used the same way
                // as in the text path.
                String reportGroupId = UUIDUtil.randomUUID().toString();
                String reportSource;
                if (!TextUtils.isNullOrEmpty(mSource) && mSource.equals("matchup_reply")) {
                    reportSource = "matchup_reply";
                } else if ("COME_FROM_PAIR_1V1".equals(mSource)) {
                    reportSource = "fate";
                } else if ("friendhome".equals(mSource)) {
                    reportSource = "friendhome";
                } else if ("SOURCE_MATCH_SUCCESS".equals(mSource)) {
                    reportSource = "matches_like";
                } else if ("COME_FROM_PARTY_ROOM_DATA_AVATAR".equals(mSource)) {
                    reportSource = "partyroom_data_avatar";
                } else {
                    reportSource = "other";
                }
                String extra = null;

                try {
                    JSONObject object = new JSONObject();
                    object.put("source", "android");
                    object.put("type", "chat");
                    object.put("reportGroupId", reportGroupId);
                    // The image extra also carries the image's width and height from
                    // ImageMessageInfo.
                    object.put("imgWidth", info.width);
                    object.put("imgHeight", info.height);
                    object.put("reportSource", reportSource);
                    object.put("mutual_like", mIsMutualLike);
                    extra = object.toString();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/BottomInputViewImpl$1");
                    LogzTagUtils.e(e);
                }
                // Image sends bypass onBottomInputListener and go straight through RYMessageUtil,
                // so they work even when no listener is set.
                RYMessageUtil.sendRYImageMessage(mConversationType, mTargetIdStr, info, extra, reportGroupId, new MediaMessageCallback() {

                    @Override
                    public void onAttached(IMessage message) {
                        Logz.tag("BottomInputViewImpl").i("RYMessageUtil.sendRYImageMessage onAttached");
                    }

                    @Override
                    public void onProgress(IMessage message, long current, long total) {
                        Logz.tag("BottomInputViewImpl").i("RYMessageUtil.sendRYImageMessage onProgress");
                    }

                    @Override
                    public void onSuccess(IMessage message) {
                        imCobubEvent(message, 1, 0, 0);
                    }

                    @Override
                    public void onError(IMessage message, int errorType, int errorCode, String errorMsg) {
                        // The blacklist codes show the blocked toast; any other error shows the
                        // network-error toast.
                        if (errorCode == IMErrorCode.REJECTED_BY_BLACKLIST.getValue() || errorCode == 3) {
                            ShowUtils.toast(ResUtil.getString(R.string.other_add_you_to_black_list));
                        } else {
                            ShowUtils.toast(ResUtil.getString(R.string.net_error));
                        }
                        imCobubEvent(message, 0, errorCode, errorType);
                    }

                    @Override
                    public void onCanceled(IMessage message) {

                    }
                });
                // Runs right after the send call returns, not in a callback, so it runs whatever
                // the send's outcome.
                AudioGuideManager.INSTANCE.chatWho(mTargetId, mSource);
            }

            @Override
            public void onClickEmojiBtn() {
                if (null != onBottomInputListener) {
                    onBottomInputListener.onClickEmojiBtn();
                }
                if (vNewEmojiHint != null) {
                    vNewEmojiHint.setVisibility(View.GONE);
                }
                SharedPreferencesImUtils.setIsShowEmojiTip(false);
            }

            @Override
            public void onClickVoiceCallBtn() {
                if (onBottomInputListener != null) {
                    onBottomInputListener.onClickVoiceCallBtn();
                }
            }

            @Override
            public void onClickRecordBtn() {
                if (onBottomInputListener != null) {
                    onBottomInputListener.onClickRecordBtn();
                }
            }

            @Override
            public void onClickHotEmoji(WeShineEmotion weshineEmotion) {

                String reportSource;
                if (!TextUtils.isNullOrEmpty(mSource) && mSource.equals("matchup_reply")) {
                    reportSource = "matchup_reply";
                } else if ("COME_FROM_PAIR_1V1".equals(mSource)) {
                    reportSource = "fate";
                } else if ("friendhome".equals(mSource)) {
                    reportSource = "friendhome";
                } else if ("SOURCE_MATCH_SUCCESS".equals(mSource)) {
                    reportSource = "matches_like";
                } else if ("COME_FROM_PARTY_ROOM_DATA_AVATAR".equals(mSource)) {
                    reportSource = "partyroom_data_avatar";
                } else {
                    reportSource = "other";
                }

                String messageExtra = null;
                String reportGroupId = UUIDUtil.randomUUID().toString();
                try {
                    JSONObject object = new JSONObject();
                    object.put("source", "android");
                    object.put("type", "chat");
                    object.put("reportGroupId", reportGroupId);
                    object.put("reportSource", reportSource);
                    object.put("mutual_like", mIsMutualLike);
                    messageExtra = object.toString();
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/BottomInputViewImpl$1");
                    LogzTagUtils.e(e);
                }

                if (onBottomInputListener != null) {
                    // The conversation type is fixed to PRIVATE here instead of using
                    // mConversationType.
                    onBottomInputListener.sendRYEmojiMessage(IM5ConversationType.PRIVATE, mTargetIdStr, weshineEmotion.getOriginGif(),
                            weshineEmotion.getThumbGif(), weshineEmotion.getOriginWebp(), weshineEmotion.getThumbWebp(), messageExtra, reportGroupId, new MessageCallback() {
                                @Override
                                public void onSuccess(IMessage message) {
                                    imCobubEvent(message, 1, 0, 0);
                                }

                                @Override
                                public void onError(IMessage message, int errorType, int errorCode, String errorMsg) {
                                    if (errorCode == IMErrorCode.REJECTED_BY_BLACKLIST.getValue() || errorCode == 3) {
                                        ShowUtils.toast(ResUtil.getString(R.string.other_add_you_to_black_list));
                                    } else {
                                        ShowUtils.toast(ResUtil.getString(R.string.net_error));
                                    }
                                    imCobubEvent(message, 0, errorCode, errorType);
                                }

                                @Override
                                public void onAttached(IMessage message) {

                                }
                            });
                }

            }

            @Override
            public void onClickGIFImg(GIFObject gifObject) {
                String reportGroupId = UUIDUtil.randomUUID().toString();
                // Like image sends, this goes straight through RYMessageUtil without needing
                // onBottomInputListener.
                RYMessageUtil.sendRYGIFImageMessage(IM5ConversationType.PRIVATE, mTargetIdStr, gifObject, reportGroupId, new MessageCallback() {
                    @Override
                    public void onSuccess(IMessage message) {
                        imCobubEvent(message, 1, 0, 0);
                    }

                    @Override
                    public void onError(IMessage message, int errorType, int errorCode, String errorMsg) {
                        if (errorCode == IMErrorCode.REJECTED_BY_BLACKLIST.getValue() || errorCode == 3) {
                            ShowUtils.toast(ResUtil.getString(R.string.other_add_you_to_black_list));
                        } else {
                            ShowUtils.toast(ResUtil.getString(R.string.net_error));
                        }
                        imCobubEvent(message, 0, errorCode, errorType);
                    }

                    @Override
                    public void onAttached(IMessage message) {

                    }

                });
            }

            @Override
            public void onStartRecord() {
                if (onBottomInputListener != null) {
                    onBottomInputListener.onStartRecord();
                }
            }

            @Override
            public void onFinishRecord(boolean isCanceled) {
                if (isCanceled) {
                    if (onBottomInputListener != null) {
                        onBottomInputListener.onCancelRecord();
                    }
                } else {
                    if (onBottomInputListener != null) {
                        onBottomInputListener.onStopRecord();
                    }
                }
            }

        });
    }


    /**
     * Forwards picker and other activity results to the panel, which owns those requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (vChatControlPanel != null) {
            vChatControlPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * mVisible is used directly as a View visibility constant. Hiding with GONE also closes the
     * soft keyboard so it does not stay open over a hidden panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeBottomInputStatus(ChatInputViewStatusEvent chatInputViewEvent) {
        if (vChatControlPanel != null) {
            vChatControlPanel.setVisibility(chatInputViewEvent.mVisible);
            if (chatInputViewEvent.mVisible == View.GONE) {
                vChatControlPanel.hideSoftKeyboard();
            }
        }
    }

    /**
     * Locks or unlocks the panel's items according to the event's mIsLock flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLockItemStatus(LockChatSendEvent lockChatSendEvent) {
        if (vChatControlPanel != null) {
            if (lockChatSendEvent.mIsLock) {
                vChatControlPanel.lockItem();
            } else {
                vChatControlPanel.unlockItem();
            }
        }
    }

    /**
     * Unlike the other handlers, this one does not check vChatControlPanel for null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecorderTimeUp(RecorderTimeUpEvent recorderTimeUpEvent) {
        //录音超时时直接停止录音
        vChatControlPanel.callTouchUpIfNeed();
    }

    /**
     * Subscribed so recorder volume events reach a handler here, which does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecorderGetVolume(RecorderGetVolumeEvent recorderGetVolumeEvent) {
    }

    /**
     * Sends a finished voice recording. Events are ignored unless this screen is RESUMED, so a
     * chat screen in the background never sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecorderStateChanged(RecorderStateChangedEvent recorderEvent) {
        //录音状态监听
        if (mLifecycle.getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }
        // Only status 4 is handled; any other recorder status is ignored.
        if (recorderEvent.getStatus() == 4) {
            // Recordings without a Uri, or made for a different target than this chat, are
            // ignored.
            if (recorderEvent.getUri() == null || recorderEvent.getTargetID() != mTargetId) {
                return;
            }
            Uri recorderUrl = recorderEvent.getUri();

            String reportSource;
            if (!TextUtils.isNullOrEmpty(mSource) && mSource.equals("matchup_reply")) {
                reportSource = "matchup_reply";
            } else if ("COME_FROM_PAIR_1V1".equals(mSource)) {
                reportSource = "fate";
            } else if ("friendhome".equals(mSource)) {
                reportSource = "friendhome";
            } else if ("SOURCE_MATCH_SUCCESS".equals(mSource)) {
                reportSource = "matches_like";
            } else if ("COME_FROM_PARTY_ROOM_DATA_AVATAR".equals(mSource)) {
                reportSource = "partyroom_data_avatar";
            } else {
                reportSource = "other";
            }
            String messageExtra = null;
            String reportGroupId = UUIDUtil.randomUUID().toString();
            try {
                JSONObject object = new JSONObject();
                object.put("source", "android");
                object.put("type", "chat");
                object.put("reportGroupId", reportGroupId);
                object.put("reportSource", reportSource);
                object.put("mutual_like", mIsMutualLike);
                messageExtra = object.toString();
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/BottomInputViewImpl");
                LogzTagUtils.e(e);
            }

            if (onBottomInputListener != null) {
                // The voice message carries the recording Uri, its duration and the same JSON
                // extra as text.
                onBottomInputListener.onSendRYMediaMessage(mConversationType, String.valueOf(mTargetId),
                        recorderUrl, recorderEvent.getDuration(), messageExtra, reportGroupId, new MediaMessageCallback() {
                            @Override
                            public void onSuccess(IMessage message) {
                                imCobubEvent(message, 1, 0, 0);
                            }

                            @Override
                            public void onError(IMessage message, int errorType, int errorCode, String errorMsg) {
                                // Voice errors check only code 405 for the blocked toast; every
                                // other code shows the network-error toast.
                                if (errorCode == 405) {
                                    ShowUtils.toast(ResUtil.getString(R.string.other_add_you_to_black_list));
                                } else {
                                    ShowUtils.toast(ResUtil.getString(R.string.net_error));
                                }
                                imCobubEvent(message, 0, errorCode, errorType);
                            }

                            @Override
                            public void onAttached(IMessage message) {

                            }

                            @Override
                            public void onProgress(IMessage message, long current, long total) {
                                Logz.tag("BottomInputViewImpl").i("onBottomInputListener.onSendRYMediaMessage onProgress");
                            }

                            // A cancelled voice send is reported with result 2 and zero error
                            // values.
                            @Override
                            public void onCanceled(IMessage message) {
                                imCobubEvent(message, 2, 0, 0);
                            }

                        });
            }

        }
    }

    /**
     * Only the keyboard-shown case does anything: the panel switches to text mode and a click
     * event is logged with the target id.
     */
    @Override
    public void onKeyboardShow(boolean isShow) {
        if (isShow) {
            //直接切换为文本输入模式
            vChatControlPanel.renderTextMode();
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_INPUT_MESSAGE_CLICK", "targetId", mTargetId);
        }
    }

    /**
     * The base class is torn down first, then the panel's per-target cleanup runs. EventBus is
     * unregistered last, so no later events reach a destroyed view.
     */
    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
        if (vChatControlPanel != null) {
            vChatControlPanel.onActivityDestroy(mTargetId);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Re-reads the ban info from PrivateChatManager and re-applies it to the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivateChatBannedStatusChanged(PrivateChatBannedStatusUpdateEvent event) {
        checkPrivateChatBanned();
    }

    /**
     * Forwards permission results to the panel, which asks for the permissions it needs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (vChatControlPanel != null) {
            vChatControlPanel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void renderIdleMode() {
        vChatControlPanel.renderIdleMode();
    }

    /**
     * Stores the panel's current text under this target id; initChatMsgEditorView restores drafts
     * by the same id through ChatDraftManager.
     */
    @Override
    public void saveDraft() {
        if (vChatControlPanel != null) {
            vChatControlPanel.saveDraft(mTargetId);
        }
    }

    /**
     * Affects only sends made after this call, since the flag is read when each extra is built.
     */
    @Override
    public void setMutualLikeRelation(boolean isMutualLike) {
        mIsMutualLike = isMutualLike;
    }

    /**
     * Passing null turns off the listener-based sends and clicks; image and GIF sends keep
     * working.
     */
    @Override
    public void setOnBottomInputListener(OnBottomInputListener listener) {
        this.onBottomInputListener = listener;
    }

    @Override
    public void setSendBtnEnabled(boolean enabled) {
        vChatControlPanel.setSendBtnEnabled(enabled);
    }

    /**
     * Maps the flag to VISIBLE or GONE. Unlike the EventBus visibility handler, this does not hide
     * the keyboard.
     */
    @Override
    public void setViewVisible(boolean visible) {
        if (visible) {
            vChatControlPanel.setVisibility(View.VISIBLE);
        } else {
            vChatControlPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter is built in the constructor, and this override does nothing with the one
     * passed in.
     */
    @Override
    public void setPresenter(IBasePresenter iBasePresenter) {

    }
}
