/*
 * Declares a router contract with a WeChat support check and phone-binding navigation started from
 * an Activity.
 */
package com.dorvinia.squeak.common.base.router.provider.login_zhiya;

import android.app.Activity;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface ILoginZhiyaService extends IBaseService {
    boolean isSupportWechat();

    void gotoBindPhone(Activity activity, int type, long bindUserId);
}
