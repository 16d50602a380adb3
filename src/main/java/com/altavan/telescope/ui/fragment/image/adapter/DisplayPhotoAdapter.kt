/*
 * Feeds a ViewPager from a list of files: each page inflates its own layout, has Glide load the
 * file at its position, and uses its root view as the page's key.
 */
package com.altavan.telescope.ui.fragment.image.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.altavan.telescope.databinding.PageViewpagerDisplayPhotoBinding
import java.io.File

/**
 * The phone photos, one zoomable image per page.
 */
class DisplayPhotoAdapter(private val context: Context) : PagerAdapter() {
    private var fileList: List<File> = emptyList()

    fun setFileList(fileList: List<File>) {
        // Kept by reference, not copied, and the pager is told to redo its pages.
        this.fileList = fileList
        notifyDataSetChanged()
    }

    fun getFileList(): List<File> = fileList

    override fun getCount(): Int = fileList.size

    /**
     * The key handed out by instantiateItem is the root view itself, so a page matches only that
     * view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = PageViewpagerDisplayPhotoBinding.inflate(LayoutInflater.from(context), container, false)
        Glide.with(container).load(fileList[position]).into(binding.image)
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is always a View here, as instantiateItem returns one.
        container.removeView(`object` as View)
    }

    /**
     * Pages are built again after a new list, since a position may now hold another file.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
