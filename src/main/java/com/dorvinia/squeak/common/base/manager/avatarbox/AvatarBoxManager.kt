/*
 * Keeps each user's wear items in an LRU cache and renders avatar-frame SVGA animations into the
 * IvAvatarBox view of a given layout. The list overloads pick a frame item from the list (wearType
 * 3 taken from the cache, or wearType 6 for rooms taken from the passed list) and pass its
 * effectImg to the URL overloads. For the current user, the URL overloads fall back to, or update,
 * a remembered URL; they hide the view when there is no URL or when the current user's switch is
 * off. Otherwise they parse the URL and start the animation in the completion callback. Each
 * animated view is tracked weakly, so clearSvgaCache can stop the views belonging to one activity.
 */
package com.dorvinia.squeak.common.base.manager.avatarbox

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.collection.LruCache
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGADrawable
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAParser
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.bean.WearItem
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.settings.party.PartySwitchManager
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

object AvatarBoxManager {
    /**
     * Beyond this many users, the least recently used entry is evicted.
     */
    private const val MAX_CACHE_NUM = 1000
    private val userWearMap = LruCache<Long, List<WearItem>>(MAX_CACHE_NUM)
    const val KEY_MY_AVATAR_BOX_URL = "KEY_MY_AVATAR_BOX_URL"
    /**
     * Holds the current user's frame URL in memory. init fills it from the value persisted in
     * SharedPreferences, and newRenderAvatarBox keeps the two in step.
     */
    var myAvatarBoxUri: String ? = ""
    var myAvatarBoxForRoomUri: String ?= "" // 房间是另一个字段
    /**
     * Applies only to the current user's frame; frames of other users show regardless.
     */
    var avatarBoxSwitch = true

    /**
     * Gains an entry after each successful parse and is trimmed by clearSvgaCache. Weak references
     * avoid holding views alive.
     */
    val svgaImageViewCollection = ArrayList<WeakReference<SVGAImageView>>()

    /**
     * Runs on the object's first access, so the persisted URL read here is the one for whichever
     * session uid is active at that moment.
     */
    init {
        avatarBoxSwitch = PartySwitchManager.getAllowPatryAvatar()
        myAvatarBoxUri = myAvatarBoxUrl
    }

    private fun getAvatarBoxWearItem(wearItems:List<WearItem>) :WearItem ? {
        if(!CollectionUtils.isNullOrEmpty(wearItems)){
            wearItems.forEach {
                if(it.wearType == 3){
                    return it
                }
            }
        }
        return null
    }

    /**
     * Removal goes through the iterator because removing from the list inside this loop would
     * break iteration. Views whose context is the given activity have their animation stopped.
     */
    fun clearSvgaCache(activity: Activity){
        try {
            val iterator = svgaImageViewCollection.iterator()
            while (iterator.hasNext()){
                val item = iterator.next()
                if(item.get()?.context == activity){
                    item.get()?.stopAnimation()
                    iterator.remove()
                }
            }
        }catch (e : Exception){

        }

    }


    /**
     * Room frames use wearType 6, while ordinary frames use wearType 3.
     */
    fun getAvatarBoxWearItemForRoom(wearItems:List<WearItem>?) :WearItem ? {
        if(!CollectionUtils.isNullOrEmpty(wearItems)){
            wearItems!!.forEach {
                if(it.wearType == 6){
                    return it
                }
            }
        }
        return null
    }


