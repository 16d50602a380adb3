/*
 * Wraps a LibVLC player in a fragment. handleView creates the LibVLC instance and a muted player,
 * and startPlayFromUrl loads and plays a stream. onResume attaches the video view and event
 * listener, onPause stops playback and detaches both, and onDestroyView releases everything.
 * Player events toggle the progress bar and are forwarded to a VLCPlayerCallback. The host
 * switches full-screen mode, which is the only state in which the record, mode and exit controls
 * get click handlers.
 */
package com.altavan.telescope.player

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.altavan.telescope.R
import com.altavan.telescope.core.base.BaseFragment
import com.altavan.telescope.databinding.FragmentVlcBinding
import com.altavan.telescope.extension.click
import com.altavan.telescope.function.VLCPlayerCallback
import com.altavan.telescope.function.VoidCallback
import java.util.function.Consumer
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

class VLCPlayerFragment : BaseFragment<FragmentVlcBinding>(), MediaPlayer.EventListener {
    private var libVlc: LibVLC? = null
    private var mediaPlayer: MediaPlayer? = null
    private var controlListener: VoidCallback? = null
    private var modeChangeListener: Consumer<Boolean>? = null
    private var rotateListener: VoidCallback? = null
    private var playerEventListener: VLCPlayerCallback? = null

    /**
     * Gates initListener: handlers are installed only after requestFullScreen sets this flag to
     * true.
     */
    private var isFullScreen: Boolean = false

