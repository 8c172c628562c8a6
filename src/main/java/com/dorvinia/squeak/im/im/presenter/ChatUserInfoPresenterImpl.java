/*
 * Presenter for the chat partner's info card. It passes user data and voice playback status from
 * ChatUserInfoModelImpl to the view. It also turns a tap on the voice record into play or stop on
 * the shared ZYVoicePlayer. Each tap logs an analytics event whose isFirstClick value is 1 only
 * for the first play and the first pause in this presenter. That value of 1 is used only when the
 * chat was opened from a pair; every other tap logs 2.
 */
package com.dorvinia.squeak.im.im.presenter;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.im.im.contract.IChatUserInfoComponent;
import com.dorvinia.squeak.im.im.model.ChatUserInfoModelImpl;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

public class ChatUserInfoPresenterImpl implements IChatUserInfoComponent.IPresenter, IChatUserInfoComponent.IModel.ICallback {

    private IChatUserInfoComponent.IView mView = null;
    private IChatUserInfoComponent.IModel mModel = null;
    private long mTargetId;
    /**
     * The two flags are separate, so for a chat opened from a pair the sequence play, pause, play
     * logs 1, 1 and then 2.
     */
    private boolean mIsFirstClickPlay = true;
    private boolean mIsFirstClickPause = true;
    private boolean mIsFromPair;

    public ChatUserInfoPresenterImpl(IChatUserInfoComponent.IView view, long mTargetId, boolean isFromPair) {
        mIsFromPair = isFromPair;
        this.mTargetId = mTargetId;
        this.mView = view;
        this.mModel = new ChatUserInfoModelImpl(this);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IBaseModel getModel() {
        return this.mModel;
    }

    @Override
    public void onUserInfoUpdate(ZYComuserModelPtlbuf.user user) {
        mView.renderUserInfo(user);
    }

    /**
     * The choice between play and stop depends on whether the shared player is playing anything,
     * not on the url. A tap while another record plays therefore stops it instead of switching. An
     * empty url returns before any event is logged.
     */
    @Override
    public void onClickPlayVoiceRecord(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (ZYVoicePlayer.getInstance().isPlaying()) {
            ZYVoicePlayer.getInstance().stopPlay();
            if (mIsFromPair) {
                if (mIsFirstClickPause) {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_AUDIOPAUSE_CLICK", "isFirstClick", 1);
                    mIsFirstClickPause = false;
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_AUDIOPAUSE_CLICK", "isFirstClick", 2);
                }
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_AUDIOPAUSE_CLICK", "isFirstClick", 2);
            }
        } else {
            // The false flag is passed through to ZYVoicePlayer unchanged; the actual playback
            // status reaches the view later through onGetPlayStatus.
            ZYVoicePlayer.getInstance().playUrl(url, false);
            if (mIsFromPair) {
                if (mIsFirstClickPlay) {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_AUDIOPLAY_CLICK", "isFirstClick", 1);
                    mIsFirstClickPlay = false;
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_AUDIOPLAY_CLICK", "isFirstClick", 2);
                }
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_AUDIOPLAY_CLICK", "isFirstClick", 2);
            }
        }
    }

    @Override
    public void onGetPlayStatus(String url, boolean isPlaying) {
        mView.setPlayStatus(url, isPlaying);
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }
}
