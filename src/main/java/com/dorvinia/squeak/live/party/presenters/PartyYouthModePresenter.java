/*
 * Connects a party screen to youth mode. The constructor registers the presenter on the default
 * EventBus and onDestroy unregisters it, so onDestroy must be called to stop event delivery. Both
 * subscribers run on the main thread and act only when the scene manager reports youth mode
 * support. A YouthMode event shows the tip dialog, and also the password dialog when the mode is
 * off, while a YouthModeDialogEvent ends the party. renderYoungModeSetting reads the manager's
 * cached state on demand.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.event.YouthModeDialogEvent;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.squeak.live.party.components.IPartyYouthModeComponent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyYouthModePresenter implements IPartyYouthModeComponent.IPresenter {

    private IPartyYouthModeComponent.IView mIView;

    public PartyYouthModePresenter(IPartyYouthModeComponent.IView iView) {
        mIView = iView;
        // The isRegistered check keeps a second register call from failing when this instance is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public IBaseModel getModel() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventYouthMode(YouthMode youthMode) {
        if (youthMode != null && mIView != null && YouthModeSceneManager.getInstance().isSupportYouthMode()) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/presenters/PartyYouthModePresenter");
            LogzTagUtils.d("onEventYouthMode %s %s", youthMode.isOpen, youthMode.hadVerify);
            mIView.onShowYoungModeTipDialog(youthMode.isOpen, youthMode.hadVerify);
            // With youth mode off, the password input dialog follows the tip dialog and is opened
            // with 0 and an empty string.
            if (!youthMode.isOpen) {
                mIView.onShowYoungModeInputPasswordDialog(0, "");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventYouthModeDialog(YouthModeDialogEvent youthModeDialogEvent) {
        //停播
        if (mIView != null && YouthModeSceneManager.getInstance().isSupportYouthMode()) {
            // The event's contents are not read; any YouthModeDialogEvent finishes the party when
            // youth mode is supported.
            mIView.finishParty();
        }
    }

    /**
     * 展示青少年模式设置弹窗
     */
    @Override
    public void renderYoungModeSetting() {
        // With no cached YouthMode, no dialog is shown now; the manager is only asked to refresh
        // its scene.
        if (YouthModeSceneManager.getInstance().getYouthMode() != null) {
            YouthMode youthMode = YouthModeSceneManager.getInstance().getYouthMode();
            if (mIView != null) {
                mIView.onShowYoungModeTipDialog(youthMode.isOpen, youthMode.hadVerify);
            }
        } else {
            YouthModeSceneManager.getInstance().refreshScene();
        }
    }
}
