/*
 * Loads the app's local photo or video files off the main thread and publishes them
 * newest-name-first through fileListLiveData. loadLocalFile picks one of two single-shot
 * observables and subscribes it on the io scheduler. Each observable emits one list from
 * AppFileUtils and then completes. The sorted result is then posted to the live data on the main
 * thread.
 */
package com.altavan.telescope.ui.fragment.image;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.altavan.telescope.utils.AppFileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class LocalFileViewModel extends ViewModel {

    /**
     * Holds the last list loaded, for photos or for videos depending on the most recent call; it
     * is null until a load has finished.
     */
    public MutableLiveData<List<File>> fileListLiveData = new MutableLiveData<>();

    /**
     * 加载本地文件列表，按文件倒序排列
     *
     * @param isVideo true 加载视频，false 加载图片
     */
    public void loadLocalFile(boolean isVideo) {
        Observable<List<File>> observable;
        if (isVideo) {
            observable = getLocalVideoList(AppFileUtils.getLocalVideoDir());
        } else {
            observable = getLocalImageList(AppFileUtils.getLocalPhotoDir());
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileList -> {
                    // File.compareTo orders by pathname, so the reverse order puts "b.jpg" ahead
                    // of "a.jpg". The sort works in place, so the list AppFileUtils returns must
                    // be modifiable.
                    fileList.sort(Collections.reverseOrder());
                    fileListLiveData.postValue(fileList);
                });
    }

    /**
     * 获取本地视频列表
     *
     * @param dir 目录
     */
    private Observable<List<File>> getLocalVideoList(File dir) {
        // Nothing runs until subscription, so the directory is read on the io thread chosen in
        // loadLocalFile.
        return Observable.create(emitter -> {
            List<File> localVideoList = AppFileUtils.getVideoList(dir);
            emitter.onNext(localVideoList);
            emitter.onComplete();
        });
    }

    /**
     * 获取本地图片列表
     *
     * @param dir 目录
     */
    private Observable<List<File>> getLocalImageList(File dir) {
        return Observable.create(emitter -> {
            List<File> localImageList = AppFileUtils.getImageList(dir);
            emitter.onNext(localImageList);
            emitter.onComplete();
        });
    }

}
