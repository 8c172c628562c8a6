/*
 * Routes to the "user" module's SignatureEditActivity and passes the caller's current signature
 * under KEY_SIGNATURE_CONTENT. The sole constructor needs both a context and that string, and the
 * request code is fixed at 0.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class SignatureEditActivityIntent extends AbsModuleIntent {

    public static final String KEY_SIGNATURE_CONTENT = "KEY_SIGNATURE_CONTENT";//签名内容
    public SignatureEditActivityIntent(Context context, String currentSignature) {
        super(context);
        extras.put(KEY_SIGNATURE_CONTENT, currentSignature);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getActivityName() {
        return "SignatureEditActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
