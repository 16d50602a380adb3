/*
 * Hosts an album screen that swaps one container between a local-file child and a device-storage
 * child, and runs an edit mode for selecting, deleting and downloading items. State lives in a
 * DashboardViewModel taken from the activity's ViewModelProvider, so the source type, edit flag,
 * selection count and data type are shared with anything else in that activity scope. Click
 * listeners mostly write to the view model or call a child fragment directly. Observers registered
 * in handleView react by swapping children, updating the selection label and animating the bottom
 * menu.
 */
package com.altavan.telescope.ui.fragment.image

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.altavan.telescope.MainActivity
import com.altavan.telescope.R
import com.altavan.telescope.core.base.BaseFragment
import com.altavan.telescope.databinding.FragmentDashboardBinding
import com.altavan.telescope.entity.eventbus.EventBusMessage
import com.altavan.telescope.extension.dvrClick
import com.altavan.telescope.ui.fragment.image.entity.TYPE_LOCAL
import com.altavan.telescope.ui.fragment.image.entity.TYPE_PHOTO
import com.altavan.telescope.ui.fragment.image.entity.TYPE_SD_CARD
import com.altavan.telescope.ui.fragment.image.local.LocalFileFragment
import com.altavan.telescope.ui.fragment.image.remote.DvrFragment
import com.altavan.telescope.utils.PermissionUtils
import org.greenrobot.eventbus.EventBus

class DashboardFragment : BaseFragment<FragmentDashboardBinding>() {
    lateinit var mainActivity: MainActivity

    lateinit var viewModel: DashboardViewModel
    /**
     * Both children are created once per instance and reused across swaps, so delete and download
     * calls always reach the same objects that were put in the container.
     */
    private val localFileFragment = LocalFileFragment()
    private val dvrFragment = DvrFragment()
    override fun initData(savedInstanceState: Bundle?) {
        mainActivity = (requireActivity() as MainActivity)
        // Scoped to the activity rather than this fragment, so the values survive view recreation
        // and are shared.
        viewModel = requireActivity().run {
            ViewModelProvider(this)[DashboardViewModel::class.java]
        }
    }


    override fun onStart() {
        super.onStart()
        // While the album shows, the album heartbeat runs instead of the global one.
        EventBus.getDefault().post(EventBusMessage("start_album_heart_beat"))
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the post in onStart, handing control back to the global heartbeat when the
        // album leaves the screen.
        EventBus.getDefault().post(EventBusMessage("start_global_heart_beat"))
    }

    override fun getBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDashboardBinding {
        return FragmentDashboardBinding.inflate(inflater, container, false)
    }

    override fun handleView(savedInstanceState: Bundle?) {
        // LiveData sends its current value when an observer is added, so an existing
        // dataSourceType places a child as soon as the observers start; binding them to
        // viewLifecycleOwner stops them with the view.
        lifecycleScope.launchWhenResumed {
            with(viewModel) {
                dataSourceType.observe(viewLifecycleOwner) {
                    // Any value other than TYPE_LOCAL, such as TYPE_SD_CARD, shows the remote
                    // child.
                    if (it == TYPE_LOCAL) {
                        replaceLocal()
                    } else {
                        replaceRemote()
                    }
                }

                selectedNum.observe(viewLifecycleOwner) {
                    // The label only changes in edit mode; isEditMode must already hold a value,
                    // or the non-null assertion throws.
                    if (isEditMode.value!!) {
                        // A null count counts as 0 when picking the string: in photo mode 1 gives
                        // one_pic_selected, while 3 gives pic_selected formatted with 3.
                        val res = with(it ?: 0) {
                            if (viewModel.dataType.value == TYPE_PHOTO) {
                                when {
                                    this == 1 -> R.string.one_pic_selected
                                    else -> R.string.pic_selected
                                }
                            } else {
                                when {
                                    this == 1 -> R.string.one_video_selected
                                    else -> R.string.video_selected
                                }
                            }
                        }
                        binding.tvSelectedNum.text = String.format(StringUtils.getString(res), it)
                    }
                }

                isEditMode.observe(viewLifecycleOwner) {
                    changeView(it)
                    // The download icon is hidden for the local source and shown for the remote
                    // source whenever edit mode changes.
                    binding.ivDownload.visibility =
                        if (dataSourceType.value == TYPE_LOCAL) View.GONE else View.VISIBLE
                }
            }
        }
    }

