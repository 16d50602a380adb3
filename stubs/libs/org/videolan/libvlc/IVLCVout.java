/*
 * Stand-in for libVLC's IVLCVout (org.videolan.libvlc), whose native code runs on Android only:
 * the view a player draws into and whether it is attached.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {

    void setVideoView(SurfaceView videoView);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();
}
