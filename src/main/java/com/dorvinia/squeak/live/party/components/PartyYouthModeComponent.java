/*
 * Runs the party room's youth-mode flow between a PartyYouthModePresenter created in the
 * constructor and the room root component passed in. renderYoungModeSetting hands the work to the
 * presenter, and the IView callbacks below react to its result. A blocking password dialog pauses
 * the root's polling while shown and resumes it when dismissed. A tip dialog appears at most once
 * per calendar day, keyed on a timestamp kept in shared preferences, and a status icon tracks
 * whether youth mode is on. Both dialogs are built lazily on first use and reused; their buttons
 * open web pages in WebViewActivity and log analytics events.
 */
package com.dorvinia.squeak.live.party.components;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.dialog.DialogYouthModeInputPassword;
import com.dorvinia.squeak.live.party.dialog.DialogYouthModeTip;
import com.dorvinia.squeak.live.party.models.bean.YouthModeUrl;
import com.dorvinia.squeak.live.party.presenters.PartyYouthModePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Desc: 未成年人模式
 */
public class PartyYouthModeComponent extends BaseMvpComponent implements IPartyYouthModeComponent.IView {

    /**
     * Built once in the constructor and returned by getPresenter; setPresenter ignores its
     * argument, so this presenter cannot be swapped.
     */
    private IPartyYouthModeComponent.IPresenter mPartyYouthModePresenter;
    private DialogYouthModeInputPassword mDialogYouthModeInputPassword;
    private DialogYouthModeTip mDialogYouthModeTip;

    /**
     * Supplies the activity context for both dialogs and the web pages, controls polling, and
     * closes the room, so it must be non-null before any dialog is built.
     */
    private IPartyProcessComponent.IView mRootComponent;

    private IconFontTextView mIftYouthMode;

    /**
     * When false the status icon is never made visible, though it is still hidden whenever youth
     * mode is off.
     */
    private boolean isShowStatus;

    public PartyYouthModeComponent(IPartyProcessComponent.IView rootComponent, View parentView, boolean showStatus) {
        mRootComponent = rootComponent;

        isShowStatus = showStatus;
        // parentView must contain R.id.iftYouthMode, because onShowYoungModeTipDialog sets this
        // view's visibility without a null check.
        mIftYouthMode = parentView.findViewById(R.id.iftYouthMode);

        mPartyYouthModePresenter = new PartyYouthModePresenter(this);
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPartyYouthModePresenter;
    }

    /**
     * 渲染未成年人模式功能
     */
    @Override
    public void renderYoungModeSetting() {
        if (mPartyYouthModePresenter != null) {
            mPartyYouthModePresenter.renderYoungModeSetting();
        }
    }

    @Override
    public void onShowYoungModeInputPasswordDialog(int type, String msg) {
        // Type 0 clears the block by dismissing the dialog and resuming polling; any other type
        // shows the dialog with msg and stops polling. In analytics, type 1 is reported as
        // "time_limit" and every other type as "duration".
        if (type == 0) {
            dismissYouthModeInputDialog();
            mRootComponent.resumeAllPolling();
        } else {
            showYouthModeInputDialog(type, msg);
            mRootComponent.stopAllPolling();
        }
    }

    /**
     * 根据未成年人模式状态弹出每日提示弹窗并切换状态图标
     *
     * @param isYouthMode       是否在未成年人模式中
     * @param isHiddenYouthMode 为 true 时不弹出提示弹窗
     */
    @Override
    public void onShowYoungModeTipDialog(boolean isYouthMode, boolean isHiddenYouthMode) {
        // The tip is considered only when youth mode is off and not hidden. Two timestamps minutes
        // apart on the same local day format to the same yyyy-MM-dd string, so the dialog is
        // skipped. A call just after local midnight formats differently, so it shows again.
        if (!isYouthMode && !isHiddenYouthMode) {
            try {
                // Any exception in this check is swallowed, so no dialog appears and the stored
                // time is not updated.
                Long lastDialogTime = SharedPreferencesUtils.getLastYouthModeDialogTime();
                if (!stampToDate(System.currentTimeMillis()).contentEquals(stampToDate(lastDialogTime))) {
                    showYouthModeTipDialog();
                    // Stored only after showing, so later calls on the same day skip the dialog.
                    SharedPreferencesUtils.setLastYouthModeDialogTime(System.currentTimeMillis());
                }
            } catch (Exception e) {
            }

        }
        // The icon is visible only when youth mode is on and isShowStatus is true. Turning youth
        // mode on also closes any open tip dialog.
        if (isYouthMode) {
            dismissYouthModeTipDialog();
            if (isShowStatus) {
                mIftYouthMode.setVisibility(View.VISIBLE);
            }
        } else {
            mIftYouthMode.setVisibility(View.GONE);
        }
    }

