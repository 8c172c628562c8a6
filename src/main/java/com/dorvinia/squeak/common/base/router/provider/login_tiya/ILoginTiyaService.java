/*
 * Declares a router contract pairing a nullable config getter with a request method whose
 * CoroutineScope may be null, plus two Google Play availability checks.
 */
package com.dorvinia.squeak.common.base.router.provider.login_tiya;

import android.app.Activity;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

import javax.annotation.Nullable;

import kotlinx.coroutines.CoroutineScope;

public interface ILoginTiyaService extends IBaseService {
    @Nullable
    String getNotLoginConfig();
    void requestNotLoginConfig(@Nullable CoroutineScope lifeScope);
    boolean isGoogleApiAvailability();
    boolean googlePlayServiceCheck(Activity activity);
}
