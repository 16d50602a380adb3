/*
 * Hosts an ExoPlayer in a fragment view and exposes playback controls plus two callbacks, one for
 * state changes and one for progress. onCreateView builds the player and a Handler and starts
 * progressTask, which reposts itself every DELAY_MS while isValid is true. onDestroyView clears
 * isValid, drops queued tasks and listeners, releases the player and nulls binding. The public
 * controls treat binding == null as the view being gone, and then do nothing or return 0 or null.
 */
package com.altavan.telescope.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.EventLogger;
import com.altavan.telescope.databinding.FragmentExoPlayerBinding;

/**
 * 播放器
 */
public class ExoPlayerFragment extends Fragment {
    /**
     * Interval in milliseconds between progress reports, which gives about ten reports per second.
     */
    private static final int DELAY_MS = 100;
    /**
     * Guards progressTask: once it is false, a run stops without reposting itself.
     */
    private boolean isValid = true;
    /**
     * Set by setListener and cleared in onDestroyView, so callers must register again after the
     * view is recreated.
     */
    private PlayerStateChangedListener playerStateChangedListener;
    /**
     * Has the same lifecycle as the state listener. When it is null, progressTask still reposts
     * but reports nothing.
     */
    private PlayerProgressListener progressListener;
    /**
     * The player listener of the last play(url), which the next one replaces.
     */
    private Player.Listener stateListener;
    private Handler handler;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isValid) {
                if (progressListener != null) {
                    // Reads through the public getters, which return 0 once binding is null.
                    progressListener.onProgress(getCurrentPosition(), getDuration());
                }
                handler.postDelayed(progressTask, DELAY_MS);
            }
        }
    };

    public ExoPlayerFragment() {
    }

    private ExoPlayer player;
    private FragmentExoPlayerBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentExoPlayerBinding.inflate(inflater, container, false);
        // A new player is built for each view, because the previous one was released in
        // onDestroyView.
        player = new ExoPlayer.Builder(getContext()).build();
        player.addAnalyticsListener(new EventLogger());
        binding.fullscreenContent.setPlayer(player);
        // Looper.myLooper() is the looper of the thread calling onCreateView, so progress
        // callbacks run on that thread.
        handler = new Handler(Looper.myLooper());
        // A view created again polls again.
        isValid = true;
        // Runs once right away and then keeps rescheduling itself.
        progressTask.run();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores normal layout and system UI visibility when the fragment pauses, then pauses
        // playback. The media item stays set, so play() can resume it.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().getDecorView()
                         .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        player.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isValid = false;
        // Removes every pending progressTask post, so none runs after the player is released.
        handler.removeCallbacksAndMessages(null);
        playerStateChangedListener = null;
        progressListener = null;
        player.release();
        // Nulled last, after release, so the controls and getters stop touching the released
        // player.
        binding = null;
    }

    public void play(String videoUrl) {
        // Ignored for a null URL or once the view is gone.
        if (videoUrl == null || binding == null) {
            return;
        }
        player.pause();
        player.stop();
        MediaItem mediaItem = new MediaItem.Builder().setUri(videoUrl).setMediaMetadata(
                new MediaMetadata.Builder().setTitle(videoUrl.substring(videoUrl.lastIndexOf("/") + 1))
                                           .build()).build();
        player.setMediaItem(mediaItem);
        // Detaches the listener from the previous play(url), so state callbacks are not delivered
        // twice.
        if (stateListener != null) {
            player.removeListener(stateListener);
        }
        stateListener = new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                if (playerStateChangedListener != null) {
                    // Forwards only playbackState; playWhenReady is dropped.
                    playerStateChangedListener.onStateChanged(playbackState);
                }
            }
        };
        player.addListener(stateListener);
        player.prepare();
        player.play();
    }

    public void play() {
        if (binding == null) {
            return;
        }
        player.play();
    }

    public void pause() {
        if (binding == null) {
            return;
        }
        player.pause();
    }

    public void stop() {
        if (binding == null) {
            return;
        }
        player.stop();
    }

    public void seekTo(long current) {
        if (binding == null) {
            return;
        }
        player.seekTo(current);
    }

    public long getCurrentPosition() {
        if (binding == null) {
            return 0L;
        }
        return player.getCurrentPosition();
    }

    public long getDuration() {
        if (binding == null) {
            return 0L;
        }
        return player.getDuration();
    }

    /**
     * Returns null once the view is destroyed, so callers must check.
     */
    public Player getPlayer() {
        if (binding == null) {
            return null;
        }
        return player;
    }

    public void setListener(PlayerStateChangedListener playerStateChangedListener) {
        this.playerStateChangedListener = playerStateChangedListener;
    }

    public void setProgressListener(PlayerProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * state is the playbackState value that ExoPlayer reports.
     */
    public interface PlayerStateChangedListener {
        void onStateChanged(int state);
    }

    /**
     * Both values come from getCurrentPosition and getDuration, so both are 0 after the view is
     * destroyed.
     */
    public interface PlayerProgressListener {
        void onProgress(long current, long duration);
    }
}
