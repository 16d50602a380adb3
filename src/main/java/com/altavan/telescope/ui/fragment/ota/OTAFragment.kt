/*
 * Runs a firmware update screen: asking for the latest version first forces cellular data, then
 * the view model's answer is compared with the device's version and either a previously downloaded
 * package is reused or a download is offered. The package lives at OTA_FILE, and its full version
 * string is saved under LATEST_VERSION once the download succeeds, so a later check can skip
 * downloading again. Pushing forces Wi-Fi, uploads the file with progress, and on completion asks
 * the view model to restart the device. Download and upload share one job field, so starting
 * either cancels whichever is running.
 */
package com.altavan.telescope.ui.fragment.ota

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.altavan.telescope.R
import com.altavan.telescope.core.App
import com.altavan.telescope.core.DEFAULT_STRING_VALUE
import com.altavan.telescope.core.ERROR_RETURN_STRING
import com.altavan.telescope.databinding.FragmentFirmwareUpdateBinding
import com.altavan.telescope.extension.dvrClick
import com.altavan.telescope.utils.AppFileUtils
import com.altavan.telescope.utils.DownloadUtils
import com.altavan.telescope.utils.NetworkChangeUtils
import com.altavan.telescope.utils.UploadUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.function.Consumer
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OTAFragment : Hilt_OTAFragment() {
    /**
     * The running download or upload coroutine; each new start cancels the previous one, and the
     * dialogs' cancel buttons cancel it too.
     */
    private var job: Job? = null

    @Inject
    lateinit var sp: SharedPreferences

    private val viewModel: OTAViewModel by viewModels()
    override fun initData(savedInstanceState: Bundle?) {
        viewModel.getDeviceFWVersion()
        viewModel.latestFwVersion.observe(this) { latestVer ->
            LogUtils.d("latestVer:$latestVer")
            // Hides the spinner that the get-version button showed, whatever the answer turns out
            // to be.
            binding.progressBar.visibility = View.GONE
            if (latestVer == ERROR_RETURN_STRING) {
                ToastUtils.showShort(R.string.latest_version)
                return@observe
            }
            // Takes the second slash-separated segment, trimmed, as the version to compare; for
            // example "a/1.2 /b" gives "1.2".
            val version = latestVer.split("/")[1].trim()
            if (version == viewModel.deviceFwVersion.value?.trim()) {
                LogUtils.i("同版本")
                ToastUtils.showShort(R.string.latest_version)
                return@observe
            }
            binding.tvNewVersion.text = String.format(
                getString(R.string.now_version),
                viewModel.deviceFwVersion.value,
                version
            )
            // An existing file is kept only if the saved string equals the whole latest string,
            // not just the trimmed segment; any other regular file is deleted before the download
            // offer.
            if (OTA_FILE.exists()) {
                if (OTA_FILE.isFile) {
                    if (latestVer == sp.getString(LATEST_VERSION, DEFAULT_STRING_VALUE)) {
                        LogUtils.i("最新版本固件已下载")
                        binding.tvDownloadVersion.visibility = View.VISIBLE
                        binding.btnPush.isEnabled = true
                        ToastUtils.showShort(R.string.fw_downloaded)
                        return@observe
                    }
                    FileUtils.delete(OTA_FILE)
                }
            }
            // Declining switches back to Wi-Fi, undoing the cellular switch made for the version
            // check.
            AlertDialog.Builder(context).setMessage(
                String.format(
                    getString(R.string.down_ask),
                    version
                )
            ).setPositiveButton(getString(R.string.download)) { _, _ ->
                download(latestVer)
            }.setNegativeButton(R.string.cancel) { dialog, _ ->
                job?.cancel()
                dialog.cancel()
                // 网络切换
                NetworkChangeUtils.forceWifi()
            }
                .show()
        }
        // A successful restart disables push until a later download or matching check enables it
        // again.
        viewModel.restartResult.observe(this) {
            if (it) {
                ToastUtils.showShort(R.string.restart_success)
                binding.btnPush.isEnabled = false
            } else ToastUtils.showShort(R.string.restart_fail)
        }
    }

    override fun initListener() {
        binding.otaActionbarBtnBack.setOnClickListener {
            this.onBackPressed()
        }
        // The spinner shown here is hidden by the latestFwVersion observer.
        binding.btnGetVersion.dvrClick {
            binding.progressBar.visibility = View.VISIBLE
            // 切换到移动网络后获取最新版本
            NetworkChangeUtils.forceCellular {
                // The latest version is requested only when the cellular switch reports true.
                if (it) viewModel.getLatestVersion()
            }
        }
        binding.btnPush.dvrClick {
            // 验证sdcard
            if (!App.appViewModel.sdCardReady) {
                ToastUtils.showShort(R.string.no_sd_card)
                return@dvrClick
            }
            // 网络切换
            NetworkChangeUtils.forceWifi()
            upload()
        }
    }

    private fun download(version: String) {
        job?.cancel()
        // Keeps the screen on during the download; the flag is cleared in onStop.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        job = lifecycleScope.launch {
            val dialog = ProgressDialog(context)
            dialog.apply {
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                setTitle(R.string.downloading)
                setCanceledOnTouchOutside(false)
                // Dismisses the dialog and cancels the shared job, which stops this download.
                val cancel: (dialog: DialogInterface, which: Int) -> Unit = { _, _ ->
                    cancel()
                    job?.cancel()
                }
                setButton(
                    DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), cancel
                )

            }.show()
            // The whole latest string, slash segments included, is passed as the path parameter.
            val downloadUrl = "http://ota.example:8000/getfile/?path=$version"
            LogUtils.d("downloadUrl:$downloadUrl")
            val callback = object : DownloadUtils.DownloadCallback {
                override fun onProgress(
                    progress: Double,
                    downloadSize: Long,
                    totalSize: Long
                ) {
                    // Progress is shown in KB: a 2,048,000-byte total gives max 2000, and progress
                    // 0.25 then sets 500.
                    val totalKB = (totalSize / 1024).toInt()
                    dialog.max = totalKB
                    val progressKB = (progress * totalKB).toInt()
                    dialog.progress = progressKB
                }

                override fun onDownloadSuccess(file: File) {
                    LogUtils.d("download success")
                    dialog.cancel()
                    // Enables push through mainHandler rather than directly from the callback.
                    mainHandler.post {
                        binding.btnPush.isEnabled = true
                    }
                    // Saving the full string is what lets the check in initData recognise this
                    // file as complete next time.
                    sp.edit().putString(LATEST_VERSION, version).apply()
                }

                override fun onDownloadFail(e: Exception) {
                    dialog.cancel()
                    ToastUtils.showShort(R.string.error_tip)
                }
            }
            DownloadUtils.download(downloadUrl, OTA_FILE.path, callback)
        }
    }

    private fun upload() {
        val dialog = ProgressDialog(context)
        // Dialog max comes from the file size, e.g. 4,096,000 bytes gives 4000 KB.
        val totalKB = (OTA_FILE.length() / 1024).toInt()
        dialog.apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setTitle(R.string.push_package)
            setCanceledOnTouchOutside(false)
            // The cancel button also cancels the shared job, stopping the upload.
            val cancel: (dialog: DialogInterface, which: Int) -> Unit = { _, _ ->
                cancel()
                job?.cancel()
            }
            setButton(
                DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), cancel
            )
            max = totalKB

        }.show()
        // Cancels any download still running before the upload starts, since both use the same
        // job.
        job?.cancel()
        job = lifecycleScope.launch {
            // The callback value 1.0 means finished, -1.0 means failure, and anything else is a
            // fraction of the file; 0.5 with 4000 KB shows 2000.
            val progress = Consumer<Float> {
                LogUtils.d("percent:$it")
                if (it == 1.0f) {
                    dialog.cancel()
                    ToastUtils.showShort(R.string.upload_complete)
                    // 重启
                    viewModel.restart()
                } else if (it == -1.0f) {
                    dialog.cancel()
                    ToastUtils.showShort(R.string.error_tip)
                } else {
                    val progressKB =
                        (it * totalKB).toInt()
                    dialog.progress = progressKB
                }
            }
            UploadUtils.uploadOTA(OTA_FILE, progress)
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the keep-screen-on flag that download added.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    companion object {
        /**
         * One fixed path under the app's external directory, shared by the download, the version
         * check and the upload.
         */
        val OTA_FILE =
            File(
                AppFileUtils.getExternalPath().absolutePath + File.separator + OTA_FILE_NAME
            )
        const val LATEST_VERSION = "latest_version"
        const val OTA_FILE_NAME = "SD_CarDV.lzm"
    }

    override fun getBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFirmwareUpdateBinding =
        FragmentFirmwareUpdateBinding.inflate(inflater, container, false)
}
