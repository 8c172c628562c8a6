/*
 * Keeps the user's own portrait shown in three portrait views of the match screen, sharp or
 * blurred depending on the match status. At construction it wires two activity-scoped view models,
 * then either loads the cached card image directly or starts a delayed request for fresh user
 * info. The user-info observer cancels that request task once a non-default portrait arrives and
 * loads it. mLastPortrait remembers the last loaded image so onResume reloads only when the cached
 * image changed, and onDestroy cancels any pending request.
 */
package com.dorvinia.squeak.live.match.block

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.bumptech.glide.Glide
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.BlurUtils
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.view.widget.MatchMyPortraitView
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.viewmodel.MatchUserInfoViewModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatchPortraitRefreshBlock(val fragment: Fragment, override var containerView: View?) : BaseBlock(fragment), LayoutContainer {

    private lateinit var mViewModel: MatchMainViewModel
    private lateinit var mMatchUserInfoViewModel: MatchUserInfoViewModel
    /**
     * Attempts made so far by the request task; reset to 0 whenever the task is cancelled.
     */
    private var mCurrentCount: Int = 0
    /**
     * Current request job; while it is active, getCardImageTask will not start another.
     */
    private var mRequestPortrait: Job? = null
    private var mLastPortrait = ""

    // Portrait views are looked up from the container on every access
    private val matchMyPortraitView: MatchMyPortraitView
        get() = containerView!!.findViewById(R.id.matchMyPortraitView)

    private val matchFakeMyPortraitView: MatchMyPortraitView
        get() = containerView!!.findViewById(R.id.matchFakeMyPortraitView)

    private val ivHeader_success_mine: MatchMyPortraitView
        get() = containerView!!.findViewById(R.id.ivHeader_success_mine)

    /**
     * initViewModel must run first, because initData may call loadPortrait or getCardImageTask,
     * which read the lateinit view models.
     */
    init {
        initViewModel()
        initData()
    }

    private val MAX_COUNT = 5

    private fun cancelCardImageTask(){
        mRequestPortrait?.cancel()
        mCurrentCount = 0
    }

    /**
     * Each call launches at most one job, which waits 500 ms and asks for the user info once; the
     * job does not loop, so further attempts need further calls.
     */
    private fun getCardImageTask(){
        if(mRequestPortrait?.isActive ==true){
            return
        }
        mRequestPortrait = GlobalScope.launch(Dispatchers.IO){
            // Once 5 attempts are used, cancelCardImageTask cancels this same job and resets the
            // count to 0, so no request is sent.
            if(mCurrentCount >= MAX_COUNT){
                cancelCardImageTask()
                return@launch
            }
            delay(500)
            mCurrentCount += 1
            mMatchUserInfoViewModel.requestMyInfo()
        }
    }

    private fun initData(){
        val originImage = UserManager.getMineUserInfo()?.cardImage ?: ""
        // Missing user info or a default portrait both lead to a request; only a non-default
        // portrait with a non-empty card image is loaded straight away.
        if((UserManager.getMineUserInfo()?.isDefaultPortrait != false)){//查询头像
            getCardImageTask()
        }else if(originImage.isNotEmpty()){
                loadPortrait(originImage)
        }else{//查询头像
            getCardImageTask()
        }
    }

    private fun initViewModel(){
        mViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MatchMainViewModel::class.java)
        mMatchUserInfoViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MatchUserInfoViewModel::class.java)
        // Each status change reloads the cached card image, so the sharp-or-blurred choice in
        // loadPortrait follows the new status.
        mViewModel.mCurrentStatus.observe(fragment){
            UserManager.getMineUserInfo()?.cardImage?.let {
                loadPortrait(it)
            }
        }
        mMatchUserInfoViewModel.mUserInfoLiveData.observe(fragment){
            // A null response or one still marked as a default portrait leaves the request task
            // running.
            if(it!=null && !it.isDefaultPortrait){
                cancelCardImageTask()
                val icon = it.cardImage
                if(!icon.isNullOrEmpty()){
                    loadPortrait(icon)
                }
            }
        }
    }

    private fun loadPortrait(portrait: String){
        mLastPortrait = portrait
        val context = matchMyPortraitView.context.applicationContext
        // A null status counts as 101 and shows the portrait unblurred; 105 leaves the views as
        // they are, and any other value blurs all three views.
        when(mViewModel.mCurrentStatus?.value?:101){
            100, 101 -> {
                //自己头像不要模糊
                Glide.with(context)
                    .load(portrait)
                    .placeholder(R.drawable.base_shape_grey)
                    .error(R.mipmap.app_default_user_cover)
                    .circleCrop()
                    .into(matchMyPortraitView.myPortraitView)

                Glide.with(context)
                    .load(portrait)
                    .placeholder(R.drawable.base_shape_grey)
                    .error(R.mipmap.app_default_user_cover)
                    .circleCrop()
                    .into(matchFakeMyPortraitView.myPortraitView)

                Glide.with(context)
                    .load(portrait)
                    .placeholder(R.drawable.base_shape_grey)
                    .error(R.mipmap.app_default_user_cover)
                    .circleCrop()
                    .into(ivHeader_success_mine.myPortraitView)

            }

            105 ->{}
            else -> {
                BlurUtils.blurCircle(context,portrait,matchMyPortraitView.myPortraitView)
                BlurUtils.blurCircle(context,portrait,matchFakeMyPortraitView.myPortraitView)
                BlurUtils.blurCircle(context,portrait,ivHeader_success_mine.myPortraitView)
            }
        }
    }

    /**
     * Compares against mLastPortrait so a resume with an unchanged card image triggers no new
     * loads.
     */
    private fun refreshPortrait(){
        UserManager.getMineUserInfo()?.cardImage?.let {
            if(mLastPortrait != it)
            loadPortrait(it)
        }
    }

    /**
     * Cancels the request job so it does not keep running after the block is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCardImageTask()
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        refreshPortrait()
    }
}
