/*
 * Base activity that the app's screens extend, covering startup, the free-play limit for
 * non-premium users, favorites, a parental arithmetic check, Google Cast queueing, and downloading
 * and deleting videos. onCreate binds the layout, loads the shared data manager and premium
 * status, and restores fragments; it then calls checkConfigure, which fetches the configuration in
 * the background if none is cached, then calls onDoWhenDone and, once the device is online,
 * onDoWhenNetworkOn. Subclasses supply getResId and override the empty hooks this class calls at
 * fixed points. Slow work runs on the background executor and results return through
 * runOnUiThread. The download flow shares mDownloadProgressDialog and mDownloadDisposable with its
 * cancel and dismiss helpers.
 */
package com.jalvora.video43;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.dataMng.MemberShipManager;
import com.jalvora.video43.dataMng.MoreAppNetUtils;
import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.fragment.FragmentDetailPlaylist;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.model.ResultModel;
import com.jalvora.video43.setting.ToySettingManager;
import com.jalvora.video43.ypylibs.activity.YPYFragmentActivity;
import com.jalvora.video43.ypylibs.executor.YPYExecutorSupplier;
import com.jalvora.video43.ypylibs.googlecast.YPYCastManager;
import com.jalvora.video43.ypylibs.googlecast.queue.YPYQueueDataProvider;
import com.jalvora.video43.ypylibs.googlecast.queue.YPYQueueUtils;
import com.jalvora.video43.ypylibs.task.IYPYCallback;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.ShareActionUtils;
import com.jalvora.video43.ypylibs.view.CircularProgressView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import hotchemi.android.rate.AppRate;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implementing ToyConstants lets the action names, extra keys, tab types and number ranges below
 * be used without qualification.
 */
public abstract class ToyFragmentActivity extends YPYFragmentActivity implements ToyConstants {
    public static final String TAG = ToyFragmentActivity.class.getSimpleName();
    /**
     * Used only to pick the operands of the arithmetic check in showDialogOperation.
     */
    private final Random mRandom = new Random();
    /**
     * Also acts as a guard: while this dialog is showing, startRealDownloadFile returns without
     * starting a second download.
     */
    private AppCompatDialog mDownloadProgressDialog;
    /**
     * Subscription of the running download; cancelDownload disposes it so the stream stops sending
     * progress and results.
     */
    private Disposable mDownloadDisposable;
    /**
     * Stays null until a setUpGoogleCast overload runs; the lifecycle methods check it for null
     * before each use.
     */
    public YPYCastManager mYPYCastManager;
    public Bundle mSavedInstance;
    /**
     * Goes up by one for each download that startDownloadFile lets through.
     */
    int countFreqAdsDownload;
    private Unbinder mBinder;

    /**
     * Layout resource that onCreate passes to setContentView.
     */
    public abstract int getResId();

    public ToyTotalDataManager mTotalMng;

    /**
     * Set in onCreate and read again in onDoWhenResume; premium users skip play-time counting and
     * are never limited.
     */
    public boolean isPremium;
    /**
     * Holds the model of the most recent download that startDownloadFile accepted.
     */
    public ChannelModel downloadModel;

    /**
     * Hook called after a download succeeds, and after a failed download's entry has been removed
     * from the download list; it does nothing here.
     */
    void notifyWhenDownloadDone() {

    }

    /**
     * Hook called on the UI thread after deleteFile reports success; it does nothing here.
     */
    void notifyWhenDeleteDone() {

    }

    /**
     * Set in onPause and cleared in onResume, so onDoWhenResume runs only when the activity comes
     * back from a pause, not on the first resume after onCreate.
     */
    public boolean isPausing;

    /**
     * Stores the count in persistent settings, so it carries over across launches; for example, a
     * stored count of 4 becomes 5. Premium users are not counted.
     */
    public void increasePlayTime() {
        if (!isPremium) {
            long time = ToySettingManager.getPlayTime(this);
            ToySettingManager.setPlayTime(this, time + 1);
        }
    }

    /**
     * Compares the stored count with the configured maximum: with a maximum of 10, a count of 10
     * is limited and 9 is not. Returns false for premium users whatever the count.
     */
    public boolean isLimitedVideo() {
        return !isPremium && ToySettingManager.getPlayTime(this) >= ToyTotalDataManager.getInstance(this).getMaximumFreeVideo();
    }

