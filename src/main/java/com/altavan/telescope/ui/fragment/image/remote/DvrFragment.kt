/*
 * Shows a three-column grid of remote photos or videos, fed by a paging stream from the
 * activity-scoped DashboardViewModel, and switches between the two media types with two tabs. The
 * current type lives in DashboardViewModel.dataType, and every change to it restyles the tabs,
 * reloads the local file list and resubscribes the adapter to a fresh paging stream. Edit mode,
 * the selection count and delete results pass through the same shared view model, so sibling
 * screens see them too. handleView reads dashboardViewModel, so it needs initData to have run
 * first. download() saves the selected items one after another into local folders, skips files
 * already present locally and shows progress in a dialog.
 */
package com.altavan.telescope.ui.fragment.image.remote

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.altavan.telescope.R
import com.altavan.telescope.core.App
import com.altavan.telescope.core.BASE_URL
import com.altavan.telescope.core.base.BaseFragment
import com.altavan.telescope.databinding.FragmentDvrBinding
import com.altavan.telescope.extension.dvrClick
import com.altavan.telescope.http.ApiServiceKt
import com.altavan.telescope.ui.fragment.image.DashboardViewModel
import com.altavan.telescope.ui.fragment.image.LocalFileViewModel
import com.altavan.telescope.ui.fragment.image.adapter.FileListAdapter
import com.altavan.telescope.ui.fragment.image.entity.ADAPTER_TYPE_ITEM
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem
import com.altavan.telescope.ui.fragment.image.entity.CLICK_POSITION
import com.altavan.telescope.ui.fragment.image.entity.IS_LOCAL_VIDEO
import com.altavan.telescope.ui.fragment.image.entity.TYPE_PHOTO
import com.altavan.telescope.ui.fragment.image.entity.TYPE_VIDEO
import com.altavan.telescope.ui.widget.CustomDialog
import com.altavan.telescope.ui.widget.GridSpacingItemDecoration
import com.altavan.telescope.utils.AppFileUtils
import com.altavan.telescope.utils.NetworkManager
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.RxHttp

@AndroidEntryPoint
class DvrFragment : Hilt_DvrFragment() {

    /**
     * Scoped to the activity, so the dashboard's other screens share its dataType, edit mode,
     * selection count and album list.
     */
    lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var localViewModel: LocalFileViewModel
    /**
     * Holds the running download chain so that the dialog's cancel button can dispose it;
     * cancelDownload() clears it back to null.
     */
    private var disposableDownload: Disposable? = null
    /** The adapter's subscription to the paging stream; each new stream replaces it. */
    private var disposablePaging: Disposable? = null
    /**
     * Created once per fragment instance; the paging stream, the click listener and the edit and
     * selection state all go through this single adapter.
     */
    internal val fileListAdapter: FileListAdapter by lazy { FileListAdapter() }
    /**
     * Set back to true on every dataType change and cleared by the first Loading state, so only
     * that load shows the spinner.
     */
    private var isFirstLoad: Boolean = true
    /**
     * Toggled by tvAll and forced back to false whenever edit mode ends.
     */
    var selectAll = false
    /**
     * Set when a remote video is opened; the next switch to the photo tab then waits one second
     * and clears it.
     */
    var goToPlayVideo = false

    @Inject
    lateinit var apiServiceKt: ApiServiceKt

