/*
 * Drives the switch-to-my-room flow from an activity and reports its progress through a shared
 * view model. showSwitchMyRoomDialog registers the result observer. In the user's own room it
 * sends a party invite at once; otherwise it asks to close the current party and then requests
 * entry to the user's own room. The entry result posts status 1 or 2 and, on success, opens the
 * meet room. isDestroy stops further work after release or, with isRunOnce, after one run.
 */
package com.dorvinia.squeak.common.base.party.block

import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.party.viewmodel.SwitchMyRoomViewModel
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import java.util.concurrent.TimeUnit

class SwitchMyRoomBlock(
    val activity: BaseActivity,
    val iProvider: IProvider
) : BaseBlock(activity){

    /**
     * Read by the observer and by the dialog entry point; set by releaseRes and by run-once
     * completion, and never reset.
     */
    private var isDestroy = false

    /**
     * Scoped to the activity, so other code that gets this view model from the same activity
     * shares these LiveData.
     */
    private val vm: SwitchMyRoomViewModel by lazy {
        ViewModelProviders.of(activity).get(SwitchMyRoomViewModel::class.java)
    }

    private fun getPartyingId(): Long {
        return ModuleServiceUtil.LiveService.module.getCurrentPartyId()
    }

    fun initObs(){

        // Registered without a lifecycle owner, so the isDestroy check is what makes it return
        // early after release; each call to showSwitchMyRoomDialog registers one more observer.
        vm.entryMyRoomResultLiveData.observeForever {
            if (isDestroy){
                return@observeForever
            }
            // Status 1 for a successful entry and 2 for a failed one, tagged with the provider's
            // source.
            vm.switchMyRoomStatusLiveData.postValue(SwitchMyRoomViewModel.SwitchMyRoomStatusData(if (it.result) 1 else 2, iProvider.source))
            if (it.result){
                activity.let { activity ->
                    NavActivityUtils.startMeetRoomActivity(activity, it.partyId, iProvider.inviteUserId, it.reportJson, 310)
                }
            }
            // With isRunOnce, the first result closes the block to later results and dialog calls.
            if (iProvider.isRunOnce){
                isDestroy = true
            }
        }
    }

    // 是否正在派对中
    private fun isPartying(): Boolean {
        return (ModuleServiceUtil.LiveService.module.isMiniPartyActive()
                || ModuleServiceUtil.LiveService.module.isInPartyRoom())
    }

    // 是否派对房主
    private fun isRoomer(): Boolean {
        return ModuleServiceUtil.LiveService.module.isInMyRoom()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseRes()
    }

    fun releaseRes(){
        // Removes only the observers bound to the activity as lifecycle owner.
        vm.entryMyRoomResultLiveData.removeObservers(activity)
        vm.switchMyRoomStatusLiveData.removeObservers(activity)
        isDestroy = true
    }

    fun sendPartyInvite(inviteUserId: Long, partyId: Long) {
        // Ids of 0 or below send nothing.
        if (inviteUserId <= 0) {
            return
        }
        // Shares the current party with the user and errors with a timeout if no response comes
        // within 20 seconds; this method ignores both outcomes.
        ModuleServiceUtil.LiveService.module.requestSharePartyToZYUser(
            inviteUserId, partyId, 1
        ).asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .subscribe(object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onSucceed(scene: SceneResult<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>?) {

                }
            })
    }


    /**
     * 切换房间
     */
    fun showSwitchMyRoomDialog() {
        if (isDestroy){
            return
        }
        // Must run before requestEntryMyRoom below, so that its result has an observer.
        initObs()
        // In the user's own room, statuses 0 and then 1 are posted around the invite without
        // waiting for its response.
        if (isRoomer()) {
            // 主持端点击邀请
            vm.switchMyRoomStatusLiveData.postValue(SwitchMyRoomViewModel.SwitchMyRoomStatusData(0, iProvider.source))
            sendPartyInvite(iProvider.inviteUserId, getPartyingId())
            vm.switchMyRoomStatusLiveData.postValue(SwitchMyRoomViewModel.SwitchMyRoomStatusData(1, iProvider.source))
            if (iProvider.isRunOnce){
                isDestroy = true
            }
            return
        }
        // The confirmation dialog is shown only if the top activity is a BaseActivity; otherwise
        // nothing happens and no status is posted.
        val curActivity = ActivityTaskManager.getInstance().topActivity
        if (curActivity is BaseActivity) {
            curActivity.showPosiNaviDialog(
                ResUtil.getString(R.string.当前存在正在进行的房间_是否确认退出),
                "",
                ResUtil.getString(R.string.取消),
                ResUtil.getString(R.string.确定),
                {
                    // On confirm: post status 0, close the mini party and the party, then request
                    // entry. The result comes back through the observer from initObs.
                    vm.switchMyRoomStatusLiveData.postValue(SwitchMyRoomViewModel.SwitchMyRoomStatusData(0, iProvider.source))
                    ModuleServiceUtil.LiveService.module.closeMiniParty()
                    ModuleServiceUtil.LiveService.module.closeParty()
                    vm.requestEntryMyRoom()
                })
        }
    }

    /**
     * Supplies the invite target, a source tag carried on every status, and whether the block
     * stops after one run.
     */
    interface IProvider {
        val inviteUserId: Long
        val source: String
        val isRunOnce: Boolean
    }


}
