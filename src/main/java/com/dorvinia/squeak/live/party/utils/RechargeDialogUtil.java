/*
 * Helpers for the insufficient-balance flow in the gift panel: they format a tip, compute the
 * coins left after a purchase, and show a dialog whose buttons log an analytics event and lead to
 * a recharge screen.
 */
package com.dorvinia.squeak.live.party.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.manager.wallet.MyWalletManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.SystemUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel;

public class RechargeDialogUtil {

    /**
     * The string resource takes the count, the gift name and the shortfall; the absolute value
     * turns a negative leftCoin from isCheckCoinEnough into a positive amount, so -30 is shown as
     * 30.
     */
    public static String getRechargeTipString(Context context, int number, String goodName, int leftCoin) {
        return String.format(context.getResources().getString(R.string.recharge_tip_text),
                number,
                goodName,
                Math.abs(leftCoin));
    }

    /**
     * Returns the session balance minus the total cost, where a negative value is the shortfall;
     * for example, a balance of 100 with a price of 20 and a combo of 6 gives -20. If reading the
     * session throws, it returns 0, which reads as exactly enough.
     */
    public static int isCheckCoinEnough(int priceOfMultipleGift, int comboNumber) {
        try {
            int balance = LzSession.getSession().getWalletCoin();
            return balance - priceOfMultipleGift * comboNumber;
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/RechargeDialogUtil");
            LogzTagUtils.e(e);
        }
        return 0;
    }


    public static void showRechargeDialog(@NonNull BaseActivity baseActivity, PartyGiftProduct partyGiftProduct) {

        // Product type 3 gets its own message; every other type gets the general low-balance text.
        String errorMsg = partyGiftProduct.type == 3 ? ResUtil.getString(R.string.live_recharge_dialog_util_the_current_balance_gole_bean_is_insufficient) : ResUtil.getString(R.string.live_recharge_dialog_util_the_current_balance_is_insufficient);
        String btnCancelText = baseActivity.getResources().getString(R.string.recharge_pay_cancel);
        String btnConfirmText = baseActivity.getResources().getString(R.string.recharge_pay_confirm);
        // The cancel button only logs a cancel event; the confirm button chooses a recharge route.
        SafeDialog dialog = new SafeDialog(baseActivity,
                CommonDialog.dialog(baseActivity, errorMsg, "", btnCancelText, new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_ITEMPANEL_INSUFFICIENT_TIPS_CLICK",
                                "actionType", "cancel");
                    }
                }, btnConfirmText, new Runnable() {
                    @Override
                    public void run() {
                        // Route order: type 3 opens a web page at the URL from MyWalletManager;
                        // otherwise, if the config flag is on and the named app package is
                        // installed, it gets the activity-scoped PartyInfoViewModel; otherwise it
                        // opens the wallet screen with source "party".
                        if (partyGiftProduct.type == 3) {
                            Intent intent = WebViewActivity.intentFor(baseActivity,
                                    MyWalletManager.getInstance().getMoreBeanUrl(),
                                    baseActivity.getString(com.dorvinia.squeak.common.R.string.recharge_auth_protocol_title));
                            baseActivity.startActivity(intent);
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_ITEMPANEL_INSUFFICIENT_TIPS_CLICK",
                                    "actionType", "recharge",
                                    "passage", "native");
                        } else if (ConfigCenter.Companion.isSupportWechatPay() &&
                                SystemUtils.isContainPackName(baseActivity, "com.tencent.mm")
                        ) {
                            PartyInfoViewModel partyInfoViewModel =
                                    ViewModelProviders.of(baseActivity).get(PartyInfoViewModel.class);
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_ITEMPANEL_INSUFFICIENT_TIPS_CLICK",
                                    "actionType", "recharge",
                                    "passage", "web");
                        } else {
                            NavActivityUtils.startMyWalletActivity(baseActivity, 0, "party");
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_ITEMPANEL_INSUFFICIENT_TIPS_CLICK",
                                    "actionType", "recharge",
                                    "passage", "native");
                        }
                    }
                }, null, true));
        dialog.show();

    }
}
