/*
 * Displays local image files in a ViewPager, taking the list from an activity-scoped
 * LocalFileViewModel and opening on the page whose absolute path matches the LOCAL_PATH argument.
 * onViewCreated binds the listeners first and then observes the data, so the adapter exists before
 * the first list arrives. The title follows the page being scrolled. A confirmed single tap shows
 * the toolbar and schedules its hide, and a confirmed delete removes the current page's file and
 * then navigates up after a toast delay. One main-thread handler holds both delayed tasks, and
 * onDestroyView clears it along with the binding.
 */
package com.altavan.telescope.ui.fragment.image.display;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.altavan.telescope.R;
import com.altavan.telescope.databinding.FragmentDisplayPhotoBinding;
import com.altavan.telescope.ui.fragment.image.LocalFileViewModel;
import com.altavan.telescope.ui.fragment.image.adapter.DisplayPhotoAdapter;
import com.altavan.telescope.ui.widget.CustomDialog;

import java.io.File;

import static com.altavan.telescope.core.ConstantKt.TOAST_DELAY_TIME;
import static com.altavan.telescope.ui.fragment.image.entity.AlbumConstantsKt.LOCAL_PATH;

/**
 * Shows local photos one page at a time from the activity-scoped file list. A tap toggles the
 * toolbar, and delete removes the file on screen.
 */
public class DisplayPhotoFragment extends Fragment {
    private FragmentDisplayPhotoBinding binding;
    private DisplayPhotoAdapter adapter;
    private LocalFileViewModel localFileViewModel;
    private String path;

    /**
     * Runs the toolbar hide task and the navigate-up posted after a delete; onDestroyView removes
     * every pending message from it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The null check covers a run that lands after onDestroyView has cleared the binding.
     */
    private Runnable toolbarHideTask = new Runnable() {
        @Override
        public void run() {
            if (binding != null) {
                binding.rlToolbar.setVisibility(View.GONE);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        binding = FragmentDisplayPhotoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        binding.pictureplayerbarBack.setOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());
        adapter = new DisplayPhotoAdapter(requireContext());
        binding.viewpager.setAdapter(adapter);
        binding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled reports the left-hand page while dragging, so the title changes
                // during a scroll, not only when the page settles.
                File file = adapter.getFileList().get(position);
                // The regex removes the first dot and everything after it, e.g. "photo.v2.jpg"
                // becomes "photo".
                binding.pictureplayerbarTitle.setText(file.getName().replaceAll("[.].*", ""));
            }
        });
        binding.getRoot().setOnSingleTapConfirmedListener(v -> {
            // Cancelling the pending hide first makes each tap restart the timer instead of
            // stacking several hides.
            handler.removeCallbacks(toolbarHideTask);

            if (binding != null) {
                if (binding.rlToolbar.getVisibility() == View.GONE) {
                    binding.rlToolbar.setVisibility(View.VISIBLE);
                    // The toolbar hides itself after 5000 ms unless another tap comes first.
                    handler.postDelayed(toolbarHideTask, 5000);
                } else {
                    binding.rlToolbar.setVisibility(View.GONE);
                }
            }
        });

        binding.ivDelete.setOnClickListener(v -> {
            // The file is only deleted from the dialog's positive button, never directly on this
            // click.
            CustomDialog.Builder builder = new CustomDialog.Builder()
                    .setContent(getString(R.string.tip_sure_del))
                    .setPositiveClickListener(v1 -> deletePhoto());
            CustomDialog dialog = builder.create();
            dialog.show(getChildFragmentManager(), CustomDialog.TAG);
        });
    }

    private void initData() {
        if (getArguments() != null) {
            // A missing key gives an empty path, which matches no file, so the pager stays on its
            // current page.
            path = getArguments().getString(LOCAL_PATH, "");
            LogUtils.d("photo path:" + path);
        }

        // With activity scope, every fragment in the activity gets the same LocalFileViewModel
        // instance, so the list is shared and not reloaded here.
        localFileViewModel = new ViewModelProvider(requireActivity()).get(LocalFileViewModel.class);
        // Runs for each new list while the view lifecycle is active; each emission replaces the
        // adapter's contents and selects the page again.
        localFileViewModel.fileListLiveData.observe(getViewLifecycleOwner(), fileList -> {
            adapter.setFileList(fileList);
            for (int i = 0; i < fileList.size(); i++) {
                // Matching is by absolute path; if no file matches, the pager keeps whatever item
                // it had.
                if (path.equals(fileList.get(i).getAbsolutePath())) {
                    // The loop stops at the first match, so with duplicate paths the earliest page
                    // is chosen.
                    binding.viewpager.setCurrentItem(i);
                    break;
                }
            }
        });
    }

    /**
     * Deletes the file of the page on screen. On failure nothing is shown.
     */
    private void deletePhoto() {
        // The current item indexes the adapter's list, so this deletes the file on screen; the
        // list itself is not changed here.
        if (FileUtils.delete(adapter.getFileList().get(binding.viewpager.getCurrentItem()))) {
            ToastUtils.showShort(R.string.delete_success);
            // The delay gives the toast time to show before the screen leaves; if the view is
            // destroyed first, onDestroyView drops this runnable.
            handler.postDelayed(() -> NavHostFragment.findNavController(this).navigateUp(), TOAST_DELAY_TIME);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes all callbacks, both the toolbar hide and any pending navigate-up.
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }
}
