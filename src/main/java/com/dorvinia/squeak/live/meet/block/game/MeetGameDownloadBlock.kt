/*
 * Drives the game-download area of a meet room view by binding retry clicks and two LiveData
 * streams from a fragment-scoped view model to the views inside containerView. Background updates
 * swap the game's backdrop image. Download-state events move the status text and retry group
 * through start, progress, failure and completion. On completion the block asks the view model to
 * start the game, but only for the package the view model currently holds. Everything is wired
 * during construction, so containerView must be non-null and already inflated when the block is
 * built.
 */
package com.dorvinia.squeak.live.meet.block.game

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.event.DownloadStateEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.kt.extention.setOnclickListener
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.viewmodel.MeetGameDownloadViewModel
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf
import kotlinx.android.extensions.LayoutContainer

class MeetGameDownloadBlock(val fragment: BaseFragment, override val containerView: View?, val provider: IProvider) : BaseBlock(fragment), LayoutContainer {


    /**
     * The view model is scoped to the fragment, so every block created with the same fragment gets
     * the same instance and sees the same webPackage and LiveData.
     */
    private var mViewModel: MeetGameDownloadViewModel = ViewModelProviders.of(fragment).get(MeetGameDownloadViewModel::class.java).apply {
        Logz.d("MeetGameDownloadBlock mViewModel is $this fragment is  $fragment")
    }
    /**
     * This runs inside the constructor, so the !! lookups on containerView throw at once if it is
     * null.
     */
    init {
        initView()
        initListener()
        initObserver()
    }

    private fun initListener() {
        //重新下载
        arrayOf<View>(
                containerView!!.findViewById<TextView>(R.id.tvRetryGameDownload),
                containerView!!.findViewById<IconFontTextView>(R.id.iftRetryGameDownload)).setOnclickListener {
            // A tap the helper judges a fast repeat within 500 ms is dropped, so the retry text
            // and icon sharing this handler do not fire two re-downloads together.
            if (ButtonUtils.isFastDoubleClick(-1, 500)){
                return@setOnclickListener
            }
            // With no webPackage there is nothing to retry, and the tap does nothing.
            mViewModel.webPackage?.let{ webPackage->
                Logz.d("重新下载")
                mViewModel.reDownload(webPackage,provider.getPartyId())
            }
        }
    }

    private fun initObserver() {
        mViewModel.mBgUrlUpdateLiveData.observe(fragment) {
            // The image is cleared first, so a null item leaves an empty background instead of the
            // previous game's picture.
            containerView!!.findViewById<ImageView>(R.id.ivMeetGameBg)
                    .setImageResource(android.R.color.transparent)
            it?.let { item ->
                //优先按 packageId 取背景
                var bgUrl: Any? = mViewModel.getBgByPackageId(item.packageId)
                //取不到时才用 bean 自带的 bgUrl
                if (-1 == bgUrl) {
                    // -1 is the only value treated as not found; any other result, including null,
                    // goes to Glide unchanged.
                    bgUrl = item.bgUrl
                }
                Logz.d("packageId ${item.packageId} 取出 bg 数据 $bgUrl ")
                // Glide bound to the fragment ties the load to its lifecycle, and the 200 ms
                // cross-fade softens the swap.
                Glide.with(fragment)
                        .load(bgUrl)
                        .transition(DrawableTransitionOptions.withCrossFade(200))
                        .into(containerView!!.findViewById<ImageView>(R.id.ivMeetGameBg))

            }
        }

        mViewModel.gameDownloadStatusLiveData.observe(fragment, Observer {
            //当前的下载状态值
            Logz.d("收到partyGame下载数据 %s", it)
            // Event types not listed here fall through without touching the views.
            when (it) {
                is DownloadStateEvent.OnStart -> { //开始下载
                    showGameDownloadingStart()
                }
                is DownloadStateEvent.OnProgress -> { //下载中
                    showGameDownloadingOnProgress(it)
                }
                is DownloadStateEvent.OnFailed -> { //下载失败
                    showGameDownloadFailed()
                }
                is DownloadStateEvent.OnComplete -> { //下载完成
                    showGameDownloadComplete(it)
                }
            }
        })
    }

