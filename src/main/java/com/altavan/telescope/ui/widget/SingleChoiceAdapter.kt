/*
 * Shows ItemSingleChoice entries as single-choice rows, setting each row's name and checked state
 * on the same view. Each holder inflates its own binding from the parent's context without
 * attaching it.
 */
package com.altavan.telescope.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.altavan.telescope.core.base.BaseViewHolder
import com.altavan.telescope.databinding.ItemSingleChoiceBinding

class SingleChoiceAdapter : BaseQuickAdapter<ItemSingleChoice, SingleChoiceAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, position: Int, item: ItemSingleChoice?) {
        // A null item leaves the row unchanged.
        if (item != null) {
            holder.binding.tvName.text = item.name
            holder.binding.tvName.isChecked = item.isChecked
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(
        parent: ViewGroup,
        val binding: ItemSingleChoiceBinding = ItemSingleChoiceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : BaseViewHolder(binding.root)
}
