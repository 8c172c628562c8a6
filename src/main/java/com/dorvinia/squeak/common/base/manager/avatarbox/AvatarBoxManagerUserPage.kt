/*
 * Keeps the current user's user-page avatar frame URL in memory and in shared preferences, and
 * plays an SVGA animation from a URL in a view. The preference key is the key prefix plus the
 * session uid, so each account keeps its own value. The in-memory copy is tied to the uid it was
 * loaded for and is reloaded from preferences once the session uid changes. Setting a value
 * updates memory and preferences together.
 */
package com.dorvinia.squeak.common.base.manager.avatarbox

import android.view.View
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGADrawable
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAParser
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

/**
 * 用户页头像挂件管理SharePreference
 */
object AvatarBoxManagerUserPage {
    /**
     * Key prefix only: the stored key is this string followed by the session uid, e.g. uid 42
     * gives "KEY_MY_AVATAR_BOX_URL_USER_PAGE42".
     */
    const val KEY_MY_AVATAR_BOX_URL = "KEY_MY_AVATAR_BOX_URL_USER_PAGE"

    /**
     * Uid that myAvatarBoxUri belongs to, read once when the object is first initialized.
     */
    private var cachedUid = ZySessionDbHelper.getSession().sessionUid
    private var myAvatarBoxUri: String? = getMyAvatarBoxUrl()

    fun getMyAvatarBoxUri(): String? {
        val sessionUid = ZySessionDbHelper.getSession().sessionUid
        // A changed uid means another account is logged in, so the cached value is replaced with
        // that account's stored value.
        return if (cachedUid == sessionUid) {
            myAvatarBoxUri
        } else {
            cachedUid = sessionUid
            myAvatarBoxUri = getMyAvatarBoxUrl()
            myAvatarBoxUri
        }
    }

    fun setMyAvatarBoxUri(value: String?) {
        myAvatarBoxUri = value
        // Null is persisted as "", so after an account switch the reloaded value is "" rather than
        // null.
        setMyAvatarBoxUrl(value ?: "")
    }

    fun getMyAvatarBoxUrl(): String {
        // Returns "" when nothing has been stored for this uid.
        return SharedPreferencesUtils.getString(KEY_MY_AVATAR_BOX_URL + ZySessionDbHelper.getSession().sessionUid, "")
    }

    fun setMyAvatarBoxUrl(url: String) {
        SharedPreferencesUtils.putString(KEY_MY_AVATAR_BOX_URL + ZySessionDbHelper.getSession().sessionUid, url)
    }

    /**
     * The view is held weakly, and a view that has already been collected is skipped without
     * error.
     */
    fun renderAvatarBox(imagRef: WeakReference<SVGAImageView>, avatarBoxUrl: String) {
        var mSvgaImageView: SVGAImageView? = null
        imagRef.get()?.let { mSvgaImageView = it }
        mSvgaImageView?.apply {
            clearsAfterDetached = false
            clearsAfterStop = false

            // The view is made visible before the URL is checked, so an empty URL leaves it
            // visible with its current drawable.
            visibility = View.VISIBLE

            val parser = SVGAParser(context)
            avatarBoxUrl.apply {
                if (isEmpty()) {
                    // This return exits renderAvatarBox itself, because apply is inline.
                    return
                }
                try {
                    // A malformed URL string makes the URL constructor throw, which is caught
                    // below. The result comes back through the callback.
                    parser.parse(URL(avatarBoxUrl), object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            // If the view was collected before parsing finished, the result is
                            // discarded.
                            val weakSVGAImageView = imagRef.get() ?: return
                            val drawable = SVGADrawable(videoItem)
                            mSvgaImageView?.setImageDrawable(drawable)
                            mSvgaImageView?.startAnimation()
                        }

                        // On a parse failure the view is left as it was.
                        override fun onError() {
                        }
                    })
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
            }
        }
    }

}
