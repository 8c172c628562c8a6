package com.dorvinia.squeak.common.base.manager.ad.bean

/**
 * The action of a new-user recommendation, parsed from the answer's JSON by its action type.
 */
open class AdAction
