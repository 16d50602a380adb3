/*
 * Stand-in for libVLC's LibVLC (org.videolan.libvlc), whose native code runs on Android only: the
 * instance players and media are made from. It decodes nothing, so the options are not used.
 */
package org.videolan.libvlc;

import java.util.List;

public class LibVLC {

    private boolean released;

    public LibVLC(List<String> options) {
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
