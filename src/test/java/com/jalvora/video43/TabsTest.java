/*
 * Exercises the tabbed main screen ToyTabMainActivity and its list fragments against LocalServer,
 * switching the network with Driver.network. Opening the tabs online lets the signature check
 * refuse and close them. Most tests therefore open offline, turn the network back on and then load
 * each list through loadBehindCheck, which calls the private startGetData of ToyListFragment
 * directly. namesShown reads back what an adapter holds, and tearDown turns the network on again
 * so that no test leaves the next one offline.
 */
package com.jalvora.video43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvora.video43.fragment.FragmentDetailPlaylist;
import com.jalvora.video43.fragment.FragmentSearchVideo;
import com.jalvora.video43.fragment.FragmentTopVideo;
import com.jalvora.video43.fragment.ToyListFragment;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.model.PlaylistModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        Driver.network(true);
    }

    private ToyTabMainActivity openTabs() {
        ToyTabMainActivity tabs = Robolectric.buildActivity(ToyTabMainActivity.class).setup().get();
        // Both must be present: the configuration from the data manager and a list view from one
        // of the tab fragments.
        Driver.waitFor(() -> tabs.mTotalMng.getConfigureModel() != null && tabs.findViewById(R.id.list_datas) != null);
        Driver.settle(300);
        return tabs;
    }

    private static List<String> namesShown(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.list_datas);
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // A list with no adapter yet gives an empty result rather than failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            Object item = ((com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter<?>) adapter).mListObjects.get(i);
            // Rows must be ChannelModel or PlaylistModel; the cast assumes the adapter is a
            // YPYRecyclerViewAdapter and reads its mListObjects field directly.
            names.add(item instanceof ChannelModel ? ((ChannelModel) item).getName() : ((PlaylistModel) item).getName());
        }
        return names;
    }

    /**
     * Loads a list as the app does once its signature check has let it through.
     */
    private static void loadBehindCheck(Fragment fragment) {
        Driver.call(fragment, ToyListFragment.class, "startGetData");
        // Polled because the adapter may be set only after startGetData has returned.
        Driver.waitFor(() -> ((RecyclerView) fragment.getView().findViewById(R.id.list_datas)).getAdapter() != null);
    }

    @Test
    public void aTappedVideoOpensThePlayerWithTheFreeQueueOrAPremiumUsersWholeList() {
        Driver.network(false);
        ToyTabMainActivity tabs = openTabs();
        // A free limit of 5, two extra videos per playlist queue and a play count of 0; none of
        // these block the open.
        tabs.mTotalMng.setMaximumFreeVideo(5);
        tabs.mTotalMng.setMaxVideoInPlaylist(2);
        com.jalvora.video43.setting.ToySettingManager.setPlayTime(tabs, 0);
        ArrayList<ChannelModel> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(new ChannelModel(i, "Video " + i, null));
        }
        tabs.startOpenListVideo(list, list.get(4));
        Driver.waitFor(() -> org.robolectric.Shadows.shadowOf(tabs).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so the wait after the second open sees only
        // the new start.
        assertEquals(0, org.robolectric.Shadows.shadowOf(tabs).getNextStartedActivity().getIntExtra("KEY_INDEX", -1));
        // A free user taps id 4 out of ids 0 to 4: the queue is the tapped video first, then ids 0
        // and 1, which are two more as set by setMaxVideoInPlaylist(2), and the player starts at
        // index 0.
        assertEquals(List.of(4L, 0L, 1L), tabs.mTotalMng.getListPlayingVideos().stream().map(ChannelModel::getId).collect(java.util.stream.Collectors.toList()));

        tabs.isPremium = true;
        // A premium user gets all five videos in list order, and the player starts at the tapped
        // position, 3.
        tabs.startOpenListVideo(list, list.get(3));
        Driver.waitFor(() -> org.robolectric.Shadows.shadowOf(tabs).peekNextStartedActivity() != null);
        assertEquals(3, org.robolectric.Shadows.shadowOf(tabs).getNextStartedActivity().getIntExtra("KEY_INDEX", -1));
        assertEquals(5, tabs.mTotalMng.getListPlayingVideos().size());
    }

    @Test
    public void onlineTheSignatureCheckRefusesAndTheTabsClose() {
        // The network stays on here, unlike in the other tests, so the check runs and finishes the
        // activity.
        ToyTabMainActivity tabs = openTabs();
        Driver.waitFor(tabs::isFinishing);
    }

    @Test
    public void featuredPlaylistsDetailAndSearchShowTheirChannelsAndBackClosesTheDetailFirst() {
        Driver.network(false);
        ToyTabMainActivity tabs = openTabs();
        // Opened offline, the featured list has nothing to show and displays its no-result text.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tv_no_result).getVisibility());
        Driver.network(true);

        List<Fragment> pages = new ArrayList<>();
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            pages.add(fragment);
        }
        Fragment featured = pages.stream().filter(f -> f instanceof FragmentTopVideo).findFirst().get();
        loadBehindCheck(featured);
        assertEquals(8, namesShown(featured).size());

        // Matched by simple name, since this test does not import that fragment class.
        Fragment playlists = pages.stream().filter(f -> f.getClass().getSimpleName().equals("FragmentPlaylist")).findFirst().get();
        loadBehindCheck(playlists);
        assertEquals(List.of("Cars and Trains", "Animal Friends"), namesShown(playlists));

        // The network is off while the detail opens, as it was for the tabs themselves, and comes
        // back on only for the load.
        Driver.network(false);
        RecyclerView playlistRows = playlists.getView().findViewById(R.id.list_datas);
        // The list has to be measured and laid out before it creates view holders; otherwise
        // findViewHolderForAdapterPosition returns null.
        playlistRows.measure(0, 0);
        playlistRows.layout(0, 0, 1080, 1920);
        playlistRows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Driver.settle(300);
        Fragment detail = tabs.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_PLAYLIST");
        Driver.network(true);
        loadBehindCheck(detail);
        // Equal size plus containsAll means exactly these four names, in any order.
        assertEquals(List.of("Little Dinosaur", "Bus Wheels", "Cat and Mouse", "Rainbow Colors").size(), namesShown(detail).size());
        assertTrue(namesShown(detail).containsAll(List.of("Rainbow Colors", "Little Dinosaur", "Bus Wheels", "Cat and Mouse")));
        assertTrue(detail instanceof FragmentDetailPlaylist);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.container).getVisibility());

        // The first back closes the detail container and shows the tabs again, rather than leaving
        // the activity.
        tabs.onBackPressed();
        Driver.settle(200);
        assertEquals(View.GONE, tabs.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_layout).getVisibility());

        Driver.network(false);
        tabs.searchView.setIconified(false);
        // The second argument submits the query. The expected names contain "Ca" or "ca" but never
        // "CA", so matching must ignore case.
        tabs.searchView.setQuery("CA", true);
        Driver.settle(300);
        Fragment search = tabs.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_SEARCH");
        Driver.network(true);
        loadBehindCheck(search);
        assertTrue(search instanceof FragmentSearchVideo);
        assertEquals(List.of("Red Car Race", "Cat and Mouse"), namesShown(search));
        tabs.onBackPressed();
        Driver.settle(200);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_layout).getVisibility());
        // With no detail or search open, back starts ToyMainMenuActivity.
        tabs.onBackPressed();
        assertEquals(ToyMainMenuActivity.class.getName(), Driver.startedClass(tabs));
    }

    @Test
    public void aFailedReadEndsTheLoadingAndTheRefreshSpinner() throws Exception {
        Driver.network(false);
        ToyTabMainActivity tabs = openTabs();
        Driver.network(true);
        Fragment featured = tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentTopVideo).findFirst().get();
        java.lang.reflect.Method showLoading = ToyListFragment.class.getDeclaredMethod("showLoading", boolean.class);
        showLoading.setAccessible(true);
        // showLoading is private to ToyListFragment, so it is reached by reflection to put the
        // fragment into its loading state before the failing read.
        showLoading.invoke(featured, true);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = featured.getView().findViewById(R.id.swiperefresh);
        refresh.setRefreshing(true);
        // Moving the example database aside makes the next read fail; the finally block moves it
        // back even when the call throws, so later tests still find the file.
        java.io.File database = new java.io.File(LocalServer.start().dataDir, "toy-database.example.json");
        java.io.File away = new java.io.File(database.getPath() + ".away");
        assertTrue(database.renameTo(away));
        try {
            Driver.call(featured, ToyListFragment.class, "startGetData");
            Driver.settle(200);
        } finally {
            assertTrue(away.renameTo(database));
        }
        // The failed read must clear both progress indicators and show the no-result text.
        assertEquals(View.GONE, featured.getView().findViewById(R.id.progressBar1).getVisibility());
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, featured.getView().findViewById(R.id.tv_no_result).getVisibility());
        assertFalse(((ToyListFragment<?>) featured).isCheckBack());
    }

    @Test
    public void favouriteAndDownloadBroadcastsRefreshTheTabsAndTheHeartOffersPremium() {
        Driver.network(false);
        ToyTabMainActivity tabs = openTabs();
        Driver.network(true);
        Fragment featured = tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentTopVideo).findFirst().get();
        loadBehindCheck(featured);
        tabs.sendBroadcast(new android.content.Intent(tabs.getPackageName() + ".ACTION_FAV")
                .putExtra("video_id", 5L).putExtra("is_fav", true));
        Driver.settle(200);
        RecyclerView rows = featured.getView().findViewById(R.id.list_datas);
        ArrayList<?> shown = ((com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter<?>) rows.getAdapter()).mListObjects;
        assertTrue(shown.stream().anyMatch(model -> ((ChannelModel) model).getId() == 5 && ((ChannelModel) model).isFavorite()));

        ChannelModel saved = new ChannelModel(9, "Saved Video", null);
        saved.setPath("saved.vdata");
        // A cached model with a path, stored under key 11, is what the offline tab should list
        // after the download broadcast.
        tabs.mTotalMng.addModelToCache(11, saved);
        tabs.sendBroadcast(new android.content.Intent(tabs.getPackageName() + ".ACTION_DOWNLOAD"));
        Fragment offline = tabs.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.jalvora.video43.fragment.FragmentOfflineVideo).findFirst().get();
        Driver.waitFor(() -> namesShown(offline).contains("Saved Video"));

        Driver.settle(2100);
        View heart = tabs.findViewById(R.id.btnPremium);
        assertEquals(View.VISIBLE, heart.getVisibility());
        Driver.click(heart);
        Driver.answerGate(null);
        android.content.Intent premium = org.robolectric.Shadows.shadowOf(tabs).getNextStartedActivity();
        assertEquals(ToyUpgradePremiumActivity.class.getName(), premium.getComponent().getClassName());
        // The premium screen receives the class it was opened from as a serializable extra.
        assertEquals(ToyTabMainActivity.class, premium.getSerializableExtra("start_from"));
    }

    @Test
    public void theRateDialogShowsOnTheFifthOpenWhenTheConfigAllowsIt() {
        Driver.network(false);
        com.jalvora.video43.dataMng.ToyTotalDataManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setShowRate(true);
        // Clearing the stored launch count makes the first pass of the loop count as the first
        // open.
        hotchemi.android.rate.AppRate.with(org.robolectric.RuntimeEnvironment.getApplication()).clearSettingsParam();
        for (int open = 1; open <= 5; open++) {
            Robolectric.buildActivity(ToyTabMainActivity.class).setup();
            Driver.settle(300);
            android.app.AlertDialog rate = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            // Opens 1 to 4 must show no rate dialog, and the fifth must show one.
            assertEquals(open == 5, rate != null && rate.isShowing());
        }
        // The data manager is a singleton shared across tests, so the rate flag is turned off
        // again.
        com.jalvora.video43.dataMng.ToyTotalDataManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setShowRate(false);
    }
}
