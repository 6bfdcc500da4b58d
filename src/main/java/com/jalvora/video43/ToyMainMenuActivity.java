/*
 * Drives the main menu screen. Once the base activity reports setup done, it refreshes the premium
 * badge and the lock icon, schedules a delayed gift offer for non-premium users, and fetches a
 * list of other apps on a background executor to show in an auto-advancing pager. Button taps go
 * through onClick, and most actions run inside showDialogOperation. isPremium gates the lock, the
 * sleep timer and the badge, and the stored sleep minutes are pushed into ToyTotalDataManager as
 * the current time. Leaving for the video tabs or the pattern screen finishes this activity, and
 * onDestroy clears both handlers.
 */
package com.jalvora.video43;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.jalvora.video43.adapter.MoreAppAdapter;
import com.jalvora.video43.dataMng.MemberShipManager;
import com.jalvora.video43.dataMng.MoreAppNetUtils;
import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.model.AppModel;
import com.jalvora.video43.model.ResultModel;
import com.jalvora.video43.setting.ToySettingManager;
import com.jalvora.video43.ypylibs.executor.YPYExecutorSupplier;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.ShareActionUtils;
import com.jalvora.video43.ypylibs.view.HeartBeatFloatActionButton;
import com.triggertrap.seekarc.SeekArc;

import java.util.ArrayList;
import java.util.Collections;

public class ToyMainMenuActivity extends ToyFragmentActivity implements View.OnClickListener {

    @BindView(R.id.layout_remove_ads)
    MaterialRippleLayout mLayoutPremium;

    @BindView(R.id.layoutMoreApps)
    ConstraintLayout layoutMoreApps;
    @BindView(R.id.view_pager)
    ViewPager viewPagerMoreApps;

    @BindView(R.id.btn_setting)
    AppCompatImageView mBtnSetting;
    @BindView(R.id.btnGift)
    HeartBeatFloatActionButton btnGift;
    @BindView(R.id.img_lock)
    AppCompatImageView mImgLock;
    @BindView(R.id.img_badge_pro)
    AppCompatImageView mImgBadge;

    /**
     * Shuffled list behind the more-apps pager. It is null until a fetch succeeds and again after
     * onDestroy, and autoNext checks it before moving a page.
     */
    private ArrayList<AppModel> listMoreApps;

    /**
     * Carries the delayed showOffer call. It is cleared once the user is premium while the gift is
     * shown, and in onDestroy.
     */
    private final Handler mHandler = new Handler();

    /**
     * Carries only the pager auto-advance loop, so that loop can be reset without cancelling the
     * pending offer.
     */
    private final Handler mMoreHandler = new Handler();

