/*
 * Drives the per-user action sheet in a party room. It opens an OperationDialogView for a user
 * tapped in the host area, on a seat or in the comments, and turns the sheet's button callbacks
 * into presenter requests. Opening goes through showDialog, which stores the target user, area and
 * seat position in fields that the button handlers read later. Guest sheets for some seat states
 * and all comment sheets first ask the presenter for the target's role, and the answer comes back
 * through the onShow callbacks. Most actions check the network, then the viewer's first role from
 * the root component, and heavier ones ask for confirmation and re-check the role on confirm.
 * Results return through the onOperate success and fail callbacks, which show toasts and send
 * analytics events.
 */
package com.dorvinia.squeak.live.party.components;

import android.view.View;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.presenters.PartyOperationDialogPresenter;
import com.dorvinia.squeak.live.party.views.OperationDialogView;

/**
 * Serves as the view side of the presenter built in the constructor: requests go out through that
 * presenter and its results come back through the IView callbacks below.
 */
public class PartyOperationDialogComponent extends BaseMvpComponent implements IPartyOperationDialogComponent.IView {
    private OperationDialogView mOperationDialogView;
    private IPartyProcessComponent.IView mRootComponent;
    private long mPartyId;
    /**
     * Hook supplied by the host screen; the sheet's share button is forwarded to it.
     */
    private IProvider mProvider;
    private IPartyOperationDialogComponent.IPresenter mPartyOperationDialogPresenter;
    private ChatAccusationUserView mAccusationDialog;
    /**
     * Target of the open sheet. Only showDialog sets it and nothing here clears it, so handlers
     * and getCurrentOperatedUser see the last target shown even after the sheet closes.
     */
    private User mOperatedUser;
    // 操作区域 1:主持人区 2:麦位 3:评论区
    private int mOperateArea;
    private int mSeatStatus;
    /**
     * Seat index that lockSeat, unLockSeat and the join request act on; it is 0 for host and
     * comment-area sheets.
     */
    private int mSeatPosition;
    /**
     * Extra data attached to reports. Only showCommentAreaDialog sets it and it is read when an
     * accusation item is chosen, so a report from a seat or host sheet carries whatever value was
     * stored last, or null if none was.
     */
    private String mReportExtra;

    public interface IProvider {

        void showShare();
    }

    /**
     * initListener runs before the presenter is created. This order works because the listeners
     * read mPartyOperationDialogPresenter only when a button fires, not when they are registered.
     */
    public PartyOperationDialogComponent(IPartyProcessComponent.IView rootComponent, View view, long partyId, IProvider iProvider) {
        mRootComponent = rootComponent;
        mPartyId = partyId;
        mOperationDialogView = view.findViewById(R.id.operationDialog);
        initListener();
        mPartyOperationDialogPresenter = new PartyOperationDialogPresenter(this, partyId);
        mProvider = iProvider;

    }

