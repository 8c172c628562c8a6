/*
 * Describes navigation to the "pay" module's "recordPage". Its single extra is a record type,
 * which comes either from the constructor or from a JSON object through putJsonExtra.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class BuyRecordActivityIntent extends AbsModuleIntent {
    public static final String RECORD_TYPE = "recordType";
    public static final int RECORD_TYPE_COIN = 1;
    public static final int RECORD_TYPE__GOLD_BEAN = 4; // 金豆账单

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonObject) {
        // A null object leaves the extras untouched and still returns this for chaining.
        if (jsonObject != null) {
            try {
                // optInt falls back to RECORD_TYPE_COIN (1) when "recordType" is absent or not
                // numeric. For example, {"recordType":4} stores 4 (RECORD_TYPE__GOLD_BEAN) and {}
                // stores 1.
                mExtras.put(RECORD_TYPE, jsonObject.optInt(RECORD_TYPE, RECORD_TYPE_COIN));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public BuyRecordActivityIntent(Context context, int recordType) {
        super(context);
        mExtras.put(RECORD_TYPE, recordType);
    }

    public BuyRecordActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "pay";
    }

    @Override
    protected String getPagePath() {
        return "recordPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
