/*
 * Open RecyclerView view holder with no added behaviour, serving as a common supertype for
 * adapters.
 */
package com.altavan.telescope.core.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
}
