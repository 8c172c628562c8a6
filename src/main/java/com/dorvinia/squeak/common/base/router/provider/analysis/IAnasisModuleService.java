/*
 * Declares a service for reading and setting a report policy mode per context and for binding an
 * smId.
 */
package com.dorvinia.squeak.common.base.router.provider.analysis;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface IAnasisModuleService extends IBaseService {

    int getReportPolicyMode(Context context);

    void setReportPolicyMode(Context context, int report_policy_mode);

    void bindSmId(Context context, String smId);
}
