/*
 * Field-less class; its instances carry nothing but their type.
 */
package com.dorvinia.squeak.common.base.event;

public class UserCancelionEvent {
    public UserCancelionEvent() {
    }
}
