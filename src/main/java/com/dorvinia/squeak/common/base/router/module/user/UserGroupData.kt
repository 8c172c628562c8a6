/*
 * Singleton holding one process-wide mutable flag that starts false.
 */
package com.dorvinia.squeak.common.base.router.module.user

object UserGroupData {
    var isFromUserCenter = false
}
