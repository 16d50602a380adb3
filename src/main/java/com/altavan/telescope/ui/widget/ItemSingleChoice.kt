package com.altavan.telescope.ui.widget

/**
 * @param name     名称
 * @param value    值
 * @param isChecked 是否选择中
 */
data class ItemSingleChoice(var name: String, var value: String, var isChecked: Boolean = false)
