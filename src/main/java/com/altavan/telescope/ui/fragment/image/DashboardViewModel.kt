/*
 * Holds the state for a paged album of DVR files and sends delete requests to the remote API.
 * loadPagingData builds a Pager over ImagePagingSource, turns each DvrFile into an AlbumItem, and
 * inserts date-string headers between items. It then caches the stream in viewModelScope as
 * flowableDvrFile. Both delete overloads send a DELETE action for each item path on the io
 * scheduler and report the outcome through deleteResult on the main thread. selectedNum,
 * isEditMode, albumItemList, dataType and dataSourceType are never read or written by this class's
 * methods.
 */
package com.altavan.telescope.ui.fragment.image

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import androidx.paging.rxjava3.cachedIn
import androidx.paging.rxjava3.flowable

import com.blankj.utilcode.util.LogUtils
import com.kunminx.architecture.domain.message.MutableResult
import com.altavan.telescope.core.DELETE
import com.altavan.telescope.core.LOAD_PAGE_SIZE
import com.altavan.telescope.entity.dvr.DvrFile
import com.altavan.telescope.http.ApiService
import com.altavan.telescope.http.ApiServiceKt
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem
import com.altavan.telescope.ui.fragment.image.entity.ImagePagingSource
import com.altavan.telescope.ui.fragment.image.entity.TYPE_SD_CARD
import com.altavan.telescope.ui.fragment.image.entity.TYPE_VIDEO

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.launch

class DashboardViewModel @Inject constructor(
    private val apiService: ApiService,
    private val apiServiceKt: ApiServiceKt
) : ViewModel() {

    /**
     * Null until loadPagingData runs, and each call replaces it with a new cached stream. Elements
     * are either AlbumItem or String date headers, hence Any.
     */
    var flowableDvrFile: Flowable<PagingData<Any>>? = null

    val selectedNum: MutableResult<Int> = MutableResult(0)

    val isEditMode: MutableResult<Boolean> = MutableResult(false)

    val albumItemList = MutableLiveData<List<AlbumItem>>()

    var dataType: MutableLiveData<String> = MutableLiveData(TYPE_VIDEO)

    var dataSourceType: MutableLiveData<String> = MutableLiveData(TYPE_SD_CARD)

    /**
     * Starts as true; the delete overloads set true or false on the main thread.
     */
    val deleteResult : MutableResult<Boolean> = MutableResult(true)


    fun loadPagingData(queryType: String){
        // Pager calls the factory for every new generation, such as a refresh, and always passes
        // the same queryType. A DvrFile with a null name throws at the non-null assertion, and
        // keyEvent "1" sets the last AlbumItem flag.
        val flowable = Pager(
            PagingConfig(pageSize = LOAD_PAGE_SIZE),
            pagingSourceFactory = { ImagePagingSource(apiServiceKt, queryType) }
        ).flowable
            .map { pagingData ->
                pagingData.map { dvrFile: DvrFile ->
                    AlbumItem(
                        dvrFile.name!!,
                        TYPE_SD_CARD,
                        queryType,
                        dvrFile.time,
                        false,
                        dvrFile.keyEvent == "1"
                    )
                }
            }.map { pagingData: PagingData<AlbumItem> ->
                pagingData.insertSeparators { item1, item2 ->
                    if (item1 == null) {
                        // Date header before the first item.
                        item2?.time?.substringBefore(" ")
                    } else if (item2 == null) {
                        // No separator after the last item.
                        null
                    } else {
                        // Date header only where the date changes between two items.

                        if (item1.time?.substringBefore(" ") != item2.time?.substringBefore(" "))
                            // Example: times "D1 08:00" then "D2 09:00" give header "D2" between
                            // them. If both times are null the dates compare equal, so no header
                            // is added, and a null result inserts nothing.
                            item2.time?.substringBefore(" ") else null
                    }
                }
            }

        // Applied after both maps so that cached pages already hold items and headers; the cache
        // lives as long as viewModelScope.
        flowableDvrFile = flowable
            .cachedIn(viewModelScope)
    }


    /**
     * 删除
     * @param toDeleteItems List<AlbumItem>
     */
    fun delete(toDeleteItems: List<AlbumItem>) {
        // Counts finished requests, successes and failures alike; true is posted only when the
        // last callback to arrive finds that every request succeeded, while any failure posts
        // false. An empty list sends nothing and leaves deleteResult unchanged.
        var deleteNum = 0
        // Once false it stays false, so a success arriving after a failure cannot post true.
        var isAllDeleted = true
        // Every item's request starts independently, so callbacks may arrive in any order.
        toDeleteItems.forEach { item ->
            viewModelScope.launch {
                // The request runs off the main thread; callbacks are observed on the main thread,
                // so counter updates never run concurrently and deleteResult is set from there.
                apiService.commitAction(DELETE, item.path)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            LogUtils.d( "删除成功:${item.path}")
                            // Example with three items: if all succeed, the third callback sees 3
                            // == size and posts true. If the second fails, false is posted then
                            // and the third success posts nothing.
                            deleteNum++
                            if (deleteNum == toDeleteItems.size && isAllDeleted) {
                                deleteResult.value = true
                                LogUtils.d("删除完成")
                            }
                        },
                        {
                            LogUtils.e( "删除失败:${it.message}")
                            isAllDeleted = false
                            deleteResult.value = false
                            // Failures also advance the count, but only success callbacks compare
                            // it against the list size.
                            deleteNum++
                        }
                    )
            }
        }
    }

    /**
     * Sets deleteResult directly from the single request's outcome, with no counting.
     */
    fun delete(toDeleteItem: AlbumItem) {
        viewModelScope.launch {
            apiService.commitAction(DELETE, toDeleteItem.path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        LogUtils.d( "删除成功:${toDeleteItem.path}")
                        deleteResult.value = true
                        LogUtils.d("删除成功")
                    },
                    {
                        LogUtils.e( "删除失败:${it.message}")
                        deleteResult.value = false
                    }
                )
        }
    }

}
