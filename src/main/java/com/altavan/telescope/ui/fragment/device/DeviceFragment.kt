/*
 * Shows the live camera stream and its photo and recording controls, switching between a portrait
 * layout and a landscape fullscreen player. When the camera is connected and the screen is
 * resumed, the child player fragment plays the camera stream and retries one second after each
 * error. Otherwise a guide shows the last saved Wi-Fi name and a link to the phone's Wi-Fi
 * settings. Recording state comes from three sources (the view model's start and stop results, bus
 * events, and the photo tap), all kept in isRecording. The blinking sign and the control button
 * shown, inline or in the player, depend on isFullScreen.
 */
package com.altavan.telescope.ui.fragment.device

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.altavan.telescope.MainActivity
import com.altavan.telescope.R
import com.altavan.telescope.core.App
import com.altavan.telescope.core.LAST_WIFI_SSID
import com.altavan.telescope.databinding.FragmentDeviceBinding
import com.altavan.telescope.entity.eventbus.EventBusMessage
import com.altavan.telescope.extension.click
import com.altavan.telescope.extension.dvrClick
import com.altavan.telescope.function.VLCPlayerCallback
import com.altavan.telescope.function.VoidCallback
import com.altavan.telescope.player.VLCPlayerFragment
import com.altavan.telescope.utils.AnimationUtils
import com.altavan.telescope.utils.NetworkChangeUtils
import com.altavan.telescope.utils.NetworkManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tag used to find the player child fragment, so a recreated view reuses the existing player
 * instead of adding a second one.
 */
private const val PLAYER_TAG = "player_tag"

/**
 * Binds one camera's preview screen to its view model, the app-wide connection state and bus
 * events about recording and the SD card.
 */
@AndroidEntryPoint
class DeviceFragment : Hilt_DeviceFragment() {

    /**
     * Injected preferences, read only for the last saved Wi-Fi name shown while disconnected.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    private val viewModel: DeviceViewModel by viewModels()
    /**
     * Null until initPlayer runs; each call on it uses a safe call, so calls made before then do
     * nothing.
     */
    private var vlcPlayerFragment: VLCPlayerFragment? = null
    /**
     * True while the camera is taken to be recording; set by a start result and by recording
     * events, and cleared by showNotRecording and by a photo-mode tap.
     */
    private var isRecording = false

    // 闪烁动画
    private var oaRec: ObjectAnimator? = null

    //全屏
    private var isFullScreen = false
    /**
     * Assigned in initData; the back callback, rotate button and fullscreen switch all rely on it.
     */
    private lateinit var activity: MainActivity

    //播放器原来的布局信息
    private lateinit var playerLayoutParams: ConstraintLayout.LayoutParams

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDeviceBinding {
        return FragmentDeviceBinding.inflate(inflater, container, false)
    }

