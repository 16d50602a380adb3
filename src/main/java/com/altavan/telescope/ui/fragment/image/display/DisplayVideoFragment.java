/*
 * Plays one video at a time, either from the activity-shared local file list or from a remote
 * album list, as chosen by the IS_LOCAL_VIDEO argument. onCreate reads the arguments and registers
 * a back handler, onCreateView binds the controls, and onViewCreated observes the view models and
 * then attaches state and progress listeners to the embedded ExoPlayerFragment. currentFileIndex
 * is the shared cursor that previous, next, download, delete and replay all read, and the list
 * observers reset it whenever a new list arrives. The player state listener sets isPlaying and
 * isFinish, and these decide what the play button does. Delayed UI work goes through one
 * main-thread handler, which is cleared when the view is destroyed.
 */
package com.altavan.telescope.ui.fragment.image.display;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.exoplayer2.Player;
import com.altavan.telescope.R;
import com.altavan.telescope.databinding.FragmentDisplayVideoBinding;
import com.altavan.telescope.entity.dvr.DvrFile;
import com.altavan.telescope.http.ApiService;
import com.altavan.telescope.player.ExoPlayerFragment;
import com.altavan.telescope.ui.fragment.image.DashboardViewModel;
import com.altavan.telescope.ui.fragment.image.LocalFileViewModel;
import com.altavan.telescope.ui.fragment.image.entity.AlbumItem;
import com.altavan.telescope.ui.widget.CustomDialog;
import com.altavan.telescope.utils.AppFileUtils;
import com.altavan.telescope.utils.CommonUtils;
import com.altavan.telescope.utils.ListUtils;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rxhttp.wrapper.param.RxHttp;

import static com.altavan.telescope.core.ConstantKt.TOAST_DELAY_TIME;
import static com.altavan.telescope.ui.fragment.image.entity.AlbumConstantsKt.CLICK_POSITION;
import static com.altavan.telescope.ui.fragment.image.entity.AlbumConstantsKt.IS_LOCAL_VIDEO;
import static com.altavan.telescope.ui.fragment.image.entity.AlbumConstantsKt.LOCAL_PATH;

@AndroidEntryPoint
public class DisplayVideoFragment extends Hilt_DisplayVideoFragment {
    /**
     * Milliseconds that the toolbar and the controls stay visible once shown.
     */
    private static final int TOOL_BAR_SHOW_TIME = 5000;
    private FragmentDisplayVideoBinding binding;
    private LocalFileViewModel localFileViewModel;
    private DashboardViewModel dashboardViewModel;
    private ExoPlayerFragment exoPlayerFragment;
    private boolean isLocalVideo;
    private String localPath;
    /**
     * Filled from LocalFileViewModel in both modes; in remote mode only downloadVideo reads it, to
     * see whether a file is already saved.
     */
    private final List<File> localFileList = new ArrayList<>();
    /**
     * Remote items from DashboardViewModel; the list stays empty in local mode.
     */
    private final List<AlbumItem> albumItemList = new ArrayList<>();
    /**
     * Index into localFileList in local mode or into albumItemList in remote mode; it becomes -1
     * when the local path is not found in the list.
     */
    private int currentFileIndex = 0;
    private boolean isPlaying;
    /**
     * Set when STATE_ENDED is handled and cleared on STATE_READY; while true, the play button
     * restarts the current item from its URI instead of resuming.
     */
    private boolean isFinish;
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Inject
    ApiService apiService;
    /**
     * The CLICK_POSITION argument, used as the albumItemList index each time a remote list
     * arrives.
     */
    private int position;

