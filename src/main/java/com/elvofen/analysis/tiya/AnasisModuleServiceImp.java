package com.elvofen.analysis.tiya;

import android.content.Context;

import com.dorvinia.squeak.common.base.router.provider.analysis.IAnasisModuleService;
import com.wbtech.ums.common.Persistent;

/**
 * The analysis module's router service: the Cobub (UMS) report policy that the debug menu shows
 * and switches is kept in Cobub's own settings.
 */
public class AnasisModuleServiceImp implements IAnasisModuleService {

    @Override
    public int getReportPolicyMode(Context context) {
        return Persistent.getReportPolicyMode(context);
    }

    @Override
    public void setReportPolicyMode(Context context, int report_policy_mode) {
        Persistent.setReportPolicyMode(context, report_policy_mode);
    }

    @Override
    public void bindSmId(Context context, String smId) {
        // no caller in the tree
    }
}