    private void initListener() {
        mOperationDialogView.setOperateListener(new OperationDialogView.OperateListener() {
            @Override
            public void setHostess() {
                // toastInvalidNetWork returns true after showing a toast when offline; the early
                // return also skips hiding the sheet, so it stays open.
                if (toastInvalidNetWork()) {
                    return;
                }

                // Only viewers whose first role is 4 or 3 get a confirmation; anyone else falls
                // through and the sheet is just hidden.
                if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                    if (mOperatedUser != null) {
                        mRootComponent.showOperateSureDialog(
                                ResUtil.getString(R.string.live_party_operation_dialog_component_identify_replacement_host_as, mOperatedUser.getNickname()), () -> {
                                    // The role is read again on confirmation, so if it changed
                                    // while the confirm dialog was open, no request is sent.
                                    if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                                        if (mOperatedUser != null) {
                                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SETCOMPERE_CLICK", "targetId", mOperatedUser.getUserId(), "partyId", mRootComponent.getPartyId(), "userType", mRootComponent.getUserFirstRole());
                                        }
                                        // Host code 1 asks the presenter to make the target host;
                                        // onOperateHostSuccess maps 1 to the set-host toast and 2
                                        // to the cancelled toast.
                                        mPartyOperationDialogPresenter.operateHost(mOperatedUser, 1);
                                    }
                                });
                    }

                }
                // Hides the sheet by setting visibility directly rather than through closeDialog,
                // as do the other handlers that open a confirmation.
                mOperationDialogView.setVisibility(View.GONE);
            }

            @Override
            public void removeHostess() {
                if (toastInvalidNetWork()) {
                    return;
                }

                // Removing the host is allowed only for role 4, whereas role 3 may also set one.
                if (mRootComponent.getUserFirstRole() == 4 && mOperatedUser != null) {
                    mRootComponent.showOperateSureDialog(ApplicationContext.getContext().getString(R.string.live_party_operation_dialog_component_cancellation_of_host_will_set_host_as_xiamen_and_landlord_will_act_as_host_to_confirm_cancellation), () -> {
                        if (mRootComponent.getUserFirstRole() == 4) {
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_CANCELCOMPERE_CLICK");
                            mPartyOperationDialogPresenter.operateHost(mOperatedUser, 2);
                        }
                    });

                }
                mOperationDialogView.setVisibility(View.GONE);

            }

            @Override
            public void showUserInfo() {
                if (mOperatedUser != null) {
                    mRootComponent.showUserInfoDialog(mOperatedUser);
                }
                // Opens the profile for a non-null target and closes the sheet either way.
                mOperationDialogView.closeDialog();
            }

            @Override
            public void leaveSeat() {
                if (toastInvalidNetWork()) {
                    return;
                }
                if (mRootComponent.getUserFirstRole() == 4 || (mRootComponent.getUserFirstRole() == 3 && mOperatedUser != null)) {
                    mRootComponent.showOperateSureDialog(ResUtil.getString(R.string.live_party_operation_dialog_component_set_up_xiamen, mOperatedUser.getNickname()), () -> {
                        if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                            if (mOperatedUser != null) {
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_LEAVE_CLICK", "userType", mRootComponent.getUserFirstRole(), "partyId", mPartyId, "targetId", mOperatedUser.getUserId());
                            }
                            // Guest code 2 is the one onOperateGuestSuccess reports as leaving the
                            // seat; codes 3 and 4 below are the mute and unmute requests.
                            mPartyOperationDialogPresenter.operateGuest(mOperatedUser, 2);
                        }
                    });
                }
                mOperationDialogView.setVisibility(View.GONE);
            }

            @Override
            public void closeMicrophone() {
                if (toastInvalidNetWork()) {
                    return;
                }
                if (mRootComponent.getUserFirstRole() == 4 || (mRootComponent.getUserFirstRole() == 3 && mOperatedUser != null)) {
                    // Mute and unmute skip confirmation and go straight to the presenter after the
                    // role test.
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MUTE_CLICK", "userType", mRootComponent.getUserFirstRole());
                    mPartyOperationDialogPresenter.operateGuest(mOperatedUser, 3);
                }
                mOperationDialogView.closeDialog();
            }

            @Override
            public void openMicrophone() {

                if (toastInvalidNetWork()) {
                    return;
                }
                if (mRootComponent.getUserFirstRole() == 4 || (mRootComponent.getUserFirstRole() == 3 && mOperatedUser != null)) {
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_VOICE_CLICK", "userType", mRootComponent.getUserFirstRole());
                    mPartyOperationDialogPresenter.operateGuest(mOperatedUser, 4);
                }

                mOperationDialogView.closeDialog();
            }