    /**
     * Hook that onResume and onPrepareOptionsMenu call with the current Cast connection state; it
     * does nothing here.
     */
    public void updateWhenCastConnect(boolean isCastConnect) {

    }

    /**
     * onDoBeforeSetView runs before super.onCreate and setContentView. mTotalMng must be assigned
     * before checkConfigure, which reads it. Fragments are created before the saved state is
     * restored into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onDoBeforeSetView();
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        mTotalMng = ToyTotalDataManager.getInstance(this.getApplicationContext());
        this.mSavedInstance = savedInstanceState;
        isPremium = MemberShipManager.isIAPremiumMember(this);
        createArrayFragment();
        onRestoreFragment(savedInstanceState);
        checkConfigure();
    }

    /**
     * Binds the views again after each setContentView, so the bound fields point at the new
     * layout; the unbinder is kept for onDestroy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mBinder = ButterKnife.bind(this);
    }

    /**
     * The Cast manager is released and cleared before the base class tears down; the views are
     * unbound only after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mYPYCastManager != null) {
            mYPYCastManager.onCastDestroy();
            mYPYCastManager = null;
        }
        super.onDestroy();
        if (mBinder != null) {
            mBinder.unbind();
        }
    }

    /**
     * The shared Cast context gets the volume keys first; if it consumes the event, true is
     * returned without calling super. If obtaining the Cast context throws, the exception is
     * logged and the event falls back to normal handling.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            CastContext castContext = CastContext.getSharedInstance(this);
            if (castContext != null)
                return castContext.onDispatchVolumeKeyEventBeforeJellyBean(event) || super.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hook that onCreate runs before super.onCreate; it does nothing here.
     */
    protected void onDoBeforeSetView() {

    }

    /**
     * Called once configuration is available. When offline, it registers a network receiver and
     * calls onDoWhenNetworkOn only when the receiver reports that the network is open; when
     * online, it calls onDoWhenNetworkOn at once.
     */
    public void onDoWhenDone() {
        setStatusBarTranslucent(false);
        if (!ApplicationUtils.isOnline(this)) {
            registerNetworkBroadcastReceiver(openNetwork -> {
                if (openNetwork)
                    onDoWhenNetworkOn();
            });
        } else {
            onDoWhenNetworkOn();
        }
    }

    public void onDoWhenNetworkOn() {

    }

    /**
     * Reads premium status again, so a purchase made on another screen takes effect when this one
     * resumes.
     */
    public void onDoWhenResume() {
        isPremium = MemberShipManager.isIAPremiumMember(this);
    }

    /**
     * The Cast manager pauses before the base class does; isPausing is set afterwards for onResume
     * to read.
     */
    @Override
    protected void onPause() {
        if (mYPYCastManager != null)
            mYPYCastManager.onCastPause();
        super.onPause();
        isPausing = true;
    }

    /**
     * Refreshes the Cast-dependent UI each time the options menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mYPYCastManager != null) {
            updateWhenCastConnect(mYPYCastManager.isCastConnected());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Cast resumes and its state is pushed to the subclass before super.onResume runs.
     */
    @Override
    protected void onResume() {
        if (mYPYCastManager != null) {
            mYPYCastManager.onCastResume();
            updateWhenCastConnect(mYPYCastManager.isCastConnected());
        }
        super.onResume();
        if (isPausing) {
            isPausing = false;
            onDoWhenResume();
        }
    }

    /**
     * Builds the Cast manager with the intro text and background color; the overload below also
     * passes a session listener.
     */
    public void setUpGoogleCast() {
        mYPYCastManager = new YPYCastManager(this, getString(R.string.info_intro_cast), R.color.intro_cast_bg_color);
    }

    public void setUpGoogleCast(SessionManagerListener<CastSession> mSessionListener) {
        mYPYCastManager = new YPYCastManager(this, getString(R.string.info_intro_cast), R.color.intro_cast_bg_color, mSessionListener);
    }

    /**
     * Releases the data manager after the base class's own cleanup.
     */
    public void onDestroyData() {
        super.onDestroyData();
        mTotalMng.onDestroy();
    }

