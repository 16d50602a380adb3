/*
 * Shows album photos in a ViewPager2 and lets the user tap to toggle the toolbar, download the
 * current photo, or delete it. The album list and delete results come from an activity-scoped
 * DashboardViewModel. Downloads go over HTTP into the local photo directory, and
 * LocalFileViewModel is then reloaded so its file list matches the disk. handleView and
 * initListener use the view models that initData assigns, so initData has to run first.
 */
package com.altavan.telescope.ui.fragment.image.detail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.altavan.telescope.R;
import com.altavan.telescope.databinding.FragmentViewpagePhotoBinding;
import com.altavan.telescope.http.ApiService;
import com.altavan.telescope.ui.fragment.image.DashboardViewModel;
import com.altavan.telescope.ui.fragment.image.LocalFileViewModel;
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem;
import com.altavan.telescope.ui.widget.CustomDialog;
import com.altavan.telescope.utils.AppFileUtils;
import com.altavan.telescope.utils.ListUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import rxhttp.wrapper.param.RxHttp;

import static com.altavan.telescope.core.ConstantKt.BASE_URL;
import static com.altavan.telescope.core.ConstantKt.TOAST_DELAY_TIME;
import static com.altavan.telescope.ui.fragment.image.entity.AlbumConstantsKt.CLICK_POSITION;

/**
 * 应用内TF卡照片
 */
public class DvrPhotoPreviewFragment extends Hilt_DvrPhotoPreviewFragment<FragmentViewpagePhotoBinding> {
    @Inject
    ApiService apiService;

    /**
     * Both come from the activity's ViewModelProvider, so anything else using the same activity
     * gets these same instances and the data they hold.
     */
    private DashboardViewModel dashboardViewModel;
    private LocalFileViewModel localFileViewModel;

    /**
     * Runs the delayed toolbar hide and the delayed return after a delete on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This task can run up to five seconds after it was posted, so it checks binding before
     * touching the toolbar.
     */
    private final Runnable taskHideToolbar = () -> {
        if (binding != null) {
            binding.rlToolbar.setVisibility(View.GONE);
        }
    };

    private final PhotoDetailAdapter photoDetailAdapter = new PhotoDetailAdapter();

    @Override
    public void initData(Bundle savedInstanceState) {
        dashboardViewModel = new ViewModelProvider(requireActivity()).get(DashboardViewModel.class);
        localFileViewModel = new ViewModelProvider(requireActivity()).get(LocalFileViewModel.class);
    }

