/*
 * Declares an empty class with no fields, so only its type tells instances apart.
 */
package com.dorvinia.squeak.usermodule.usercenter.event

class EditTagSuccessEvent