    /**
     * 结束房间
     */
    @Override
    public void finishParty() {
        // The hosting activity is finished only when the root is a BaseFragment that still has an
        // activity; otherwise only the toast appears.
        ShowUtils.toast("你已使用超过40分钟或处于22:00~07:00期间，为保障您有充足的休息时间，已关闭房间功能。");
        if (mRootComponent instanceof BaseFragment) {
            if (((BaseFragment) mRootComponent).getBaseActivity() != null) {
                ((BaseFragment) mRootComponent).getBaseActivity().finish();
            }
        }
    }

    private void dismissYouthModeTipDialog() {
        if (mDialogYouthModeTip != null && mDialogYouthModeTip.isShowing()) {
            mDialogYouthModeTip.dismiss();
        }
    }

    private void showYouthModeInputDialog(int type, String msg) {
        // The listener is attached once, and content and type are refreshed on each show through
        // setContent. The type passed to each callback is the one the dialog reports, not the one
        // captured here.
        if (mDialogYouthModeInputPassword == null) {
            mDialogYouthModeInputPassword = new DialogYouthModeInputPassword(mRootComponent.getActivityContext());
            mDialogYouthModeInputPassword.setOnYouthModeDialogInputListener(new DialogYouthModeInputPassword.OnYouthModeDialogInputListener() {
                @Override
                public void onInputClick(int type) {
                    if (mRootComponent != null) {
                        // A tap rejected by isFastDoubleClick(-1, 500), or made while offline
                        // (which shows a toast), opens no page and logs no event.
                        if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                            return;
                        }
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                            return;
                        }
                        Intent intent = WebViewActivity.intentFor(
                                mRootComponent.getActivityContext(),
                                YouthModeUrl.getInputPasswordUrl(),
                                null,
                                false,
                                true);
                        mRootComponent.getActivityContext().startActivity(intent);

                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_TOAST_OVERTIME_CLICK",
                                "type", type == 1 ? "time_limit" : "duration",
                                "actionType", "password");
                    }
                }

                @Override
                public void onBackClick(int type) {
                    if (mRootComponent != null) {
                        // Backing out asks the root to close the party room rather than just
                        // dismissing the dialog.
                        mRootComponent.shouldClosePartyRoom(true);

                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_TOAST_OVERTIME_CLICK",
                                "type", type == 1 ? "time_limit" : "duration",
                                "actionType", "back");
                    }
                }
            });

        }

        // If the dialog is already showing, a repeat call neither updates its text nor logs
        // another exposure, so each exposure event matches one actual show.
        if (!mDialogYouthModeInputPassword.isShowing()) {
            mDialogYouthModeInputPassword.setContent(msg, type);
            mDialogYouthModeInputPassword.show();

            ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_TOAST_OVERTIME_EXPOSURE",
                    "type", type == 1 ? "time_limit" : "duration");
        }
    }

    private void dismissYouthModeInputDialog() {
        if (mDialogYouthModeInputPassword != null && mDialogYouthModeInputPassword.isShowing()) {
            mDialogYouthModeInputPassword.dismiss();
        }
    }

    /**
     * 打开 未成年人模式说明弹窗
     */
    private void showYouthModeTipDialog() {
        // Built once on first use, with the same double-tap and network guards as the password
        // dialog before the open-mode page is launched.
        if (mDialogYouthModeTip == null) {
            mDialogYouthModeTip = new DialogYouthModeTip(mRootComponent.getActivityContext());
            mDialogYouthModeTip.setOnEntryYouthModeDialogListener(new DialogYouthModeTip.OnEntryYouthModeDialogListener() {
                @Override
                public void onEntryYouthMode() {
                    if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                        return;
                    }
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        return;
                    }
                    Intent intent = WebViewActivity.intentFor(
                            mRootComponent.getActivityContext(),
                            YouthModeUrl.getOpenModeUrl(),
                            null,
                            false,
                            true);
                    mRootComponent.getActivityContext().startActivity(intent);

                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_TOAST_TIPS_CLICK",
                            "actionType", "enter_youth_mode");
                }
            });
        }
        // The exposure event is logged only when the dialog is actually about to appear.
        if (!mDialogYouthModeTip.isShowing()) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_TOAST_TIPS_EXPOSURE");
            mDialogYouthModeTip.show();
        }
    }

    /**
     * Formats in the device's default time zone, so "same day" in the daily tip check means the
     * same local date.
     */
    private String stampToDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }
}