    /**
     * Hides the top toolbar and the playback controls together; the null check guards a run after
     * onDestroyView.
     */
    private final Runnable toolbarHideTask = new Runnable() {
        @Override
        public void run() {
            if (binding != null) {
                binding.rlToolbar.setVisibility(View.GONE);
                binding.rlControl.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as lifecycle owner, so it is only active while the
        // fragment is started and is removed when the fragment is destroyed; a back press goes to
        // back() instead of the default handling.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        if (getArguments() != null) {
            // Missing keys fall back to local mode, an empty path and position 0.
            isLocalVideo = getArguments().getBoolean(IS_LOCAL_VIDEO, true);
            localPath = getArguments().getString(LOCAL_PATH, "");
            position = getArguments().getInt(CLICK_POSITION, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDisplayVideoBinding.inflate(inflater, container, false);
        // Listeners are bound before onViewCreated, and initView also schedules the first
        // auto-hide.
        initView();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clears the player container's children before the framework tears down the view.
        binding.player.removeAllViewsInLayout();
        super.onDestroyView();
        // Drops the pending hide, the posted UI updates and any delayed navigate-up, so none of
        // them runs after the binding is nulled.
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    private void initView() {
        binding.ivDownload.setOnClickListener(v -> downloadVideo());
        binding.ivDelete.setOnClickListener(v -> {
            CustomDialog.Builder builder = new CustomDialog.Builder()
                    .setContent(getString(R.string.tip_sure_del))
                    .setPositiveClickListener(v1 -> deleteVideo());
            CustomDialog dialog = builder.create();
            dialog.show(getChildFragmentManager(), CustomDialog.TAG);
        });

        binding.pictureplayerbarBack.setOnClickListener(v -> back());

        // A plain click on the root toggles the toolbar and the controls together; the hide is
        // only rescheduled when they are being shown.
        binding.getRoot().setOnClickListener(v -> {
            handler.removeCallbacks(toolbarHideTask);

            if (binding != null) {
                if (binding.rlToolbar.getVisibility() == View.GONE) {
                    binding.rlToolbar.setVisibility(View.VISIBLE);
                    binding.rlControl.setVisibility(View.VISIBLE);
                    handler.postDelayed(toolbarHideTask, TOOL_BAR_SHOW_TIME);
                } else {
                    binding.rlToolbar.setVisibility(View.GONE);
                    binding.rlControl.setVisibility(View.GONE);
                }
            }
        });

        // If playing, this pauses; otherwise it replays after the end or resumes. The icon is set
        // at once, and the state listener sets it again later.
        binding.ivPlaOrPause2.setOnClickListener(v -> {
            if (isPlaying) {
                ExoPlayerFragment playerFragment = binding.player.getFragment();
                playerFragment.pause();
                binding.ivPlaOrPause2.setImageResource(R.drawable.selector_devicefunctionbar_imagebtn_play);
            } else {
                // After STATE_ENDED the player gets the URI again, built the same way initPlayer
                // or initDvrPlayer builds it for the current index.
                if (isFinish) {
                    Uri uri;
                    if (isLocalVideo) {
                        uri = Uri.fromFile(localFileList.get(currentFileIndex));
                    } else {
                        uri = Uri.parse(getDvrFileDisplayUrl(albumItemList.get(currentFileIndex).getPath()));
                    }
                    ExoPlayerFragment playerFragment = binding.player.getFragment();
                    playerFragment.play(uri.toString());
                } else {
                    ((ExoPlayerFragment) binding.player.getFragment()).play();
                }
                binding.ivPlaOrPause2.setImageResource(R.drawable.selector_devicefunctionbar_imagebtn_stop);
            }
        });

        // Steps back one item in the list the mode uses, e.g. from index 2 to 1; at index 0 the
        // button is only dimmed, so this guard turns the tap into a no-op.
        binding.ivPre.setOnClickListener(v -> {
            int index = currentFileIndex;
            if (index <= 0) {
                return;
            }
            if (--index >= 0) {
                currentFileIndex = index;
                if (isLocalVideo) {
                    File file = localFileList.get(index);
                    initPlayer(file);
                } else {
                    initDvrPlayer(albumItemList.get(index).getPath());
                }
            }
        });

        // Steps forward one item; at the last index (size - 1) a tap does nothing, e.g. with 3
        // items index 2 stays 2.
        binding.ivNext.setOnClickListener(v -> {
            int index = currentFileIndex;
            if (isLocalVideo) {
                if (index >= localFileList.size() - 1) {
                    return;
                }
                if (++index < localFileList.size()) {
                    currentFileIndex = index;
                    File file = localFileList.get(index);
                    initPlayer(file);
                }
            } else {
                if (index >= albumItemList.size() - 1) {
                    return;
                }
                if (++index < albumItemList.size()) {
                    currentFileIndex = index;
                    initDvrPlayer(albumItemList.get(index).getPath());
                }
            }
        });

        binding.sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the thumb is released; the progress is in the same units
            // ProgressListener uses for max and progress.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ExoPlayerFragment playerFragment = binding.player.getFragment();
                playerFragment.seekTo(seekBar.getProgress());
            }
        });

        // The first auto-hide, so the controls vanish 5000 ms after the screen opens unless the
        // root is clicked.
        handler.postDelayed(toolbarHideTask, TOOL_BAR_SHOW_TIME);
    }

    private void initData() {
        // Kept for download and delete; the other paths fetch the fragment from binding.player
        // each time.
        exoPlayerFragment = binding.player.getFragment();
        localFileViewModel = new ViewModelProvider(requireActivity()).get(LocalFileViewModel.class);
        // Observed in both modes: local mode plays from this list, and remote mode uses it to spot
        // files already downloaded.
        localFileViewModel.fileListLiveData.observe(getViewLifecycleOwner(), fileList -> {
            localFileList.clear();
            localFileList.addAll(fileList);
            if (isLocalVideo) {
                // Each emission restarts playback at the LOCAL_PATH file, not at the item last
                // reached with next or previous.
                int index = ListUtils.findFirstIndex(fileList, file -> file.getAbsolutePath().equals(localPath));
                currentFileIndex = index;
                if (index != -1) {
                    initPlayer(fileList.get(index));
                }
            }
        });

        if (isLocalVideo) {
            binding.ivDownload.setVisibility(View.GONE);
        } else {
            binding.ivDownload.setVisibility(View.VISIBLE);
            dashboardViewModel = new ViewModelProvider(requireActivity()).get(DashboardViewModel.class);
            // Each emission resets the cursor to the clicked position and starts that item, so a
            // new list brings playback back to it.
            dashboardViewModel.getAlbumItemList().observe(getViewLifecycleOwner(), items -> {
                albumItemList.clear();
                albumItemList.addAll(items);
                currentFileIndex = position;
                LogUtils.d("refresh current index:" + currentFileIndex);
                initDvrPlayer(albumItemList.get(position).getPath());
            });

            // Navigates up only when the delete succeeds, after the toast delay; false leaves the
            // screen as it is.
            dashboardViewModel.getDeleteResult().observe(getViewLifecycleOwner(), success -> {
                if (success) {
                    handler.postDelayed(() -> NavHostFragment.findNavController(this).navigateUp(), TOAST_DELAY_TIME);
                }
            });
        }

        ((ExoPlayerFragment) binding.player.getFragment()).setListener(new PlayerEventListener());
        ((ExoPlayerFragment) binding.player.getFragment()).setProgressListener(new ProgressListener());
    }

    /**
     * Local playback: the title is the full file name with its extension, the source is a file
     * URI, and the button alpha follows the local list size.
     */
    private void initPlayer(File file) {
        binding.pictureplayerbarTitle.setText(file.getName());
        Uri uri = Uri.fromFile(file);
        ExoPlayerFragment playerFragment = binding.player.getFragment();
        playerFragment.play(uri.toString());
        handlePreAndNextButtonState(currentFileIndex, localFileList.size());
    }

    /**
     * Remote playback: the source is a fixed host prefix plus the path, and the title is the text
     * after the last slash.
     */
    private void initDvrPlayer(String path) {
        String title = getTitleFromPath(path);
        binding.pictureplayerbarTitle.setText(title);
        Uri uri = Uri.parse(getDvrFileDisplayUrl(path));
        ExoPlayerFragment playerFragment = binding.player.getFragment();
        playerFragment.play(uri.toString());
        handlePreAndNextButtonState(currentFileIndex, albumItemList.size());
    }

    private void back() {
        NavHostFragment.findNavController(this).navigateUp();
    }

    private class ProgressListener implements ExoPlayerFragment.PlayerProgressListener {
        @Override
        public void onProgress(long current, long totalDuration) {
            // Reports at zero are ignored, so the spinner stays and the seek bar keeps its old
            // range until playback actually moves.
            if (current > 0) {
                binding.pbLoading.setVisibility(View.GONE);
                binding.sbTime.setMax((int) totalDuration);
                binding.tvTimeTotal.setText(CommonUtils.getMediaTime((int) totalDuration));
                binding.sbTime.setProgress((int) current);
                binding.tvTimeCurrent.setText(CommonUtils.getMediaTime((int) current));
            }
        }
    }

    /**
     * UI changes are posted to the main-thread handler; onDestroyView removes any that have not
     * run yet, and each one checks the binding again.
     */
    private class PlayerEventListener implements ExoPlayerFragment.PlayerStateChangedListener {
        @Override
        public void onStateChanged(int state) {
            if (binding == null || !isAdded()) {
                return;
            }

            switch (state) {
                case Player.STATE_BUFFERING:
                case Player.STATE_IDLE:
                    isPlaying = false;
                    handler.post(() -> {
                        if (binding == null) {
                            return;
                        }
                        binding.ivPlaOrPause2.setImageResource(R.drawable.selector_devicefunctionbar_imagebtn_play);
                    });
                    break;
                // STATE_READY covers both playing and paused; player.isPlaying tells them apart
                // and decides the icon.
                case Player.STATE_READY:
                    Player player = ((ExoPlayerFragment) binding.player.getFragment()).getPlayer();
                    if (player != null && player.isPlaying()) {
                        isPlaying = true;
                        handler.post(() -> {
                            if (binding == null) {
                                return;
                            }
                            binding.pbLoading.setVisibility(View.GONE);
                            binding.sbTime.setEnabled(true);
                            binding.ivPlaOrPause2.setImageResource(R.drawable.selector_devicefunctionbar_imagebtn_stop);
                        });
                        isFinish = false;
                    } else {
                        isPlaying = false;
                        isFinish = false;
                        handler.post(() -> {
                            if (binding == null) {
                                return;
                            }
                            binding.ivPlaOrPause2.setImageResource(R.drawable.selector_devicefunctionbar_imagebtn_play);
                        });
                    }
                    break;
                // isFinish is set inside the posted runnable, so it only becomes true once the
                // main thread has reset the seek bar and time label.
                case Player.STATE_ENDED:
                    isPlaying = false;
                    handler.post(() -> {
                        if (binding == null) {
                            return;
                        }
                        binding.ivPlaOrPause2.setImageResource(R.drawable.selector_devicefunctionbar_imagebtn_play);
                        binding.sbTime.setEnabled(false);
                        binding.sbTime.setProgress(0);
                        binding.tvTimeCurrent.setText("00:00");
                        isFinish = true;
                    });
                    break;
            }
        }
    }

    /**
     * Both overloads put the same fixed host prefix before a path, e.g. "/a/b.mp4" becomes the
     * prefix followed by "/a/b.mp4".
     */
    private String getDvrFileDisplayUrl(DvrFile dvrFile) {
        return "http://192.72.1.1".concat(dvrFile.getName());
    }

    private String getDvrFileDisplayUrl(String path) {
        return "http://192.72.1.1".concat(path);
    }

    /**
     * Returns the text after the last slash, e.g. "/d/v1.mp4" gives "v1.mp4"; with no slash the
     * index is 0 and the whole name comes back, and with a trailing slash the index equals the
     * length, which also returns the whole name.
     */
    private String getTitleFromDvrFile(DvrFile dvrFile) {
        String name = dvrFile.getName();
        int index = name.lastIndexOf("/") + 1;
        if (index < name.length()) {
            return name.substring(index);
        }
        return name;
    }

    private String getTitleFromPath(String path) {
        int index = path.lastIndexOf("/") + 1;
        if (index < path.length()) {
            return path.substring(index);
        }
        return path;
    }

    /**
     * Dims with alpha 0.3 instead of disabling the buttons; e.g. index 0 of a single item dims
     * both, and index 1 of 3 leaves both at full alpha.
     */
    private void handlePreAndNextButtonState(int index, int size) {
        if (index >= size - 1) {
            binding.ivNext.setAlpha(0.3F);
        } else {
            binding.ivNext.setAlpha(1F);
        }

        if (index <= 0) {
            binding.ivPre.setAlpha(0.3F);
        } else {
            binding.ivPre.setAlpha(1F);
        }
    }

    private void downloadVideo() {
        // Only reachable in remote mode, since initData hides the download button for local
        // videos.
        AlbumItem item = albumItemList.get(currentFileIndex);
        // The name is the text after the last slash; a local file with the same name stops the
        // download with a toast.
        String fileName = item.getPath().substring(item.getPath().lastIndexOf("/") + 1);
        File localFile = ListUtils.findFirst(localFileList, file -> file.getName().equals(fileName));
        if (localFile != null) {
            ToastUtils.showShort(R.string.video_downloaded);
            return;
        }
        exoPlayerFragment.pause();
        // Every literal ".s_" is removed from the path for the URL, e.g. "/d/a.s_b" becomes
        // "/d/ab", while the saved file keeps the unmodified name.
        String downloadUrl = "http://192.72.1.1" + item.getPath().replaceAll("[.]s_", "");
        String destPath = AppFileUtils.getLocalVideoDir() + File.separator + fileName;
        LogUtils.d("destPath:" + destPath);
        ProgressDialog dialog = new ProgressDialog(getContext());
        // Progress updates arrive on the main thread, and AutoDispose ties the subscription to
        // this fragment's lifecycle, so it is disposed at the matching end event.
        Disposable disposable = RxHttp.get(downloadUrl)
                .toDownloadObservable(destPath, false)
                .onMainProgress(progress -> dialog.setProgress(progress.getProgress()))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(DisplayVideoFragment.this)))
                .subscribe(savedFile -> {
                    LogUtils.d("download ok:" + savedFile);
                    AppFileUtils.scanMediaFile(requireContext(), savedFile);
                    dialog.dismiss();
                    // Reloading the shared list makes the new file appear and makes later download
                    // taps report it as already downloaded.
                    localFileViewModel.loadLocalFile(true);
                    ToastUtils.showShort(R.string.download_complete);
                    exoPlayerFragment.play();
                }, error -> {
                    // As after a cancel: no partial file, and playback goes on.
                    FileUtils.delete(destPath);
                    dialog.dismiss();
                    ToastUtils.showShort(R.string.download_error);
                    exoPlayerFragment.play();
                });

