/*
 * Lets other modules read and change the host's activation state and request an absolute exit
 * through the router. Every call goes to LZAppMgr.getInstance(), and this class holds no state of
 * its own.
 */
package com.dorvinia.squeak.router.service;

import android.content.Context;

import com.dorvinia.squeak.LZAppMgr;
import com.dorvinia.squeak.common.base.router.provider.host.ILzAppMgrService;

public class LzAppMgrImp implements ILzAppMgrService {

  @Override
  public boolean isActivated() {
    return LZAppMgr.getInstance().isActivated();
  }

  @Override
  public void setAbsolutelyExit(Context context) {
    LZAppMgr.getInstance().setAbsolutelyExit(context);
  }

  @Override
  public void setActivatedState(boolean activated) {
    LZAppMgr.getInstance().setActivatedState(activated);
  }
}
