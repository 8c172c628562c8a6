/*
 * Holds the state of a background picker on a recording screen. It keeps a list of choices whose
 * first entry is a local photo slot, followed by remote trend images. It also keeps the selected
 * entry and its index. initLocalPhoto is expected to run first, since it seeds the list with the
 * local slot and stores the draft. requestBgTrendImage then appends server images and, through
 * insertDraft, selects or inserts the draft's remote image. The refresh and cancel methods flip
 * isSelect flags on the same bean objects and repost the list with postValue, so observers redraw
 * asynchronously.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapperKT
import com.dorvinia.squeak.recordbusiness.record.voicescene.bean.RecordSelectBgBean
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf

class RecordSelectBgViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Index 0 is the local photo slot created by initLocalPhoto. Later entries come from the
     * server response or from the draft.
     */
    var mSelectBgList: MutableLiveData<MutableList<RecordSelectBgBean>> = MutableLiveData()
    /**
     * Mirrors which entry in mSelectBgList is selected and at what index. Every method that
     * changes an isSelect flag posts a new value here.
     */
    var mCurrentSelectBgInfo: MutableLiveData<CurrentSelectBgInfo> = MutableLiveData()

    /**
     * Draft whose imagePath and imageUrl decide the initial selection. cancelRecord sets it to
     * null, so later insertDraft calls return their input unchanged.
     */
    var mMyVoiceNews: MyVoiceNews? = null

    override fun onCleared() {
        super.onCleared()

    }

    fun requestBgTrendImage(){
        Logz.d("RecordSelectBgViewModel requestBgTrendImage")
        // A size above 1 means remote images were already appended, so the request is not
        // repeated. Only an empty list or the lone local slot lets it through.
        val size = mSelectBgList.value?.size ?: 0
        if (size > 1){
            Logz.d("RecordSelectBgViewModel requestBgTrendImage size>1 return")
            return
        }
        commonRequest<ZYSoundcardBusinessPtlbuf.ResponseGetBgTrendImageByScene.Builder>(
            viewModelScope, {},
            onRequest = {
                Logz.d("RecordSelectBgViewModel requestBgTrendImage start")
                RecordSceneWrapperKT.requestBgTrendImage()
            },
            onError = {
                Logz.d("RecordSelectBgViewModel requestBgTrendImage onError")
            },
            onSuccess = {

                if (it!!.hasPrompt()) {
                    // The prompt is parsed before the rcode check, so it runs for failure codes as
                    // well as success.
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0){

                    Logz.d("RecordSelectBgViewModel requestBgTrendImage rcode == 0")

                    // An empty image list leaves both mSelectBgList and the selection untouched.
                    if (it.trendContentImageCount <= 0){
                        Logz.d("RecordSelectBgViewModel requestBgTrendImage return")
                        return@commonRequest
                    }
                    // Builds a new list with the existing entries (normally the local slot) first,
                    // then the converted server images, so the local slot stays at index 0.
                    val mutableListOf = mutableListOf<RecordSelectBgBean>()
                    mSelectBgList.value?.let { localList->
                        mutableListOf.addAll(localList)
                    }
                    val trendContentImageList = it.trendContentImageList
                    val list = RecordSelectBgBean.covertFromProtocol(trendContentImageList)
                    mutableListOf.addAll(list)

                    // If the local slot is current but unselected, nothing was picked yet, so the
                    // first remote image becomes the default. For example, [local, A, B] selects A
                    // at index 1. A local photo taken from the draft stays selected.
                    if (mCurrentSelectBgInfo.value?.recordSelectBgBean?.isLocal == true && mCurrentSelectBgInfo.value?.recordSelectBgBean?.isSelect == false){
                        if (mCurrentSelectBgInfo.value?.currentPosition == 0){
                            val entity = mutableListOf[1]
                            entity.isSelect = true
                            mCurrentSelectBgInfo.postValue(CurrentSelectBgInfo(entity,1))
                            Logz.d("RecordSelectBgViewModel requestBgTrendImage select 1")
                        }
                    }

                    // insertDraft may replace that default with the draft's remote image.
                    val insertDraft = insertDraft(mutableListOf)
                    mSelectBgList.postValue(insertDraft)

                }else{
                    Logz.d("RecordSelectBgViewModel requestBgTrendImage rcode = ${it.rcode}")
                }
            }
        )
    }

    // Selects the draft's remote background, inserting it at position 1 when the list lacks its url
    private fun insertDraft(lists: MutableList<RecordSelectBgBean>): MutableList<RecordSelectBgBean> {
        Logz.d("RecordSelectBgViewModel insertDraft start")
        mMyVoiceNews?.let {
            // A draft with a local photo keeps the local slot selected, so the list is returned as
            // is.
            if (!TextUtils.isNullOrEmpty(it.imagePath)) {
                Logz.d("RecordSelectBgViewModel insertDraft 本地不插入")
                return lists
            }
            if (TextUtils.isNullOrEmpty(it.imageUrl)) {
                Logz.d("RecordSelectBgViewModel insertDraft url为空不插入")
                return lists
            }
            if (lists.isEmpty()){
                Logz.d("RecordSelectBgViewModel insertDraft 列表为空")
            }

            val imageUrl = it.imageUrl
            var flag = false
            // Checks every entry, and flag ends true if any imgUrl equals the draft url.
            lists.forEach { recordSelectBgBean ->
                if (recordSelectBgBean.imgUrl == imageUrl){
                    Logz.d("RecordSelectBgViewModel insertDraft 包含url")
                    flag = true
                }
            }

            if (flag){
                // Clears every flag, then selects the entry whose url matches and posts its index.
                lists.forEachIndexed{ index, recordSelectBgBean ->
                    recordSelectBgBean.isSelect = false
                    if (recordSelectBgBean.imgUrl == imageUrl){
                        recordSelectBgBean.isSelect = true
                        mCurrentSelectBgInfo.postValue(CurrentSelectBgInfo(lists[index],index))
                    }
                }
            }else{
                // When the url is absent, returns a new list with the draft's image at index 1,
                // selected and posted as current. For example, [local, A, B] becomes [local, X, A,
                // B]. Flags on the copied entries are not cleared here.
                return mutableListOf<RecordSelectBgBean>().apply {
                    RecordSelectBgBean.covertFromMyNew(it).let{choice->
                        choice.isSelect = true
                        addAll(lists)
                        add(1,choice)
                        mCurrentSelectBgInfo.postValue(CurrentSelectBgInfo(choice,1))
                    }
                }
            }
        }
        // Also reached when mMyVoiceNews is null, returning the input unchanged.
        return lists

    }

    /**
     * Resets the list to a single local slot at index 0 and stores the draft. The slot is marked
     * selected only when the draft has an imagePath, but it is posted as current either way.
     */
    fun initLocalPhoto(myVoiceNews: MyVoiceNews?) {
        Logz.d("RecordSelectBgViewModel initLocalPhoto")
        val localRecordSelectBgBean = RecordSelectBgBean()
        localRecordSelectBgBean.isLocal = true

        mMyVoiceNews = myVoiceNews

        if (myVoiceNews != null && !TextUtils.isNullOrEmpty(myVoiceNews.imagePath)) {
            localRecordSelectBgBean.isSelect = true
            localRecordSelectBgBean.localPath = myVoiceNews.imagePath
            Logz.d("RecordSelectBgViewModel initLocalPhoto local select")
        }

        mCurrentSelectBgInfo.postValue(CurrentSelectBgInfo(localRecordSelectBgBean,0))

        val mutableListOf = mutableListOf<RecordSelectBgBean>()
        mutableListOf.add(0, localRecordSelectBgBean)

        mSelectBgList.postValue(mutableListOf)
    }

    /**
     * Takes a newly picked local path. It deselects every entry, gives each isLocal entry that
     * path and selects it, then reposts the same list instance so observers refresh. Does nothing
     * if the list is null or empty.
     */
    fun refreshLocalBg(local:String){
        Logz.d("RecordSelectBgViewModel refreshLocalBg")
        mSelectBgList.value?.let {
            if (it.isEmpty()){
                Logz.d("RecordSelectBgViewModel refreshLocalBg isEmpty return")
                return
            }

            it.forEach { entity ->
                entity.isSelect = false
                if (entity.isLocal){
                    entity.isSelect = true
                    entity.localPath = local
                    mCurrentSelectBgInfo.postValue(CurrentSelectBgInfo(entity,0))
                    Logz.d("RecordSelectBgViewModel refreshLocalBg local select")
                }
            }
            mSelectBgList.postValue(it)

        }
    }

    fun refreshBg(selectPosition: Int) {
        Logz.d("RecordSelectBgViewModel refreshBg start $selectPosition")
        // Skips when selectPosition is already current. Otherwise it clears every flag, selects
        // the entry at selectPosition, posts it with that index and reposts the list.
        if (mCurrentSelectBgInfo.value?.currentPosition != selectPosition && mSelectBgList.value?.size?:0 >= selectPosition){
            mSelectBgList.value?.forEach {
                it.isSelect = false
            }
            mSelectBgList.value?.get(selectPosition)?.let {
                Logz.d("RecordSelectBgViewModel refreshBg select")
                it.isSelect = true
                mCurrentSelectBgInfo.postValue(CurrentSelectBgInfo(it,selectPosition))
            }
            mSelectBgList.postValue(mSelectBgList.value)
        }else{
            Logz.d("RecordSelectBgViewModel refreshBg size return")
        }
    }

    /**
     * Drops the draft and falls back to a default choice. Every flag is cleared, the local slot at
     * index 0 loses its path, and the entry at index 1 is selected and posted. With only the local
     * slot, that slot is posted at position 0 but left unselected.
     */
    fun cancelRecord() {
        Logz.d("RecordSelectBgViewModel cancelRecord")
        mMyVoiceNews = null
        mSelectBgList.value?.let {
            if (it.isEmpty()) {
                Logz.d("RecordSelectBgViewModel cancelRecord isEmpty return")
                return
            }
            // Stays a fresh bean at position 0 only if neither index 0 is local nor an index 1
            // exists.
            var select = RecordSelectBgBean()
            var position = 0
            it.forEachIndexed { index, entity ->
                it[index].isSelect = false
                if (index == 0 && entity.isLocal) {
                    entity.localPath = ""
                    select = it[index]
                    position = index
                    Logz.d("RecordSelectBgViewModel cancelRecord local select")
                }
                if (index == 1) {
                    entity.isSelect = true
                    select = it[index]
                    position = index
                    Logz.d("RecordSelectBgViewModel cancelRecord other select")
                }
            }

            mCurrentSelectBgInfo.postValue(CurrentSelectBgInfo(select,position))
            mSelectBgList.postValue(it)
        }
    }


    /**
     * Pairs the selected bean with its index in mSelectBgList. Both fields are mutable, and the
     * bean may be null.
     */
    class CurrentSelectBgInfo(var recordSelectBgBean: RecordSelectBgBean?, var currentPosition: Int)

}
