/*
 * Declares a service that reads and sets an activated flag and performs an absolute exit for a
 * given context.
 */
package com.dorvinia.squeak.common.base.router.provider.host;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface ILzAppMgrService extends IBaseService {
    boolean isActivated();

    void setActivatedState(boolean isActivated);

    void setAbsolutelyExit(Context context);
}
