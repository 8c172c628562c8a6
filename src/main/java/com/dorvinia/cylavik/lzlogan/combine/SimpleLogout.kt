package com.dorvinia.cylavik.lzlogan.combine

/**
 * The JSON content of one log record.
 */
class SimpleLogout {
    var tag: String? = null
    /** system version */
    var sver: String? = null
    /** app version */
    var aver: String? = null
    var uid: String? = null
    /** level name */
    var lv: String? = null
    var pid: String? = null
    var bid: String? = null
    var msg: String? = null
}
