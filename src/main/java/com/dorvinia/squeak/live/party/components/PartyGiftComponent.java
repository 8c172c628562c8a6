/*
 * Builds and drives the party gift popup for one room and passes its actions to a presenter. The
 * popup is created on the first `showGiftPopup` call and reset on later ones. Until that first
 * call, every presenter callback that touches the popup does nothing. The popup reports user
 * actions to a listener created in `initListener`, and that listener forwards them to the
 * presenter. Results come back through the `IView` callbacks, which update the popup, the host's
 * progress dialog, the coin display or a recharge dialog. The target user, source, scene and last
 * requested paid gift are kept in fields that these paths share.
 */
package com.dorvinia.squeak.live.party.components;

import android.view.View;

import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.party.listener.OnGiftPopupHandleListener;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftGroup;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyParcelProduct;
import com.dorvinia.squeak.live.party.presenters.PartyGiftPresenter;
import com.dorvinia.squeak.live.party.utils.RechargeDialogUtil;
import com.dorvinia.squeak.live.party.views.gift.GiftExtraInfoManager;
import com.dorvinia.squeak.live.party.views.gift.PartyGiftPopup;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PartyGiftComponent extends BaseMvpComponent implements IPartyGiftComponent.IView {

    private View mRootView;
    private PartyGiftPopup mPartyGiftPopup;

  /**
   * Host component that supplies the activity context and party id and shows toasts, progress
   * dialogs and the user-info dialog.
   */
  private IPartyProcessComponent.IView mRootComponent;
    /**
     * Gift receiver. Null means a send goes to the users selected on seats rather than to one
     * user.
     */
    private User mUSer;
    /**
     * -1 means no source has been set yet, and `onRequestGiftGroup` will not load gift groups
     * until one is.
     */
    private int mSource = -1;
    /**
     * -1 means no scene has been set yet. A single-user send is only made once a scene is set.
     */
    private int mScene = -1;
    /**
     * Last paid gift the user tried to send. `onBalanceLack` needs it to open the recharge dialog,
     * and parcel sends set it to null.
     */
    private PartyGiftProduct mSendPartyGiftProduct;
    private OnGiftPopupHandleListener mOnPartyGiftItemClickListener;
    private IPartyGiftComponent.IPresenter mIPartyGiftPresenter;

    /**
     * The listener is built before the presenter, and its methods check the presenter for null.
     * The popup is created later and receives the listener that already exists.
     */
    public PartyGiftComponent(IPartyProcessComponent.IView rootComponent, View rootView) {
        this.mRootComponent = rootComponent;
        this.mRootView = rootView;
        initView(rootView);
        initListener();
        mIPartyGiftPresenter = new PartyGiftPresenter(this);
    }

    private void initView(View view) {
    }


    @Override
    public void showGiftPopup(User user, int source, int scene) {
        mUSer = user;
        mSource = source;
        mScene = scene;
        initGiftPopup();
        mPartyGiftPopup.renderUser(user);
        mPartyGiftPopup.showPopup();
    }

    @Override
    public void showGiftPopup() {
        mSource = 1;
        mScene = 3;
        initGiftPopup();
        mUSer = null;
        mPartyGiftPopup.renderUser(null);
        mPartyGiftPopup.showPopup();
    }

    /**
     * Creates the popup once and gives it the listener and party id. Later calls only reset the
     * same popup, so the party id is read from the host just once.
     */
    private void initGiftPopup() {
        if (mPartyGiftPopup == null) {
            mPartyGiftPopup = new PartyGiftPopup(mRootComponent.getActivityContext());
            mPartyGiftPopup.setOnGiftPopupHandleListener(mOnPartyGiftItemClickListener);
            mPartyGiftPopup.setPartyId(mRootComponent.getPartyId());
        } else {
            mPartyGiftPopup.resetPopup();

        }

    }

    @Override
    public void setPresenter(IBasePresenter iPresenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mIPartyGiftPresenter;
    }

    @Override
    public boolean isShowGiftPopup() {
        if (mPartyGiftPopup != null) {
            return mPartyGiftPopup.isShowing();
        }
        return false;
    }

    @Override
    public void dismissGiftPopup() {
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.dismissPopup(null);
        }
    }

    /**
     * Used after a successful send with a delay of 1500, passed unchanged to the popup.
     */
    public void dismissGiftPopupDelay(long delay) {
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.dismissPopupDelay(delay);
        }
    }

    @Override
    public void onShowLocalGift(List<PartyGiftGroup> partyGiftGroupList) {
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.onShowLocalGiftGroup(partyGiftGroupList);
        }
    }

    /**
     * Local cache was empty: shows loading and hides the refresh view while the network request
     * runs. `onShowNetNoGift` does the opposite.
     */
    @Override
    public void onShowLocalNoGift() {
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.showLoadingView();
            mPartyGiftPopup.hideRefreshView();
        }
    }

    @Override
    public void onShowNetGift(List<PartyGiftGroup> partyGiftGroupList) {
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.onShowNetGiftGroup(partyGiftGroupList);

        }
    }

    @Override
    public void onShowNetErrorGift() {
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.onGetGiftError();
        }
    }

    @Override
    public void onShowNetNoGift() {
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.hideLoadingView();
            mPartyGiftPopup.showRefreshView();
        }
    }

    @Override
    public void onShowParcelGroups(List<PartyParcelProduct> products, String couponTips) {
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.onShowParcelGroups(products, couponTips);
        }
    }

    @Override
    public void onShowNetErrorParcelGroups() {
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.onShowNetErrorParcelGroups();
        }
    }

    @Override
    public void onGiveGiftSuccess() {
        closeSendingDialog();
        dismissGiftPopupDelay(1500);
    }

    @Override
    public void onGiveParcelSuccess(PartyParcelProduct partyParcelProduct) {
        if (partyParcelProduct != null) {
            if (mPartyGiftPopup != null) {
                mPartyGiftPopup.onSendParcelGiftSuccess(partyParcelProduct);
            }
        }
        closeSendingDialog();
        dismissGiftPopupDelay(1500);
    }
    @Override
    public void onUseParcelWearSuccess(PartyParcelProduct partyParcelProduct) {
        closeSendingDialog();
        if (mPartyGiftPopup != null) {
            mPartyGiftPopup.onUseParcelSuccess(partyParcelProduct);
        }
    }

    @Override
    public void onUseParcelWearFailed(PartyParcelProduct partyParcelProduct) {
        closeSendingDialog();
    }

    @Override
    public void onBalanceLack(Wallet wallet) {
        closeSendingDialog();

        if (mRootComponent != null && mRootComponent.getActivityContext() != null && mSendPartyGiftProduct != null) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_ITEMPANEL_INSUFFICIENT_TIPS_EXPOSURE");
            RechargeDialogUtil.showRechargeDialog((BaseActivity) mRootComponent.getActivityContext(), mSendPartyGiftProduct);
        }
        onUpdateWallet(wallet);
    }

    @Override
    public void onUpdateWallet(Wallet wallet) {
        if (mPartyGiftPopup != null && wallet != null) {
            mPartyGiftPopup.renderCoin(wallet);
        }
    }

    @Override
    public void onGiveGiftFailed(String text) {
        if (mRootComponent != null) {
            mRootComponent.showToast(text);
        }
        closeSendingDialog();
    }

    private void closeSendingDialog() {
        if (mRootComponent != null)
            mRootComponent.hideProgressDialog();
    }

    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
    }


    private void initListener() {
        mOnPartyGiftItemClickListener = new OnGiftPopupHandleListener() {

            @Override
            public String getLiveType() {
                // Gives an empty string while no presenter exists.
                return mIPartyGiftPresenter != null ? mIPartyGiftPresenter.getLiveType() : "";
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onUserInfo(User user) {
                if (mRootComponent != null && user != null) {
                    mRootComponent.showUserInfoDialog(user);
                    // Opens the user-info dialog and then closes the gift popup.
                    dismissGiftPopup();
                }
            }

            @Override
            public void onRequestSendGift(PartyGiftProduct partyGiftProduct) {
                mSendPartyGiftProduct = partyGiftProduct;
                if (mIPartyGiftPresenter != null && mUSer != null && mScene != -1) {
                    showSendingLoading();
                    mIPartyGiftPresenter.requestSendGift(partyGiftProduct, null, mUSer, mScene);
                } else if (mIPartyGiftPresenter != null && mUSer == null){
                    showSendingLoading();
                    mIPartyGiftPresenter.requestBatchSendGift(partyGiftProduct,null, getBatchSendUsers(), mScene);
                }
            }

            @Override
            public void onRequestSendParcelGift(PartyParcelProduct partyParcelProduct) {
                // Cleared so that a balance failure on a parcel send opens no recharge dialog.
                mSendPartyGiftProduct = null;
                if (mIPartyGiftPresenter != null && mUSer != null && mScene != -1) {
                    showSendingLoading();
                    mIPartyGiftPresenter.requestSendGift(null, partyParcelProduct, mUSer, mScene);
                } else if (mIPartyGiftPresenter != null && mUSer == null) {
                    showSendingLoading();
                    mIPartyGiftPresenter.requestBatchSendGift(null, partyParcelProduct, getBatchSendUsers(), mScene);
                }
            }

            @Override
            public void onRequestParcelProducts() {
                if (mIPartyGiftPresenter != null) {
                    mIPartyGiftPresenter.requestParcel();
                }
            }

            @Override
            public void onRequestGiftGroup() {
                if (mIPartyGiftPresenter != null && mSource != -1) {
                    // Loads the groups for the source saved when the popup was shown.
                    mIPartyGiftPresenter.requestGiftGroup(mSource);
                }
            }

            @Override
            public void savePosition(long source, long scene) {
            }

            @Override
            public void onRequestUseParcel(PartyParcelProduct partyParcelProduct) {
                if (mIPartyGiftPresenter != null) {
                    mIPartyGiftPresenter.requestUseWear(partyParcelProduct);
                    // Here loading is shown after the request is made, the reverse of the send
                    // paths.
                    showSendingLoading();
                }
            }
        };
    }


    private void showSendingLoading() {
        if (mRootComponent != null)
            mRootComponent.showProgressDialog();
    }

    @NotNull
    private ArrayList<User> getBatchSendUsers() {
        ArrayList<PartySeat> list = GiftExtraInfoManager.INSTANCE.getAvailableList();
        ArrayList<User> receivers = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PartySeat seat = list.get(i);
            if (seat != null && seat.getSeatUser() != null) {
                if (GiftExtraInfoManager.INSTANCE.getSelectorUserId().contains(seat.getUserId())) {
                    receivers.add(seat.getSeatUser());
                }
            }
        }
        return receivers;
    }
}
