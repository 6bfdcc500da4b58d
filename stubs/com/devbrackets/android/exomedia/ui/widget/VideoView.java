// Stand-in for ExoMedia (the served 5.0.0 has no setVideoPath and needs media3, which is not
// served): a plain video renderer that hands the work on to android.widget.VideoView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Passes each call and listener straight to a platform VideoView that it adds, centred, as its
 * only child.
 */
public class VideoView extends FrameLayout {
    private final android.widget.VideoView mVideoView;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new android.widget.VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        mVideoView.setVideoPath(path);
    }

    public void start() {
        mVideoView.start();
    }

    public void pause() {
        mVideoView.pause();
    }

    public void seekTo(long milliSeconds) {
        // The long is narrowed to int, so seeks past about 24.8 days wrap around; ExoMedia keeps
        // the long.
        mVideoView.seekTo((int) milliSeconds);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public long getDuration() {
        return mVideoView.getDuration();
    }

    public void stopPlayback() {
        mVideoView.stopPlayback();
    }

    /**
     * FIT_XY stretches the picture over the whole view; the others keep it centred at its ratio.
     */
    public void setScaleType(ScaleType scaleType) {
        int size = scaleType == ScaleType.FIT_XY ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        mVideoView.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mVideoView.setOnPreparedListener(mp -> listener.onPrepared());
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mVideoView.setOnCompletionListener(mp -> listener.onCompletion());
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mVideoView.setOnErrorListener((mp, what, extra) ->
                listener.onError(new Exception("Media error " + what + ", " + extra)));
    }
}
