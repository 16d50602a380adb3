/*
 * Shows the locally stored photos or videos in a three-column grid grouped under date headers,
 * with a photo/video tab switch and a multi-select edit mode. Two activity-scoped view models
 * drive it. The dashboard model's data type and edit-mode values decide which files the local-file
 * model loads and how the adapter behaves. The local-file model's file list feeds processListData,
 * which turns file names into headers and items. Clicking an item either toggles its selection or
 * opens a display screen, and delete confirms, removes the selected files, leaves edit mode and
 * reloads.
 */
package com.altavan.telescope.ui.fragment.image.local

import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.altavan.telescope.R
import com.altavan.telescope.core.base.BaseFragment
import com.altavan.telescope.databinding.FragmentLocalFileBinding
import com.altavan.telescope.ui.fragment.image.DashboardViewModel
import com.altavan.telescope.ui.fragment.image.LocalFileViewModel
import com.altavan.telescope.ui.fragment.image.adapter.AlbumAdapter
import com.altavan.telescope.ui.fragment.image.entity.ADAPTER_TYPE_ITEM
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem
import com.altavan.telescope.ui.fragment.image.entity.IS_LOCAL_VIDEO
import com.altavan.telescope.ui.fragment.image.entity.LOCAL_PATH
import com.altavan.telescope.ui.fragment.image.entity.TYPE_LOCAL
import com.altavan.telescope.ui.fragment.image.entity.TYPE_PHOTO
import com.altavan.telescope.ui.fragment.image.entity.TYPE_VIDEO
import com.altavan.telescope.ui.widget.CustomDialog
import com.altavan.telescope.ui.widget.GridSpacingItemDecoration
import java.io.File

class LocalFileFragment: BaseFragment<FragmentLocalFileBinding>(){
    private lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var localFileViewModel: LocalFileViewModel

    /**
     * Tracks the select-all toggle; the edit-mode observer resets it to false whenever edit mode
     * turns off, so a new edit session starts on "select all".
     */
    private var selectAll = false
    private val albumAdapter by lazy {
        AlbumAdapter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both models come from the activity's provider, so their values are shared with other
        // fragments of the same activity.
        dashboardViewModel = ViewModelProvider(requireActivity())[DashboardViewModel::class.java]
        localFileViewModel = ViewModelProvider(requireActivity())[LocalFileViewModel::class.java]
    }

