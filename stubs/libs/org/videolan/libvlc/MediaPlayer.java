/*
 * Stand-in for libVLC's MediaPlayer (org.videolan.libvlc), whose native code runs on Android only.
 * It decodes nothing, but keeps the player's state (media, playing, paused, stopped, released,
 * views attached) and posts to the listener, on the main thread, the events a player sends:
 * Opening, Buffering and Playing on play, Paused, Stopped, and EncounteredError for a media it
 * cannot open.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class MediaPlayer {

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;

        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        /** Percent buffered, for a Buffering event. */
        public float getBuffering() {
            return buffering;
        }

        /** Nothing is decoded, so no time passes. */
        public long getTimeChanged() {
            return 0;
        }

        /** Nothing is decoded, so the position stays at the start. */
        public float getPositionChanged() {
            return 0f;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private EventListener listener;
    private Media media;
    private int volume = 100;
    private boolean playing;
    private boolean paused;
    private boolean released;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public Media getMedia() {
        return media;
    }

    /** A new media ends what was playing. */
    public void setMedia(Media media) {
        this.media = media;
        playing = false;
        paused = false;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void play() {
        if (released || media == null || playing) {
            return;
        }
        if (paused) {
            paused = false;
            playing = true;
            post(Event.Playing, 0f);
            return;
        }
        post(Event.Opening, 0f);
        if (!media.canOpen()) {
            post(Event.EncounteredError, 0f);
            return;
        }
        playing = true;
        post(Event.Buffering, 100f);
        post(Event.Playing, 0f);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        paused = true;
        post(Event.Paused, 0f);
    }

    public void stop() {
        if (!playing && !paused) {
            return;
        }
        playing = false;
        paused = false;
        post(Event.Stopped, 0f);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        released = true;
        playing = false;
        paused = false;
    }

    public boolean isReleased() {
        return released;
    }

    /** The listener is read when the event is delivered, so one cleared meanwhile gets nothing. */
    private void post(int type, float buffering) {
        Event event = new Event(type, buffering);
        mainHandler.post(() -> {
            EventListener current = listener;
            if (current != null && !released) {
                current.onEvent(event);
            }
        });
    }

    private static final class Vout implements IVLCVout {
        private SurfaceView videoView;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void attachViews() {
            attached = videoView != null;
        }

        @Override
        public void detachViews() {
            attached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }
    }
}
