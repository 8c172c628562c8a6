package com.dorvinia.squeak.live.party.components

import com.dorvinia.squeak.base.mvp.IBasePresenter
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

/**
 * Groups the view and presenter contracts for the party settings screen. Update requests and both
 * update callbacks carry the same SETTING_* type codes, so both sides must agree on them.
 */
interface IPartySettingsComopnent {
    interface IView {
        /**
         * 显示派对设置页面
         */
        fun showPartyRoomSettingPage()

        /**
         * 获取派对设置
         */
        fun getPartySetting(): ZYPartyModelPtlbuf.PartyRoomSetting?

        /**
         * 开始获取派对设置
         */
        fun startFetchPartySettings(userId: Long)

        /**
         * 获取派对设置成功
         */
        fun onGetPartySettingSuccess(partyRoomSetting: ZYPartyModelPtlbuf.PartyRoomSetting)

        /**
         * 获取派对设置失败
         */
        fun onGetPartySettingFail()

        /**
         * 派对设置更新成功
         * @param type SETTING_UPPER_SEAT_AUDIO_ENABLED    SETTING_AUTO_PUT_GUEST_ON_SEAT    SETTING_COMMENT_ENABLED    SETTING_COMMENT_AUTO_PASS
         * @param value 值
         */
        fun onUpdatePartySettingSuccess(type: Int, value: Int)

        /**
         * 派对设置更新失败
         * @param type SETTING_UPPER_SEAT_AUDIO_ENABLED    SETTING_AUTO_PUT_GUEST_ON_SEAT    SETTING_COMMENT_ENABLED    SETTING_COMMENT_AUTO_PASS
         * @param value 值
         */
        fun onUpdatePartySettingFail(type: Int, value: Int)

        /**
         * 处理 onEnableAutoAcceptUpperSeat 事件
         */
        fun onHandleEnableAutoAcceptUpperSeat(partyRoomSettingBean: PartyRoomSettingBean)

        /**
         * 获取是否也派对圈用户留言有数据
         * false: 无
         * true: 有
         */
        fun hasCommentDatas(): Boolean

        /**
         * These hooks take no arguments, so the view alone decides what showing loading, hiding
         * loading and teardown do.
         */
        fun onShowLoading()
        fun onHideLoading()
        fun onLifeCycleDestroy()

        fun onFragmentResume()
    }


    /**
     * Extends IBasePresenter, so implementations also carry that base contract's members on top of
     * the requests below.
     */
    interface IPresenter : IBasePresenter {
        /**
         * 开始获取派对设置
         */
        fun requestGetPartySetting(userId: Long)

        /**
         * 发起请求，更新派对设置
         * @param type SETTING_UPPER_SEAT_AUDIO_ENABLED    SETTING_AUTO_PUT_GUEST_ON_SEAT    SETTING_COMMENT_ENABLED    SETTING_COMMENT_AUTO_PASS
         * @param value 值
         */
        fun requestUpdatePartySetting(partyOwnerUserId: Long, type: Int, value: Int)

        /***
         * 如果开启了模式1，自动上座，需要处理 有等待的用户 的问题
         */
        fun startWaitCommentTimer(partyRoomSettingBean: PartyRoomSettingBean)

        /**
         * 将 PartyRoomSetting 转换为 PartyCommentBean 用以展示
         */
        fun convertToPartyCommentBean(partyRoomSettingBean: PartyRoomSettingBean, isRoomer: Boolean): PartyCommentBean?
    }


}