    override fun handleView(savedInstanceState: Bundle?) {
        // Any type other than TYPE_VIDEO is treated as photos; each change restyles the tabs and
        // triggers a reload.
        dashboardViewModel.dataType.observe(viewLifecycleOwner) {
            if (it == TYPE_VIDEO) {
                // normal video
                replaceVideo()
            } else {
                replacePhoto()
            }
        }

        // The label is reset to select_all on every change, which stays consistent with selectAll
        // being false after edit mode ends.
        dashboardViewModel.isEditMode.observe(viewLifecycleOwner) {
            if (!it) {
                selectAll = false
            }
            binding.tvAll.text = StringUtils.getString(R.string.select_all)
            binding.tvAll.visibility = if (it) View.VISIBLE else View.GONE
            albumAdapter.setEditMode(it)
        }

        localFileViewModel.fileListLiveData.observe(viewLifecycleOwner) {
            // An empty list hides the grid and shows a status text; any type other than TYPE_PHOTO
            // gets the no-video text.
            if (it.size == 0) {
                binding.tvStatus.isVisible = true
                binding.rvAlbum.isVisible = false
                if (dashboardViewModel.dataType.value == TYPE_PHOTO) {
                    binding.tvStatus.text = StringUtils.getString(R.string.no_image)
                } else {
                    binding.tvStatus.text = StringUtils.getString(R.string.no_video)
                }
            } else {
                binding.tvStatus.isVisible = false
                binding.rvAlbum.isVisible = true
                // process list data
                processListData(it)
            }
        }

        // album recyclerView
        binding.rvAlbum.run {
            val layoutManager = GridLayoutManager(requireContext(), 3)
            // Header rows take all 3 spans, so each date header fills its own row while each item
            // takes one cell.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (albumAdapter.getItemViewType(position) == ADAPTER_TYPE_ITEM) 1 else layoutManager.spanCount
                }
            }
            this.layoutManager = layoutManager
            addItemDecoration(GridSpacingItemDecoration(SizeUtils.dp2px(8f)))
            albumAdapter.setOnItemClickListener { _, _, position ->
                val item = albumAdapter.getItem(position)
                if (item !is AlbumItem) return@setOnItemClickListener
                // The !! throws if edit mode has never been given a value.
                if (dashboardViewModel.isEditMode.value!!) {
                    item.isSelected = !item.isSelected
                    // The count is read back from the adapter's selection instead of being
                    // incremented, so it cannot drift from the toggled flags.
                    dashboardViewModel.selectedNum.value = albumAdapter.selectedItem.size
                    albumAdapter.notifyItemChanged(position)
                } else {
                    LogUtils.d("click item path:" + item.path)
                    val bundle = Bundle().apply {
                        putString(LOCAL_PATH, item.path)
                    }
                    // Photos open the photo screen; anything else opens the video screen with
                    // IS_LOCAL_VIDEO set to true.
                    if (dashboardViewModel.dataType.value == TYPE_PHOTO) {
                        navController.navigate(R.id.action_fragment_dashboard_to_fragment_display_photo, bundle)
                    } else {
                        bundle.putBoolean(IS_LOCAL_VIDEO, true)
                        navController.navigate(R.id.action_fragment_dashboard_to_fragment_display_video, bundle)
                    }
                }
            }
            adapter = albumAdapter
        }
    }

    /**
     * A file is kept only if its name has a "-" and the characters from index 2 up to the first
     * "-" are exactly eight digits, read as yyyyMMdd and shown as dd/MM/yyyy. A header is added
     * only when that date differs from the previous kept file's date. Grouping therefore depends
     * on the input order: two files with the same date, separated by another date, produce two
     * headers for that date.
     */
    private fun processListData(files: List<File>) {
        val fileList = mutableListOf<Any>()
        var compareDate = ""
        files.forEach {
            val name = it.name
            if (name.indexOf("-") >= 0) {
                val date = name.substring(2, name.indexOf("-"))
                val pattern = """^\d{8}$""".toRegex()
                if (pattern.matches(date)) {
                    val data = TimeUtils.date2String(TimeUtils.string2Date(date, "yyyyMMdd"),"dd/MM/yyyy")
                    if (data != compareDate) {
                        fileList.add(data)
                    }
                    // Each item is tagged with the data type current at processing time.
                    fileList.add(AlbumItem(it.path, TYPE_LOCAL, dashboardViewModel.dataType.value!!))
                    compareDate = data
                }
            }
        }
        // The submitted list mixes String headers and AlbumItem entries, which the adapter renders
        // as different view types.
        albumAdapter.submitList(fileList)
    }

    /**
     * Returns without any dialog when nothing is selected; deletion only starts from the dialog's
     * positive button.
     */
    fun delete() {
        val selectedItem = albumAdapter.selectedItem
        if (selectedItem.isEmpty())
            return
        // With 3 selected, the plural string is formatted with 3; with 1 selected, the single-item
        // string is used, and the count argument goes unused unless that string has a placeholder.
        val id = if (selectedItem.size > 1)
            R.string.delete_tip_with_count
        else
            R.string.delete_one_tip
        val dialog = CustomDialog.Builder()
            .setContent(String.format(getString(id), selectedItem.size))
            .setPositiveClickListener {
                // do delete
                toDelete(selectedItem)
            }.create()
        dialog.show(childFragmentManager, CustomDialog.TAG)
    }

    /**
     * Deletes each path in turn between showing and cancelling the spinner, and counts only the
     * deletions that report success.
     */
    private fun toDelete(selectedItem: List<AlbumItem>) {
        var count = 0
        val dialog = ProgressDialog(context)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.setTitle(R.string.delete)
        dialog.show()
        selectedItem.forEach {
            val result = FileUtils.delete(it.path)
            if (result)
                count ++
        }

        dialog.cancel()
        ToastUtils.showShort(String.format(getString(R.string.delete_tip), count))
        // Partial failure is only logged; the toast already reports the smaller success count.
        if (count != selectedItem.size) {
            LogUtils.e("删除失败")
        }
        // Turning edit mode off runs its observer, which clears selectAll, hides tvAll and updates
        // the adapter. The reload then refreshes the list for the current type.
        dashboardViewModel.isEditMode.value = false
        localFileViewModel.loadLocalFile(dashboardViewModel.dataType.value == TYPE_VIDEO)
    }

    /**
     * Bolds and darkens the photo tab, greys the video tab, and loads non-video files.
     */
    private fun replacePhoto() {
        binding.tvPhoto.typeface = Typeface.DEFAULT_BOLD
        binding.tvVideo.typeface = Typeface.DEFAULT
        binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.black))
        binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.grey_text))
        localFileViewModel.loadLocalFile(false)
    }

    /**
     * Mirror of replacePhoto for the video tab, loading video files.
     */
    private fun replaceVideo() {
        binding.tvVideo.typeface = Typeface.DEFAULT_BOLD
        binding.tvPhoto.typeface = Typeface.DEFAULT
        binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.black))
        binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.grey_text))
        localFileViewModel.loadLocalFile(true)
    }

    override fun initListener() {
        // Edit mode is switched off before the type changes, so the reload triggered by the type
        // change starts outside edit mode.
        binding.tvVideo.setOnClickListener {
            if (dashboardViewModel.isEditMode.value!!)
                dashboardViewModel.isEditMode.value = false
            dashboardViewModel.dataType.value = TYPE_VIDEO
        }
        binding.tvPhoto.setOnClickListener {
            if (dashboardViewModel.isEditMode.value!!)
                dashboardViewModel.isEditMode.value = false
            dashboardViewModel.dataType.value = TYPE_PHOTO
        }
        // When deselecting, the count is set to 0 directly rather than read from the adapter.
        binding.tvAll.setOnClickListener {
            selectAll = !selectAll
            binding.tvAll.text = if (selectAll)
                StringUtils.getString(R.string.deselect_all)
            else StringUtils.getString(R.string.select_all)
            albumAdapter.selectAll(selectAll)
            dashboardViewModel.selectedNum.value = if (selectAll) albumAdapter.selectedItem.size else 0
        }
    }

    /**
     * attachToRoot is false because the fragment hands the inflated view back for the system to
     * attach.
     */
    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLocalFileBinding {
        return FragmentLocalFileBinding.inflate(inflater, container, false)
    }
}
