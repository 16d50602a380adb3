/*
 * Stand-in for libVLC's Media (org.videolan.libvlc), whose native code runs on Android only: the
 * address a player is to play. Only rtsp, http, https and file addresses can be opened.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    private final Uri uri;
    private boolean released;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    boolean canOpen() {
        String scheme = uri.getScheme();
        return "rtsp".equals(scheme) || "http".equals(scheme) || "https".equals(scheme)
                || "file".equals(scheme);
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
