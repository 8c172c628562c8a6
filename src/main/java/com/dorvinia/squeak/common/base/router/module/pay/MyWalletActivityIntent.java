/*
 * Routes to "MyWalletPage1" in the "pay" module and carries which wallet tab to show and a source
 * string, set either by the constructor or from JSON.
 */
package com.dorvinia.squeak.common.base.router.module.pay;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class MyWalletActivityIntent extends AbsModuleIntent {

    public static final String KEY_WALLET_TAB = "key_wallet_tab";
    public static final String KEY_SOURCE = "source";

    public static final int TAB_COIN = 0;
    public static final int TAB_GOLD_BEAN = 1;

    public MyWalletActivityIntent(Context context, int tabPosition, String source) {
        super(context);
        extra.put(KEY_WALLET_TAB, tabPosition);
        extra.put(KEY_SOURCE, source);
    }

    public MyWalletActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "pay";
    }

    @Override
    protected String getPageName() {
        return "MyWalletPage1";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        try {
            if (null != json) {
                // The JSON field is named "KEY_WALLET_TAB", not the stored key. optInt turns 1 or
                // "1" into 1 and falls back to TAB_COIN (0) when the field is missing or not a
                // number.
                int tab = json.optInt("KEY_WALLET_TAB", TAB_COIN);
                extra.put(KEY_WALLET_TAB, tab);

                // A missing source becomes an empty string, which replaces any value the
                // constructor set.
                String source = json.optString(KEY_SOURCE, "");
                extra.put(KEY_SOURCE, source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
