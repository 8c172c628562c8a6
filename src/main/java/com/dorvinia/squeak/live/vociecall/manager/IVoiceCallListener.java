package com.dorvinia.squeak.live.vociecall.manager;

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

/**
 * 语音通话接听挂断取消回调接口
 */
public interface IVoiceCallListener {

    /**
     * 收到语音通话邀请时回调
     *
     * @param cId    语音通话会话Id
     * @param fromUser 邀请人
     */
    void onVoiceCallReceived(long cId, ZYComuserModelPtlbuf.user fromUser);

    /**
     * 语音通话拨打后，收到对方接受邀请时回调
     *
     * @param cId    语音通话会话Id
     * @param fromUser 邀请人
     */
    void onVoiceCallSuccess(long cId, ZYComuserModelPtlbuf.user fromUser);

    /**
     * 语音通话被取消接听时回调
     *
     * @param cId    语音通话会话Id
     */
    void onVoiceCallCancel(long cId);

}