    /**
     * Observers are registered with the fragment itself as owner, not the view lifecycle owner, so
     * they stay registered for the fragment's whole lifecycle.
     */
    override fun initData(savedInstanceState: Bundle?) {
        dashboardViewModel = ViewModelProvider(requireActivity())[DashboardViewModel::class.java]
        localViewModel = ViewModelProvider(requireActivity())[LocalFileViewModel::class.java]
        lifecycleScope.launchWhenCreated {
            App.appViewModel.isConnectedDvr.observe(this@DvrFragment) {
                if (it) {
                    // Needs dataType to hold a value already, since the !! throws on null.
                    loadPaging(dashboardViewModel.dataType.value!!)
                    hideErrorTip()
                } else {
                    showErrorTip(false)
                }
            }
            // Fills fileListLiveData, which download() later checks to skip files that already
            // exist locally.
            localViewModel.loadLocalFile(dashboardViewModel.dataType.value == TYPE_VIDEO)

            // The label goes back to the select-all text both when edit mode starts and when it
            // ends, matching selectAll being false at either point.
            dashboardViewModel.isEditMode.observe(this@DvrFragment) { isEdit ->
                if (!isEdit) {
                    selectAll = false
                }
                binding.tvAll.apply {
                    text = StringUtils.getString(R.string.select_all)
                    visibility = if (isEdit) View.VISIBLE else View.GONE
                }
                fileListAdapter.setEditMode(isEdit)
            }

            // On success the list is refreshed so deleted items disappear; in both cases edit mode
            // ends, which also hides tvAll.
            dashboardViewModel.deleteResult.observe(this@DvrFragment) {
                if (it) {
                    ToastUtils.showShort(R.string.delete_success)
                    fileListAdapter.refresh()
                } else {
                    ToastUtils.showShort(R.string.delete_fail)
                }
                dashboardViewModel.isEditMode.value = false
            }

        }
    }

