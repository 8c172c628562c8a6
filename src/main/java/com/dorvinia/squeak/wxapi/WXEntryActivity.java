/*
 * Holds a static wxLogin method that takes an OnAuthorizeCallback; its body is empty, so a call
 * returns at once.
 */
package com.dorvinia.squeak.wxapi;

import com.dorvinia.squeak.base.base.listeners.OnAuthorizeCallback;

public class WXEntryActivity {
    public static void wxLogin(OnAuthorizeCallback onAuthorizeCallback) {
    }
}
