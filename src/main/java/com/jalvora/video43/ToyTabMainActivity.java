/*
 * Hosts the home screen: a tab bar over a swipeable pager of video, playlist and favorite
 * fragments, plus an offline fragment when the manager's download count is positive, and a frame
 * container that replaces the tabs while a search or playlist detail fragment is shown. Startup in
 * onDoWhenDone builds the tabs, registers a receiver for favorite and download broadcasts, and
 * schedules the premium button. Broadcasts and parent callbacks are passed on to the stored tab
 * fragments. Tapping a video builds a play queue off the main thread and then opens the player, or
 * casts that one video when a cast session is connected.
 */
package com.jalvora.video43;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import butterknife.BindView;

import com.jalvora.video43.fragment.FragmentDetailPlaylist;
import com.jalvora.video43.fragment.FragmentFavoriteVideo;
import com.jalvora.video43.fragment.FragmentOfflineVideo;
import com.jalvora.video43.fragment.FragmentPlaylist;
import com.jalvora.video43.fragment.FragmentSearchVideo;
import com.jalvora.video43.fragment.FragmentTopVideo;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.model.PlaylistModel;
import com.jalvora.video43.ypylibs.behavior.FixAppBarLayoutBehavior;
import com.jalvora.video43.ypylibs.executor.YPYExecutorSupplier;
import com.jalvora.video43.ypylibs.fragment.YPYFragment;
import com.jalvora.video43.ypylibs.fragment.YPYFragmentAdapter;
import com.jalvora.video43.ypylibs.listener.IYPYSearchViewInterface;
import com.jalvora.video43.ypylibs.utils.YPYLog;
import com.jalvora.video43.ypylibs.view.HeartBeatFloatActionButton;
import com.jalvora.video43.ypylibs.view.YPYViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ToyTabMainActivity extends ToyFragmentActivity {


    //region |=================> Define <=================|
    private static final String KEY_TOP_INDEX = "view_pager_index";

    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    YPYViewPager mViewpager;
    @BindView(R.id.container)
    FrameLayout mLayoutContainer;
    @BindView(R.id.btnPremium)
    HeartBeatFloatActionButton btnPremium;

    private Menu mMenu;
    /**
     * Tab fragments in tab order; a tab's position indexes this list, so it must hold exactly one
     * fragment per added tab.
     */
    private final ArrayList<Fragment> mListHomeFragments = new ArrayList<>();
    /**
     * Null until registerExternalReceiver runs and again after onDestroy unregisters it; that
     * method's null check keeps the receiver from being registered twice.
     */
    private BroadcastFavReceiver mBroadcastFavReceiver;

    /**
     * Pager page selected at the end of setUpTab; it stays 0 on a fresh start and becomes -1 on
     * restore when the saved bundle lacks the key.
     */
    private int mCurrentIndex;
    private FragmentTopVideo mFragmentTopVideo;
    private FragmentFavoriteVideo mFragmentFavorite;
    /**
     * Created only when the offline tab exists, so download and delete notifications skip it while
     * it is null.
     */
    private FragmentOfflineVideo mFragmentDownload;

    /**
     * Handler for the delayed showPremium calls; its pending callbacks are cleared on resume and
     * on destroy.
     */
    private final Handler mHandler = new Handler();
    /**
     * Manager time captured at startup; a positive value lets onDoWhenResume tell that the time
     * has since dropped to zero.
     */
    private long pivotSleepTime = 0L;

    //endregion

    //region |=================> Override Method <=================|
    @Override
    public int getResId() {
        return R.layout.activity_app_bar_main;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        if (mSavedInstance != null) {
            // Read before setUpTab, which selects this page.
            mCurrentIndex = mSavedInstance.getInt(KEY_TOP_INDEX, -1);
        }
        setUpActionBar();
        // Replaces the app bar's behavior; the cast assumes the app bar sits directly inside a
        // CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        params.setBehavior(new FixAppBarLayoutBehavior());

        // Returning true consumes every touch on this view, so touches there never reach views
        // beneath it.
        findViewById(R.id.img_touch).setOnTouchListener((v, e) -> true);
        setUpTab();
        //Show rate
        showAppRate();
        registerExternalReceiver();
        setUpGoogleCast();
        // Baseline for the sleep check in onDoWhenResume.
        pivotSleepTime = mTotalMng.getCurrentTime();

        //Show premium
        if (!isPremium) {
            // Shows the premium button two seconds after setup; onDoWhenResume clears and reposts
            // this, so only one delayed call is pending at a time.
            mHandler.postDelayed(this::showPremium, 2000);
        }

        //Restore the detail screen if one is open
        if (mListFragments != null && mListFragments.size() > 0) {
            // Fragments already in the detail stack keep the container visible instead of the
            // tabs, and the topmost one's screen name, when not empty, becomes the title.
            showHideLayoutContainer(true);
            YPYFragment ypyFragment = (YPYFragment) mListFragments.get(mListFragments.size() - 1);
            if (!TextUtils.isEmpty(ypyFragment.getScreenName())) {
                setActionBarTitle(ypyFragment.getScreenName());
            }
        }
    }

    private void setUpActionBar() {
        removeElevationActionBar();
        setUpCustomizeActionBar(getResources().getColor(R.color.colorPrimary), true);
        setActionBarTitle(R.string.title_home_screen);
    }

    private void setUpTab() {
        mTabLayout.setTabTextColors(this.getResources().getColor(R.color.tab_text_normal_color), this.getResources().getColor(R.color.tab_text_focus_color));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabRippleColor(null);
        ViewCompat.setElevation(mTabLayout, 0);
        mViewpager.setPagingEnabled(true);
        // Icons use the same two colors as the tab text: the first state set matches a selected
        // tab, the empty set matches every other tab.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected}, // selected
                        new int[]{}
                },
                new int[]{
                        this.getResources().getColor(R.color.tab_text_focus_color),
                        this.getResources().getColor(R.color.tab_text_normal_color),
                }
        );
        // This one positive-or-not reading decides both the fourth tab and its fragment below,
        // which keeps tab positions and pages aligned.
        long numDownload = mTotalMng.getRateDownloadAds();
        mTabLayout.setTabIconTint(colorStateList);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_feature).setIcon(R.drawable.ic_tab_video_36dp));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_playlists).setIcon(R.drawable.ic_tab_playlist_36dp));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_favourite).setIcon(R.drawable.ic_tab_favorite_36dp));
        if (numDownload > 0) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_offline).setIcon(R.drawable.ic_tab_offline_36dp));
        }
        // Each fragment comes from the manager's FragmentFactory and gets a Bundle marking it as a
        // tab and naming its type before it is added to the list.
        FragmentFactory fragFactory = getSupportFragmentManager().getFragmentFactory();

        //Tab
        //Feature
        Bundle bund1 = new Bundle();
        mFragmentTopVideo = (FragmentTopVideo) fragFactory.instantiate(getClassLoader(), FragmentTopVideo.class.getName());
        bund1.putBoolean(KEY_IS_TAB, true);
        bund1.putInt(KEY_TYPE_FRAGMENT, TYPE_TAB_VIDEO);
        mFragmentTopVideo.setArguments(bund1);
        mListHomeFragments.add(mFragmentTopVideo);
        // Only the first tab's fragment is flagged with setFirstInTab(true).
        mFragmentTopVideo.setFirstInTab(true);

        //Playlist
        Bundle bund2 = new Bundle();
        FragmentPlaylist fragmentPlaylist = (FragmentPlaylist) fragFactory.instantiate(getClassLoader(), FragmentPlaylist.class.getName());
        bund2.putBoolean(KEY_IS_TAB, true);
        bund2.putInt(KEY_TYPE_FRAGMENT, TYPE_TAB_PLAYLIST);
        fragmentPlaylist.setArguments(bund2);
        mListHomeFragments.add(fragmentPlaylist);

        //Favorite
        Bundle bund3 = new Bundle();
        mFragmentFavorite = (FragmentFavoriteVideo) fragFactory.instantiate(getClassLoader(), FragmentFavoriteVideo.class.getName());
        bund3.putBoolean(KEY_IS_TAB, true);
        // The favorite and offline tabs also carry KEY_OFFLINE_DATA set to true; the video and
        // playlist tabs do not.
        bund3.putBoolean(KEY_OFFLINE_DATA, true);
        bund3.putInt(KEY_TYPE_FRAGMENT, TYPE_TAB_FAVORITE);
        mFragmentFavorite.setArguments(bund3);
        mListHomeFragments.add(mFragmentFavorite);

        //Download video
        if (numDownload > 0) {
            Bundle bund4 = new Bundle();
            mFragmentDownload = (FragmentOfflineVideo) fragFactory.instantiate(getClassLoader(), FragmentOfflineVideo.class.getName());
            bund4.putBoolean(KEY_IS_TAB, true);
            bund4.putBoolean(KEY_OFFLINE_DATA, true);
            bund4.putInt(KEY_TYPE_FRAGMENT, TYPE_TAB_DOWNLOAD);
            mFragmentDownload.setArguments(bund4);
            mListHomeFragments.add(mFragmentDownload);
        }

        //==>Add fragments into mViewpager
        YPYFragmentAdapter adapter = new YPYFragmentAdapter(getSupportFragmentManager(), mListHomeFragments, mViewpager);
        mViewpager.setAdapter(adapter);
        // A limit equal to the page count keeps every page inside the retained range, so swiping
        // never tears down a tab fragment the fields above point to.
        mViewpager.setOffscreenPageLimit(mListHomeFragments.size());

        //Hook listener event tab
        mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Swipes reach this callback too, because the page-change listener above selects the
        // matching tab; taps and swipes therefore share this path.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Closes the search keyboard and re-expands the app bar so a bar collapsed on the
                // previous tab does not carry over.
                hiddenKeyBoardForSearchView();
                int position = tab.getPosition();
                mAppBarLayout.setExpanded(true);
                mViewpager.setCurrentItem(position);
                ((YPYFragment) mListHomeFragments.get(position)).startLoadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after both listeners are attached, so a page change here is also reflected in the
        // tab bar.
        mViewpager.setCurrentItem(mCurrentIndex);
    }

    /**
     * Builds the play queue for a tapped video. Premium users get a shallow copy of the whole
     * list. Otherwise the queue starts with a clone of the tapped video and adds clones of up to
     * getMaxVideoInPlaylist following items, wrapping to the start only when the tapped item is
     * last. Example with five items and a limit of 2: tapping index 3 gives [3, 4], and tapping
     * index 4 gives [4, 0, 1]. A null or empty list, or any exception, returns null.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<ChannelModel> getListVideoInPlayList(ArrayList<ChannelModel> listVal, ChannelModel videoVal) {
        try {
            // One more than the limit because the loop below starts at 1, the tapped video having
            // already taken the first slot.
            long maxVideo = mTotalMng.getMaxVideoInPlaylist() + 1;
            int size = listVal != null ? listVal.size() : 0;
            Log.e("DCM", "======>maxVideo=" + maxVideo + "===>size=" + size);
            if (size > 0) {
                if (isPremium) {
                    return (ArrayList<ChannelModel>) listVal.clone();
                }

                // indexOf relies on ChannelModel equality; a video not found gives -1, so the
                // queue continues from index 0.
                int currentIndex = listVal.indexOf(videoVal);
                ArrayList<ChannelModel> newList = new ArrayList<>();
                newList.add(videoVal.cloneObject());
                currentIndex++;
                if (currentIndex >= size) {
                    currentIndex = 0;
                }
                for (int i = 1; i < maxVideo; i++) {
                    // Past the end the index is not wrapped again, so a queue started near the end
                    // of the list comes out shorter than the limit.
                    if (currentIndex < size) {
                        newList.add(listVal.get(currentIndex).cloneObject());
                    }
                    currentIndex++;
                }

                return newList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        try {
            // A positive startup time followed by a zero reading now triggers backToHome, as the
            // log line says; backToHome may only close search or pop a detail screen.
            if (pivotSleepTime > 0 && mTotalMng.getCurrentTime() == 0) {
                YPYLog.e("DCM", "=====>Back to home because out of sleep timer");
                backToHome();
            }
            // Clears any pending showPremium before deciding again, so repeated resumes do not
            // stack delayed calls.
            mHandler.removeCallbacksAndMessages(null);
            if (isPremium) {
                btnPremium.stop();
                btnPremium.setVisibility(View.INVISIBLE);
            } else {
                mHandler.postDelayed(this::showPremium, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every branch returns true, so back is always consumed here. Checks run in order: an open
     * search view only loses its keyboard, then the parent's own handling, then popping a detail
     * fragment, which brings back search and the tabs, and last leaving for the main menu activity
     * and finishing this one.
     */
    @Override
    public boolean backToHome() {
        if (searchView != null && !searchView.isIconified()) {
            hiddenKeyBoardForSearchView();
            return true;
        }
        if (super.backToHome()) {
            return true;
        }

        if (backStack()) {
            showHideSearch(true);
            showHideLayoutContainer(false);
            return true;
        }
        startActivity(new Intent(this, ToyMainMenuActivity.class));
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_main_video, menu);
            mMenu = menu;
            // Only onProcessSearchData acts: a non-empty query is written back into the view
            // without resubmitting it and then opens the search screen.
            initSetupForSearchView(mMenu, R.id.action_search, new IYPYSearchViewInterface() {
                @Override
                public void onClickSearchView() {

                }

                @Override
                public void onStartSuggestion(String query) {

                }

                @Override
                public void onProcessSearchData(String query) {
                    if (!TextUtils.isEmpty(query)) {
                        searchView.setQuery(query, false);
                        goToSearch(query);
                    }
                }

                @Override
                public void onCloseSearchView() {

                }
            });

            //==>Init cast
            if (mYPYCastManager != null) {
                // The cast route button is added only when a cast manager exists.
                mYPYCastManager.setUpMediaRoutMenuItem(menu, R.id.action_route_menu_item);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewpager != null && mViewpager.getCurrentItem() >= 0) {
            outState.putInt(KEY_TOP_INDEX, mViewpager.getCurrentItem());
        }
    }

    @Override
    public void notifyFavorite(long videoId, boolean isFav) {
        super.notifyFavorite(videoId, isFav);
        // The top-video tab is updated directly on the calling thread, while the favorite tab's
        // reload is posted to the UI thread.
        if (mFragmentTopVideo != null) {
            mFragmentTopVideo.notifyFavorite(videoId, isFav);
        }
        runOnUiThread(() -> {
            if (mFragmentFavorite != null) {
                mFragmentFavorite.notifyData();
            }
        });
    }

    @Override
    void notifyWhenDownloadDone() {
        super.notifyWhenDownloadDone();
        // Only the offline tab shows downloads, so it is the only one refreshed; it is null when
        // that tab was not created.
        if (mFragmentDownload != null) {
            mFragmentDownload.notifyData();
        }
    }

    @Override
    void notifyWhenDeleteDone() {
        super.notifyWhenDeleteDone();
        // Same refresh of the offline tab after a delete.
        if (mFragmentDownload != null) {
            mFragmentDownload.notifyData();
        }
    }

    @Override
    public boolean isFragmentCheckBack() {
        // Any home tab fragment that reports isCheckBack returns true before the parent's check
        // runs.
        if (mListHomeFragments != null && mListHomeFragments.size() > 0) {
            for (Fragment fr : mListHomeFragments) {
                YPYFragment ypyFragment = (YPYFragment) fr;
                if (ypyFragment.isCheckBack()) {
                    return true;
                }
            }
        }
        return super.isFragmentCheckBack();
    }

    @Override
    public void updateWhenCastConnect(boolean isCasting) {
        super.updateWhenCastConnect(isCasting);
    }

    @Override
    protected void onDestroy() {
        // Pending premium posts are dropped first so none runs after destruction; the receiver is
        // unregistered only if it was registered.
        mHandler.removeCallbacksAndMessages(null);
        btnPremium.stop();
        if (mBroadcastFavReceiver != null) {
            unregisterReceiver(mBroadcastFavReceiver);
            mBroadcastFavReceiver = null;
        }
        super.onDestroy();
    }

    private void showHideSearch(boolean isShow) {
        // Does nothing before onCreateOptionsMenu has stored the menu.
        if (mMenu != null) {
            mMenu.findItem(R.id.action_search).setVisible(isShow);
        }
    }

    //endregion

    //region |=================> Local Method <=================|
    private void showPremium() {
        // Premium status is checked again because this runs after a delay. The click opens an
        // operation dialog whose callback stops the animation, hides the button and opens the
        // premium screen, passing this class.
        if (!isPremium) {
            btnPremium.setVisibility(View.VISIBLE);
            btnPremium.setDuration(150);
            btnPremium.toggle();
            btnPremium.setOnClickListener(v -> showDialogOperation(() -> {
                btnPremium.stop();
                btnPremium.setVisibility(View.INVISIBLE);
                goToPremium(ToyTabMainActivity.class);
            }));
        }
    }

    private void goToSearch(String query) {
        hiddenKeyBoardForSearchView();
        // An existing search fragment is reused for a new query; otherwise one is created in the
        // container with refresh disabled and the query in its arguments.
        FragmentSearchVideo fr = (FragmentSearchVideo) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_DETAIL_SEARCH);
        if (fr != null) {
            fr.startSearch(query);
        } else {
            setActionBarTitle(R.string.title_search);
            showHideLayoutContainer(true);
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_TYPE_FRAGMENT, TYPE_SEARCH);
            bundle.putBoolean(KEY_ALLOW_REFRESH, false);
            bundle.putString("name_screen", getString(R.string.title_search));
            bundle.putString(KEY_QUERY, query);
            goToFragment(TAG_FRAGMENT_DETAIL_SEARCH, R.id.container, FragmentSearchVideo.class.getName(), 0, bundle);
        }
    }

    private void registerExternalReceiver() {
        if (mBroadcastFavReceiver != null) {
            return;
        }
        mBroadcastFavReceiver = new BroadcastFavReceiver();
        IntentFilter filter = new IntentFilter();
        // Action names are prefixed with the package name, and onReceive compares against the same
        // prefixed strings.
        filter.addAction(getPackageName() + ACTION_FAV);
        filter.addAction(getPackageName() + ACTION_DOWNLOAD);
        registerReceiver(mBroadcastFavReceiver, filter);
    }

    public class BroadcastFavReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intentVal) {
            if (intentVal != null) {
                try {
                    String strAction = intentVal.getAction();
                    if (!TextUtils.isEmpty(strAction)) {
                        // Matching ignores case; missing extras default to false and id 0, and any
                        // other action is ignored.
                        if (strAction.equalsIgnoreCase(getPackageName() + ACTION_FAV)) {
                            boolean isFav = intentVal.getBooleanExtra(KEY_IS_FAV, false);
                            long videoId = intentVal.getLongExtra(KEY_VIDEO_ID, 0);
                            notifyFavorite(videoId, isFav);
                        } else if (strAction.equalsIgnoreCase(getPackageName() + ACTION_DOWNLOAD)) {
                            notifyWhenDownloadDone();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows either the detail container or the tab bar with its pager, never both; returning to
     * the tabs also resets the title.
     */
    public void showHideLayoutContainer(boolean isFrame) {
        mLayoutContainer.setVisibility(isFrame ? View.VISIBLE : View.GONE);
        mTabLayout.setVisibility(isFrame ? View.GONE : View.VISIBLE);
        mViewpager.setVisibility(isFrame ? View.GONE : View.VISIBLE);
        mAppBarLayout.setExpanded(true);
        if (!isFrame) {
            setActionBarTitle(R.string.title_home_screen);
        }
    }

    public void goToPlaylistModel(PlaylistModel playlistModel) {
        if (playlistModel != null) {
            // Search is hidden while the playlist is open; backToHome shows it again after popping
            // the detail fragment.
            showHideSearch(false);
            setActionBarTitle(playlistModel.getName());
            showHideLayoutContainer(true);
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_TYPE_FRAGMENT, TYPE_DETAIL_PLAYLIST);
            bundle.putBoolean(KEY_ALLOW_REFRESH, true);
            bundle.putString("name_screen", playlistModel.getName());
            bundle.putLong(KEY_PLAYLIST_ID, playlistModel.getId());
            // With no current fragment tag the detail opens with 0 in place of a parent tag;
            // otherwise the current tag is passed along.
            String currentTag = getCurrentFragmentTag();
            if (TextUtils.isEmpty(currentTag)) {
                goToFragment(TAG_FRAGMENT_DETAIL_PLAYLIST, R.id.container, FragmentDetailPlaylist.class.getName(), 0, bundle);
            } else {
                goToFragment(TAG_FRAGMENT_DETAIL_PLAYLIST, R.id.container, FragmentDetailPlaylist.class.getName(), currentTag, bundle);
            }
        }
    }

    public void startOpenListVideo(final ArrayList<ChannelModel> listVal, final ChannelModel videoVal) {
        try {
            if (listVal != null && listVal.size() > 0) {
                // While casting, only the tapped video is sent to the cast device, after the
                // play-limit check and a play-count increase; no queue is built.
                if (mYPYCastManager != null && mYPYCastManager.isCastConnected()) {
                    if (isLimitedVideo()) {
                        goToPremium(ToyTabMainActivity.class);
                        return;
                    }
                    increasePlayTime();
                    processCastVideo(videoVal, ACTION_PLAY_NOW);
                    return;
                }

                showProgressDialog();
                // The queue is built on a background thread, then the dialog is dismissed and the
                // player is opened on the UI thread.
                YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                    final ArrayList<ChannelModel> newList = getListVideoInPlayList(listVal, videoVal);
                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        if (newList != null && newList.size() > 0) {
                            try {
                                // The queue is stored before the limit check, so it is already in
                                // place even when the upgrade dialog appears instead of the
                                // player.
                                mTotalMng.setListPlayingVideos(newList);
                                if (isLimitedVideo()) {
                                    showDialogUpgradePremium(ToyTabMainActivity.class);
                                    return;
                                }
                                if (btnPremium.isHeartBeating()) {
                                    btnPremium.stop();
                                }
                                increasePlayTime();
                                // IS_VERTICAL_VIDEO picks the vertical or the standard player
                                // activity.
                                final Intent intent = new Intent(ToyTabMainActivity.this, IS_VERTICAL_VIDEO ? ToyVideoVerticalActivity.class : ToyVideoActivity.class);
                                // The tapped video: first in a free user's queue, at its own place
                                // in a premium user's whole list.
                                intent.putExtra(KEY_INDEX, newList.indexOf(videoVal));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion
}
