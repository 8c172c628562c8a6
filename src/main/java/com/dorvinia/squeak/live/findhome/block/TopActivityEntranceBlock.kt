/*
 * Shows an animated activity-entrance icon and routes taps on it. At construction the block
 * observes mActivityEntranceLiveData on the activity-scoped MatchMainViewModel. For each entry
 * with a non-empty icon, it loads that icon as a GIF into the view from IProvider and sets the
 * view's click handler. showEntryImageView issues the request whose result feeds that LiveData.
 */
package com.dorvinia.squeak.live.findhome.block

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.dorvinia.squeak.common.base.listener.SimpleRequestListener
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.findhome.views.fragment.FindHomeFragment
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import kotlinx.android.extensions.LayoutContainer

class TopActivityEntranceBlock(private val fragment: FindHomeFragment, override val containerView: View?, private val provider: IProvider)
    : BaseBlock(fragment), LayoutContainer {

    /**
     * The view is fetched on every update. A null view skips both the image load and the click
     * wiring for that update.
     */
    interface IProvider {
        fun getEntranceImageView(): ImageView?
    }

    private val mViewModel: MatchMainViewModel by lazy {
        ViewModelProvider(fragment.activity as FragmentActivity).get(MatchMainViewModel::class.java)
    }

    init {
        mViewModel.mActivityEntranceLiveData.observe(fragment) { activityIconEntrance ->
            if (activityIconEntrance == null || TextUtils.isEmpty(activityIconEntrance.icon)) return@observe
            provider.getEntranceImageView()?.run {
              Glide.with(fragment)
                  .asGif()
                  .load(activityIconEntrance.icon)
                  .listener(object : SimpleRequestListener<GifDrawable>() {
                      override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                          resource?.setLoopCount(0)
                          // Returning false lets Glide carry on and set the drawable on the view
                          // once the loop count is set.
                          return false
                      }
                  }).into(this)

                setOnClickListener {
                    // Reads the LiveData's value at tap time rather than the entry captured above,
                    // so the latest entry decides where a tap leads. An empty action makes the tap
                    // do nothing.
                    mViewModel.mActivityEntranceLiveData.value?.let {
                        if (TextUtils.isEmpty(it.action)) return@setOnClickListener
                        // The analytics event records the parsed action as its business id. The
                        // raw action string is then passed to the router.
                        ZYUmsAgentUtil.onEvent("\$AppClick",
                                "\$title", "实时语音匹配首页",
                                "\$element_name", "礼盒",
                                "page_type", "activity",
                                "page_business_id", RouterManager.parseAction(it.action))

                        RouterManager.getInstance().handleActionString(fragment.activity, it.action)
                    }
                }
            }
        }
    }

    /**
     * Null ad source or AF JSON from the host module are sent as empty strings. The result reaches
     * the view through the observer registered in init.
     */
    fun showEntryImageView() {
        mViewModel.requestActivityEntrance(0,
                ModuleServiceUtil.HostService.module.getAdSource().orEmpty(),
                ModuleServiceUtil.HostService.module.getAfJson().orEmpty())
    }

}
