/*
 * Holds the template picker's state for the voice record scene. That state is the status of the
 * template list request, the fetched template list, and the selected template with its position.
 * requestTrendVoiceTemplates fills the list and, when no draft is loaded, selects its first entry.
 * handleDraft selects a draft's template at the special draft position, or falls back to the first
 * list entry once the draft is dropped. Every selection goes through refreshCurrentTemplates, and
 * observers redraw from mPageStatus and mCurrentTemplateInfo.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapperKT
import com.dorvinia.squeak.recordbusiness.record.voicescene.bean.RecordSelectBgBean
import com.dorvinia.squeak.recordbusiness.record.voicescene.bean.TemplateBean
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf

class RecordTemplateViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * 页面状态，这里只记录网络请求的状态，不考虑load more 和load next page
     */
    var mPageStatus: MutableLiveData<Int> = MutableLiveData()

    /**
     * Draft being edited, or null for a new recording. While it is non-null, a successful list
     * request leaves the selection alone instead of picking the first template.
     */
    var mMyVoiceNews: MyVoiceNews? = null

    companion object {
        /**
         * Status codes posted to mPageStatus. DRAFT means the selection came from a draft rather
         * than from the fetched list.
         */
        const val NORMAL = 0x04//正常显示
        const val LOADING = 0x01
        const val NO_DATA = 0x02//无数据
        const val ERROR = 0x03
        const val DRAFT = 0x05
        //当选中模版在草稿中，传-100
        const val DRAFT_POSITION = -100
    }

    /**
     * Holds the templates from the last successful non-empty response. It stays null until then,
     * and handleDraft treats null like an empty list.
     */
    var mTemplateList: MutableLiveData<List<TemplateBean>> = MutableLiveData()

    /**
     * Holds the selected template and its index in mTemplateList, or DRAFT_POSITION for a draft
     * template. The pair (null, -1) means nothing is selected.
     */
    var mCurrentTemplateInfo: MutableLiveData<CurrentTemplateInfo>

    // 草稿中的背景，刷新当前模版时会设置到模版上
    var mSelectBg:RecordSelectBgBean? = null

    init {
        mCurrentTemplateInfo = MutableLiveData()
        mCurrentTemplateInfo.value = CurrentTemplateInfo(null, -1)
    }

    fun handleDraft(myVoiceNews:MyVoiceNews?){
        Logz.d("RecordTemplateViewModel handleDraft")
        mMyVoiceNews = myVoiceNews
        if(mMyVoiceNews!=null){
            Logz.d("RecordTemplateViewModel handleDraft handle")
            // The draft's background is kept in mSelectBg because refreshCurrentTemplates
            // overwrites selectBg on every bean it selects, so this and later selections carry it.
            val templateBean = TemplateBean.covertFromMyNew(mMyVoiceNews!!)
            mSelectBg = templateBean.selectBg
            // -100 equals DRAFT_POSITION, which the null branch below checks to learn that a draft
            // is currently selected.
            refreshCurrentTemplates(templateBean, -100)
            mPageStatus.postValue(DRAFT)
        }else{
            Logz.d("RecordTemplateViewModel handleDraft null")
            // Only a draft selection needs replacing; a list template that is already selected
            // stays as it is.
            if(mCurrentTemplateInfo.value?.currentPosition==RecordTemplateViewModel.DRAFT_POSITION){
                Logz.d("RecordTemplateViewModel handleDraft new record")
                if (mTemplateList.value != null) {
                    val list = mTemplateList.value
                    if (list != null) {
                        if (!list.isEmpty()) {
                            // Example: with three fetched templates, dropping the draft selects
                            // the first one at index 0.
                            refreshCurrentTemplates(list[0], 0)
                        } else {
                            mCurrentTemplateInfo.value = RecordTemplateViewModel.CurrentTemplateInfo(null, -1)
                        }
                    }
                } else {
                    mCurrentTemplateInfo.value = RecordTemplateViewModel.CurrentTemplateInfo(null, -1)
                }
                //重新post当前状态以刷新界面
                mPageStatus.postValue(mPageStatus.value)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    class CurrentTemplateInfo(var currentTemplate: TemplateBean?, var currentPosition: Int)

    /**
     * 设置当前选中模版
     */
    fun refreshCurrentTemplates(currentTemplate: TemplateBean, currentPosition: Int) {
        Logz.d("RecordTemplateViewModel refreshCurrentTemplates $currentPosition")
        /**
         * Mutates the caller's bean, so a list entry's selectBg changes too, and a null mSelectBg
         * clears it. Uses setValue, so unlike the postValue calls it must run on the main thread.
         */
        currentTemplate.selectBg = mSelectBg
        mCurrentTemplateInfo.value = CurrentTemplateInfo(currentTemplate, currentPosition)
    }


    /**
     * 请求语音模版列表
     */
    fun requestTrendVoiceTemplates(){
        // LOADING is posted when the request body runs, not in onStartRequestBlock. Each request
        // then ends in ERROR, NO_DATA or NORMAL.
        commonRequest<ZYSoundcardBusinessPtlbuf.ResponseGetTrendVoiceTemplates.Builder>(viewModelScope,
                onStartRequestBlock = {
                },
                onRequest = {
                    mPageStatus.postValue(LOADING)
                    Logz.d("RecordTemplateViewModel requestTrendVoiceTemplates start")
                    RecordSceneWrapperKT.requestVoiceTemplate()
                },
                onError = {
                    Logz.d("RecordTemplateViewModel requestTrendVoiceTemplates onError")
                    mPageStatus.postValue(ERROR)
                },
                onSuccess = {
                    if(it!!.hasPrompt()){
                        PromptUtil.getInstance().parsePrompt(it.prompt);
                    }
                   if(it.rcode == 0){
                       Logz.d("RecordTemplateViewModel requestTrendVoiceTemplates rcode == 0")
                       // A successful response with no templates leaves mTemplateList and the
                       // current selection unchanged.
                       if(it.templatesList.isEmpty()){
                           Logz.d("RecordTemplateViewModel requestTrendVoiceTemplates isEmpty return")
                           mPageStatus.postValue(NO_DATA);
                       }else{
                           val protocolTemplate = it.templatesList
                           val templateList = TemplateBean.covertFromProtocol(protocolTemplate)
                           // The list is posted asynchronously while the first template is
                           // selected synchronously below, so observers may see the new selection
                           // before the new list.
                           mTemplateList.postValue(templateList)
                           //如果是新建的语音，就选第一个模版
                           if(mMyVoiceNews==null){
                               refreshCurrentTemplates(templateList[0], 0)
                           }
                           mPageStatus.postValue(NORMAL);
                       }
                   }else{
                       // A non-zero rcode ends in the same ERROR status as a failed request.
                       mPageStatus.postValue(ERROR);
                       Logz.d("RecordTemplateViewModel requestTrendVoiceTemplates rcode == ${it.rcode}")
                   }
                }
        )
    }
}
