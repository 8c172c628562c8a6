package com.dorvinia.squeak.common.base.manager.ad.bean

/**
 * Action type 4: a picture dialog. [action] is the router JSON a tap opens, [image] the picture's
 * url; a positive [useLocal] shows the bundled picture instead.
 */
class AdCommonAction(
    var action: String? = null,
    var image: String? = null,
    var useLocal: Int = 0
) : AdAction()
