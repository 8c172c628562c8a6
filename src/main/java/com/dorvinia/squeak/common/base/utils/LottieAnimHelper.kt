/*
 * Plays a Lottie animation from an asset JSON file and swaps in one image, fetched by URL, for the
 * image assets that a predicate selects. The bitmap is looked up first in a process-wide LruCache
 * keyed by the MD5 hex of the URL, then in a file under the app's external "lottiePic" directory,
 * and finally downloaded through Glide. Any bitmap found is offered to the memory cache.
 * playWidthOnlinePic stops the view, then loads and optionally scales the bitmap on the IO
 * dispatcher. Back on the main thread, it installs an image delegate and starts playback.
 */
package com.dorvinia.squeak.common.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.LruCache

import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object LottieAnimHelper {
    //内存缓存
    var mMemoryCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(Runtime.getRuntime().maxMemory().toInt() / 8) {
        override fun sizeOf(key: String?, bitmap: Bitmap): Int {
            return bitmap.allocationByteCount
        }
    }

    /**
     * Stores the bitmap under the URL's hash only if nothing is cached for that URL yet, so the
     * first bitmap put for a URL is the one kept.
     */
    @JvmStatic
    fun addBitmapToMemoryCache(url: String, bitmap: Bitmap?) {
        val key = hashKeyFormUrl(url)
        if (getBitmapFromMemoryCache(url) == null) {
            mMemoryCache.put(key, bitmap)
        }
    }

    /**
     * Turns each byte into two lowercase hex digits; masking with 0xff removes the sign, so -1
     * becomes "ff", and 0x0A is padded to "0a", so a 16-byte digest always yields a 32-character
     * key.
     */
    private fun byteToHexString(bytes: ByteArray): String {
        return buildString {
            for (b in bytes) {
                val hex = Integer.toHexString(0xff and b.toInt())
                if (hex.length == 1) {
                    append('0')
                }
                append(hex)
            }
        }
    }

    @JvmStatic
    fun getBitmapFromMemoryCache(url: String): Bitmap? {
        val key = hashKeyFormUrl(url)
        return mMemoryCache[key]
    }

    /**
     * Reads the file named by the URL's hash from the external "lottiePic" directory;
     * BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded.
     */
    private fun getFromLocal(context: Context, url: String): Bitmap? {
        val dir = File(context.getExternalFilesDir("lottiePic"), hashKeyFormUrl(url))
        return BitmapFactory.decodeFile(dir.absolutePath)
    }

    /**
     * Suspends until Glide's listener reports back, resuming with null on failure or with the
     * drawable converted to a bitmap on success; preload() runs the request without any view.
     * Returning true from onResourceReady tells Glide the listener has consumed the resource, so
     * the target is not notified.
     */
    private suspend fun getFromNet(context: Context, url: String): Bitmap? =
        suspendCoroutine { continuation ->
            Glide.with(context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        continuation.resume(null)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        continuation.resume(resource?.toBitmap())
                        return true
                    }
                })
                .preload()
        }


    /**
     * Hashes the URL's bytes with MD5 and hex-encodes the digest; if MD5 is unavailable, it falls
     * back to the decimal text of String.hashCode.
     */
    private fun hashKeyFormUrl(url: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(url.toByteArray())
            byteToHexString(digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            url.hashCode().toString()
        }
    }

    private fun save2Local(context: Context, key: String, it: Bitmap) {
        val dir = File(context.getExternalFilesDir("lottiePic"), key)
        if (!dir.exists()) {
            it.compress(Bitmap.CompressFormat.PNG, 100, FileOutputStream(dir))
        }
    }

    /**
     * Tries the memory cache, then the local file, then the network, stopping at the first
     * non-null result; the result is always re-offered to the memory cache, which ignores it if an
     * entry already exists.
     */
    private suspend fun loadBitmap(context: Context, picUrl: String): Bitmap? {
        var bitmap = getBitmapFromMemoryCache(picUrl)
        if (bitmap == null) {
            bitmap = getFromLocal(
                context,
                picUrl
            )
        }
        if (bitmap == null) {
            bitmap = getFromNet(
                context,
                picUrl
            )
        }
        bitmap?.let { addBitmapToMemoryCache(picUrl, it) }
        return bitmap
    }

    /**
     * 播放lottie动画， 使用网络图片替换资源的图片
     *
     * @param lottieView 动画view
     * @param fileName lottie json文件名 即使用LottieAnimationView.setAnimation(fileName) 中的fileName
     * @param picUrl 替换图片的网络url
     * @param imageAssetsFolder json文件内部图片文件夹，默认images
     * @param dstWidth 最终显示为dstWidth尺寸大小，不为null时生效
     * @param dstHeight 最终显示为dstHeight尺寸大小，不为null时生效
     * @param loop 是否循环播放
     * @param predicate 判断id逻辑，id为动画某部分的key
     */
    @JvmStatic
    fun playWidthOnlinePic(
        lifecycleOwner: LifecycleOwner,
        lottieView: LottieAnimationView,
        fileName: String,
        picUrl: String,
        dstWidth: Float? = null,
        dstHeight: Float? = null,
        loop: Boolean = true,
        imageAssetsFolder: String = "images",
        predicate: (id: String) -> Boolean,
    ) {
        // Stops the current playback and turns off composition caching before a new animation is
        // set on the view.
        lottieView.pauseAnimation()
        lottieView.cancelAnimation()
        lottieView.setCacheComposition(false)
        // The coroutine is tied to the owner's lifecycle, so it is cancelled when the owner is
        // destroyed; the bitmap is loaded on the IO dispatcher, keeping disk and network work off
        // the main thread.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val deferred = async(Dispatchers.IO) {
                var bitmap = loadBitmap(lottieView.context, picUrl)
                if (bitmap != null) {
                    // Scales only when both sizes are given; the Float values are truncated, so
                    // 120.9 becomes 120 pixels.
                    if (dstWidth != null && dstHeight != null) {
                        bitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            dstWidth.toInt(),
                            dstHeight.toInt(),
                            true
                        )
                    }

                }
                bitmap
            }
            val bitmap = deferred.await()
            // Lottie asks this delegate for each image asset. Assets rejected by the predicate get
            // a blank ARGB_8888 bitmap, sized by dstWidth/dstHeight or by the view's current size.
            // Matching assets get the loaded bitmap, which is null if every lookup failed.
            lottieView.setImageAssetDelegate { asset ->
                if (!predicate(asset.id))
                    Bitmap.createBitmap(
                        dstWidth?.toInt() ?: lottieView.width,
                        dstHeight?.toInt() ?: lottieView.height,
                        Bitmap.Config.ARGB_8888
                    )
                else
                    bitmap
            }
            // The delegate and folder are set before setAnimation loads the JSON from assets;
            // looping is applied next, and then playback starts.
            lottieView.imageAssetsFolder = imageAssetsFolder
            lottieView.setAnimation(fileName)
            lottieView.loop(loop)
            lottieView.playAnimation()
        }
    }
}
