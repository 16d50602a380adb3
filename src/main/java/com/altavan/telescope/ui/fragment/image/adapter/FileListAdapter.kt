package com.altavan.telescope.ui.fragment.image.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.altavan.telescope.core.BASE_URL
import com.altavan.telescope.core.base.BaseViewHolder
import com.altavan.telescope.ui.fragment.image.entity.ADAPTER_TYPE_DATE
import com.altavan.telescope.ui.fragment.image.entity.ADAPTER_TYPE_ITEM
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem

/**
 * The camera album grid, page by page: String rows are date headers, AlbumItem rows are cells
 * whose thumbnail is loaded by URL from the camera.
 */
class FileListAdapter : PagingDataAdapter<Any, BaseViewHolder>(DIFF_CALLBACK) {
    private var isEditMode = false
    private var onItemSelectedListener: ((Int) -> Unit)? = null

    /**
     * The selected cells among the pages loaded so far.
     */
    val selectedItems: MutableList<AlbumItem>
        get() = snapshot().items.filterIsInstance<AlbumItem>().filter { it.isSelected }.toMutableList()

    override fun getItemViewType(position: Int): Int {
        // peek does not make the next page load, as getItem would.
        return if (peek(position) is String) ADAPTER_TYPE_DATE else ADAPTER_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == ADAPTER_TYPE_DATE) AlbumAdapter.TimeVH(parent) else AlbumAdapter.ItemVH(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is AlbumAdapter.TimeVH && item is String) {
            holder.bind(item)
        } else if (holder is AlbumAdapter.ItemVH && item is AlbumItem) {
            // The path carries its own leading slash.
            holder.bind(item, isEditMode, BASE_URL + item.path)
            holder.itemView.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                // In edit mode a tap toggles the cell before the listener hears of it.
                if (isEditMode) {
                    item.isSelected = !item.isSelected
                    notifyItemChanged(pos)
                }
                onItemSelectedListener?.invoke(pos)
            }
        }
    }

    /**
     * Entering or leaving edit mode starts with nothing selected.
     */
    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        selectAll(false)
    }

    fun getIsEditMode(): Boolean = isEditMode

    fun selectAll(select: Boolean) {
        snapshot().items.filterIsInstance<AlbumItem>().forEach { it.isSelected = select }
        notifyDataSetChanged()
    }

    /**
     * Called with the tapped cell's position.
     */
    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        onItemSelectedListener = listener
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is AlbumItem && newItem is AlbumItem) {
                    oldItem.path == newItem.path
                } else {
                    oldItem == newItem
                }
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return oldItem == newItem
            }
        }
    }
}
