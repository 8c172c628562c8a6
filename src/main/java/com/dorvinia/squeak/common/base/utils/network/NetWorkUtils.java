/*
 * Checks connectivity through the host module and, when offline, shows the no-network toast before
 * returning false, so callers can simply stop on false.
 */
package com.dorvinia.squeak.common.base.utils.network;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

public class NetWorkUtils {

  public static boolean isNetworkConnected() {
    boolean isNetworkConnected = ModuleServiceUtil.HostService.module.isNetworkConnected();
    if (!isNetworkConnected) {
      ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
    }
    return isNetworkConnected;
  }
}
