/*
 * Sends capture and video-recording commands to a device through ApiService and turns each reply
 * into a success flag, which is true only when the reply text contains "OK". A photo result goes
 * straight to the caller's callback. Recording start and stop results are posted to two separate
 * result streams that screens observe. Every request is kept in one CompositeDisposable so that
 * onCleared can drop them together.
 */
package com.altavan.telescope.ui.fragment.device

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.kunminx.architecture.domain.message.MutableResult
import com.altavan.telescope.core.CAPTURE
import com.altavan.telescope.core.VIDEO_RECORDING
import com.altavan.telescope.http.ApiService
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.function.Consumer
import javax.inject.Inject

class DeviceViewModel @Inject constructor(private val apiService: ApiService) : ViewModel() {
    /**
     * Starts as true, so observers see photo mode until something sets it otherwise.
     */
    val isPhotoMode = MutableLiveData<Boolean>(true)
    val manualStartRecordResult = MutableResult<Boolean>()
    val manualStopRecordResult = MutableResult<Boolean>()
    private val requests = CompositeDisposable()

    /**
     * The callback runs on an io thread, not the main thread, because there is no observeOn. Any
     * failure yields false.
     */
    fun takePhoto(result: Consumer<Boolean>) {
        requests.add(apiService.commitCommand(CAPTURE, "capture")
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    val str = it.string()
                    LogUtils.i(str)
                    result.accept(str.contains("OK"))
                },
                {
                    result.accept(false)
                    LogUtils.e("take photo error:$it")
                }
            ))
    }

    fun manualRecord(isRecord: Boolean) {
        val mode = if (isRecord) "start" else "stop"
        requests.add(apiService.commitCommand(VIDEO_RECORDING, mode)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    val resultStr = it.string()
                    val isSuccess = resultStr.contains("OK")
                    // The same isRecord flag that picked the command also picks the stream, so a
                    // stop reply never lands in the start result.
                    if (isRecord) {
                        manualStartRecordResult.postValue(isSuccess)
                    } else {
                        manualStopRecordResult.postValue(isSuccess)
                    }

                },
                {
                    LogUtils.e("manual record on Error:${it.message}")
                    if (isRecord) {
                        manualStartRecordResult.postValue(false)
                    } else {
                        manualStopRecordResult.postValue(false)
                    }
                }
            ))
    }

    override fun onCleared() {
        // A request still under way when the screen goes reports to nobody.
        requests.clear()
    }
}