    /**
     * Passes a favorite change to each FragmentDetailPlaylist in mListFragments and skips other
     * fragment types; a null or empty list does nothing.
     */
    public void notifyFavorite(long videoId, boolean isFavorite) {
        if (mListFragments != null && mListFragments.size() > 0) {
            for (Fragment fragment : mListFragments) {
                if (fragment instanceof FragmentDetailPlaylist) {
                    ((FragmentDetailPlaylist) fragment).notifyFavorite(videoId, isFavorite);
                }
            }
        }
    }

    /**
     * The action is the package name followed by ACTION_FAV, so it is scoped to this app; the
     * intent carries the video id and the new state. Failures are only logged.
     */
    public void sendFavBroadcast(long videoId, boolean isFavorite) {
        try {
            Intent fIntent = new Intent(getPackageName() + ACTION_FAV);
            fIntent.putExtra(KEY_VIDEO_ID, videoId);
            fIntent.putExtra(KEY_IS_FAV, isFavorite);
            sendBroadcast(fIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same package-scoped scheme as the favorite broadcast, using ACTION_DOWNLOAD and no extras.
     */
    public void sendDownloadBroadcast() {
        try {
            Intent fIntent = new Intent(getPackageName() + ACTION_DOWNLOAD);
            sendBroadcast(fIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no cached configuration, it shows the progress dialog, loads the configuration in the
     * background, then dismisses the dialog and calls onDoWhenDone on the UI thread. With a cached
     * configuration, it calls onDoWhenDone straight away.
     */
    public void checkConfigure() {
        if (mTotalMng.getConfigureModel() == null) {
            showProgressDialog();
            YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                mTotalMng.getConfigureModelWithCheck(this);
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    onDoWhenDone();
                });

            });
        } else {
            onDoWhenDone();
        }
    }

    /**
     * Formats as mm:ss and drops partial seconds. For example, 125000 ms gives 125 s, which is
     * "02:05". Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
     */
    public String getStringFromSeconds(long millis) {
        long totalSeconds = millis / 1000;
        String min = String.valueOf((int) (totalSeconds / 60));
        String sec = String.valueOf((int) (totalSeconds % 60));
        if (min.length() < 2) {
            min = "0" + min;
        }
        if (sec.length() < 2) {
            sec = "0" + sec;
        }
        return (min + ":" + sec);
    }

    public void updateFavorite(ChannelModel channelModel, boolean favorite) {
        // This try covers only scheduling the task; an exception thrown inside the background task
        // is not caught here. A null model does nothing.
        try {
            if (channelModel != null) {
                YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                    // The cached copy is changed first, and the caller's model and fragments are
                    // updated only after that succeeds. This runs on a background thread; the
                    // fragments are told on the UI thread.
                    if (!favorite) {
                        boolean isSuccessRemove = mTotalMng.removeModelToCache(TYPE_TAB_FAVORITE, channelModel);
                        if (isSuccessRemove) {
                            channelModel.setFavorite(false);
                            runOnUiThread(() -> notifyFavorite(channelModel.getId(), false));
                        }
                    } else {
                        // A clone is stored in the favorites list, so later edits to the caller's
                        // model do not change the cached entry.
                        ChannelModel mModel = channelModel.cloneObject();
                        // If cloning returns null, nothing is cached and neither the caller's
                        // model nor the fragments change.
                        if (mModel != null) {
                            mModel.setFavorite(true);
                            mTotalMng.addModelToCache(TYPE_TAB_FAVORITE, mModel);
                            channelModel.setFavorite(true);
                            runOnUiThread(() -> notifyFavorite(channelModel.getId(), true));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the simple multiplication form.
     */
    public void showDialogOperation(IYPYCallback yCallback) {
        showDialogOperation(yCallback, true);

    }

    /**
     * Shows a "parents only" challenge and calls yCallback only after the correct answer. The
     * simple form asks for a*b, for example 3 × 7 = 21. The complex form asks for a*b + c, with
     * each operand from COMPLEX_OFFSET up to COMPLEX_OFFSET + COMPLEX_RANGE_NUMBER - 1.
     */
    public void showDialogOperation(IYPYCallback yCallback, boolean simpleOperation) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_operation, null);
        AppCompatEditText mEdtResult = contentView.findViewById(R.id.ed_result);
        AppCompatTextView mTvOperation = contentView.findViewById(R.id.tv_operation);
        int a, b, c, result;
        if (simpleOperation) {
            a = mRandom.nextInt(SIMPLE_RANGE_NUMBER);
            b = mRandom.nextInt(SIMPLE_RANGE_NUMBER);
            // nextInt returns 0 to n-1, and a zero is raised to 1, so each simple factor is at
            // least 1 and 1 comes up twice as often as the other values.
            if (a <= 0) {
                a = 1;
            }
            if (b <= 0) {
                b = 1;
            }
            String formatOperation = String.format(getString(R.string.format_simple_operation), a, b);
            mTvOperation.setText(formatOperation);
            result = a * b;
        } else {
            a = mRandom.nextInt(COMPLEX_RANGE_NUMBER) + COMPLEX_OFFSET;
            b = mRandom.nextInt(COMPLEX_RANGE_NUMBER) + COMPLEX_OFFSET;
            c = mRandom.nextInt(COMPLEX_RANGE_NUMBER) + COMPLEX_OFFSET;
            String formatOperation = String.format(getString(R.string.format_complex_operation), a, b, c);
            mTvOperation.setText(formatOperation);
            result = a * b + c;
        }
        // With autoDismiss off, a wrong answer keeps the dialog open; each button dismisses it
        // explicitly.
        MaterialDialog.Builder mBuilder = createBasicDialogBuilder(R.string.title_parent_only, R.string.title_submit, R.string.title_cancel);
        mBuilder.canceledOnTouchOutside(false);
        mBuilder.titleGravity(GravityEnum.CENTER);
        mBuilder.buttonsGravity(GravityEnum.CENTER);
        mBuilder.customView(contentView, false);
        mBuilder.autoDismiss(false);
        mBuilder.onNegative((dialog, which) -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mBuilder.onPositive((dialog, which) -> {

            try {
                ApplicationUtils.hiddenVirtualKeyboard(this, mEdtResult);
                String answer;
                // getText may be null, and an empty string is used in that case.
                if (mEdtResult.getText() != null) {
                    answer = mEdtResult.getText().toString();
                } else {
                    answer = "";
                }
                // Empty input or input with any non-digit character, such as "-5" or "2.0", is
                // rejected before parsing. A digit string too long for an int makes parseInt
                // throw, which the catch below logs, and the dialog stays open.
                if (TextUtils.isEmpty(answer) || !TextUtils.isDigitsOnly(answer)) {
                    showToast(R.string.info_wrong_answer);
                    return;
                }
                // A wrong number shows a toast and leaves the dialog open for another try.
                if (Integer.parseInt(answer) != result) {
                    showToast(R.string.info_wrong_answer);
                } else {
                    dialog.dismiss();
                    if (yCallback != null) {
                        yCallback.onAction();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Consuming the back key, together with canceledOnTouchOutside(false), leaves Cancel and a
        // correct Submit as the only ways to close the dialog.
        mBuilder.keyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
        final MaterialDialog mDialog = mBuilder.build();
        // The keyboard's Done action only hides the keyboard; it does not submit the answer.
        mEdtResult.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ApplicationUtils.hiddenVirtualKeyboard(ToyFragmentActivity.this, mEdtResult);
                    return true;
                }
                return false;
            }
        });
        // The dialog is shown only when it has a window. The keyboard is forced visible and focus
        // goes to the answer field.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            mDialog.show();
            mEdtResult.requestFocus();
        }
    }

    /**
     * Opens the sale-off screen without finishing this one.
     */
    void goToSaleOff() {
        Intent saleOffIntent = new Intent(this, ToySaleOffActivity.class);
        startActivity(saleOffIntent);
    }

    /**
     * The calling class travels as an extra to the premium screen. When a class is given, this
     * activity finishes; when it is null, this activity stays on the back stack.
     */
    void goToPremium(Class<? extends ToyFragmentActivity> callBackClass) {
        Intent premiumIntent = new Intent(this, ToyUpgradePremiumActivity.class);
        premiumIntent.putExtra(KEY_GO_BACK_SCREEN, callBackClass);
        startActivity(premiumIntent);
        if (callBackClass != null)
            finish();
    }

    /**
     * Offered only if the user has not already rated and the data manager allows it. AppRate shows
     * the dialog only after its install-day, launch-count and reminder-interval thresholds are
     * met. There is a Later button but no Never button.
     */
    public void showAppRate() {
        if (!ToySettingManager.getRateApp(this) && mTotalMng.isShowRate()) {
            AppRate.with(this)
                    .setInstallDays(NUMBER_INSTALL_DAYS)
                    .setLaunchTimes(NUMBER_LAUNCH_TIMES)
                    .setRemindInterval(REMIND_TIME_INTERVAL)
                    .setShowLaterButton(true)
                    .setShowNeverButton(false)
                    .setDebug(DEBUG)
                    .setOnClickButtonListener(which -> {
                        // Only the positive choice records the rating and opens the store page.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ToySettingManager.setRateApp(ToyFragmentActivity.this, true);
                            ShareActionUtils.goToUrl(ToyFragmentActivity.this, String.format(URL_FORMAT_LINK_APP, getPackageName()));
                        }
                    })
                    .monitor();
            AppRate.showRateDialogIfMeetsConditions(this);
        }
    }

    /**
     * Needs a network connection; otherwise it only shows a toast. The local queue provider is
     * emptied and the media info is resolved on a background thread. A null result shows a queue
     * error; otherwise the info becomes an autoplaying queue item with a preload time and is
     * passed on with the mode.
     */
    public void processCastVideo(final ChannelModel mModel, final int mode) {
        try {
            if (ApplicationUtils.isOnline(this)) {
                YPYQueueDataProvider provider = YPYQueueDataProvider.getInstance(this);
                provider.removeAll();
                showProgressDialog();
                YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                    final MediaInfo mediaInfo = mModel.getMediaInfo(this);
                    runOnUiThread(() -> {
                        try {
                            dismissProgressDialog();
                            if (mediaInfo == null) {
                                showToast(R.string.info_error_queue);
                            } else {
                                MediaQueueItem queueItem = new MediaQueueItem.Builder(mediaInfo)
                                        .setAutoplay(true)
                                        .setPreloadTime(PRELOAD_TIME_S).build();
                                processMediaItemQueue(mode, queueItem);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    });
                });
            } else {
                showToast(R.string.info_lose_internet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Modes: ACTION_PLAY_NOW plays now, ACTION_PLAY_NEXT plays next, and ACTION_ADD_QUEUE appends
     * to the queue. Failures are only logged.
     */
    private void processMediaItemQueue(int mode, MediaQueueItem mediaQueueItem) {
        try {
            YPYQueueDataProvider provider = YPYQueueDataProvider.getInstance(this);
            RemoteMediaClient mediaClient = mYPYCastManager.getRemoteMediaClient();
            // Detached queue with items: PLAY_NOW and ADD_QUEUE rebuild the local items plus the
            // new one and load them, starting at index provider.getCount(); with 3 items the load
            // starts at index 3, the fourth entry. PLAY_NEXT does nothing in this branch.
            if (provider.isQueueDetached() && provider.getCount() > 0) {
                if (mode == ACTION_PLAY_NOW || mode == ACTION_ADD_QUEUE) { //load playlist
                    MediaQueueItem[] newItems = YPYQueueUtils.rebuildQueueAndAppend(provider.getItems(), mediaQueueItem);
                    mediaClient.queueLoad(newItems, provider.getCount(), 0, null);
                }
            } else {
                // An empty queue loads just the new item. Otherwise PLAY_NOW uses
                // queueInsertAndPlayItem, which inserts the item before the current one and plays
                // it.
                MediaQueueItem[] newItems = {mediaQueueItem};
                if (provider.getCount() == 0) {
                    mediaClient.queueLoad(newItems, 0, 0, null);
                } else {
                    int currentItemId = provider.getCurrentItemId();
                    if (mode == ACTION_PLAY_NOW) {
                        mediaClient.queueInsertAndPlayItem(mediaQueueItem, currentItemId, null);
                    } else if (mode == ACTION_PLAY_NEXT) {
                        // Play next goes right after the current item. If the current item is at
                        // position 4 of 5, the item is appended. If it is at position 2, the item
                        // is inserted before the one at position 3.
                        final int lastPlayItem = provider.getPositionByItemId(currentItemId);
                        if (lastPlayItem == provider.getCount() - 1) {
                            mediaClient.queueAppendItem(mediaQueueItem, null);
                        } else {
                            MediaQueueItem item = provider.getItem(lastPlayItem + 1);
                            mediaClient.queueInsertItems(newItems, item.getItemId(), null);
                        }
                        showToast(R.string.info_item_added_to_play_next);
                    } else if (mode == ACTION_ADD_QUEUE) {
                        mediaClient.queueAppendItem(mediaQueueItem, null);
                        showToast(R.string.info_item_added_to_queue);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message shows the configured number of free videos; choosing Upgrade opens the premium
     * screen through goToPremium.
     */
    public void showDialogUpgradePremium(final Class<? extends ToyFragmentActivity> callBackClass) {
        long freeVideo = ToyTotalDataManager.getInstance(this).getMaximumFreeVideo();
        showFullDialog(R.string.title_info, String.format(getString(R.string.format_info_limit), freeVideo),
                R.string.title_upgrade_now, R.string.title_cancel, new IYPYCallback() {
                    @Override
                    public void onAction() {
                        goToPremium(callBackClass);
                    }
                });
    }

    /**
     * Depending on whether the video's file is already downloaded, the menu shows either Download
     * or Delete, never both. Share sends the video name with a text that includes the app name and
     * its store link.
     */
    public void showPopUpMenu(final View parent, final ChannelModel channelModel) {
        try {
            PopupMenu popupMenu = new PopupMenu(this, parent);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.menu_video, popupMenu.getMenu());
            boolean isFileExists = mTotalMng.isFileDownloaded(this, channelModel);
            popupMenu.getMenu().findItem(R.id.action_download).setVisible(!isFileExists);
            popupMenu.getMenu().findItem(R.id.action_delete).setVisible(isFileExists);
            popupMenu.setOnMenuItemClickListener(item -> {
                int id = item.getItemId();
                if (id == R.id.action_delete) {
                    showFullDialog(R.string.title_confirm, getString(R.string.info_remove_file), R.string.title_remove, R.string.title_cancel, new IYPYCallback() {
                        @Override
                        public void onAction() {
                            deleteFile(channelModel);
                        }
                    });
                } else if (id == R.id.action_share) {
                    String title = channelModel.getName();
                    String link = String.format(URL_FORMAT_LINK_APP, getPackageName());
                    String content = title + "\n" + String.format(getString(R.string.info_content_share), getString(R.string.app_name), link);
                    ShareActionUtils.shareInfo(this, content);
                } else if (id == R.id.action_download) {
                    startDownloadFile(channelModel);
                }
                return true;
            });
            popupMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs in the background behind the progress dialog, and reports the outcome with a toast on
     * the UI thread.
     */
    private void deleteFile(final ChannelModel downloadModel) {
        showProgressDialog();
        YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            boolean isSuccess = false;
            try {
                String filePath = mTotalMng.getFileDownloaded(this, downloadModel);
                // Success means only that a file path was found. It is reported even when the file
                // did not exist or File.delete returned false.
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    isSuccess = true;
                }
                ArrayList<ChannelModel> listData = mTotalMng.getListData(TYPE_TAB_DOWNLOAD);
                if (listData != null) {
                    // The model is removed by equals from the in-memory download list before that
                    // list is saved.
                    listData.remove(downloadModel);
                }
                // The entry is dropped from the download list and the list is saved, even when no
                // file path was found.
                mTotalMng.saveListCacheModel(TYPE_TAB_DOWNLOAD);

            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean _isSuccess = isSuccess;
            runOnUiThread(() -> {
                dismissProgressDialog();
                if (_isSuccess) {
                    showToast(R.string.info_delete_success);
                    notifyWhenDeleteDone();
                } else {
                    showToast(R.string.info_deleted_error);
                }
            });

        });

    }

    /**
     * Offline shows a long toast. Reaching the free limit shows the upgrade dialog with no
     * callback class, so this activity is not finished. Otherwise the play count goes up before
     * the download starts, so a failed download still counts.
     */
    public void startDownloadFile(final ChannelModel model) {
        if (!ApplicationUtils.isOnline(this)) {
            showToastWithLongTime(R.string.info_lose_internet);
        }
        else if(isLimitedVideo())
            showDialogUpgradePremium(null);
        else{
            increasePlayTime();
            downloadModel = model;
            countFreqAdsDownload++;
            startRealDownloadFile(model);
        }
    }

    /**
     * Returns at once if a download dialog is already showing. The file name is the MD5 of the
     * link plus FORMAT_CACHE, so the same link always maps to the same name, and an old file with
     * that name is deleted first. A missing download folder shows a storage error.
     */
    public void startRealDownloadFile(final ChannelModel model) {
        try {
            if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
                return;
            }
            File downloadDir = mTotalMng.getDownloaded(this);
            if (downloadDir != null) {
                String pathName = ApplicationUtils.getMd5Hash(model.getLink()) + FORMAT_CACHE;
                File saveFile = new File(downloadDir, pathName);
                if (saveFile.exists() && saveFile.isFile()) {
                    saveFile.delete();
                }
                //init dialog
                mDownloadProgressDialog = new AppCompatDialog(this);
                mDownloadProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDownloadProgressDialog.setContentView(R.layout.item_download_process);
                mDownloadProgressDialog.setCancelable(false);
                // The back key is consumed, so only the Cancel button closes this dialog.
                mDownloadProgressDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    return (keyCode == KeyEvent.KEYCODE_BACK);
                });
                View mBtnCancel = mDownloadProgressDialog.findViewById(R.id.btn_cancel);
                mBtnCancel.setOnClickListener(v -> cancelDownload(model));
                CircularProgressView mCircleView = mDownloadProgressDialog.findViewById(R.id.circle_view);
                mCircleView.setProgress(0);
                AppCompatTextView mTvPercent = mDownloadProgressDialog.findViewById(R.id.tv_percentage);
                mTvPercent.setText(R.string.title_loading);
                mDownloadProgressDialog.show();
                //start download
                Observable<ResultModel<File>> mObserDownload = MoreAppNetUtils.downloadFile(model.getLink(), downloadDir.getAbsolutePath())
                        .doOnNext(fileResultModel -> {
                            // This runs inside the stream before the observer's onNext. A finished
                            // file is recorded in the download list, as a clone carrying the new
                            // path, before the UI reports success.
                            if (fileResultModel != null && fileResultModel.isResultOk()) {
                                ChannelModel mCloneModel = model.cloneObject();
                                if (mCloneModel != null) {
                                    model.setPath(pathName);
                                    mCloneModel.setPath(pathName);
                                }
                                mTotalMng.addModelToCache(TYPE_TAB_DOWNLOAD, mCloneModel);
                            }
                        });

                // Progress events update the circle and percent text. A finished result dismisses
                // the dialog, shows success and calls notifyWhenDownloadDone. onComplete dismisses
                // the dialog again, which is harmless because dismissProgressDownload clears the
                // field.
                mDownloadDisposable = mYPYRXModel.addObservableToObserver(mObserDownload, new DisposableObserver<ResultModel<File>>() {
                    @Override
                    public void onComplete() {
                        dismissProgressDownload();
                    }

                    @Override
                    public void onNext(ResultModel<File> fileResultModel) {
                        if (fileResultModel != null) {
                            if (fileResultModel.isDownloadingFile()) {
                                String mPercent = fileResultModel.getPercentage() + "%";
                                mCircleView.setProgress(fileResultModel.getPercentage());
                                mTvPercent.setText(mPercent);
                                mTvPercent.setTextColor(getResources().getColor(R.color.colorAccent));
                            } else if (fileResultModel.isResultOk()) {
                                dismissProgressDownload();
                                showToast(R.string.info_saved_song_success);
                                notifyWhenDownloadDone();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDownload();
                        showToast(R.string.info_download_error);
                        YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                            // On error the entry is removed from the download list in the
                            // background. Fragments are notified only if something was actually
                            // removed.
                            boolean isRemove = mTotalMng.removeModelToCache(TYPE_TAB_DOWNLOAD, model);
                            if (isRemove) {
                                runOnUiThread(() -> {
                                    notifyWhenDownloadDone();
                                });

                            }
                        });

                    }
                });
            } else {
                showToast(R.string.info_sdcard_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses the dialog, disposes the subscription so no more events arrive, and deletes the
     * file for this model. The field stays set, but after dismiss isShowing is false, so a later
     * download is not blocked.
     */
    private void cancelDownload(final ChannelModel model) {
        try {
            mDownloadProgressDialog.dismiss();
            if (mDownloadDisposable != null) {
                mDownloadDisposable.dispose();
                mDownloadDisposable = null;
            }
            File fOut = mTotalMng.getDownloadFileNoCheck(this, model);
            if (fOut != null) {
                fOut.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field makes repeated calls harmless; onNext and onComplete can both reach here
     * for the same download.
     */
    private void dismissProgressDownload() {
        try {
            if (mDownloadProgressDialog != null) {
                mDownloadProgressDialog.dismiss();
                mDownloadProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
