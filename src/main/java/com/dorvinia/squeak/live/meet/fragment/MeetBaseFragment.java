/*
 * Gives every callback of the meet room process view an empty or default body, so a concrete meet
 * fragment overrides only the callbacks it actually handles. The void methods do nothing. The
 * query methods answer false, 0 or null until a subclass supplies real values, and anything the
 * presenter asks of an un-overridden fragment gets those defaults.
 */
package com.dorvinia.squeak.live.meet.fragment;

import android.content.Context;

import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.live.meet.components.IMeetRoomProcessComponent;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

/**
 * Abstract only so that it is subclassed; no method here is abstract, and every interface method
 * already has a body.
 */
public abstract class MeetBaseFragment extends BaseFragment implements IMeetRoomProcessComponent.IView {
    @Override
    public void showWaitingPanel(long partyId, int operation) {

    }

    @Override
    public void showOperatePanel() {

    }

    @Override
    public void showOnSeatPanel(long userId) {

    }

    @Override
    public void showBgMusicPanel() {

    }

    @Override
    public void showGiftPopup() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showBackground(String intactCoverUrl) {

    }

    @Override
    public void showCommentAreaDialog(User user, String partyId) {

    }

    @Override
    public void showGameDialog() {

    }

    /**
     * This overload with receiver, gift id and share type is separate from the no-argument
     * showGiftPopup, and each must be overridden on its own.
     */
    @Override
    public void showGiftPopup(User giftReceiver, int giftId, int shareType) {

    }

    @Override
    public void showCopyCommentDialog(CharSequence copyText) {

    }

    @Override
    public void showPartyIntroduce(User partyAdmin, PartyBaseInfo partyBaseInfo) {

    }

    @Override
    public void showUserInfoDialog(User user) {

    }

    /**
     * Returns false unless a subclass overrides it; no permission request is made here.
     */
    @Override
    public boolean requestRecordPermission(long userId) {
        return false;
    }

    @Override
    public void onPartyStatus(int status) {

    }

    @Override
    public void onPullStreamUrl(long partyId, String streamUrl) {

    }

    @Override
    public void shouldClosePartyRoom(boolean needCache) {

    }

    @Override
    public void showOperateSureDialog(String tip, Runnable sureFuc) {

    }

    @Override
    public void showOperateSureMuteDialog(String title, Runnable sureFuc, String muteText, String unmuteText) {

    }

    @Override
    public void closeWebView() {

    }

    @Override
    public void closeReport() {

    }

    @Override
    public void onPartyMainDataPolling(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling) {

    }

    @Override
    public void onCurrentPartyRoomMode(int roomMode) {

    }

    /**
     * The three polling hooks (start, stop, resume) are no-ops, so no polling is driven from this
     * class.
     */
    @Override
    public void startRelatedPolling() {

    }

    @Override
    public void stopAllPolling() {

    }

    @Override
    public void resumeAllPolling() {

    }

    /**
     * Returns false and shows nothing by default; a subclass that supports password rooms must
     * override it.
     */
    @Override
    public boolean showPasswordDialog(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo partyBaseInfo) {
        return false;
    }


    /**
     * Defaults to false for every operation value.
     */
    @Override
    public boolean isNeedShowBindPhoneDialog(int operation) {
        return false;
    }

    /**
     * Both progress dialog overloads are empty; overriding one does not affect the other.
     */
    @Override
    public void showProgressDialog(boolean otherCanClose) {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showShareDialog(int shareType) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onReportPartyResult(boolean success) {

    }

    @Override
    public void onCloseParty() {

    }

    @Override
    public void showAlertDialog(String title, String content, Runnable runnable) {

    }

    @Override
    public void showExitDialog(boolean isPartyCreater, boolean hasUserIntroduce) {

    }

    /**
     * The owner id, party id, role and empty seat count all return 0 unless overridden, so a
     * caller cannot tell a real zero from an unhandled value.
     */
    @Override
    public long getPartyOwnerId() {
        return 0;
    }

    @Override
    public long getPartyId() {
        return 0;
    }

    @Override
    public int getUserFirstRole() {
        return 0;
    }

    @Override
    public int getEmptySeatCount() {
        return 0;
    }

    @Override
    public Context getActivityContext() {
        // Returns null by default; callers that need a context from this view get nothing until a
        // subclass overrides it.
        return null;
    }
}
