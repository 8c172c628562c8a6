package com.dorvinia.squeak.common.base.router.module.action

/**
 * Declares a class with no members, state or behavior shown.
 */
class RouterHelperKt {
}