    override fun handleView(savedInstanceState: Bundle?) {
        if (dashboardViewModel.dataType.value == TYPE_VIDEO) {
            replaceVideo()
        } else {
            replacePhoto()
        }

        //监听dataType变化
        dashboardViewModel.dataType.observe(viewLifecycleOwner) {
            // LiveData sends its current value to a new active observer, so this also runs on
            // first display; calling loadPaging here and from the connection observer is harmless
            // because each call disposes the earlier subscription.
            isFirstLoad = true
            if (it == TYPE_VIDEO) {
                replaceVideo()
            } else {
                replacePhoto()
            }
            localViewModel.loadLocalFile(it == TYPE_VIDEO)
            loadPaging(it)
        }

        val gridLayoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Items of view type 9977 take one column, all others span the whole row
                override fun getSpanSize(position: Int): Int {
                    return if (fileListAdapter.getItemViewType(position) == ADAPTER_TYPE_ITEM) {
                        1
                    } else {
                        spanCount
                    }
                }
            }
        }
        binding.rvContent.layoutManager = gridLayoutManager
        binding.rvContent.adapter = fileListAdapter

        // Spacing of 8dp, converted to pixels for the decoration.
        binding.rvContent.addItemDecoration(
            GridSpacingItemDecoration(SizeUtils.dp2px(8F))
        )

        // Only the refresh state is handled here; append and prepend states never show or hide the
        // spinner or tip.
        fileListAdapter.addLoadStateListener {
            when (val state = it.refresh) {
                is LoadState.Loading -> {
                    // When the device is not reachable, the not-connected tip is shown and the
                    // spinner is never started.
                    if (!NetworkManager.isConnectedDVR()) {
                        ToastUtils.showShort(R.string.not_connected)
                        showErrorTip(false)
                        return@addLoadStateListener
                    }
                    // The spinner shows only on the first load after a type switch (the dataType
                    // observer resets the flag). Later refresh() calls load without it.
                    if (isFirstLoad) {
                        showLoading()
                        isFirstLoad = false
                    }
                }
                is LoadState.Error -> {
                    if (dashboardViewModel.dataType.value == TYPE_VIDEO) {
                        ToastUtils.showShort(R.string.load_video_failed)
                    } else {
                        ToastUtils.showShort(R.string.load_photo_failed)
                    }
                    // A failed load only toasts and stops the spinner; the error tip keeps
                    // whatever state it had.
                    dismissLoading()
                }
                is LoadState.NotLoading -> {
                    dismissLoading()
                    if (fileListAdapter.snapshot().size == 0) {
                        // An empty list shows the "no image" or "no video" text while connected,
                        // otherwise the not-connected text.
                        showErrorTip(NetworkManager.isConnectedDVR())
                    } else {
                        hideErrorTip()
                    }
                }
            }
        }

        // In edit mode a tap only reports the new selection count; otherwise the tapped item opens
        // the matching preview screen.
        fileListAdapter.setOnItemSelectedListener { position ->
            if (fileListAdapter.getIsEditMode()) {
                dashboardViewModel.selectedNum.value = fileListAdapter.selectedItems.size
            } else {
                val items = fileListAdapter.snapshot().items
                val albumItems: List<Any> = items.filter { it is AlbumItem }
                // The snapshot can hold non-AlbumItem entries, so the adapter position is turned
                // into an index among AlbumItems only. Example: for [header, A, B, header, C],
                // position 4 gives C and realPos 2; tapping a header gives -1 and nothing opens.
                val realPos = albumItems.indexOf(items[position])
                if (realPos != -1) {
                    // The preview screens get the full AlbumItem list together with
                    // CLICK_POSITION, so realPos must index into this same filtered list.
                    dashboardViewModel.albumItemList.value = albumItems.filterIsInstance<AlbumItem>()

                    val bundle = Bundle().apply {
                        putInt(CLICK_POSITION, realPos)
                    }
                    if (dashboardViewModel.dataType.value == TYPE_VIDEO) {
                        bundle.putBoolean(IS_LOCAL_VIDEO, false)
                        navController.navigate(
                            R.id.action_fragment_dashboard_to_fragment_display_video,
                            bundle
                        )
                        goToPlayVideo = true
                    } else {
                        navController.navigate(
                            R.id.action_fragment_dashboard_to_fragment_photo_preview,
                            bundle
                        )
                    }
                }
            }
        }

    }

    /**
     * Subscribes to the paging stream of the given type, in place of the earlier stream. AutoDispose
     * ends it with the lifecycle, and nothing happens if the stream is null.
     */
    private fun loadPaging(type: String) {
        // Called first so that flowableDvrFile already refers to the stream for the new type when
        // it is read on the next line.
        dashboardViewModel.loadPagingData(type)
        disposablePaging?.dispose()
        disposablePaging = dashboardViewModel.flowableDvrFile?.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
            ?.subscribe {
                // submitData with the fragment lifecycle replaces whatever the adapter showed
                // before.
                fileListAdapter.submitData(lifecycle, it)
            }
    }

    override fun initListener() {
        binding.tvVideo.dvrClick {
            // Leaving edit mode before switching clears the selection and hides tvAll for the new
            // list.
            if (dashboardViewModel.isEditMode.value!!) {
                dashboardViewModel.isEditMode.value = false
            }
            binding.tvVideo.setTypeface(Typeface.DEFAULT_BOLD)
            binding.tvPhoto.typeface = Typeface.DEFAULT
            binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.black))
            binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.grey_text))
            // Assigns only on a real change, because every dataType change resets the list and
            // reloads it through the dataType observer.
            if (dashboardViewModel.dataType.value != TYPE_VIDEO) dashboardViewModel.dataType.value =
                TYPE_VIDEO
        }

        binding.tvPhoto.dvrClick {
            if (dashboardViewModel.isEditMode.value!!) {
                dashboardViewModel.isEditMode.value = false
            }
            binding.tvPhoto.setTypeface(Typeface.DEFAULT_BOLD)
            binding.tvVideo.typeface = Typeface.DEFAULT
            binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.black))
            binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.grey_text))
            // The tab is restyled even when photos are already shown, but no reload happens.
            if (dashboardViewModel.dataType.value == TYPE_PHOTO) return@dvrClick
            // After a video was opened, the switch waits one second with the tab unclickable so
            // repeated taps cannot queue more switches; goToPlayVideo is cleared afterwards, so
            // only the first switch waits.
            if (goToPlayVideo) {
                binding.tvPhoto.isClickable = false
                lifecycleScope.launch {
                    delay(1000)
                    dashboardViewModel.dataType.value = TYPE_PHOTO
                    binding.tvPhoto.isClickable = true
                    goToPlayVideo = false
                }
            } else {
                dashboardViewModel.dataType.value = TYPE_PHOTO
            }
        }

        binding.tvAll.setOnClickListener {
            selectAll = !selectAll
            binding.tvAll.text = if (selectAll) {
                StringUtils.getString(R.string.deselect_all)
            } else {
                StringUtils.getString(R.string.select_all)
            }
            fileListAdapter.selectAll(selectAll)
            if (selectAll) {
                // Reads the count after selectAll(true) has run, so it matches what the adapter
                // really selected.
                dashboardViewModel.selectedNum.value = fileListAdapter.selectedItems.size
            } else {
                dashboardViewModel.selectedNum.value = 0
            }
        }

    }

    /**
     * Asks for confirmation before deleting; the result comes back later through the deleteResult
     * observer.
     */
    fun delete() {
        val selectedItems = fileListAdapter.selectedItems
        // The text is chosen by count: with 3 selected, delete_tip_with_count is formatted with 3,
        // and with 1 selected delete_one_tip is used.
        val tip = if (selectedItems.size > 1) {
            R.string.delete_tip_with_count
        } else {
            R.string.delete_one_tip
        }
        // With nothing selected no dialog opens.
        if (selectedItems.isEmpty()) return
        val message = String.format(getString(tip), selectedItems.size)
        CustomDialog.Builder().setContent(
            message
        ).setPositiveClickListener {
            toDelete(selectedItems)
        }.create().show(childFragmentManager, CustomDialog.TAG)
    }

    /**
     * Only forwards the list; the outcome arrives through dashboardViewModel.deleteResult.
     */
    private fun toDelete(selectedItems: MutableList<AlbumItem>) {
        dashboardViewModel.delete(selectedItems)
    }

    @SuppressLint("CheckResult")
    fun download() {
        // Shared by the download chain, the cancel button and the error handler; it holds the
        // local path of the file being downloaded, or the empty string before the first one
        // starts.
        var filePath = ""
        val selectedItems = fileListAdapter.selectedItems
        // Videos can be downloaded only one at a time.
        if (dashboardViewModel.dataType.value == TYPE_VIDEO && selectedItems.size > 1) {
            ToastUtils.showShort(R.string.only_one_tip)
            return
        }

        // The local list must already be loaded, because the !! throws on null.
        val localFiles = localViewModel.fileListLiveData.value!!
        val existList = localFiles.map { it.name.trim() }
        // Existence is judged by file name alone: selected "/dir/a.jpg" is skipped when a local
        // file is named "a.jpg" (after trimming).
        val realList = selectedItems.filterNot { existList.contains(it.path.substringAfterLast("/")) }
        // Counts the skipped items as already done, so with 5 selected and 2 present the first
        // title reads "(3/5)".
        var downloadedNum = selectedItems.size - realList.size
        // When every selected file exists locally, the download is reported complete at once and
        // edit mode ends.
        if (realList.isEmpty()) {
            ToastUtils.showShort(R.string.download_complete)
            dashboardViewModel.isEditMode.value = false
            return
        }
        val downloadList = realList.map {
            LogUtils.d("path:${it.path}")
            // Removes each literal ".s_" from the path used for the URL, so "dir/img.s_1.jpg" is
            // fetched as "dir/img1.jpg"; the saved name below keeps the original last segment,
            // which matches the existence check above.
            val path = it.path.replace("[.]s_".toRegex(), "")
            val fileUrl = "$BASE_URL${path}"
            val filename = it.path.substringAfterLast("/") //获取文件名
            Pair(fileUrl, filename)
        }

        // The dialog cannot be dismissed by back or outside taps, so the cancel button is the only
        // way to stop a running download.
        val dialogVideo: ProgressDialog = ProgressDialog(context).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setTitle(getString(R.string.downloading) + "(${downloadedNum + 1}/${selectedItems.size})")
            setButton(
                DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel)
            ) { dialog, _ ->
                cancelDownload()
                // Deletes the partly written file that filePath points to when cancel is pressed.
                FileUtils.delete(filePath)
                dialog.cancel()
            }
        }
        dialogVideo.show()

        // concatMap runs the downloads strictly one after another, and filePath is reassigned as
        // each one starts.
        disposableDownload = Observable.fromIterable(downloadList)
            .concatMap { (url, filename) ->
                filePath = if (dashboardViewModel.dataType.value == TYPE_VIDEO) {
                    AppFileUtils.getLocalVideoDir().absolutePath + File.separator + filename
                } else {
                    AppFileUtils.getLocalPhotoDir().absolutePath + File.separator + filename
                }
                // Progress is delivered on the main thread, so the dialog can be updated directly
                // with the file name and percentage.
                RxHttp.get(url).toDownloadObservable(filePath, false).onMainProgress {
                    dialogVideo.setMessage(filename)
                    dialogVideo.progress = it.progress
                }
            }.subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@DvrFragment)))
            .subscribe({ path ->
                AppFileUtils.scanMediaFile(requireContext(), path)
                // Runs once for each finished file; with 3 to fetch and none skipped, the title
                // goes from "(1/3)" to "(2/3)" after the first.
                downloadedNum++
                dialogVideo.setTitle(getString(R.string.downloading) + "(${downloadedNum + 1}/${selectedItems.size})")
            }, { error ->
                LogUtils.e("download failed:$filePath,error:${error.message}")
                // An error deletes the partial file and ends the whole chain, so the remaining
                // files are not fetched.
                FileUtils.delete(filePath)
                dialogVideo.cancel()
                ToastUtils.showShort(R.string.download_error)
            }) {
                // On completion both lists reload, so a later download sees the new files as
                // already present.
                dialogVideo.cancel()
                ToastUtils.showShort(R.string.download_complete)
                dashboardViewModel.isEditMode.value = false
                fileListAdapter.refresh()
                localViewModel.loadLocalFile(dashboardViewModel.dataType.value == TYPE_VIDEO)
            }
    }

    private fun cancelDownload() {
        // Disposing stops the running request and any queued ones; setting null avoids disposing
        // the same chain twice.
        disposableDownload?.dispose()
        disposableDownload = null
    }

    /**
     * Only restyles the tabs; unlike the click handlers it never changes dataType.
     */
    private fun replacePhoto() {
        binding.tvPhoto.setTypeface(Typeface.DEFAULT_BOLD)
        binding.tvVideo.typeface = Typeface.DEFAULT
        binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.black))
        binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.grey_text))
    }

    private fun replaceVideo() {
        binding.tvVideo.setTypeface(Typeface.DEFAULT_BOLD)
        binding.tvPhoto.typeface = Typeface.DEFAULT
        binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.black))
        binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.grey_text))
    }

    /**
     * TYPE_PHOTO shows no_image, and any other type shows no_video.
     */
    internal fun showErrorTip(isConnectedDvr: Boolean) {
        binding.tvErrorTip.visibility = View.VISIBLE
        if (isConnectedDvr) {
            val noResId = if (dashboardViewModel.dataType.value == TYPE_PHOTO) {
                R.string.no_image
            } else {
                R.string.no_video
            }
            binding.tvErrorTip.text = StringUtils.getString(noResId)
        } else {
            binding.tvErrorTip.text = StringUtils.getString(R.string.not_connected)
        }
    }

    internal fun hideErrorTip() {
        binding.tvErrorTip.visibility = View.GONE
    }

    override fun getBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentDvrBinding {
        // Passes false so the view is not attached to the parent here.
        return FragmentDvrBinding.inflate(inflater, parent, false)
    }


}