    fun getAvatarWearItem() :WearItem ? {
        val wearItemList = userWearMap.get(ZySessionDbHelper.getSession().sessionUid)
        if(wearItemList != null && wearItemList.size >= 0){
            wearItemList.forEach {
                if(it.wearType == 3) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Returns null when the user has no cache entry or no wearType 3 item.
     */
    fun getAvatarWearItem(userId: Long) : WearItem ?{
        userWearMap.get(userId)?.let {
            if(it.size >= 0){
                it.forEach { wearItem ->
                    if(wearItem.wearType == 3){
                        return wearItem
                    }
                }
            }
        }
        return null
    }

    /**
     * Both flags are set to false, which asks the view to keep its frame content after a stop or
     * detach.
     */
    fun newRenderAvatarBox(userId: Long, avatarBoxIV: WeakReference<SVGAImageView>, avatarBoxUrlTemp:String?) {
        if(avatarBoxIV.get() == null){
            return
        }
        var myAvatarBoxUrl = avatarBoxUrlTemp
        avatarBoxIV.get()?.let {
            it.setClearsAfterDetached(false)
            it.setClearsAfterStop(false)
            val isMyself = isMyself(userId)
            // For the current user, an empty input URL falls back to the remembered one. A
            // different non-empty URL replaces it in memory and in SharedPreferences. For example,
            // remembered "a" and input "b" leave both set to "b".
            if (isMyself) {
                if(TextUtils.isNullOrEmpty(myAvatarBoxUrl)){
                    myAvatarBoxUrl = myAvatarBoxUri
                }else{
                    if(!myAvatarBoxUrl.equals(myAvatarBoxUri)){
                        myAvatarBoxUri = myAvatarBoxUrl
                        AvatarBoxManager.myAvatarBoxUrl = myAvatarBoxUrl!!
                    }
                }
            }
            if (TextUtils.isNullOrEmpty(myAvatarBoxUrl)) {
                it.visibility = View.GONE
                return
            }
            // The switch is consulted only when rendering the current user.
            val isSwitchOpen = !isMyself || avatarBoxSwitch
            if (!isSwitchOpen) {
                it.visibility = View.GONE
                return
            }
            it.visibility = View.VISIBLE
        }
        try {
            // The URL constructor throws MalformedURLException for a malformed string, which the
            // catch below handles. The parser is given the application context, not the view's
            // context.
            SVGAParser(avatarBoxIV.get()?.context?.applicationContext).parse(URL(myAvatarBoxUrl),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The view may have been collected while parsing, so it is checked again
                        // before use.
                        if(avatarBoxIV.get() == null){
                            return
                        }
                        val drawable = SVGADrawable(videoItem)
                        avatarBoxIV.get()?.setImageDrawable(drawable)
                        avatarBoxIV.get()?.startAnimation()
                        svgaImageViewCollection.add(avatarBoxIV)
                    }

                    override fun onError() {

                    }
                })
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    /**
     * A null list is stored as an empty list, so later lookups find an empty entry for this user
     * instead of no entry.
     */
    fun put(userId: Long, wearItems:List<WearItem>?){
        if(wearItems == null){
            userWearMap.put(userId, ArrayList<WearItem>())
        }else{
            userWearMap.put(userId, wearItems)
        }

    }

    fun renderAvatarBox(userId: Long, viewGroup: WeakReference<out View>, avatarBoxUrlTemp:String?){
        if(viewGroup.get() == null){
            return
        }
        // Looks up IvAvatarBox inside the given view. The rest of the work happens in
        // newRenderAvatarBox.
        val avatarBoxIV: WeakReference<SVGAImageView> = WeakReference(viewGroup.get()?.findViewById(R.id.IvAvatarBox))
        newRenderAvatarBox(userId, avatarBoxIV, avatarBoxUrlTemp)
    }

    /**
     * This is the room counterpart of newRenderAvatarBox. It falls back to myAvatarBoxForRoomUri
     * for the current user and persists nothing.
     */
    fun renderAvatarBoxForRoom(userId: Long, viewGroup: WeakReference<out View>, avatarBoxUrlTemp:String?){
        if(viewGroup.get() == null){
            return
        }
        val avatarBoxIV: WeakReference<SVGAImageView> = WeakReference(viewGroup.get()?.findViewById(R.id.IvAvatarBox))
        var avatarBoxUrl = avatarBoxUrlTemp
        avatarBoxIV.get()?.let {
            it.setClearsAfterDetached(false)
            it.setClearsAfterStop(false)
            val isMyself = isMyself(userId)
            // After the fallback, effectUri and avatarBoxUrl hold the same value, and the parse
            // below reads avatarBoxUrl.
            val effectUri = if (isMyself) {
                //如果是自己的头像框，优先使用传入的，其次使用缓存
                if(TextUtils.isNullOrEmpty(avatarBoxUrl)){
                    avatarBoxUrl = myAvatarBoxForRoomUri
                }
                avatarBoxUrl
            } else {//别人的头像框，直接使用传入的效果
                avatarBoxUrl
            }
            if (TextUtils.isNullOrEmpty(effectUri)) {
                it.visibility = View.GONE
                return
            }
            val isSwitchOpen = !isMyself || avatarBoxSwitch
            if (!isSwitchOpen) {
                it.visibility = View.GONE
                return
            }
            it.visibility = View.VISIBLE
        }

        try {
            SVGAParser(avatarBoxIV.get()?.context?.applicationContext).parse(URL(avatarBoxUrl),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if(avatarBoxIV.get() == null){
                            return
                        }
                        val drawable = SVGADrawable(videoItem)
                        avatarBoxIV.get()?.setImageDrawable(drawable)
                        avatarBoxIV.get()?.startAnimation()
                        svgaImageViewCollection.add(avatarBoxIV)
                    }

                    override fun onError() {

                    }
                })
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    fun refreshAvatarBoxSwitch(avatarBoxSwitch: Boolean) {
        this.avatarBoxSwitch = avatarBoxSwitch
    }

    fun isMyself(userId: Long): Boolean {
        return userId == ZySessionDbHelper.getSession().sessionUid
    }

    fun remove(userId: Long) {
        userWearMap.remove(userId)
    }

    /**
     * The stored value is only a fallback, used when renderAvatarBoxForRoom gets an empty URL for
     * the current user.
     */
    fun updateAvatarBoxForRoom(effectImg: String) {
        myAvatarBoxForRoomUri = effectImg
    }


    /**
     * The key is suffixed with the session uid, so each logged-in user keeps a separate URL. For
     * example, uid 42 uses "KEY_MY_AVATAR_BOX_URL42".
     */
    var myAvatarBoxUrl : String
        get() = SharedPreferencesUtils.getString(KEY_MY_AVATAR_BOX_URL + ZySessionDbHelper.getSession().sessionUid, "")
        set(url) = SharedPreferencesUtils.putString(KEY_MY_AVATAR_BOX_URL+ ZySessionDbHelper.getSession().sessionUid, url)

    /**
     * The frame comes from the cached list for userId. With no cached list or no wearType 3 item,
     * "" is passed on, which hides the view for other users and falls back to the remembered URL
     * for the current user.
     */
    fun renderAvatarBox(userId: Long, viewGroup: WeakReference<ViewGroup>, wearItems:List<WearItem>?) {
        val list = userWearMap.get(userId)
        if(viewGroup.get()!==null){
            if(CollectionUtils.isNullOrEmpty(list)){
                renderAvatarBox(userId,viewGroup,"")
            }else{
                val avatarBoxWearItem = getAvatarBoxWearItem(list!!)
                if(avatarBoxWearItem == null){
                    renderAvatarBox(userId,viewGroup,"")
                }else{
                    renderAvatarBox(userId,viewGroup,avatarBoxWearItem.effectImg)
                }
            }
        }
    }

    /**
     * Unlike the overload above, this one reads the wearItems argument instead of the cache.
     */
    fun renderAvatarBoxForRoom(userId: Long, viewGroup: WeakReference<ViewGroup>, wearItems:List<WearItem>?) {
        if(viewGroup.get()!==null){
            if(CollectionUtils.isNullOrEmpty(wearItems)){
                renderAvatarBoxForRoom(userId,viewGroup,"")
            }else{
                val avatarBoxWearItem = getAvatarBoxWearItemForRoom(wearItems)
                if(avatarBoxWearItem == null){
                    renderAvatarBoxForRoom(userId,viewGroup,"")
                }else{
                    renderAvatarBoxForRoom(userId,viewGroup,avatarBoxWearItem.effectImg)
                }
            }
        }
    }
}