    /**
     * 下载完成
     * 展示启动
     */
    private fun showGameDownloadComplete(it: DownloadStateEvent.OnComplete) {
        val packageId = it.packageId
        // This hides any retry controls a previous failure showed and pins the text at 100 %
        // before handing off to the game start.
        containerView!!.findViewById<Group>(R.id.retryGameDownloadGroup).visibility = View.GONE
        containerView!!.findViewById<TextView>(R.id.tvMeetGameDownloadState).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.tvMeetGameDownloadState).text =
                ResUtil.getString(R.string.游戏资源加载中, 100, "%")
        // isNeedReport is false for starts triggered by download completion.
        startGameInner(packageId,false)

    }

    /**
     * 下载失败展示重新下载
     */
    private fun showGameDownloadFailed() {
        // The format string gets two empty arguments here, unlike the percent value and sign
        // passed on the progress path.
        containerView!!.findViewById<TextView>(R.id.tvMeetGameDownloadState).text = ResUtil.getString(R.string.随机语聊房游戏资源下载失败, "", "")
        containerView!!.findViewById<Group>(R.id.retryGameDownloadGroup).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.tvMeetGameDownloadState).visibility = View.VISIBLE
    }

    /**
     * 展示下载内容
     */
    private fun showGameDownloadingOnProgress(downloadContent: DownloadStateEvent.DownloadContent) {
        // The cast holds because only the OnProgress branch calls this; any other DownloadContent
        // would throw ClassCastException.
        downloadContent as DownloadStateEvent.OnProgress
        containerView!!.findViewById<TextView>(R.id.tvMeetGameDownloadState).text = ResUtil.getString(R.string.游戏资源加载中, downloadContent.percent, "%")
    }


    /**
     * 开始下载
     */
    private fun showGameDownloadingStart(){
        containerView!!.findViewById<Group>(R.id.retryGameDownloadGroup).visibility = View.GONE
        containerView!!.findViewById<TextView>(R.id.tvMeetGameDownloadState).visibility = View.VISIBLE
        containerView!!.findViewById<TextView>(R.id.tvMeetGameDownloadState).text = ResUtil.getString(R.string.游戏资源加载中, 0, "%")
        // postValue delivers on the main thread later, so observers of mGameStatusLiveData see
        // DOWNLOAD_START only after this method returns.
        mViewModel.mGameStatusLiveData.postValue(MeetGameContainerBlock.GameStatus.DOWNLOAD_START)
    }

    /**
     * This returns the view model's own LiveData, so anything a caller posts to it changes the
     * shared view model state.
     */
    fun getStartDownloadLiveData(): MutableLiveData<PartyGameBean?> = mViewModel.mStartDownloadLiveData

    private fun initView() {
    }


    private fun startGameInner(packageId: Long, isNeedReport: Boolean) {
        Logz.d("startGame packageId %s", packageId)
        mViewModel.webPackage?.let {
            //先检测一下是不是当前的packageId
            if (it.packageId == packageId) {
                Logz.d("检测packageId通过，startGame开始游戏啦")
                mViewModel.webPackage?.let { webPackage ->
                    mViewModel.startGame(PartyGameBean.convert(webPackage), packageId, provider.getPartyId(), isNeedReport)
                }
            }
        }
    }

    /**
     * The host supplies the party id used for re-downloads and game starts.
     */
    interface IProvider{
        fun isOwner(): Boolean
        fun getPartyId(): Long
    }


   /**
    * This only delegates to the view model; the status text and retry views are left as they are.
    */
   fun cancelDownloadPartyGame(){
       mViewModel.cancelDownloadPartyGame()
   }
}
