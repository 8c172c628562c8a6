/*
 * Plays one-shot SVGA animations over the whole activity window, driven by URLs posted to a view
 * model that is shared through the activity's ViewModelProvider. Building the block starts
 * observing that LiveData. Each non-empty URL stops any running animation, attaches a full-size
 * player to the decor view if none exists, and starts it. onDestroy stops the player and detaches
 * it from the window.
 */
package com.dorvinia.squeak.common.base.svga.block

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAParser
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.svga.viewmodel.SvgaLayerViewModel
import kotlinx.android.extensions.LayoutContainer
import java.lang.reflect.ParameterizedType

/**
 * @description 这里提供了一个加载SVGA播放器的block，并通过ViewModelStoreOwner保证了在Activity生命周期内可以通过共享VM完成相关操作
 */
abstract class SvgaLayerBlock<T : SvgaLayerViewModel>(val activity: BaseActivity, override val containerView: View?) : BaseBlock(activity), LayoutContainer {

    /**
     * 动画view
     */
    var mAnimatorView: SVGAImageView? = null

    private val mDecorView: View by lazy {
        activity.window.decorView
    }

    /**
     * 实际VM对象
     */
    val mViewModel: T by lazy {
        // The view model class comes from getTClass, so by default the subclass's first generic
        // argument decides which shared instance is fetched.
        ViewModelProvider(activity)[getTClass()!!]
    }

    private fun addView() {
        // The player is only attached when the decor view is a FrameLayout; otherwise
        // mAnimatorView stays null and playSvga shows nothing.
        if (mDecorView is FrameLayout) {
            if (mAnimatorView == null) {
                mAnimatorView = SVGAImageView(activity).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    loops = 1
                    (mDecorView as FrameLayout).addView(this)
                }
            }
        }
    }

    private fun initObs() {
        // Observing with the activity as lifecycle owner means URLs are only delivered while the
        // activity is active.
        mViewModel.playSvgaLiveData.observe(activity) { url ->
            if (!TextUtils.isEmpty(url)) {
                playSvga(url)
            }
        }
    }


    private fun removeView() {
        if (mDecorView is FrameLayout) {
            try {
                (mDecorView as FrameLayout).removeView(mAnimatorView)
                // Clearing the reference lets a later playSvga create and attach a fresh player
                // instead of reusing a detached one.
                mAnimatorView = null
            } catch (e: Exception) {

            }
        }
    }

    private fun stopAnim() {
        mAnimatorView?.stopAnimation(true)
    }

    /**
     * 获取VM的对象
     */
    @Suppress("UNCHECKED_CAST")
    open fun getTClass(): Class<T>? {
        // Reads the type argument from the runtime class's direct superclass, so the cast only
        // holds when a subclass extends this block with a concrete type argument.
        val type = javaClass.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[0] as Class<T>
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAnim()
        removeView()
    }

    fun playSvga(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            // Stopping first means a new URL replaces any running animation rather than
            // overlapping it.
            stopAnim()
            addView()
            mAnimatorView?.startAnimation(url!!, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {}
                override fun onError() {}
            })
        }
    }

    interface IProvider {


    }

    init {
        // Runs during construction, so the lazy mViewModel is resolved here and the activity's
        // ViewModelStore must already be usable.
        initObs()
    }
}
