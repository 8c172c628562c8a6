/*
 * Decides which third-party login entries to offer, based on the device language, installed apps
 * and the app signature. TikTok requires the TikTok app to be installed, to support authorization,
 * and the signature check to pass; needShowTiktok also hides it for language "in". Facebook
 * depends only on its app being installed.
 */
package com.dorvinia.squeak.login_tiya.base

import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.base.base.utils.SignaturesUtils
import android.app.Activity
import com.dorvinia.squeak.common.base.utils.SystemUtils

object LoginI18nUtil {

    const val PACKAGE_FACEBOOK = "com.facebook.katana"

    /**
     * 现在 印尼不用tiktok登录了
     */
    fun needShowTiktok(activity: Activity): Boolean {
        // 印尼版本屏蔽使用tiktok
        val isIndonesia = LocaleUtil.getLocaleLanguage() == "in"
        val supportAuthorization = tiktokSupportAuthorization(activity)

        // Example: with language "in", this returns false even when TikTok fully supports
        // authorization.
        return !isIndonesia && supportAuthorization
    }

    /**
     * Skips the language filter, so Indonesian devices can still get TikTok here.
     */
    fun needShowTiktokByLogin(activity: Activity): Boolean {
        return tiktokSupportAuthorization(activity)
    }

    fun tiktokSupportAuthorization(activity: Activity): Boolean {
        val api: TikTokOpenApi = TikTokOpenApiFactory.create(activity)
        val appInstalled = api.isAppInstalled
        val appSupportAuthorization = api.isAppSupportAuthorization
        val supportSignedMd5 = tiktokSupportSignedMd5(activity)
        // All three conditions are evaluated before combining, so the signature check runs even
        // when TikTok is absent.
        return appInstalled && appSupportAuthorization && supportSignedMd5
    }

    private fun tiktokSupportSignedMd5(activity: Activity): Boolean {
        return SignaturesUtils.isGpSignature(activity)
    }

    fun needShowFacebook(activity: Activity) =
        SystemUtils.checkAppInstalled(activity, PACKAGE_FACEBOOK)

    /**
     * 是否为阿语版
     */
    fun needSetFacebookForward(): Boolean {
        // Only an exact "ar" match counts; regional variants are not handled separately here.
        return LocaleUtil.getLocaleLanguage() == "ar"
    }

    /**
     * 是否为英语或葡语版
     */
    fun needSetTiktokForward(): Boolean {
        // True for exactly "en" or "pt"; any other code, including "in", yields false.
        return LocaleUtil.getLocaleLanguage() == "en" || LocaleUtil.getLocaleLanguage() == "pt"
    }
}
