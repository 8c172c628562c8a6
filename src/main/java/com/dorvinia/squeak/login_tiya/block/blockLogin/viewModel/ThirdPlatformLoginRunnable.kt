/*
 * When run, calls removeAccount on the given third-party platform with the activity and the flags
 * true and false.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform
import com.dorvinia.squeak.base.base.views.activities.BaseActivity

class ThirdPlatformLoginRunnable(val plat: ThirdPlatform, val activity: BaseActivity) : Runnable {

    override fun run() {
        plat.removeAccount(activity, true, false)
    }

}
