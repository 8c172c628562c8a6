/*
 * Implements the IM5 report hook with empty init and event methods; only getDeviceId does work,
 * forwarding to MobileUtils.getDeviceId.
 */
package com.elvofen.analysis.tiya;

import android.content.Context;

import com.zentezo.im5.sdk.report.IReport;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;

import org.json.JSONObject;

public class IM5ReportImpl implements IReport {
    @Override
    public void init(Context context) {

    }

    @Override
    public void onEvent(String s, JSONObject jsonObject) {

    }

    @Override
    public void onEvent(String s, Object... objects) {

    }

    @Override
    public String getDeviceId() {
        return MobileUtils.getDeviceId();
    }
}