    override fun initListener() {
        // In normal mode nothing is wired here, so these controls stay inert until
        // requestFullScreen calls this again.
        if (!isFullScreen) return
        // 在全屏状态下才显示出的控制信息
        binding.ivVlcControl.click {
            controlListener?.call()
        }

        binding.tvPhoto.click {
            changeButtonStyle(true)
            modeChangeListener?.accept(true)
        }

        binding.tvVideo.click {
            changeButtonStyle(false)
            modeChangeListener?.accept(false)
        }

        binding.ivExitFull.click {
            rotateListener?.call()
        }

        // This is a plain listener with no debounce, so each tap on the video area toggles the
        // menu; exitFullScreen removes it.
        binding.rlContainer.setOnClickListener {
            binding.rlMenu.visibility = if (binding.rlMenu.isVisible) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun handleView(savedInstanceState: Bundle?) {
        // The options favour complete frames over low latency: late frames are not dropped or
        // skipped, RTSP runs over TCP, and network caching is 1000 ms.
        libVlc = LibVLC(ArrayList<String>().apply {
            add("--no-drop-late-frames")
            add("--no-skip-frames")
            add("--rtsp-tcp")
            add("--avcodec-hw=any") // 开启硬件加速
            add("--network-caching=1000") // 缓冲 Buffer
        })

        // 创建播放器
        mediaPlayer = MediaPlayer(libVlc).apply {
            volume = 0
        }
    }

    override fun getBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentVlcBinding = FragmentVlcBinding.inflate(inflater, container, false)

    // 设置播放地址
    fun startPlayFromUrl(url: String) {
        try {
            // 根据给定的url，创建媒体实例
            val media = Media(libVlc, Uri.parse(url))
            // 媒体实例赋值给播放器
            mediaPlayer?.media = media
            // 释放媒体实例
            media.release()
            // 开始播放
            mediaPlayer?.play()
        } catch (e: Exception) {
            // Failures are only logged, so the caller gets no signal that playback did not start.
            e.printStackTrace()
        }
    }

    fun requestFullScreen() {
        isFullScreen = true
        initListener()
    }

    fun exitFullScreen() {
        isFullScreen = false
        // Hides the menu and removes the container toggle so the menu cannot reappear outside full
        // screen; the button listeners stay attached.
        binding.rlMenu.visibility = View.GONE
        binding.rlContainer.setOnClickListener(null)
    }

    fun isPlaying(): Boolean {
        return if (libVlc != null && mediaPlayer != null) {
            mediaPlayer!!.isPlaying
        } else false
    }

    // 开始播放
    fun play() {
        mediaPlayer?.play()
    }

    // 暂停播放
    fun pause() {
        mediaPlayer?.pause()
    }

    // 停止播放
    fun stop() {
        mediaPlayer?.stop()
    }

    override fun onResume() {
        super.onResume()
        if (mediaPlayer == null) return
        // Views are attached only when they are not already attached. The listener is set again
        // because onPause cleared it.
        if (mediaPlayer?.vlcVout?.areViewsAttached() == false) {
            mediaPlayer?.vlcVout?.setVideoView(binding.vlcPlayer)
            mediaPlayer?.vlcVout?.attachViews()
        }
        mediaPlayer?.setEventListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Playback is stopped, not paused, so after resuming the host must call play() or
        // startPlayFromUrl again.
        stop()
        mediaPlayer?.vlcVout?.detachViews()
        mediaPlayer?.setEventListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.d("vlc onDestroyView")
        release()
    }

    /**
     * 页面销毁，播放器资源回收
     */
    private fun release() {
        // The isReleased checks make a second call do nothing. The player is stopped and detached
        // before its media and then itself are released, and LibVLC is released last.
        mediaPlayer?.let {
            if (!it.isReleased) {
                it.stop()
                it.vlcVout?.detachViews()
                it.setEventListener(null)
                val media = it.media
                if (media != null && !media.isReleased) {
                    media.release()
                    it.media = null
                }
                it.release()
            }
        }
        libVlc?.let {
            if (!it.isReleased) {
                it.release()
            }
        }
    }

    override fun onEvent(event: MediaPlayer.Event?) {
        if (event == null) return
        // Any event type not listed here is ignored.
        when (event.type) {
            MediaPlayer.Event.Buffering -> {
                // Below 100 the spinner is shown and the value is forwarded truncated, so 42.7
                // becomes 42; at exactly 100 the spinner is hidden and the callback is not called.
                if (event.buffering != 100f) {
                    binding.progressbar.visibility = View.VISIBLE
                    playerEventListener?.onBuffering(event.buffering.toInt())
                } else {
                    binding.progressbar.visibility = View.GONE
                }
            }

            // The spinner is hidden here as well, so it does not stay visible after the stream
            // ends.
            MediaPlayer.Event.EndReached -> {
                binding.progressbar.visibility = View.GONE
                playerEventListener?.onEndReached()
            }

            MediaPlayer.Event.PositionChanged -> {
                playerEventListener?.onPositionChanged(event.positionChanged)
            }

            MediaPlayer.Event.TimeChanged -> {
                playerEventListener?.onTimeChanged(event.timeChanged)
            }

            MediaPlayer.Event.EncounteredError -> {
                playerEventListener?.onError()
            }
        }
    }

    /**
     * The selected mode gets bold text in the white colour, and the other gets regular text in the
     * d9d9d9 colour.
     */
    private fun changeButtonStyle(isPhotoMode: Boolean) {
        if (isPhotoMode) {
            binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.white))
            binding.tvPhoto.typeface = Typeface.DEFAULT_BOLD
            binding.tvVideo.typeface = Typeface.DEFAULT
            binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.d9d9d9))
        } else {
            binding.tvPhoto.setTextColor(ColorUtils.getColor(R.color.d9d9d9))
            binding.tvPhoto.typeface = Typeface.DEFAULT
            binding.tvVideo.typeface = Typeface.DEFAULT_BOLD
            binding.tvVideo.setTextColor(ColorUtils.getColor(R.color.white))
        }
    }

    fun setIsRecording(isRecording: Boolean) {
        binding.ivVlcControl.isActivated = isRecording
    }

    /**
     * Each setter only stores its listener and replaces any earlier one.
     */
    fun setRotateListener(listener: VoidCallback) {
        this.rotateListener = listener
    }

    fun setControlListener(listener: VoidCallback) {
        this.controlListener = listener
    }

    fun setModeChangeListener(listener: Consumer<Boolean>) {
        this.modeChangeListener = listener
    }

    fun setPlayEventListener(listener: VLCPlayerCallback) {
        this.playerEventListener = listener
    }

    /**
     * Only the tab styling changes; modeChangeListener is not notified, unlike when a tab is
     * tapped.
     */
    fun setCurrentMode(isPhotoMode: Boolean) {
        this.changeButtonStyle(isPhotoMode)
    }
}
