/*
 * Loads the user's joined groups page by page from a server query. The Paging library sees an
 * integer page key, while the server continues from a cursor (performId) returned with each
 * response. A load of page 0 resets that cursor and the accumulated list mDatas. Each successful
 * page is appended to mDatas, and page 0 gets a create-group row placed first. When page 0 fails
 * it still returns only that row, while failures on later pages become load errors.
 */
package com.dorvinia.squeak.im.im.view.dialog.share.group

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.live.meet.share.group.CreateGroupItem
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

class ShareGroupPagingSource(val userId: Long): PagingSource<Int, ShareGroupMultiItem>() {
    /**
     * Cursor from the last successful response, sent with the next request so the server resumes
     * after the groups already returned.
     */
    private var performId: String? = null
    private val mDatas = mutableListOf<ShareGroupMultiItem>()

    private suspend fun mockData(userId: Long, performId: String?): ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.Builder? {
        return commonRequestSync {
            PartySceneWrapperKT.requestQueryUserJoinGroupListAsync(userId, performId)
        }
    }

    fun getShareGroupMultiItems(): MutableList<ShareGroupMultiItem> = mDatas

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShareGroupMultiItem> {
        return try {
            Logz.d("ShareGroupPagingSource load")
            if (ApplicationUtils.IS_DEBUG){
            }
            //当前页码
            val page = params.key ?: 0
            Logz.d("page:$page")
            //第一页需要在圈子列表前显示创建圈子的入口

            if (page == 0){
                performId = ""
                mDatas.clear()
            }

            // Uses the cursor left by the previous load, so pages must be loaded in order; a null
            // result or a nonzero rcode falls through to the failure handling below.
            val result = mockData(userId, performId)

            if (result != null && result.rcode == 0){
                Logz.d("拉取到数据 ${result.performanceId} ${result.groupsList.size} isLastPage ${result.isLastPage}")
                val datas = mutableListOf<ShareGroupMultiItem>()
                result.groupsList.forEach {
                    datas.add(ShareGroupItem(it))
                }

                if (page == 0){
                    datas.add(0, CreateGroupItem())
                }

                val isLastPage = result.isLastPage

                performId = result.performanceId

                mDatas.addAll(datas)

                // The page key only counts pages, so page 2 reports 1 as its previous key and 3 as
                // its next key unless isLastPage is set; the real position comes from performId.
                return LoadResult.Page(
                    datas,
                    if (page == 0) null else page.minus(1),
                    if (isLastPage) null else page.plus(1)
                )
            }

            Logz.d("请求数据失败0x0614 rcode ${result?.rcode}")
            if (page == 0){
                //错误情况下只需要添加创建圈子入口
                return LoadResult.Page(
                    mutableListOf<ShareGroupMultiItem>().apply {
                        add(0, CreateGroupItem())
                    },
                    null,
                    null
                )
            }
            LoadResult.Error(RuntimeException("请求失败0x0614"))
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ShareGroupMultiItem>): Int? {
        // With no refresh key, a refresh loads page 0, which clears mDatas and resets the cursor.
        return null
    }

}