        // The dialog is set up after subscribe so the cancel button can capture the disposable;
        // back and outside touches cannot dismiss it, only cancel or a download result.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The title always reads "1/1" because one file is downloaded per call.
        dialog.setTitle(getString(R.string.downloading) + "1/1");
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialogInterface, i) -> {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            FileUtils.delete(destPath);
            dialogInterface.cancel();
            exoPlayerFragment.play();
        });
        dialog.show();
    }

    /**
     * Stops playback first, then deletes the video on screen, the item at currentFileIndex.
     */
    private void deleteVideo() {
        // Playback stays stopped if a local delete fails, and in remote mode until the result
        // comes back.
        exoPlayerFragment.stop();
        if (isLocalVideo) {
            File file = localFileList.get(currentFileIndex);
            LogUtils.d("delete file:" + file);
            // A successful delete navigates up after 500 ms; a failure leaves the screen with
            // nothing shown.
            if (FileUtils.delete(file)) {
                ToastUtils.showShort(R.string.delete_success);
                handler.postDelayed(() -> {
                    NavHostFragment.findNavController(DisplayVideoFragment.this).navigateUp();
                }, 500);
            }
        } else {
            String path = albumItemList.get(currentFileIndex).getPath();
            LogUtils.d("delete path:" + path);
            // The remote delete goes through DashboardViewModel, and navigation waits for the
            // deleteResult observer set in initData.
            if (!TextUtils.isEmpty(path)) {
                dashboardViewModel.delete(albumItemList.get(currentFileIndex));
            }
        }
    }
}
