package com.dorvinia.squeak.login_tiya.views.activitys;

import com.luojilab.router.facade.annotation.RouteNode;

/**
 * The bind-phone page that PhoneBindActivityIntent (login/PhoneBindActivity) opens: the phone
 * verification screen, which reads the same KEY_BIND_PLATFORM and KEY_USER_ID extras and binds
 * the verified number through VerifyPhonePresenterImpl.
 */
@RouteNode(path = "/PhoneBindActivity")
public class PhoneBindActivity extends PhoneVerifyActivity {
}
