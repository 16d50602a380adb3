/*
 * Loads pages of album files from the API for Paging. Each key is a page number starting at 0, and
 * each load asks for one page at an item offset. It then cuts the XML out of the reply text and
 * parses it into DvrFile items. A short page ends paging, a reply without OK gives an Invalid
 * result, and any exception gives an Error result.
 */
package com.altavan.telescope.ui.fragment.image.entity

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.blankj.utilcode.util.LogUtils
import com.altavan.telescope.core.DIR
import com.altavan.telescope.core.LOAD_PAGE_SIZE
import com.altavan.telescope.entity.dvr.DvrFile
import com.altavan.telescope.http.ApiServiceKt
import com.altavan.telescope.utils.XmlUtil

class ImagePagingSource(private val apiServiceKt: ApiServiceKt, private val type: String) : PagingSource<Int, DvrFile>() {
    /**
     * A null refresh key makes a reload call load with no key, so it starts again from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, DvrFile>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DvrFile> {
        return try {
            // If params.key is null, it is the first load, so we start at position 0.
            val position = params.key ?: 0
            // Page size is 16 and from is an item offset: page 2 asks for from 32.
            val responseString =
                apiServiceKt.getAlbumFiles(DIR, type, count = LOAD_PAGE_SIZE, from = position * LOAD_PAGE_SIZE).string()
            val prevKey = if (position == 0) null else position - 1
            val data = parseFiles(responseString)
            val nextKey = if (data.size < LOAD_PAGE_SIZE) null else position + 1
            if (responseString.contains("OK")) {
                LoadResult.Page(
                    data = data,
                    prevKey = prevKey,
                    nextKey = nextKey
                )
            } else {
                LoadResult.Invalid()
            }
        } catch (e: Exception) {
            LogUtils.e("load error:${e.message}")
            LoadResult.Error(e)
        }
    }

    /**
     * Keeps the text from the first < to the last >. If the reply has no <, substring throws, and
     * load then returns an Error.
     */
    private fun parseFiles(responseString: String):List<DvrFile>{
        val xmlStart = responseString.indexOf("<")
        val xmlEnd = responseString.lastIndexOf(">")
        val xml = responseString.substring(xmlStart, xmlEnd + 1)
        return XmlUtil.xml2DvrFile(xml)
    }
}
