/*
 * Shows AlbumItem photos in a list adapter. Each view holder inflates one photo preview layout,
 * and each bind appends the item's path to BASE_URL and has Glide load that address into the row's
 * image view.
 */
package com.altavan.telescope.ui.fragment.image.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.altavan.telescope.core.BASE_URL
import com.altavan.telescope.core.base.BaseViewHolder
import com.altavan.telescope.databinding.FragmentPhotoPreviewBinding
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem

class PhotoDetailAdapter : BaseQuickAdapter<AlbumItem, PhotoDetailAdapter.VH>() {
    class VH(parent: ViewGroup, val binding: FragmentPhotoPreviewBinding = FragmentPhotoPreviewBinding.inflate(
        LayoutInflater.from(parent.context), parent, false)) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) = VH(parent)

    override fun onBindViewHolder(holder: VH, position: Int, item: AlbumItem?) {

        val path = item?.path

        /**
         * The path is appended as is, so it must begin where BASE_URL ends. Calling into on a
         * reused image view replaces any earlier load for that view.
         */
        val url =  BASE_URL + path
        LogUtils.d("preview url:$url")
        Glide.with(holder.binding.root).load(url).into(holder.binding.photo)
    }
}