            @Override
            public void lockSeat() {
                if (toastInvalidNetWork()) {
                    return;
                }
                if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                    // Seat code 1 locks and 2 unlocks mSeatPosition, and onOperateSeatSuccess
                    // builds its toast from the same code and position. The request names only the
                    // seat, so no target user is needed.
                    mPartyOperationDialogPresenter.operateSeat(1, mSeatPosition);

                }
                mOperationDialogView.closeDialog();
            }

            @Override
            public void unLockSeat() {
                if (toastInvalidNetWork()) {
                    return;
                }
                if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                    mPartyOperationDialogPresenter.operateSeat(2, mSeatPosition);
                }

                mOperationDialogView.closeDialog();
            }

            @Override
            public void setManager() {
                if (toastInvalidNetWork()) {
                    return;
                }
                if (mRootComponent.getUserFirstRole() == 4 || (mRootComponent.getUserFirstRole() == 3 && mOperatedUser != null)) {
                    mRootComponent.showOperateSureDialog(ResUtil.getString(R.string.live_party_operation_dialog_component_sure_administrator, mOperatedUser.getNickname()), () -> {
                        if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SETADMIN_CLICK", "userType", mRootComponent.getUserFirstRole());
                            // true grants admin and removeManager below sends false;
                            // onOperateAdminSuccess picks its toast from the same flag.
                            mPartyOperationDialogPresenter.operateAdmin(mOperatedUser, true);
                        }
                    });

                }
                mOperationDialogView.setVisibility(View.GONE);
            }

            @Override
            public void removeManager() {
                if (toastInvalidNetWork()) {
                    return;
                }
                if (mRootComponent.getUserFirstRole() == 4 || (mRootComponent.getUserFirstRole() == 3 && mOperatedUser != null)) {

                    mRootComponent.showOperateSureDialog(ResUtil.getString(R.string.live_party_operation_dialog_component_cancel_administrator, mOperatedUser.getNickname()), () -> {
                        if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_CANCELADMIN_CLICK", "userType", mRootComponent.getUserFirstRole());
                            mPartyOperationDialogPresenter.operateAdmin(mOperatedUser, false);
                        }
                    });

                }
                mOperationDialogView.setVisibility(View.GONE);

            }

            @Override
            public void showGift() {
                // Area 1 opens the gift popup with second argument 0 and area 2 with 1, both with
                // 3. Comment-area sheets (area 3) or a null target open nothing but still close
                // the sheet.
                if (mOperateArea == 1 && mOperatedUser != null) {
                    mRootComponent.showGiftPopup(mOperatedUser, 0, 3);
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SEATGIVE_CLICK", "userType", mRootComponent.getUserFirstRole());
                } else if (mOperateArea == 2 && mOperatedUser != null) {
                    mRootComponent.showGiftPopup(mOperatedUser, 1, 3);
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SEATGIVE_CLICK", "userType", mRootComponent.getUserFirstRole());
                }
                mOperationDialogView.closeDialog();
            }

            @Override
            public void showAccusation() {
                if (mOperatedUser != null) {
                    showAccusationMenu();
                }
                mOperationDialogView.closeDialog();
            }

            @Override
            public void onSeatOperation(int operateType) {
                // Types 1 and 2 ask DirectJoinSeatHelper to join the stored seat, with
                // joinSeatCallback toggling the progress dialog. Every other type reuses this
                // listener's leaveSeat, which runs its own network check and confirmation.
                if (operateType == 1 || operateType == 2) {
                    DirectJoinSeatHelper.getInstance().requestJoinPartySeat(mPartyId, mSeatPosition, joinSeatCallback);

                } else {
                    leaveSeat();
                }
                mOperationDialogView.closeDialog();
            }

            @Override
            public void onShowShare() {

                // Forwards to the host's provider without a network check.
                mProvider.showShare();
                mOperationDialogView.closeDialog();
            }

            @Override
            public void onShowBlock() {
                // Sets the log tag before writing the debug line.
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyOperationDialogComponent$2");
                LogzTagUtils.d("onShowBlock");
                if (toastInvalidNetWork()) {
                    return;
                }
                // Confirmation is asked for before any role test. On confirm, the progress dialog
                // is shown first, and the ban request is sent only for roles 4, 3 or 2.
                mRootComponent.showOperateSureMuteDialog(ResUtil.getString(R.string.tips_block_title, mOperatedUser.getNickname()), () -> {
                    mRootComponent.showProgressDialog();
                    if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3 || mRootComponent.getUserFirstRole() == 2) {
                        mPartyOperationDialogPresenter.operateCommentBan(mOperatedUser, true);

                    }
                }, ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel), ResUtil.getString(R.string.block));

                mOperationDialogView.closeDialog();
            }

            @Override
            public void onShowUnBlock() {
                if (toastInvalidNetWork()) {
                    return;
                }
                // Lifting a comment ban is also open to role 2, which the host and admin actions
                // exclude.
                if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3 || (mRootComponent.getUserFirstRole() == 2 && mOperatedUser != null)) {

                    mRootComponent.showOperateSureDialog(ResUtil.getString(R.string.live_party_operation_dialog_function_component_cancel_prohibition, mOperatedUser.getNickname()), () -> {
                        if (mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3 || mRootComponent.getUserFirstRole() == 2) {
                            mPartyOperationDialogPresenter.operateCommentBan(mOperatedUser, false);
                        }
                    });

                }
                mOperationDialogView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the report dialog once and reuses it. Its selection listener ignores the extra
     * argument it is given and reads mOperatedUser and mReportExtra when an item is picked, so it
     * reports whoever is the current target at that moment.
     */
    private void showAccusationMenu() {

        if (mAccusationDialog == null) {
            mAccusationDialog = new ChatAccusationUserView(mRootComponent.getActivityContext(), R.style.AssusationDialog);
            mAccusationDialog.setOnAccusationItemSelect((index, reportType, reportContent, extra) -> {
                if (mPartyOperationDialogPresenter != null && mOperatedUser != null) {
                    mPartyOperationDialogPresenter.requestReportUser(mOperatedUser.getUserId(), reportType, reportContent, mReportExtra);
                }
            });
        }

        mAccusationDialog.show();
    }


    /**
     * Ignores the argument; the presenter is fixed in the constructor and returned by
     * getPresenter.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPartyOperationDialogPresenter;
    }

    @Override
    public void showLoading() {
        // Loading state from the presenter maps onto the root component's progress dialog;
        // hideLoading below reverses it.
        if (mRootComponent != null) {
            mRootComponent.showProgressDialog();
        }
    }

    @Override
    public boolean isDialogShow() {
        // True only while the sheet's view exists and is VISIBLE.
        return mOperationDialogView != null && mOperationDialogView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onOperateCommentBanSuccess(User user, boolean isBanned) {

        // Both outcomes show a toast and then tell the root component the new ban state; only
        // setting a ban is logged as an analytics result.
        if (mRootComponent != null) {
            if (isBanned) {
                mRootComponent.showToast(ApplicationContext.getContext().getString(R.string.live_party_operation_dialog_component_prohibitions_have_been_set, user.getNickname()));
                if (user != null) {
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SETNOSPEAK_RESULT", "partyId", mPartyId, "targetId", user.getUserId(), "result", "1", "errorType", "", "userType", mRootComponent.getUserFirstRole());
                }

            } else {
                mRootComponent.showToast(ApplicationContext.getContext().getString(R.string.live_party_operation_dialog_component_prohibitions_have_been_lifted, user.getNickname()));
            }

            mRootComponent.onBanedOperate(isBanned);
        }
    }

    @Override
    public void onOperateCommentBanFail(User user, boolean isBanned) {
        // Only failed bans are logged, with result 0 and an errorType built from the user's string
        // form. Failed unbans are not logged, and no failure shows a toast here.
        if (isBanned && user != null) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SETNOSPEAK_RESULT", "partyId", mPartyId, "targetId", user.getUserId(), "result", "0", "errorType", "error" + user, "userType", mRootComponent.getUserFirstRole());
        }
    }

    /**
     * Stores the target, area, seat status and position that the button handlers read, then passes
     * the viewer's first role and the flags to the view. If the view is missing, nothing is
     * stored.
     */
    private void showDialog(User user, int operateArea, int seatStatus, int seatPosition, boolean isShowLock, boolean isShowOpenMic, boolean isShowLeave, boolean canOpenMic, int userRole) {
        if (mOperationDialogView != null) {
            mOperatedUser = user;
            mOperateArea = operateArea;
            mSeatStatus = seatStatus;
            mSeatPosition = seatPosition;
            mOperationDialogView.showDialog(user, mRootComponent.getUserFirstRole(), operateArea, seatStatus, isShowLock, isShowOpenMic, isShowLeave, canOpenMic, userRole);
        }
    }

    @Override
    public void onOperateHostSuccess(User user, int operateType) {
        if (mRootComponent != null) {
            // Only setting a host (type 1) is sent as an analytics result; cancelling one shows
            // just a toast.
            if (operateType == 1) {
                mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_dialog_component_set_up_as_host, user.getNickname()));
                if (user != null) {
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SETCOMPERE_RESULT", "partyId", mPartyId, "targetId", user.getUserId(), "result", "1", "errorType", "", "userType", mRootComponent.getUserFirstRole());
                }
            } else if (operateType == 2) {
                mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_dialog_component_the_host_has_been_cancelled, user.getNickname()));
            }
        }
    }

    @Override
    public void onOperateHostFail(User user, int operateType) {
        // Only type 1 failures are handled, with an analytics event and a toast; a failed host
        // removal produces nothing here.
        if (operateType == 1) {
            if (user != null) {
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SETCOMPERE_RESULT", "partyId", mPartyId, "targetId", user.getUserId(), "result", "0", "errorType", "error" + user, "userType", mRootComponent.getUserFirstRole());
            }
            ShowUtils.toast(ResUtil.getString((R.string.party_set_host_fail)));
        }
    }

    @Override
    public void onOperateAdminSuccess(User user, boolean isAdmin) {
        if (mRootComponent != null) {
            if (isAdmin) {
                mRootComponent.showToast(ApplicationContext.getContext().getString(R.string.live_party_operation_dialog_component_set_to_administrator));
            } else {
                mRootComponent.showToast(ApplicationContext.getContext().getString(R.string.live_party_operation_dialog_component_administrator_has_been_abolished));
            }
        }
    }

    @Override
    public void onOperateGuestSuccess(User user, int operateType) {
        if (mRootComponent != null) {
            // Each toast is the target's nickname followed by the text for code 2 (leave), 3
            // (mute) or 4 (unmute); other codes show nothing.
            if (operateType == 2) {
                mRootComponent.showToast(user.getNickname() + ResUtil.getString(R.string.live_party_operation_dialog_component_the_wheat_has_been_harvested));
            } else if (operateType == 3) {
                mRootComponent.showToast(user.getNickname() + ResUtil.getString(R.string.live_party_operation_dialog_component_mute_has_been_set));
            } else if (operateType == 4) {
                mRootComponent.showToast(user.getNickname() + ResUtil.getString(R.string.live_party_operation_dialog_component_mute_has_been_cancelled));
            }
        }
    }

    @Override
    public void onOperateSeatSuccess(int operateType, int position) {
        if (mRootComponent != null) {
            // For Arabic and Chinese, the number goes between the status text and the
            // number-position text; for other languages it follows both. For position 3 in
            // English, the toast is the locked text, a space, the number-position text, then 3.
            if (1 == operateType) {
                if (LocaleUtil.getLocaleLanguage().equals("ar")) {
                    mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_dialog_component_locked) + " " + position + ResUtil.getString(R.string.live_party_operation_dialog_component_number_position));
                } else if (LocaleUtil.getLocaleLanguage().equals("zh")) {
                    mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_dialog_component_locked) + " " + position + ResUtil.getString(R.string.live_party_operation_dialog_component_number_position));
                } else {
                    mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_dialog_component_locked) + " " + ResUtil.getString(R.string.live_party_operation_dialog_component_number_position) + position);
                }
            } else {
                if (LocaleUtil.getLocaleLanguage().equals("ar")) {
                    mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_dialog_component_unlocked) + " " + position + ResUtil.getString(R.string.live_party_operation_dialog_component_number_position));
                } else if (LocaleUtil.getLocaleLanguage().equals("zh")) {
                    mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_dialog_component_unlocked) + " " + position + ResUtil.getString(R.string.live_party_operation_dialog_component_number_position));
                } else {
                    mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_dialog_component_unlocked) + " " + ResUtil.getString(R.string.live_party_operation_dialog_component_number_position) + position);
                }

            }
        }
    }

    @Override
    public void showHostAreaDialog(User host) {

        // Host sheets use area 1 with seat status and position 0, turn off the lock, open-mic and
        // leave flags, and pass -1 because no role was fetched.
        showDialog(host, 1, 0, 0, false, false, false, mPartyOperationDialogPresenter.isOnSeat(), -1);
    }


    @Override
    public void showGuestAreaDialog(User guest, int seatStatus, int position) {
        // Seat statuses 1 and 2 open the sheet at once with no role lookup. Any other status first
        // asks the presenter for the target's role, which arrives in onShowGuestAreaDialog, and
        // only that lookup path checks the network.
        if (seatStatus == 1 || seatStatus == 2) {
            showDialog(guest, 2, seatStatus, position, false, false, false, mPartyOperationDialogPresenter.isOnSeat(), -1);

        } else {
            if (toastInvalidNetWork()) {
                return;
            }
            mPartyOperationDialogPresenter.requestOperatedUserStatus(guest, 2, seatStatus, position);
        }

    }

    @Override
    public void onShowGuestAreaDialog(User guest, int seatStatus, int position, int role, boolean canOpenMic) {
        if (mRootComponent == null) {
            return;
        }

        // A target role of 2 turns on the lock flag. The fetched canOpenMic fills the isShowLeave
        // slot, and the presenter's isOnSeat fills canOpenMic.
        showDialog(guest, 2, seatStatus, position, role == 2, false, canOpenMic, mPartyOperationDialogPresenter.isOnSeat(), role);
    }

    /**
     * Shows the progress dialog when the join request starts and hides it on either outcome.
     */
    DirectJoinSeatHelper.ICallback joinSeatCallback = new DirectJoinSeatHelper.ICallback() {
        @Override
        public void onResponseJoinSuccess() {
            mRootComponent.hideProgressDialog();
        }

        @Override
        public void onResponseJoinFail() {
            mRootComponent.hideProgressDialog();
        }

        @Override
        public void onStartRequest() {
            mRootComponent.showProgressDialog();
        }
    };


    @Override
    public void showCommentAreaDialog(User user, String reportExtra) {
        // Stores the report extra before the lookup, so a report made from the resulting sheet
        // carries it; the presenter answers in onShowCommentAreaDialog.
        mReportExtra = reportExtra;
        mPartyOperationDialogPresenter.requestOperatedUserStatus(user, 3, 0, 0);
    }

    @Override
    public void onShowCommentAreaDialog(User user, int role, boolean canOpenMic) {
        if (mRootComponent == null) return;
        // Role 3 targets always get the profile instead of a sheet. Otherwise the sheet opens only
        // when the viewer's first role is numerically higher: a role 4 viewer gets it for a role 2
        // target, but a role 2 viewer gets the profile. Role 2 turns on the lock flag and role 0
        // the open-mic flag.
        if (role == 3) {
            mRootComponent.showUserInfoDialog(user);
            mOperationDialogView.closeDialog();
        } else {
            if (mRootComponent.getUserFirstRole() > role) {
                showDialog(user, 3, 0, 0, role == 2, role == 0, canOpenMic, mPartyOperationDialogPresenter.isOnSeat(), role);
            } else {
                mRootComponent.showUserInfoDialog(user);
                mOperationDialogView.closeDialog();
            }

        }
    }

    @Override
    public void hideLoading() {
        if (mRootComponent != null) {
            mRootComponent.hideProgressDialog();
        }
    }

    @Override
    public void onShowToast(String message) {
        if (mRootComponent != null) {
            // Relays presenter messages to the root component's toast; dropped if there is no
            // root.
            mRootComponent.showToast(message);
        }
    }

    @Override
    public void onAccusationSuccess() {
        // Dismisses the report dialog only if it exists and is showing; the success toast appears
        // either way.
        if (mAccusationDialog != null && mAccusationDialog.isShowing()) {
            mAccusationDialog.dismiss();
        }
        ShowUtils.toast(ResUtil.getString(R.string.accusation_user_success));
    }

    @Override
    public void closeDialog() {

        // Delegates only while the sheet is visible, so calling this on a hidden sheet does
        // nothing.
        if (mOperationDialogView != null && mOperationDialogView.getVisibility() == View.VISIBLE) {
            mOperationDialogView.closeDialog();
        }
    }

    /**
     * Returns true after a no-network toast when the host module reports no connection; every
     * caller treats true as a reason to stop.
     */
    private boolean toastInvalidNetWork() {
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
            return true;
        }
        return false;
    }

    @Override
    public User getCurrentOperatedUser() {
        return mOperatedUser;
    }

    @Override
    public int getCurrentOperateArea() {
        return mOperateArea;
    }

}
