/*
 * Implements IGroupSpaceProcessComponent.IGroupSpaceView as a single class with no fields, so no
 * state is shared between its members. The overrides fall into a few groups. Lifecycle plumbing is
 * built on RxLifecycle FragmentEvent streams and LifecycleTransformer. Polling control starts,
 * stops and resumes polling. Party-room queries return ids, roles and the empty-seat count.
 * Callbacks receive ZYPartyBusinessPtlbuf responses. Dialogs and panels take Runnable callbacks
 * for the confirm and cancel actions.
 */
package com.dorvinia.squeak.live.groupspace.components

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.android.FragmentEvent
import com.dorvinia.cylavik.sdk.platformtools.model.LifecycleObservable
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import io.reactivex.Observable

/**
 * Kotlin requires every abstract member of IGroupSpaceView to be overridden here. The generic
 * bindToLifecycle and bindUntilEvent keep their type parameter T, so each caller gets a
 * LifecycleTransformer matching its own stream's element type.
 */
class GroupSpaceViewImpl : IGroupSpaceProcessComponent.IGroupSpaceView {
    override fun resumeAllPolling() {
        TODO("Not yet implemented")
    }

    override fun stopAllPolling() {
        TODO("Not yet implemented")
    }

    override fun shouldClosePartyRoom(shouldClose: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onPartyStatus(partyStatus: Int) {
        TODO("Not yet implemented")
    }

    override fun getPartyId(): Long {
        TODO("Not yet implemented")
    }

    override fun getPartyOwnerId(): Long {
        TODO("Not yet implemented")
    }

    override fun onCloseParty() {
        TODO("Not yet implemented")
    }

    override fun showBgMusicPanel() {
        TODO("Not yet implemented")
    }

    override fun showGameDialog() {
        TODO("Not yet implemented")
    }

    override fun dismissPendant() {
        TODO("Not yet implemented")
    }

    override fun getMyLifecycle(): Lifecycle {
        TODO("Not yet implemented")
    }

    override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> {
        TODO("Not yet implemented")
    }

    override fun showToast(toast: String?) {
        TODO("Not yet implemented")
    }

    override fun showProgressDialog() {
        TODO("Not yet implemented")
    }

    override fun showProgressDialog(cancelable: Boolean) {
        TODO("Not yet implemented")
    }

    override fun hideProgressDialog() {
        TODO("Not yet implemented")
    }

    override fun requestRecordPermission(partyId: Long): Boolean {
        TODO("Not yet implemented")
    }

    override fun lifecycle(): Observable<FragmentEvent> {
        TODO("Not yet implemented")
    }

    override fun getLifecycleTransformer(): LifecycleTransformer<FragmentEvent> {
        TODO("Not yet implemented")
    }

    override fun showPasswordDialog(
        partyId: Long,
        responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo?
    ): Boolean {
        TODO("Not yet implemented")
    }

    override fun onReportPartyResult(isSuccess: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onPartyMainDataPolling(responsePartyMainDataPolling: ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling?) {
        TODO("Not yet implemented")
    }

    override fun insertPartyRoomSettingComment(partyCommentBean: PartyCommentBean?) {
        TODO("Not yet implemented")
    }

    override fun getActivityContext(): Context {
        TODO("Not yet implemented")
    }

    override fun getEmptySeatCount(): Int {
        TODO("Not yet implemented")
    }

    override fun isHostess(): Boolean {
        TODO("Not yet implemented")
    }

    override fun getUserFirstRole(): Int {
        TODO("Not yet implemented")
    }

    override fun startRelatedPolling(responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo?) {
        TODO("Not yet implemented")
    }

    /**
     * The userId argument is never read, so this returns 0 for every call, including a null id.
     * Any caller comparing the result against role constants sees the same role for all users.
     */
    override fun getTargetUserRole(userId: Long?): Int {
        return 0
    }

    override fun onFeedbackRender(feedbackUri: String?) {
        TODO("Not yet implemented")
    }

    override fun onBanedOperate(isBanned: Boolean) {
        TODO("Not yet implemented")
    }

    override fun getLifecycleObservable(): LifecycleObservable {
        TODO("Not yet implemented")
    }

    override fun showLoading() {
        TODO("Not yet implemented")
    }

    override fun hideLoading() {
        TODO("Not yet implemented")
    }

    override fun showNetError() {
        TODO("Not yet implemented")
    }

    override fun showExitDialog(isOnSeat: Boolean, isPartyOwner: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onPullStreamUrl(partyId: Long, pullStreamUrl: String?) {
        TODO("Not yet implemented")
    }

    override fun showWaitingPanel(partyId: Long, position: Int) {
        TODO("Not yet implemented")
    }

    override fun showOnSeatPanel(partyId: Long) {
        TODO("Not yet implemented")
    }

    override fun onCurrentPartyRoomMode(partyRoomMode: Int) {
        TODO("Not yet implemented")
    }

    override fun showOperatePanel() {
        TODO("Not yet implemented")
    }

    override fun isNeedShowBindPhoneDialog(bindType: Int): Boolean {
        TODO("Not yet implemented")
    }

    override fun onClickKickOut(mPartyId: Long, mUserId: Long) {

    }

    override fun showUserInfoDialog(user: User?) {
        TODO("Not yet implemented")
    }

    /**
     * This is the first of four overloads sharing the name. Each later overload adds parameters in
     * a fixed order: a separate cancel Runnable, then the cancel and ok button titles, then a
     * cancelable flag. Callers must pick the overload whose argument count matches the options
     * they need.
     */
    override fun showOperateSureDialog(
        title: String?,
        runnable: Runnable?
    ) {
        TODO("Not yet implemented")
    }

    override fun showOperateSureDialog(
        title: String?,
        okRunnable: Runnable?,
        cancelRunnable: Runnable?
    ) {
        TODO("Not yet implemented")
    }

    override fun showOperateSureDialog(
        title: String?,
        okRunnable: Runnable?,
        cancelRunnable: Runnable?,
        cancelTitle: String?,
        okTitle: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun showOperateSureDialog(
        title: String?,
        okRunnable: Runnable?,
        cancelRunnable: Runnable?,
        cancelTitle: String?,
        okTitle: String?,
        cancelable: Boolean
    ) {
        TODO("Not yet implemented")
    }

    override fun showAlertDialog(title: String?, msg: String?, okRunnable: Runnable?) {
        TODO("Not yet implemented")
    }

    override fun onCommentBtnClick(): Boolean {
        TODO("Not yet implemented")
    }

    override fun showShareDialog(actionType: Int) {
        TODO("Not yet implemented")
    }

    override fun showReportDialog(targetUserId: Long) {
        TODO("Not yet implemented")
    }

    override fun showPartyRoomSettingPage() {
        TODO("Not yet implemented")
    }

    override fun <T : Any?> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> {
        TODO("Not yet implemented")
    }

    /**
     * This differs from the showOperateSureDialog overloads by taking a single Runnable together
     * with both button titles, and it has no cancel callback.
     */
    override fun showOperateSureMuteDialog(
        title: String?,
        runnable: Runnable?,
        cancelTitle: String?,
        okTitle: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun showPartyIntroduce(owner: User?, introduce: PartyBaseInfo?) {
        TODO("Not yet implemented")
    }

    override fun hasComments(): Boolean {
        TODO("Not yet implemented")
    }

    override fun showGiftPopup() {
        TODO("Not yet implemented")
    }

    /**
     * This overload adds the target user, source and scene to the no-argument showGiftPopup, so a
     * caller can open the popup aimed at a specific user.
     */
    override fun showGiftPopup(user: User?, source: Int, scene: Int) {
        TODO("Not yet implemented")
    }

    override fun showCommentAreaDialog(user: User?, reportExtra: String?) {
        TODO("Not yet implemented")
    }

    override fun showCopyCommentDialog(copyStr: CharSequence?) {
        TODO("Not yet implemented")
    }

    override fun showBackground(coverUrl: String?) {
        TODO("Not yet implemented")
    }

}
