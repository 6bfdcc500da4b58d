/*
 * Robolectric tests that each exercise one building block apart from the screens' normal flows:
 * the preference store, the ad wrapper offline and online, the bottom-sheet behavior with dragging
 * turned off, the app-list adapter, and the tab screen's cast path with the network off. Every
 * test builds its own objects from the application context. The tests that switch the network off
 * switch it back on before they end.
 */
package com.jalvora.video43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvora.video43.adapter.AppAdapter;
import com.jalvora.video43.model.AppModel;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.setting.ToySettingManager;
import com.jalvora.video43.ypylibs.ads.AdMobAdvertisement;
import com.jalvora.video43.ypylibs.behavior.YPYBottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void settingsReadBackAsStoredAndANonNumericCountFailsToParse() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // On fresh preferences the lock function reads true, so it defaults to on.
        assertTrue(ToySettingManager.getLockFunction(context));
        ToySettingManager.setSleepMode(context, 45);
        assertEquals(45, ToySettingManager.getSleepMode(context));
        // The word "many" is written straight into "app_prefs" under "count_play_time", the entry
        // getPlayTime parses. The read then throws NumberFormatException instead of falling back
        // to a default. commit() is synchronous, so the value is in place before the read.
        context.getSharedPreferences("app_prefs", 0).edit().putString("count_play_time", "many").commit();
        assertThrows(NumberFormatException.class, () -> ToySettingManager.getPlayTime(context));
    }

    @Test
    public void adsOffOrOfflineRunTheCallbackAndHideTheEmptyContainer() {
        AdMobAdvertisement ads = new AdMobAdvertisement(RuntimeEnvironment.getApplication(), "interstitial", "banner", "reward");
        AtomicInteger done = new AtomicInteger();
        // With ads switched off, the interstitial call is expected to run its callback at once.
        ads.showInterstitialAd(false, done::incrementAndGet);
        Driver.network(false);
        // With ads on but the network off, the callback is expected to run as well. Both
        // interstitial calls running their callbacks makes up the final count of 2.
        ads.showInterstitialAd(true, done::incrementAndGet);
        FrameLayout banner = new FrameLayout(RuntimeEnvironment.getApplication());
        ads.setUpAdBanner(banner, true);
        FrameLayout medium = new FrameLayout(RuntimeEnvironment.getApplication());
        // Because the interstitial calls account for the count of 2, neither medium-banner
        // callback runs in this offline case.
        ads.setUpMediumBanner(medium, true, done::incrementAndGet, done::incrementAndGet);
        Driver.network(true);
        ads.onDestroy();
        assertEquals(2, done.get());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, medium.getVisibility());
        // After onDestroy, no rewarded ad is reported as loaded.
        assertFalse(ads.isRewardLoaded());
    }

    @Test
    public void onlineTheBannersAreBuiltIntoTheirEmptyContainersOnce() {
        AdMobAdvertisement ads = new AdMobAdvertisement(RuntimeEnvironment.getApplication(), "interstitial", "banner", "reward");
        FrameLayout banner = new FrameLayout(RuntimeEnvironment.getApplication());
        ads.setUpAdBanner(banner, true);
        // The second call on the same container must not add another view, so the container ends
        // with exactly one child.
        ads.setUpAdBanner(banner, true);
        FrameLayout medium = new FrameLayout(RuntimeEnvironment.getApplication());
        ads.setUpMediumBanner(medium, true, null, null);
        // The same rule holds for the medium banner: repeating the call leaves one AdView.
        ads.setUpMediumBanner(medium, true, null, null);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(1, medium.getChildCount());
        assertTrue(medium.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        ads.onDestroy();
    }

    @Test
    public void theBottomSheetIgnoresDragsWhileDraggingIsOff() {
        YPYBottomSheetBehavior<View> behavior = new YPYBottomSheetBehavior<>();
        // With user dragging off, even the first touch is not intercepted, so no drag can begin.
        behavior.setAllowUserDragging(false);
        CoordinatorLayout parent = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so this is a
        // DOWN event at (0,0).
        assertFalse(behavior.onInterceptTouchEvent(parent, new View(RuntimeEnvironment.getApplication()),
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0)));
    }

    @Test
    public void theAppListShowsEachAppAndReportsItsInstallButton() {
        AppModel app = new AppModel(1, "Toy Puzzles", null);
        List<AppModel> tapped = new ArrayList<>();
        // The list is copied into an ArrayList because List.of gives an immutable list.
        AppAdapter adapter = new AppAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(app)));
        adapter.setListener(tapped::add);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // viewType 0 is passed; the cast checks that the adapter creates an AppHolder for it.
        AppAdapter.AppHolder holder = (AppAdapter.AppHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Toy Puzzles", holder.mTvName.getText().toString());
        // Tapping install must hand the bound AppModel to the listener exactly once.
        holder.mTvInstall.performClick();
        assertEquals(List.of(app), tapped);
    }

    @Test
    public void withCastUnavailableTheTabsRunAndCastingNeedsTheNetwork() {
        Driver.network(false);
        ToyTabMainActivity tabs = Robolectric.buildActivity(ToyTabMainActivity.class).setup().get();
        Driver.settle(300);
        // With the network off at creation, the cast manager reports no connection.
        assertFalse(tabs.mYPYCastManager.isCastConnected());
        Menu menu = new androidx.appcompat.view.menu.MenuBuilder(tabs);
        // The options menu must still be created and contain the route item, so casting stays
        // offered while no session exists.
        assertTrue(tabs.onCreateOptionsMenu(menu));
        assertTrue(menu.findItem(R.id.action_route_menu_item) != null);
        ChannelModel video = new ChannelModel(1, "Video 1", null);
        video.setLink("http://127.0.0.1/videos/1.mp4");
        // Casting is tried with Menu.FIRST while offline. The only outcome checked is the
        // info_lose_internet toast.
        tabs.processCastVideo(video, Menu.FIRST);
        assertEquals(tabs.getString(R.string.info_lose_internet), ShadowToast.getTextOfLatestToast());
        Driver.network(true);
    }
}