    @Override
    public void handleView(Bundle savedInstanceState) {
        // getArguments() must be non-null here; a missing CLICK_POSITION falls back to the first
        // page.
        int clickPosition = getArguments().getInt(CLICK_POSITION, 0);
        binding.pictureplayerbarBack.setOnClickListener(v -> onBackPressed());
        binding.viewPager.setAdapter(photoDetailAdapter);
        // Each time a list is emitted, the adapter is refilled and the pager jumps back to
        // clickPosition without animation.
        dashboardViewModel.getAlbumItemList().observe(getViewLifecycleOwner(), photoList -> {
            photoDetailAdapter.submitList(photoList);
            binding.viewPager.setCurrentItem(clickPosition, false);
        });
        dashboardViewModel.getDeleteResult().observe(getViewLifecycleOwner(), result -> {
            if (result) {
                ToastUtils.showShort(R.string.delete_success);
                // The back navigation waits TOAST_DELAY_TIME, so the success toast shows while the
                // screen is still open.
                handler.postDelayed(this::onBackPressed, TOAST_DELAY_TIME);
            } else {
                ToastUtils.showShort(R.string.delete_fail);
            }
        });

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                List<AlbumItem> photoList = photoDetailAdapter.getItems();
                if (photoList.size() > position && photoList.get(position) != null) {
                    AlbumItem item = photoList.get(position);
                    if (item != null) {
                        // The title is the text after the last '/': "/DCIM/a.jpg" gives "a.jpg". A
                        // path with no '/' gives lastIndexOf -1, so the whole path is used.
                        String fileName = item.getPath().substring(item.getPath().lastIndexOf("/") + 1);
                        binding.pictureplayerbarTitle.setText(fileName);
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        binding.getRoot().setOnSingleTapConfirmedListener((view) -> {
            // Clearing any pending hide first means only the latest show gets its own full 5000 ms
            // before the toolbar is hidden again.
            handler.removeCallbacks(taskHideToolbar);
            if (binding != null) {
                if (binding.rlToolbar.getVisibility() == View.GONE) {
                    binding.rlToolbar.setVisibility(View.VISIBLE);
                    handler.postDelayed(taskHideToolbar, 5000);
                } else {
                    binding.rlToolbar.setVisibility(View.GONE);
                }
            }
        });
        binding.ivDownload.setOnClickListener((v) -> downloadPhoto());
        binding.ivDelete.setOnClickListener(v -> {
            // Nothing is deleted until the user confirms in the dialog.
            new CustomDialog.Builder()
                    .setContent(getString(R.string.tip_sure_del))
                    .setPositiveClickListener(v1 -> deletePhoto())
                    .create()
                    .show(getChildFragmentManager(), CustomDialog.TAG);
        });
    }

    /**
     * 下载单个
     */
    private void downloadPhoto() {
        // Acts on the page currently selected in the pager.
        AlbumItem item = photoDetailAdapter.getItem(binding.viewPager.getCurrentItem());
        // 去除路径中的特殊字符
        String downloadPath = BASE_URL + item.getPath().replaceAll("[.]s_", "");
        // fileName comes from the unchanged path, so it keeps any ".s_" that was removed from the
        // download URL. The same name is used both for the duplicate check and for the local file.
        String fileName = item.getPath().substring(item.getPath().lastIndexOf("/") + 1);
        // A photo counts as already downloaded if any file in the cached local list has the same
        // name; the contents are not compared.
        File target = ListUtils.findFirst(this.localFileViewModel.fileListLiveData.getValue(),
                file -> file.getName().equals(fileName));
        if (target != null) {
            ToastUtils.showShort(R.string.photo_downloaded);
            return;
        }
        String destPath = AppFileUtils.getLocalPhotoDir() + File.separator + fileName;
        LogUtils.d("destPath:" + destPath);
        // The dialog is created before subscribing because the progress callback updates it. It is
        // set up and shown only after the Disposable exists, since its cancel button needs that
        // Disposable.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        // 开始下载，结果 s 为下载存储的完整路径
        Disposable disposable = RxHttp.get(downloadPath)
                .toDownloadObservable(destPath, false)
                .onMainProgress(progress -> progressDialog.setProgress(progress.getProgress()))//下载进度回调,0-100
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(s -> {
                    AppFileUtils.scanMediaFile(requireContext(), s);
                    LogUtils.d("download ok:" + s);
                    // Reloading the photo list adds the new file to fileListLiveData, so a second
                    // tap on download finds it and stops early.
                    localFileViewModel.loadLocalFile(false);
                    progressDialog.dismiss();
                    ToastUtils.showShort(R.string.download_complete);
                }, error -> {
                    // A failed download leaves no partial file.
                    FileUtils.delete(destPath);
                    progressDialog.dismiss();
                    ToastUtils.showShort(R.string.download_error);
                });
        // The dialog can only be closed through the cancel button or by the download finishing.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.downloading) + "1/1");
        // Cancelling stops the transfer first and then removes whatever part of the file was
        // already written to destPath.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            FileUtils.delete(destPath);
            dialog.cancel();
        });
        progressDialog.show();
    }

    /**
     * 删除当前照片
     */
    private void deletePhoto() {
        AlbumItem item = photoDetailAdapter.getItem(binding.viewPager.getCurrentItem());
        LogUtils.d("delete path:" + item.getPath());
        // An empty path is skipped without notice; otherwise the result arrives later through the
        // getDeleteResult observer.
        if (!TextUtils.isEmpty(item.getPath())) {
            dashboardViewModel.delete(item);
        }
    }

    @Override
    public FragmentViewpagePhotoBinding getBinding(LayoutInflater inflater, ViewGroup parent) {
        // The layout is not attached here; the container does that later.
        return FragmentViewpagePhotoBinding.inflate(inflater, parent, false);
    }
}
