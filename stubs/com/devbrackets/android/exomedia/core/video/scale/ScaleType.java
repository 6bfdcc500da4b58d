// Stand-in for ExoMedia (the served 5.0.0 has no setVideoPath and needs media3, which is not
// served): a plain video renderer that hands the work on to android.widget.VideoView.
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    CENTER, CENTER_CROP, CENTER_INSIDE, FIT_CENTER, FIT_XY, NONE
}
