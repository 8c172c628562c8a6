package com.dorvinia.squeak.common.base.share.event

import android.os.Bundle

/**
 * 系统分享返回的事件
 */
class SystemShareReturnEvent(val packageName: String?, val extraData: Bundle?)