    /**
     * Registers back handling and connection observing against the fragment's own lifecycle, not
     * the view's.
     */
    override fun initData(savedInstanceState: Bundle?) {
        activity = requireActivity() as MainActivity
        //监听返回键，全屏下返回瞬间变为竖屏
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In fullscreen, back only asks for portrait; the resulting configuration change
                // leaves fullscreen through changeScreenMode(false).
                if (isFullScreen) {
                    activity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                } else {
                    activity.finish()
                }
            }
        }
        activity.onBackPressedDispatcher.addCallback(this, callback)

        // Values that arrive while the screen is not resumed are dropped by prepareToPlay;
        // onResume checks the connection again to catch up.
        App.appViewModel.isConnectedDvr.observe(this) {
            // 判断DVR连接情况
            prepareToPlay(it)
        }
    }

    /**
     * Connection changes seen while paused were ignored, so the state is checked again each time
     * the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.d("onResume")
        //强制使用WI-FI发送指令
        NetworkChangeUtils.forceWifi()
        //根据当前DVR连接情况准备播放
        prepareToPlay(NetworkManager.isConnectedDVR())
    }

    // 根据当前DVR连接情况准备样式
    private fun prepareToPlay(isConnected: Boolean) {
        // 当前页面在前台时才做页面样式变更与播放
        if (!isResumed) {
            // Skips every view change, so the layout keeps its last state until onResume runs.
            return
        }
        //dvr连接时不显示新手引导的那个图片
        binding.guideView.visibility = if (isConnected) View.INVISIBLE else View.VISIBLE
        //当前是否连接DVR 连接DVR时直接播放流地址，否则显示未连接排查布局
        binding.clDevice.visibility = if (!isConnected) View.GONE else View.VISIBLE
        // Example: connected = true hides the guide, shows clDevice and starts the stream; false
        // shows the guide, hides clDevice and shows the last saved Wi-Fi name.
        if (isConnected) {
            vlcPlayerFragment?.startPlayFromUrl("rtsp://192.72.1.1:8554/axstream")
            LogUtils.i("MyMainActivity", "ssid:" + NetworkUtils.getSSID())
        } else {
            // 显示之前记录的最后一个wi-fi名称,方便引导用户连接
            binding.tvLastDeviceName.text = sharedPreferences.getString(LAST_WIFI_SSID, "")
            // 点击查找设备,直接跳转到手机wi-fi列表页面
            binding.tvConnect.setOnClickListener {
                // Opens the system Wi-Fi list so the user can join the camera's network.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    /**
     * Order matters: the bus and the player are set up before any event can reach them. The layout
     * params are saved before any fullscreen switch replaces them, so exiting fullscreen can
     * restore them.
     */
    override fun handleView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initPlayer()
        observe()

        //记录播放器View的初始布局信息
        playerLayoutParams = binding.clPlayer.layoutParams as ConstraintLayout.LayoutParams
    }

    private fun initPlayer() {
        vlcPlayerFragment = childFragmentManager.findFragmentByTag(PLAYER_TAG) as VLCPlayerFragment?
        if (null == vlcPlayerFragment) {
            vlcPlayerFragment = VLCPlayerFragment()
        }
        vlcPlayerFragment?.let {
            if (!it.isAdded) {
                // Adds the player only once; adding an already-added fragment again would throw.
                childFragmentManager.beginTransaction().add(R.id.fl_player, it, PLAYER_TAG).commit()
            }
        }
        vlcPlayerFragment?.setPlayEventListener(object : VLCPlayerCallback {
            override fun onError() {
                // 播放出错时，延迟1秒后重新播放流地址
                binding.root.postDelayed({
                    vlcPlayerFragment?.startPlayFromUrl("rtsp://192.72.1.1:8554/axstream")
                }, 1000)
            }

            // Buffering, end, position and time events are accepted but ignored.
            override fun onBuffering(bufferPercent: Int?) {

            }

            override fun onEndReached() {

            }

            override fun onPositionChanged(position: Float?) {

            }

            override fun onTimeChanged(currentTime: Long?) {

            }
        })
    }

    private fun observe() {
        viewModel.isPhotoMode.observe(viewLifecycleOwner) {
            changeButtonStyle(it)
        }

        // The result becomes isRecording: true starts the blinking sign, false shows an error and
        // stops it.
        viewModel.manualStartRecordResult.observe(viewLifecycleOwner) {
            if (it) {
                ToastUtils.showShort(R.string.record_start)
                startRecAnim()
            } else {
                ToastUtils.showShort(R.string.error_tip)
                stopRecAnim()
            }
            isRecording = it
        }

        // A successful stop clears the whole recording state; a failed stop marks recording as
        // still on.
        viewModel.manualStopRecordResult.observe(viewLifecycleOwner) {
            if (it) {
                ToastUtils.showShort(R.string.record_stop)
                showNotRecording()
            } else {
                ToastUtils.showShort(R.string.error_tip)
                // The camera records on, also when photo mode cleared the flag before the stop.
                isRecording = true
            }
        }
    }

    /** The screen leaves its recording state: flag, blinking sign and control button. */
    private fun showNotRecording() {
        isRecording = false
        stopRecAnim()
        //按钮恢复未录像样式
        if (isFullScreen) {
            vlcPlayerFragment?.setIsRecording(false)
        } else {
            binding.ivControl.isActivated = false
        }
    }

    /**
     * Shows the chosen mode in black bold text and the other mode in grey regular text.
     */
    private fun changeButtonStyle(isPhotoMode: Boolean) {
        if (isPhotoMode) {
            binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.black))
            binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.grey_text))
            binding.tvPhoto.typeface = Typeface.DEFAULT_BOLD
            binding.tvVideo.typeface = Typeface.DEFAULT
        } else {
            binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.grey_text))
            binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.black))
            binding.tvVideo.typeface = Typeface.DEFAULT_BOLD
            binding.tvPhoto.typeface = Typeface.DEFAULT
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly; registered in handleView and
     * unregistered in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventBusMessage) {
        if (!isResumed) {
            return
        }
        // Messages other than these four are ignored, as is any event that arrives while the
        // screen is not resumed.
        when (event.message) {
            "IS_NOT_RECORDING" -> {
                //dvr停止录像了
                showNotRecording()
            }

            "IS_SDCARD_GONE" -> {
                binding.tvRecordStatus.text = StringUtils.getString(R.string.no_sd_card)
            }

            "IS_SDCARD_READY" -> {
                binding.tvRecordStatus.text = StringUtils.getString(R.string.rec)
            }

            "IS_RECORDING" -> {
                startRecAnim()
                // A recording reported by the camera forces video mode, so the mode labels match
                // what the camera is doing.
                if (viewModel.isPhotoMode.value!!) {
                    viewModel.isPhotoMode.value = false
                }
                if (!isRecording) {
                    isRecording = true
                }
            }
        }
    }

    /**
     * Builds the animator lazily. It returns early while it is running, so repeated recording
     * events neither restart the blink nor style the button again.
     */
    private fun startRecAnim() {
        if (null == oaRec) {
            oaRec = AnimationUtils.alphaInfiniteAnimator(binding.llRecordStatus)
        }
        if (oaRec!!.isStarted) {
            return
        }
        // Shows the sign and styles the control button for recording, only on the first start.
        binding.llRecordStatus.visibility = View.VISIBLE
        //信号快速闪烁
        oaRec!!.start()
        //按钮处于录像样式
        if (isFullScreen) {
            vlcPlayerFragment?.setIsRecording(true)
        } else {
            binding.ivControl.isActivated = true
        }

    }

    /**
     * Cancels and drops the animator so the next start builds a fresh one; does nothing when no
     * animation exists.
     */
    private fun stopRecAnim() {
        if (null == oaRec) {
            return
        }
        oaRec!!.cancel()
        oaRec = null
        binding.llRecordStatus.visibility = View.GONE
    }

    override fun initListener() {
        // 旋转按钮
        binding.ivRotate.click {
            // Only asks for landscape; the fullscreen layout is applied when the configuration
            // change arrives.
            activity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        }

        binding.tvPhoto.click {
            if (isRecording) {
                // 当前在录像状态，切换为拍照前需要先结束录像
                isRecording = false
                // isRecording is cleared before the stop result arrives, so a tap on video mode
                // right after this one cannot request a second stop; a failed stop sets it again.
                viewModel.manualRecord(isRecording)
            }
            // Set after any stop request, so the observer restyles the labels for photo mode at
            // once.
            viewModel.isPhotoMode.value = true
        }

        binding.tvVideo.click {
            viewModel.isPhotoMode.value = false
        }

        binding.ivControl.click {
            // 判断sd卡状态
            if (!App.appViewModel.sdCardReady) {
                ToastUtils.showShort(R.string.no_sd_card)
                return@click
            }
            // Photo mode takes a picture. In video mode, manualRecord(!isRecording) toggles: true
            // asks for a start and false for a stop, and the outcome comes back through the two
            // result observers.
            if (viewModel.isPhotoMode.value!!) {
                //拍照
                viewModel.takePhoto { result ->
                    if (result) {
                        ToastUtils.showShort(R.string.take_photo)
                    } else {
                        ToastUtils.showShort(R.string.error_tip)
                    }
                }
            } else {
                //录像
                viewModel.manualRecord(!isRecording)
            }

        }

        //dvr连接成功才可响应设置的点击事件
        binding.ivSetting.dvrClick(block = {
            navController.navigate(R.id.action_fragment_device_to_fragment_setting)
        })

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape means fullscreen; any other orientation exits it.
        val isFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        changeScreenMode(isFull)
    }

    // 切换横竖屏样式
    private fun changeScreenMode(isFull: Boolean) {
        // Listeners are wired each time fullscreen starts, so the player's own controls act on
        // this screen.
        binding.ivRotate.visibility = if (isFull) View.INVISIBLE else View.VISIBLE
        if (isFull) {
            //切换全屏
            vlcPlayerFragment?.let {
                it.requestFullScreen()
                //切换全屏后按钮样式与录制状态跟主页面保持一致
                it.setCurrentMode(viewModel.isPhotoMode.value!!)
                it.setRotateListener(object : VoidCallback {
                    override fun call() {
                        // The player's rotate control requests portrait, which comes back here as
                        // a switch out of fullscreen.
                        it.activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                    }
                })
                it.setModeChangeListener {
                    viewModel.isPhotoMode.value = it
                }
                it.setControlListener(object : VoidCallback {
                    override fun call() {
                        // Forwards to the inline button so the SD card check and the photo or
                        // record choice run the same way in fullscreen.
                        binding.ivControl.performClick()
                    }
                })
                // Copies the current recording state to the player's control button.
                it.setIsRecording(isRecording)
            }
            //变更播放器大小同时，隐藏底部导航栏
            binding.clPlayer.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            activity.showHideBottomBar(false)


        } else {
            //退出全屏
            vlcPlayerFragment?.exitFullScreen()
            //恢复播放器原有大小，并显示底部导航栏
            binding.clPlayer.layoutParams = playerLayoutParams
            // Restores the saved params and shows the bottom bar; the inline button then takes the
            // recording state.
            activity.showHideBottomBar(true)
            //按钮处于录像样式
            binding.ivControl.isActivated = isRecording

        }
        // Set last, so later recording changes style whichever button belongs to the new mode.
        this.isFullScreen = isFull
    }


    /**
     * Cancels the blinking animation and unregisters from the bus, balancing the register made in
     * handleView for this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //在销毁页面时，停止动画
        stopRecAnim()
        EventBus.getDefault().unregister(this)
    }
}