    @Override
    public int getResId() {
        return R.layout.activity_main_menu;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();

        setIsAllowPressMoreToExit(true);
        updateInfoPremium();
        boolean isLock = ToySettingManager.getLockFunction(this);
        mImgLock.setImageResource(isLock ? R.drawable.ic_main_bt_lock_36dp : R.drawable.ic_main_bt_unlock_36dp);

        // showOffer rechecks isPremium when it fires, since the state may change during the delay.
        if (!isPremium) {
            mHandler.postDelayed(this::showOffer, SALE_OFF_TIMER);
        }
        startCheckMoreApps();
    }


    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        updateInfoPremium();
    }

    /**
     * Maps a popup menu item id to its action, and ids that match no branch do nothing. Share and
     * rate both build the store link by formatting URL_FORMAT_LINK_APP with this app's package
     * name.
     */
    private void processItemClick(int itemId) {
        if (itemId == R.id.action_term_of_use) {
            ShareActionUtils.goToUrl(this, "https://policy.example/privacy-policy.html");
        } else if (itemId == R.id.action_contact_us) {
            ShareActionUtils.shareViaEmail(this, "support@mail.example", "", "");
        } else if (itemId == R.id.action_privacy_policy) {
            ShareActionUtils.goToUrl(this, "https://policy.example/privacy-policy.html");
        } else if (itemId == R.id.action_share) {
            final String linkToStore =
                String.format(URL_FORMAT_LINK_APP, getPackageName());
            String shareBody = String.format(getString(R.string.info_share_app), getString(R.string.app_name),
                linkToStore);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/*");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.title_menu_share)));
        } else if (itemId == R.id.action_rate_me) {
            final String linkToStore =
                String.format(URL_FORMAT_LINK_APP, getPackageName());
            ShareActionUtils.goToUrl(this, linkToStore);
            // Marks the app as rated as soon as the store page is opened; the code does not wait
            // for the user to rate.
            ToySettingManager.setRateApp(this, true);
        }
    }

    /**
     * Shows and animates the gift button only when the user is still non-premium, the data manager
     * allows the sale-off and the device is online. Otherwise the button stays as laid out.
     */
    private void showOffer() {
        final boolean enable = ToyTotalDataManager.getInstance(this).isAllowShowSaleOff();
        if (!isPremium && enable && ApplicationUtils.isOnline(this)) {
            btnGift.setVisibility(View.VISIBLE);
            btnGift.setDuration(150);
            btnGift.toggle();
        }
    }

    // Moves the more-apps pager to the next page every 8 seconds, wrapping around at the end
    private void autoNext() {
        // Each run schedules the next only while the list is non-empty, so nulling listMoreApps
        // ends the loop. With 3 apps on page 2, current becomes 3, which is not below the size, so
        // it wraps to page 0.
        mMoreHandler.postDelayed(() -> {
            try {
                if (listMoreApps != null && listMoreApps.size() > 0) {
                    int current = viewPagerMoreApps.getCurrentItem() + 1;
                    if (current >= listMoreApps.size()) current = 0;
                    viewPagerMoreApps.setCurrentItem(current, true);
                    autoNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, TIME_MORE_APP);
    }

    /**
     * The fetch runs on a background executor, and its result is applied on the UI thread because
     * it touches views. Offline, nothing is fetched and the more-apps layout stays as inflated.
     */
    private void startCheckMoreApps() {
        try {
            if (!ApplicationUtils.isOnline(this)) {
                return;
            }
            YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                final ResultModel resultModel = MoreAppNetUtils.getListAppModels(mTotalMng.getUrlMoreApp());
                runOnUiThread(() -> {
                    try {
                        if (resultModel != null && resultModel.isResultOk()) {
                            final ArrayList<AppModel> listModels = resultModel.getListModels();
                            if (listModels != null && listModels.size() > 0) {
                                // Shuffles in place, so the order varies between fetches. The same
                                // list object backs both the adapter and autoNext.
                                Collections.shuffle(listModels);
                                listMoreApps = listModels;
                                layoutMoreApps.setVisibility(View.VISIBLE);
                                MoreAppAdapter adapter = new MoreAppAdapter(this, listModels);
                                adapter.setOnItemClickListener(model -> {
                                    ShareActionUtils.goToUrl(
                                        ToyMainMenuActivity.this,
                                        String.format(URL_FORMAT_LINK_APP,
                                            model.getPkg()));
                                });
                                viewPagerMoreApps.setAdapter(adapter);
                                // Clears any earlier timer first, so a second successful fetch
                                // does not start a second advance loop.
                                mMoreHandler.removeCallbacksAndMessages(null);
                                autoNext();
                            }
                        } else {
                            // A null or failed result hides the section and stops advancing. A
                            // successful result with an empty list changes nothing.
                            mMoreHandler.removeCallbacksAndMessages(null);
                            layoutMoreApps.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the upgrade layout and the badge mutually exclusive.
     */
    private void updateInfoPremium() {
        mLayoutPremium.setVisibility(isPremium ? View.GONE : View.VISIBLE);
        mImgBadge.setVisibility(isPremium ? View.VISIBLE : View.GONE);

        if (isPremium) {
            int id = ToySettingManager.getIdMember(this);
            // Picks the badge by member id minus one, so id 1 uses the first entry of IMG_MEMBERS.
            mImgBadge.setImageResource(MemberShipManager.IMG_MEMBERS[(id - 1)]);
            // Converts the stored sleep minutes with ONE_MINUTE; for example, 15 minutes gives 15
            // * ONE_MINUTE.
            final int time = ToySettingManager.getSleepMode(this) * ONE_MINUTE;
            ToyTotalDataManager.getInstance(this).setCurrentTime(time);

            // If the offer already appeared, cancels any pending mHandler work and hides the gift,
            // since premium users get no offer.
            if (btnGift.getVisibility() == View.VISIBLE) {
                mHandler.removeCallbacksAndMessages(null);
                btnGift.stop();
                btnGift.setVisibility(View.INVISIBLE);
            }
        } else {
            // Counts app opens for non-premium users. Because this method also runs on every
            // resume, the counter grows on each return to this screen as well.
            ToySettingManager.setOpenApp(this, ToySettingManager.getOpenApp(this) + 1);
            ToyTotalDataManager.getInstance(this).setCurrentTime(0);
        }
    }

    @Override
    @OnClick({
        R.id.btn_play,
        R.id.btn_setting,
        R.id.btn_remove_ads,
        R.id.btn_lock,
        R.id.btn_sleep,
        R.id.img_badge_pro,
        R.id.btnGift,
    })
    public void onClick(View v) {
        // Every action except play and the badge toast goes through showDialogOperation first.
        final int id = v.getId();

        if (id == R.id.btn_play) {
            onStartGoToTabVideo();
        } else if (id == R.id.btn_setting) {
            showDialogOperation(this::showMenuPopup);
        } else if (id == R.id.btn_remove_ads) {
            showDialogOperation(() -> goToPremium(ToyMainMenuActivity.class));
        } else if (id == R.id.btn_lock) {
            // Passes the inverted stored flag, that is, whether this tap would turn the lock on.
            boolean isPassCodeLock = !ToySettingManager.getLockFunction(this);
            showDialogOperation(this::onUpdateLockFunction, isPassCodeLock);
        } else if (id == R.id.btn_sleep) {
            showDialogOperation(this::showDialogSleepMode);
        } else if (id == R.id.img_badge_pro) {
            showToast(R.string.info_premium_member);
        } else if (id == R.id.btnGift) {
            // Stops and hides the gift before leaving for the sale-off screen.
            showDialogOperation(() -> {
                btnGift.stop();
                btnGift.setVisibility(View.INVISIBLE);
                goToSaleOff();
            });
        }
    }

    private void onStartGoToTabVideo() {
        // The lock applies only to premium users. A stored pattern opens the pattern check; without
        // one, isEmptyLock opens the pattern creation.
        if (ToySettingManager.getLockFunction(this) && isPremium) {
            if (isEmptyLock(true)) return;
            goToPattern(TYPE_CHECK_PATTERN, true);
        } else {
            // Without the lock path, non-premium users may be stopped by isLimitedVideo and shown
            // the upgrade dialog instead of the videos.
            if (isLimitedVideo()) {
                showDialogUpgradePremium(ToyMainMenuActivity.class);
            } else {
                goToTabVideo();
            }
        }
    }

    /**
     * Finishes this activity so the menu is not left on the back stack under the video tabs.
     */
    private void goToTabVideo() {
        dismissProgressDialog();
        startActivity(new Intent(this, ToyTabMainActivity.class));
        finish();
    }

    /**
     * Non-premium users are sent to the premium screen instead. Turning the lock on needs no
     * pattern. If the lock is on and no pattern is stored, isEmptyLock opens pattern creation and
     * the flag stays unchanged.
     */
    private void onUpdateLockFunction() {
        if (!isPremium) {
            showToastWithLongTime(R.string.info_upgrade_premium);
            goToPremium(ToyMainMenuActivity.class);
            return;
        }
        final boolean value = ToySettingManager.getLockFunction(this);
        if (value && isEmptyLock(false)) return;
        boolean isLock = !value;
        ToySettingManager.setLockFunction(this, isLock);
        mImgLock.setImageResource(isLock ? R.drawable.ic_main_bt_lock_36dp : R.drawable.ic_main_bt_unlock_36dp);

        showToastWithLongTime(isLock ? R.string.info_lock_application : R.string.info_unlock_application);
    }

    /**
     * Returns true, after opening the pattern creation, when no pattern is stored. The caller must
     * then stop.
     */
    private boolean isEmptyLock(boolean isPlay) {
        final String lockCode = ToySettingManager.getPatternData(this);
        if (TextUtils.isEmpty(lockCode)) {
            goToPattern(TYPE_CREATE_PATTERN, isPlay);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes the pattern mode and whether the play path started it, then finishes this activity,
     * so callers must return right after.
     */
    private void goToPattern(int typePattern, boolean isPlay) {
        final Intent intent = new Intent(this, ToyPatternActivity.class);
        intent.putExtra(KEY_TYPE_PATTERN, typePattern);
        intent.putExtra(KEY_IS_PLAY, isPlay);
        startActivity(intent);
        finish();
    }

    /**
     * Anchors the menu to the settings button. The listener returns true to mark each item
     * handled, and it catches exceptions from the chosen action.
     */
    private void showMenuPopup() {
        try {
            final PopupMenu popup = new PopupMenu(this, mBtnSetting);

            popup.inflate(R.menu.menu_main);

            popup.setOnMenuItemClickListener(item -> {
                try {
                    processItemClick(item.getItemId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToStoreListing(AppModel appModel) {
        final String url = String.format(URL_FORMAT_LINK_APP, appModel.getPkg());
        ShareActionUtils.goToUrl(this, url);
    }

    /**
     * Non-premium users are redirected to upgrade. Each arc change saves the setting and updates
     * the timer at once, without waiting for the dialog to close.
     */
    public void showDialogSleepMode() {
        if (!isPremium) {
            showToastWithLongTime(R.string.info_upgrade_premium);
            goToPremium(ToyMainMenuActivity.class);
            return;
        }
        final int value = ToySettingManager.getSleepMode(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_sleep_time, null, false);
        TextView mTvInfo = layout.findViewById(R.id.tv_info);
        {
            String info = (value > 0) ? String.format(getString(R.string.format_minutes), value) :
                getString(R.string.title_off);
            mTvInfo.setText(info);
        }
        // Each step of the arc is 5 minutes
        SeekArc seekArc = layout.findViewById(R.id.seek_sleep);
        {
            seekArc.setProgressColor(getResources().getColor(R.color.dialog_color_accent));
            seekArc.setArcColor(getResources().getColor(R.color.dialog_color_secondary_text));
            seekArc.setMax(MAX_SLEEP_MODE / STEP_SLEEP_MODE);
            seekArc.setProgressWidth(getResources().getDimensionPixelOffset(R.dimen.tiny_margin));
            // Arc progress counts steps, not minutes. With 5-minute steps, a stored 20 sets
            // progress 4, and integer division drops any remainder, so 22 would also show as 4.
            seekArc.setProgress(value / STEP_SLEEP_MODE);
            seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
                @Override
                public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                    try {
                        // Saves the progress converted back to minutes, then reads it back so the
                        // label and the timer use the stored value. Progress 0 shows the off title
                        // instead of 0 minutes.
                        ToySettingManager.setSleepMode(ToyMainMenuActivity.this, progress * STEP_SLEEP_MODE);
                        int sleepTime = ToySettingManager.getSleepMode(ToyMainMenuActivity.this);
                        final String info = String.format(getString(R.string.format_minutes), sleepTime);
                        mTvInfo.setText(progress == 0 ? getString(R.string.title_off) : info);
                        ToyTotalDataManager.getInstance(ToyMainMenuActivity.this)
                            .setCurrentTime(sleepTime * ONE_MINUTE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekArc seekArc) {

                }

                @Override
                public void onStopTrackingTouch(SeekArc seekArc) {

                }
            });
        }
        final MaterialDialog.Builder dialogBuilder =
            createBasicDialogBuilder(R.string.title_sleep_timer, R.string.title_done, 0);
        dialogBuilder.customView(layout, false);
        dialogBuilder.build().show();
    }

    @Override
    protected void onDestroy() {
        btnGift.stop();
        if (listMoreApps != null) {
            listMoreApps.clear();
            listMoreApps = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mMoreHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