    fun replaceLocal() {
        changeButtonStyle(true)
        // Removes the other child and places this one in fc_container in a single transaction;
        // allowing reordering lets the manager merge these operations.
        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .remove(dvrFragment)
            .replace(R.id.fc_container, localFileFragment)
            .commit()
    }

    fun replaceRemote() {
        changeButtonStyle(false)
        childFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .remove(localFileFragment)
            .replace(R.id.fc_container, dvrFragment)
            .commit()
    }

    override fun initListener() {

        binding.tvNative.setOnClickListener {
            changeButtonStyle(true)
            // Leaves edit mode before the source changes, so the count resets to 0 and the menu
            // fades out.
            if (viewModel.isEditMode.value!!) {
                closeEditMode()
            }
            viewModel.dataSourceType.value = TYPE_LOCAL
        }

        binding.tvDvr.dvrClick {
            changeButtonStyle(false)
            if (viewModel.isEditMode.value!!) {
                closeEditMode()
            }
            viewModel.dataSourceType.value = TYPE_SD_CARD
        }

        binding.ivDownload.dvrClick {
            // Download is skipped only when edit mode is off and the source is local. Otherwise it
            // goes to the remote child once storage permission is granted, and a denial shows a
            // toast.
            if (!viewModel.isEditMode.value!! && viewModel.dataSourceType.value == TYPE_LOCAL) {
                return@dvrClick
            }
            PermissionUtils.requestStoragePermission(requireContext()) { _, isGranted ->
                if (isGranted) {
                    dvrFragment.download()
                } else {
                    ToastUtils.showShort(R.string.no_storage_permisson)
                }
            }

        }

        binding.ivDelete.dvrClick {
            // Delete works only in edit mode and goes to the child that matches the current
            // source.
            if (!viewModel.isEditMode.value!!) {
                return@dvrClick
            }

            if (viewModel.dataSourceType.value == TYPE_LOCAL) {
                localFileFragment.delete()
            } else {
                dvrFragment.delete()
            }
        }

        binding.tvSelect.setOnClickListener {
            if (viewModel.isEditMode.value!!) {
                closeEditMode()
            } else {
                openEditMode()
            }
        }
    }

    /**
     * Setting the flag fires the isEditMode observer, which runs changeView. The count is reset so
     * a stale selection is never shown.
     */
    private fun closeEditMode() {
        viewModel.isEditMode.value = false
        viewModel.selectedNum.value = 0
    }

    private fun openEditMode() {
        viewModel.isEditMode.value = true
        viewModel.selectedNum.value = 0
    }

    /**
     * Entering edit mode hides the main bottom bar at once and fades the menu in. Leaving only
     * starts the fade-out, and menuOut's end callback brings the bar back, so the two bars never
     * show together.
     */
    fun changeView(isEditMode: Boolean) {
        if (isEditMode) {
            binding.tvSelect.text = getString(R.string.cancel)
            mainActivity.showHideBottomBar(false)
            binding.rlBottomMenu.startAnimation(menuIn)
        } else {
            binding.tvSelect.text = getString(R.string.select)
            binding.rlBottomMenu.startAnimation(menuOut)
        }
    }

    /**
     * Bold black marks the active tab and grey marks the other.
     */
    private fun changeButtonStyle(isLocal: Boolean) {
        if (isLocal) {
            binding.tvNative.typeface = Typeface.DEFAULT_BOLD
            binding.tvDvr.typeface = Typeface.DEFAULT
            binding.tvNative.setTextColor(ColorUtils.getColor(R.color.black))
            binding.tvDvr.setTextColor(ColorUtils.getColor(R.color.grey_text))
        } else {
            binding.tvDvr.typeface = Typeface.DEFAULT_BOLD
            binding.tvNative.typeface = Typeface.DEFAULT
            binding.tvDvr.setTextColor(ColorUtils.getColor(R.color.black))
            binding.tvNative.setTextColor(ColorUtils.getColor(R.color.grey_text))
        }
    }

    /**
     * Loaded lazily, so it is built once on first use, after a context exists. The start callback
     * makes the menu visible before it fades in.
     */
    private val menuIn: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    binding.rlBottomMenu.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }

    private val menuOut: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.anim_alpha_out).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // Hides the menu only after the fade ends, then restores the main bottom bar.
                override fun onAnimationEnd(animation: Animation?) {
                    binding.rlBottomMenu.visibility = View.GONE
                    mainActivity.showHideBottomBar(true)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
    }
}
