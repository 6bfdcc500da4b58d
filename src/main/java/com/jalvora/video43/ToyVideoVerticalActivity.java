/*
 * Plays a queue of videos full screen. It starts from the item picked by index in the manager's
 * cached playing list, then moves through the remaining items with wrap-around. setUpVideo loads
 * one item behind a loading state. The prepared, error and completion listeners, set once in
 * onCreate, then update isPreparedDone, the play icon and the controls, and completion advances to
 * the next item. The controls hide after a short delay through mHandler, while a premium sleep
 * timer counts down on mSleepHandler and closes the screen at zero.
 */
package com.jalvora.video43;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.StringUtils;
import com.jalvora.video43.ypylibs.utils.YPYLog;
import com.jalvora.video43.ypylibs.view.CircularProgressBar;
import com.jalvora.video43.ypylibs.view.MaterialIconView;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class ToyVideoVerticalActivity extends ToyFragmentActivity implements View.OnClickListener {

    /**
     * Drives the auto-hide of the controls; each scheduling first clears it, so at most one hide
     * is pending.
     */
    private Handler mHandler = new Handler();
    /**
     * Carries the one-second sleep ticks, kept apart from mHandler so clearing the auto-hide does
     * not stop the countdown.
     */
    private Handler mSleepHandler = new Handler();
    private ChannelModel mModel;
    private ArrayList<ChannelModel> mListVideos;
    /**
     * Position in mListVideos of the item playing; set to -1 in onCreate because the first item
     * played is not in that list.
     */
    private int mCurrentIndex;
    /**
     * Set when playback is paused and may be resumed; isActionFromUser marks a pause made with the
     * play button, which blocks the automatic resume on return.
     */
    private boolean isPauseVideo;
    private boolean isPreparedDone;
    private boolean isActionFromUser;
    /**
     * Remaining sleep time in milliseconds, reduced by 1000 on each tick.
     */
    private long mSaveSleepTime;

    @BindView(R.id.layout_header)
    RelativeLayout mLayoutHeader;

    @BindView(R.id.layout_control)
    RelativeLayout mLayoutControl;

    @BindView(R.id.img_overlay)
    ImageView mImgOverlay;

    @BindView(R.id.surface_view)
    VideoView mVideoView;

    @BindView(R.id.img_fake)
    ImageView mImgFake;

    @BindView(R.id.tv_sleep_info)
    AppCompatTextView mTvSleepInfo;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;

    @BindView(R.id.btn_favourite)
    LikeButton mBtnFav;

    @BindView(R.id.progressBar)
    CircularProgressBar mCircularProgressBar;

    @Override
    public int getResId() {
        return R.layout.activity_video_player_vertical;
    }

    /**
     * Cancels any pending hide before posting a new one, so each call restarts the 1500 ms delay
     * rather than stacking hides.
     */
    private void autoHideControl() {
        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(() -> {
            showControl(false);
        }, 1500);
    }

    private void showControl(boolean isShown) {
        mLayoutControl.setVisibility(isShown ? View.VISIBLE : View.GONE);
        mImgOverlay.setVisibility(isShown ? View.VISIBLE : View.GONE);
        mLayoutHeader.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * While loading, the tap area turns black and the controls hide; when loading ends the black
     * clears and the controls reappear.
     */
    private void showLoading(boolean isVisible) {
        mCircularProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mImgFake.setBackgroundColor(isVisible ? Color.BLACK : Color.TRANSPARENT);

        showControl(!isVisible);
    }

    private void seekToSeconds(int multiplyNum, long millis) {
        try {
            // Seeks are ignored until the player has prepared, while the spinner shows, or with a
            // zero step.
            if (!isPreparedDone || multiplyNum == 0 || mCircularProgressBar.getVisibility() == View.VISIBLE) return;

            final long currentPosition = mVideoView.getCurrentPosition();
            final long totalDuration = mVideoView.getDuration();

            // Example: at 5000 ms, rewinding by a 10000 ms step gives -5000, clamped to 0; at
            // 58000 ms of a 60000 ms video, a 10000 ms forward step gives 68000, past the end, so
            // it becomes 59000.
            long seekToDuration = currentPosition + (multiplyNum * millis);
            if (seekToDuration <= 0) {
                seekToDuration = 0;
            }

            if (seekToDuration > totalDuration) {
                seekToDuration = totalDuration - 1000;
            }

            mVideoView.seekTo(seekToDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call posts one tick, and the tick reposts itself, forming a chain that stops only at
     * zero or when onDestroy clears mSleepHandler.
     */
    private void startCountSleep() {
        try {
            if (mSaveSleepTime <= 0) return;

            mSleepHandler.postDelayed(() -> {
                mSaveSleepTime -= 1000;
                YPYLog.e("DCM", "======>mSaveSleepTime=" + mSaveSleepTime);
                mTvSleepInfo.setText(StringUtils.getStringTimer(mSaveSleepTime));
                // The remaining time is written back after every tick, so the manager holds
                // whatever was left when the screen closes.
                mTotalMng.setCurrentTime(mSaveSleepTime);

                if (mSaveSleepTime <= 0) {
                    showToastWithLongTime(R.string.info_out_of_sleep_timer);
                    backToHome();
                } else {
                    startCountSleep();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSleepMode() {
        // Nothing starts unless the user is premium and a positive time is stored.
        mSaveSleepTime = ToyTotalDataManager.getInstance(this).getCurrentTime();
        if (!isPremium || mSaveSleepTime <= 0) return;

        mTvSleepInfo.setVisibility(View.VISIBLE);
        startCountSleep();
    }

    private void setUpVideoView() {
        // Once prepared, playback starts on its own, the icon switches to pause and the controls
        // are scheduled to hide.
        mVideoView.setOnPreparedListener(() -> {
            showLoading(false);

            isPreparedDone = true;
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
            mVideoView.start();

            mVideoView.setScaleType(ScaleType.FIT_XY);

            autoHideControl();
        });

        // An error leaves isPreparedDone false, so the next press of play reloads mModel through
        // setUpVideo.
        mVideoView.setOnErrorListener(e -> {
            showLoading(false);
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
            isPreparedDone = false;
            showToast(R.string.info_play_video_error);

            return false;
        });

        // Completion cancels the auto-hide, keeps the controls shown and steps forward through
        // nextVideo, which wraps to the start of the queue.
        mVideoView.setOnCompletionListener(() -> {
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
            isPreparedDone = false;
            mHandler.removeCallbacksAndMessages(null);
            showControl(true);
            nextVideo(1);
        });
    }

    private void setUpVideo(ChannelModel model) {
        // An item without a link, or a device with no network, closes the screen rather than
        // leaving an empty player.
        if (model == null || TextUtils.isEmpty(model.getLink())) {
            showToast(R.string.info_play_video_error);
            backToHome();
            return;
        }

        if (!ApplicationUtils.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            backToHome();
            return;
        }

        // mModel is set before loading, so the favorite button and a retry from play act on this
        // item.
        mModel = model;
        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
        mBtnFav.setLiked(model.isFavorite());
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        YPYLog.e(TAG, "======>linkStream=" + model.getLink());
        try {
            // A path that throws here closes the screen; failures reported later arrive through
            // the error listener instead.
            mVideoView.setVideoPath(model.getLink());
        } catch (Exception e) {
            e.printStackTrace();
            backToHome();
        }
    }

    public void nextVideo(int indexStep) {
        try {
            // When the limit check fails, the upgrade dialog appears and the index does not move.
            if (isLimitedVideo()) {
                showDialogUpgradePremium(null);
                return;
            }

            int size = mListVideos != null ? mListVideos.size() : 0;
            if (size <= 0) return;

            mCurrentIndex += indexStep;

            // Steps wrap both ways: with 3 items, index 2 plus 1 becomes 0 and index 0 minus 1
            // becomes 2. Right after onCreate the index is -1, so next plays item 0 and previous
            // gives -2, which wraps to item 2.
            if (mCurrentIndex < 0) mCurrentIndex = size - 1;
            if (mCurrentIndex >= size) mCurrentIndex = 0;

            setUpVideo(mListVideos.get(mCurrentIndex));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean backToHome() {
        finish();
        return true;
    }

    @OnClick({R.id.btn_back, R.id.btn_play, R.id.btn_next, R.id.btn_prev, R.id.btn_forward, R.id.btn_replay, R.id.img_fake})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                backToHome();
                break;
            case R.id.btn_replay:
                seekToSeconds(-1, REWIND_DELTA_SEEK);
                break;
            case R.id.btn_forward:
                seekToSeconds(1, FAST_FORWARD_DELTA_SEEK);
                break;
            case R.id.img_fake:
                // Tapping the video reveals the controls only after preparing, then restarts the
                // hide delay.
                if (isPreparedDone) {
                    showControl(true);
                    autoHideControl();
                }
                break;
            case R.id.btn_play:
                try {
                    // Before preparing, or after an error or completion, play reloads the current
                    // item instead of toggling.
                    if (!isPreparedDone) {
                        setUpVideo(mModel);
                        return;
                    }

                    if (mVideoView.isPlaying()) {
                        // A pause from the button counts as the user's own, so returning to the
                        // screen does not resume it, and the controls stay visible.
                        isPauseVideo = true;
                        isActionFromUser = true;
                        mVideoView.pause();
                        mHandler.removeCallbacksAndMessages(null);
                        showControl(true);
                        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
                    } else if (isPauseVideo) {
                        isPauseVideo = false;
                        isActionFromUser = false;
                        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
                        mVideoView.start();
                        autoHideControl();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_next:
                nextVideo(1);
                break;
            case R.id.btn_prev:
                nextVideo(-1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1, which the range check below rejects.
            mCurrentIndex = intent.getIntExtra(KEY_INDEX, -1);
        }

        final ArrayList<ChannelModel> cacheVideos = mTotalMng.getListPlayingVideos();
        final int size = cacheVideos != null ? cacheVideos.size() : 0;
        if (size == 0 || mCurrentIndex < 0 || mCurrentIndex >= size) {
            showToast(R.string.info_play_video_error);
            backToHome();
            return;
        }

        // Listeners are registered before the first setUpVideo so its prepared or error callback
        // finds them in place.
        setUpVideoView();
        startSleepMode();

        // the selected video plays first, the remaining ones form the queue
        final ChannelModel model = cacheVideos.remove(mCurrentIndex);
        // The queue is the returned list minus the chosen item; next and previous move only
        // through it, so wrapping never replays the chosen item.
        mListVideos = cacheVideos;
        mCurrentIndex = -1;

        // Like and unlike update whichever item is loaded at that moment, which changes as the
        // queue advances.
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
    }

    @Override
    public void notifyFavorite(long channelId, boolean isLiked) {
        super.notifyFavorite(channelId, isLiked);
        // Besides the base handling, sends a favorite broadcast with the same channel id and
        // state.
        sendFavBroadcast(channelId, isLiked);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            isPausing = true;
            // A pause caused by leaving the screen sets isPauseVideo but not isActionFromUser,
            // which is the case onDoWhenResume resumes.
            if (mVideoView.isPlaying()) {
                isPauseVideo = true;
                mVideoView.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();

        try {
            // Resumes only a pause that came from onPause; a pause made with the play button stays
            // paused.
            if (isPauseVideo && !isActionFromUser) {
                isPauseVideo = false;
                mVideoView.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the sleep ticks first, so none can call backToHome or touch views after
        // destruction; the queue, the hide timer and playback are released next.
        mSleepHandler.removeCallbacksAndMessages(null);
        try {
            if (mListVideos != null) {
                mListVideos.clear();
                mListVideos = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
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
        // requestFeature must run before the content view is set, so it sits in the hook that runs
        // before the view.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
