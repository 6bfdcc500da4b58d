/*
 * Plays a list of videos full screen, with tap-to-show controls, seek and skip buttons,
 * favourites, downloads, an optional sleep timer and a premium prompt. onCreate reads the start
 * index from the intent and takes that video out of the shared playing list. It hands the rest to
 * the recycler adapter, wires the player listeners, and then calls setUpVideo, which loads a link
 * and waits for the prepared callback. Four Handlers carry the timed work: hiding controls,
 * refreshing progress, restoring sensor rotation, and the premium button plus the sleep countdown.
 * The isPreparedDone flag gates seeking, taps and the progress loop until the player reports
 * ready.
 */
package com.jalvora.video43;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvora.video43.adapter.ToyAdapter;
import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.StringUtils;
import com.jalvora.video43.ypylibs.utils.YPYLog;
import com.jalvora.video43.ypylibs.view.CircularProgressBar;
import com.jalvora.video43.ypylibs.view.HeartBeatFloatActionButton;
import com.jalvora.video43.ypylibs.view.MaterialIconView;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;

public class ToyVideoActivity extends ToyFragmentActivity implements View.OnClickListener, SessionManagerListener<CastSession> {

    @BindView(R.id.btnPremium)
    HeartBeatFloatActionButton btnPremium;
    @BindView(R.id.img_overlay)
    ImageView mImgOverlay;
    @BindView(R.id.img_fake)
    ImageView mImgFake;
    @BindView(R.id.btn_favourite)
    LikeButton mBtnFav;
    @BindView(R.id.btn_expand)
    MaterialIconView mBtnExpand;
    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;
    @BindView(R.id.tv_sleep_info)
    AppCompatTextView mTvSleepInfo;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.surface_view)
    VideoView mVideoView;
    @BindView(R.id.progressBar)
    CircularProgressBar mCircularProgressBar;
    @BindView(R.id.layout_video)
    RelativeLayout mLayoutVideo;
    @BindView(R.id.layout_header)
    RelativeLayout mLayoutHeader;
    @BindView(R.id.layout_control)
    RelativeLayout mLayoutControl;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.seekBar1)
    IndicatorSeekBar mSeekBar;
    @BindView(R.id.btn_download)
    AppCompatImageView mBtnDownload;
    @BindView(R.id.list_video)
    RecyclerView mRecyclerView;

    /**
     * Set only by the prepared listener and cleared by setUpVideo, the error and completion
     * listeners; while false, seeks, taps on the video and the progress loop do nothing.
     */
    private boolean isPreparedDone;
    /**
     * True while playback is paused, either by the user's play button or by onPause;
     * onDoWhenResume and the play button use it to decide whether to start again.
     */
    private boolean isPauseVideo;
    /**
     * Marks a pause the user chose, so that onDoWhenResume does not restart a video the user
     * stopped on purpose.
     */
    private boolean isActionFromUser;
    private ToyAdapter mAdapter;
    /**
     * Runs the delayed auto-hide of the controls; autoHideControl, pause and completion clear it.
     */
    private final Handler mHandler = new Handler();
    private final Handler mSeekHandler = new Handler();
    /**
     * Runs the delayed switch back to sensor orientation after a forced rotation.
     */
    private final Handler mSensorHandler = new Handler();
    /**
     * Shared by the premium button reveal and the sleep countdown; the countdown only runs when
     * isPremium and the reveal only when not, so clearing it for one does not cut the other.
     */
    private final Handler mSleepHandler = new Handler();
    private ArrayList<ChannelModel> mListVideos;
    private ChannelModel mModel;
    /**
     * Remaining sleep time in milliseconds, loaded from the data manager and written back on each
     * tick.
     */
    private long mSaveSleepTime;
    /**
     * Index into mListVideos of the playing item; onCreate leaves it at -1 so the first "next"
     * lands on index 0.
     */
    private int mCurrentIndex;
    /**
     * Tracks the orientation this screen last asked for or was laid out in, not the device's
     * physical position.
     */
    private boolean isPortrait = true;

    /**
     * Refreshes the time labels and seek bar once a second by re-posting itself; the chain ends on
     * the first tick after isPreparedDone turns false, and the prepared listener starts a new one.
     */
    private void autoCheckSeek() {
        mSeekHandler.postDelayed(() -> {
            try {
                if (isPreparedDone) {
                    long current = mVideoView.getCurrentPosition();
                    mTvCurrentTime.setText(getStringFromSeconds(current));
                    long duration = mVideoView.getDuration();
                    mTvDuration.setText(getStringFromSeconds(duration));
                    // A zero duration would divide by zero; e.g. current 30000 ms of 120000 ms
                    // gives 25, so the bar shows 25%.
                    if (duration > 0) {
                        float seek = ((float) current / duration) * 100;
                        mSeekBar.setProgress((int) seek);
                    }
                    autoCheckSeek();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000L);
    }

    /**
     * Clearing first makes every call restart the 3-second countdown instead of stacking hides.
     */
    private void autoHideControl() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> showControl(false), 3000L);
    }

    /**
     * After a forced portrait or landscape request, orientation is handed back to the sensor 3
     * seconds later, so the device's own rotation works again.
     */
    private void autoSetSensor() {
        try {
            mSensorHandler.removeCallbacksAndMessages(null);
            mSensorHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR), 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the video area for the new orientation: landscape fills the parent, portrait uses the
     * video_height_potrait_mode dimension for both the container and the view.
     */
    private void processConfigLayout(Configuration newConfig) {
        try {
            if (newConfig != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mBtnExpand.setText(Html.fromHtml(getString(R.string.icon_exit_full_screen)));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutVideo.setLayoutParams(params);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mVideoView.setLayoutParams(params2);
                    // For non-premium users the beating premium button is stopped and hidden in
                    // full screen, and its delayed reveal is cancelled.
                    if (!isPremium) {
                        if (btnPremium.isHeartBeating()) {
                            mSleepHandler.removeCallbacksAndMessages(null);
                            btnPremium.stop();
                            btnPremium.setVisibility(View.INVISIBLE);
                        }
                    }
                    isPortrait = false;
                    autoSetSensor();
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mBtnExpand.setText(Html.fromHtml(getString(R.string.icon_full_screen)));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.video_height_potrait_mode));
                    mLayoutVideo.setLayoutParams(params);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.video_height_potrait_mode));
                    mVideoView.setLayoutParams(params2);
                    // Back in portrait the premium button is shown again 2 seconds later; earlier
                    // pending reveals are cleared so only one fires.
                    if (!isPremium) {
                        mSleepHandler.removeCallbacksAndMessages(null);
                        mSleepHandler.postDelayed(this::showPremium, 2000L);
                    }
                    isPortrait = true;
                    autoSetSensor();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves playback by type times millis, where type is 1 forward or -1 back; 0 does nothing, and
     * nothing happens while loading or unprepared.
     */
    private void seekToSeconds(int type, long millis) {
        try {
            if (isPreparedDone) {
                if (type != 0) {
                    if (mCircularProgressBar.getVisibility() != View.VISIBLE) {
                        long current = mVideoView.getCurrentPosition();//ms
                        long duration = mVideoView.getDuration();//ms
                        current += type * millis;
                        // Clamps both ends; e.g. at 5000 ms a 10000 ms rewind gives -5000, so it
                        // becomes 0. At 118000 of 120000 ms a 10000 ms jump gives 128000, so it
                        // becomes 119000.
                        if (current <= 0) {
                            current = 0;
                        }
                        if (current > duration) {
                            current = duration - 1000;
                        }

                        mVideoView.seekTo(current);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the list below the player with the remaining videos; an empty or null list ends the
     * screen with an error toast instead.
     */
    private void setUpInfo(ArrayList<ChannelModel> listData) {
        if (listData != null && listData.size() != 0) {
            mListVideos = listData;
            mAdapter = new ToyAdapter(this, listData, TYPE_UI_LIST, 0);
            mAdapter.setOnMenuListener(this::showPopUpMenu);
            // Picking an item checks the play limit first and counts a play only when the video is
            // really started.
            mAdapter.setListener(model -> {
                if (isLimitedVideo()) {
                    showDialogUpgradePremium(null);
                    return;
                }
                increasePlayTime();
                setUpVideo(model);
            });
            mAdapter.setOnFavoriteListener(this::updateFavorite);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            showToast(R.string.info_play_video_error);
            backToHome();
        }

    }

    /**
     * Loads a model into the player and resets the UI to the loading state; playback begins only
     * when the prepared listener fires.
     */
    private void setUpVideo(ChannelModel model) {
        String link = "";
        if (model != null) {
            link = model.getLinkPlay(this);
        }
        YPYLog.e(TAG, "======>setUpVideo=" + link);
        if (model == null || TextUtils.isEmpty(link)) {
            showToast(R.string.info_play_video_error);
            backToHome();
            return;
        }

        // Only links starting with "http" need the network, so local files still play offline.
        if (!ApplicationUtils.isOnline(this)) {
            if (link.startsWith("http")) {
                showToast(R.string.info_lose_internet);
                backToHome();
                return;
            }
        }

        this.mModel = model;
        mBtnFav.setLiked(model.isFavorite());
        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
        // The download button is hidden once the file for this model is already stored.
        mBtnDownload.setVisibility(mTotalMng.isFileDownloaded(this, model) ? View.GONE : View.VISIBLE);
        // Clearing the flag stops the progress loop and blocks seeks and taps until the new source
        // is prepared.
        isPreparedDone = false;
        showLoading(true);
        if (!TextUtils.isEmpty(model.getName())) {
            mTvTitle.setText(model.getName());
        } else {
            mTvTitle.setText(R.string.app_name);
        }
        try {
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        YPYLog.e(TAG, "======>linkStream=" + link);
        try {
            // If the path cannot be set, the screen is closed; in landscape backToHome only
            // rotates back to portrait.
            mVideoView.setVideoPath(link);
        } catch (Exception e) {
            e.printStackTrace();
            backToHome();
        }
    }

    /**
     * Must run before the first setUpVideo so the prepared, error and completion callbacks are in
     * place when loading starts.
     */
    private void setUpVideoView() {
        // On ready: hide the spinner, start playback with a fill-the-view scale, then schedule the
        // control hide and start the once-a-second progress refresh.
        mVideoView.setOnPreparedListener(() -> {
            showLoading(false);
            isPreparedDone = true;
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
            mVideoView.start();
            mVideoView.setScaleType(ScaleType.FIT_XY);
            autoHideControl();
            autoCheckSeek();
        });
        mVideoView.setOnErrorListener(e -> {
            showLoading(false);
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
            isPreparedDone = false;
            showToast(R.string.info_play_video_error);
            // Returning false leaves the error unhandled, so the player's own default handling
            // still applies.
            return false;
        });
        // At the end the controls stay visible, the bar is pinned to 100, and the next list item
        // is loaded, wrapping to the first.
        mVideoView.setOnCompletionListener(() -> {
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
            isPreparedDone = false;
            mHandler.removeCallbacksAndMessages(null);
            mSeekBar.setProgress(100);
            showControl(true);
            nextVideo(1);
        });
    }

    private void showControl(boolean isVisible) {
        mLayoutBottom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mLayoutControl.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mImgOverlay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mLayoutHeader.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * While loading, the controls are hidden and the overlay image turns black; when loading ends,
     * the controls come back.
     */
    private void showLoading(boolean isShow) {
        mCircularProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mImgFake.setBackgroundColor(isShow ? Color.BLACK : Color.TRANSPARENT);
        showControl(!isShow);
    }

    /**
     * Shows the premium button with a 150 ms heartbeat and a click that confirms through a dialog
     * before stopping the beat and opening the premium flow.
     */
    private void showPremium() {
        if (!isPremium) {
            btnPremium.setVisibility(View.VISIBLE);
            btnPremium.setDuration(150);
            btnPremium.toggle();
            btnPremium.setOnClickListener(v -> showDialogOperation(() -> {
                if (btnPremium.isHeartBeating()) {
                    btnPremium.stop();
                }
                goToPremium(null);
            }));
        }
    }

    /**
     * Counts down in 1-second steps by re-posting itself, saving the remaining time each tick;
     * e.g. 3000 ms ticks to 2000, 1000, then 0, which shows a toast and leaves.
     */
    private void startCountSleep() {
        try {
            if (mSaveSleepTime > 0) {
                mSleepHandler.postDelayed(() -> {
                    mSaveSleepTime -= 1000L;
                    YPYLog.e("DCM", "======>mSaveSleepTime=" + mSaveSleepTime);
                    mTvSleepInfo.setText(StringUtils.getStringTimer(mSaveSleepTime));
                    mTotalMng.setCurrentTime(mSaveSleepTime);

                    if (mSaveSleepTime <= 0) {
                        showToastWithLongTime(R.string.info_out_of_sleep_timer);
                        backToHome();
                    } else {
                        startCountSleep();
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The countdown only starts for premium users with a stored time above zero; the label's
     * visibility later tells onDoWhenResume to restart it.
     */
    private void startSleepMode() {
        mSaveSleepTime = ToyTotalDataManager.getInstance(this).getCurrentTime();//ms
        if (isPremium) {
            if (mSaveSleepTime > 0) {
                mTvSleepInfo.setVisibility(View.VISIBLE);
                startCountSleep();
            }
        }
    }

    /**
     * In landscape the first back action only returns to portrait and re-enables the sensor; a
     * second one finishes the activity.
     */
    @Override
    public boolean backToHome() {
        if (!isPortrait) {
            isPortrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            autoSetSensor();
            return true;
        }
        finish();
        return true;
    }

    @Override
    public int getResId() {
        return R.layout.activity_video_player;
    }

    /**
     * Moves by offset through mListVideos and wraps at both ends; e.g. with 5 items, index 4 plus
     * 1 becomes 0, and index -1 from onCreate minus 1 is -2, which becomes 4.
     */
    public void nextVideo(int offset) {
        try {
            if (isLimitedVideo()) {
                showDialogUpgradePremium(null);
                return;
            }
            // Also stops at the play limit with an upgrade dialog, before the index changes.
            int max = mListVideos != null ? mListVideos.size() : 0;
            if (max > 0) {
                mCurrentIndex += offset;
                if (mCurrentIndex < 0) {
                    mCurrentIndex = max - 1;
                }
                if (mCurrentIndex >= max) {
                    mCurrentIndex = 0;
                }

                increasePlayTime();
                setUpVideo(mListVideos.get(mCurrentIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the flag in mListVideos, refreshes only the changed row and the heart for the
     * playing video, then broadcasts the change.
     */
    @Override
    public void notifyFavorite(long id, boolean isFav) {
        int position = mTotalMng.updateFavoriteForId(mListVideos, id, isFav);
        // View updates are posted to the UI thread; a negative position means the id is not in the
        // list, so no row is refreshed.
        runOnUiThread(() -> {
            if (mAdapter != null && position >= 0) {
                mAdapter.notifyItemChanged(position);
            }

            if (mModel != null && mModel.id == id) {
                mBtnFav.setLiked(isFav);
            }
        });

        sendFavBroadcast(id, isFav);
    }

    @Override
    void notifyWhenDeleteDone() {
        super.notifyWhenDeleteDone();
        sendDownloadBroadcast();
    }

    @Override
    void notifyWhenDownloadDone() {
        super.notifyWhenDownloadDone();
        sendDownloadBroadcast();
    }

    /**
     * Every tappable control of the player goes through this one switch, including the transparent
     * img_fake layer over the video.
     */
    @OnClick({R.id.btn_back, R.id.btn_download, R.id.btn_prev, R.id.btn_play, R.id.btn_replay,
            R.id.btn_next, R.id.btn_expand, R.id.btn_forward, R.id.img_fake})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                backToHome();
                break;
            case R.id.btn_download:
                if (mModel != null) {
                    startDownloadFile(mModel);
                }
                break;
            case R.id.img_fake:
                // Tapping the video shows the controls and restarts the hide timer, but only once
                // the video is prepared.
                if (isPreparedDone) {
                    showControl(true);
                    autoHideControl();
                }
                break;
            case R.id.btn_play:
                try {
                    // If the last load failed or the video finished, play reloads the current
                    // model instead of resuming.
                    if (!isPreparedDone) {
                        setUpVideo(mModel);
                    } else {
                        if (mVideoView.isPlaying()) {
                            isPauseVideo = true;
                            isActionFromUser = true;
                            mVideoView.pause();
                            mHandler.removeCallbacksAndMessages(null);
                            showControl(true);
                            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
                        } else {
                            // Only a paused video is restarted here, so a tap while the player is
                            // stopped for other reasons does nothing.
                            if (isPauseVideo) {
                                isPauseVideo = false;
                                isActionFromUser = false;
                                mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
                                mVideoView.start();
                                autoHideControl();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_forward:
                seekToSeconds(1, FAST_FORWARD_DELTA_SEEK);
                break;
            case R.id.btn_replay:
                seekToSeconds(-1, REWIND_DELTA_SEEK);
                break;
            case R.id.btn_next:
                nextVideo(1);
                break;
            case R.id.btn_prev:
                nextVideo(-1);
                break;
            // Forces the opposite orientation; onConfigurationChanged then resizes the layout and
            // starts the delay that returns control to the sensor.
            case R.id.btn_expand:
                try {
                    if (isPortrait) {
                        isPortrait = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else {
                        isPortrait = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        processConfigLayout(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to -1, which fails the range check below and closes the screen.
            this.mCurrentIndex = intent.getIntExtra(KEY_INDEX, -1);
        }
        ArrayList<ChannelModel> listVideos = mTotalMng.getListPlayingVideos();
        int max = listVideos != null ? listVideos.size() : 0;
        // Stops here when the list is empty or the index is outside it, before any listener or
        // handler is set up.
        if (max == 0 || (mCurrentIndex < 0 || mCurrentIndex >= max)) {
            showToast(R.string.info_play_video_error);
            backToHome();
            return;
        }
        mSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar indicatorSeekBar, int i, String s,
                                         boolean b) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar, int i) {
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int i, float v,
                                          boolean b) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                try {
                    if (isPreparedDone) {
                        long duration = mVideoView.getDuration();
                        if (duration > 0) {
                            float seek = indicatorSeekBar.getProgressFloat();
                            long current = (int) (seek * duration / 100);
                            mVideoView.seekTo(current);
                        } else {
                            mSeekBar.setProgress(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setUpVideoView();
        startSleepMode();
        // Takes the chosen video out of the list, so the list below shows only the other videos
        // and mCurrentIndex no longer points at it.
        ChannelModel model = listVideos.remove(mCurrentIndex);
        setUpRecyclerViewAsListView(mRecyclerView);
        setUpInfo(listVideos);
        setUpGoogleCast(this);

        if (!isPremium) {
            mSleepHandler.postDelayed(this::showPremium, 2000L);
        }
        // Reset so that nextVideo(1) starts at the first remaining item and nextVideo(-1) at the
        // last.
        mCurrentIndex = -1;
        mBtnFav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (mModel != null) {
                    updateFavorite(mModel, true);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (mModel != null) {
                    updateFavorite(mModel, false);
                }
            }
        });
        setUpVideo(model);
        // Runs last so the first layout matches the orientation the activity opened in.
        processConfigLayout(getResources().getConfiguration());
    }

    @Override
    protected void onDestroy() {
        mSleepHandler.removeCallbacksAndMessages(null);
        btnPremium.stop();
        try {
            mRecyclerView.setAdapter(null);
            if (mListVideos != null) {
                mListVideos.clear();
                mListVideos = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSensorHandler.removeCallbacksAndMessages(null);
        mSeekHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onDoBeforeSetView() {
        super.onDoBeforeSetView();
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        try {
            // Restarts only a pause caused by onPause; a pause the user chose stays paused.
            if (isPauseVideo && !isActionFromUser) {
                isPauseVideo = false;
                mVideoView.start();
            }
            // Clearing also drops any pending premium reveal, so a fresh one is scheduled for
            // non-premium users.
            mSleepHandler.removeCallbacksAndMessages(null);
            if (!isPremium) {
                mSleepHandler.postDelayed(this::showPremium, 2000L);
            } else {
                btnPremium.setVisibility(View.INVISIBLE);
                // clearing mSleepHandler stopped a running sleep countdown: start it again
                if (mTvSleepInfo.getVisibility() == View.VISIBLE) {
                    startCountSleep();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            isPausing = true;
            if (mVideoView.isPlaying()) {
                isPauseVideo = true;
                mVideoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {

    }

    @Override
    public void onSessionEnding(CastSession session) {

    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {

    }

    /**
     * When a cast session resumes, the player is left through backToHome; in landscape this only
     * returns to portrait.
     */
    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        backToHome();
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {

    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {

    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        backToHome();
    }

    @Override
    public void onSessionStarting(CastSession session) {

    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {

    }
}
