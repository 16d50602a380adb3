package com.altavan.telescope.ui.fragment.image.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.altavan.telescope.R
import com.altavan.telescope.core.base.BaseViewHolder
import com.altavan.telescope.databinding.ItemAlbumBinding
import com.altavan.telescope.databinding.ItemAlbumTimeBinding
import com.altavan.telescope.ui.fragment.image.entity.ADAPTER_TYPE_DATE
import com.altavan.telescope.ui.fragment.image.entity.ADAPTER_TYPE_ITEM
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem
import java.io.File

/**
 * The phone album grid: String rows are date headers, AlbumItem rows are cells whose thumbnail is
 * read from the file itself.
 */
class AlbumAdapter : BaseQuickAdapter<Any, BaseViewHolder>() {
    private var isEditMode = false

    /**
     * The selected cells, in list order.
     */
    val selectedItem: List<AlbumItem>
        get() = items.filterIsInstance<AlbumItem>().filter { it.isSelected }

    override fun getItemViewType(position: Int, list: List<Any>): Int {
        return if (list[position] is String) ADAPTER_TYPE_DATE else ADAPTER_TYPE_ITEM
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == ADAPTER_TYPE_DATE) TimeVH(parent) else ItemVH(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: Any?) {
        if (holder is TimeVH && item is String) {
            holder.bind(item)
        } else if (holder is ItemVH && item is AlbumItem) {
            holder.bind(item, isEditMode, File(item.path))
        }
    }

    /**
     * Entering or leaving edit mode starts with nothing selected.
     */
    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        selectAll(false)
    }

    fun selectAll(select: Boolean) {
        items.filterIsInstance<AlbumItem>().forEach { it.isSelected = select }
        notifyDataSetChanged()
    }

    /**
     * A date header row.
     */
    class TimeVH(
        parent: ViewGroup,
        val binding: ItemAlbumTimeBinding = ItemAlbumTimeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : BaseViewHolder(binding.root) {
        fun bind(date: String) {
            binding.tvTime.text = date
        }
    }

    /**
     * A cell: the thumbnail loaded from thumbnail (a File or a URL), the manual-record sign, and in
     * edit mode the selected or unselected mark.
     */
    class ItemVH(
        parent: ViewGroup,
        val binding: ItemAlbumBinding = ItemAlbumBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : BaseViewHolder(binding.root) {
        fun bind(item: AlbumItem, isEditMode: Boolean, thumbnail: Any) {
            Glide.with(binding.root).load(thumbnail).placeholder(R.drawable.item_placeholder).into(binding.ivImg)
            binding.ivManual.visibility = if (item.isManualRecord) View.VISIBLE else View.GONE
            binding.ivSelect.visibility = if (isEditMode) View.VISIBLE else View.GONE
            binding.ivSelect.setImageResource(
                if (item.isSelected) R.drawable.ic_album_selected else R.drawable.shape_album_item_unselected
            )
        }
    }
}
