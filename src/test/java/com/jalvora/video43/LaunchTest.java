/*
 * Robolectric tests that launch the splash screen after writing a remote config through
 * LocalServer, then check where the launch leads: to the main menu with the fetched limits
 * applied, to a ban dialog that blocks the app, or to an update offer first. setUp takes the
 * shared LocalServer, which `start()` creates only once per JVM. tearDown clears the config-file
 * property so no test's fetch picks up a file written by an earlier one. Each test must call
 * remoteConfig before launch(), because the splash reads the config while it starts.
 */
package com.jalvora.video43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.setting.ToySettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // remoteConfig(null) only removes the "firebase.remoteconfig.file" system property. Files
        // already written to dataDir stay, but nothing points at them any more.
        server.remoteConfig(null);
    }

    private static ToySplashActivity launch() {
        // The MAIN/LAUNCHER intent matches what the home screen sends. setup() drives the activity
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(ToySplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void launcherAppliesTheFetchedConfigAndOpensTheHomeMenuWhereAThirdPlayIsRefused() throws Exception {
        // The values are JSON strings. The assertions after launch expect the manager to hold them
        // as the ints 2 and 0.
        server.remoteConfig("{\"maximum_free_video\": \"2\", \"rate_download_ads\": \"0\"}");
        // The play count is preset to 7, above the limit of 2. The later check that it reads 0
        // shows that the launch resets it.
        ToySettingManager.setPlayTime(org.robolectric.RuntimeEnvironment.getApplication(), 7);
        ToySplashActivity splash = launch();
        Driver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(ToyMainMenuActivity.class.getName(), Driver.startedClass(splash));
        ToyTotalDataManager manager = ToyTotalDataManager.getInstance(splash);
        assertEquals(2, manager.getMaximumFreeVideo());
        assertEquals(0, manager.getRateDownloadAds());
        assertEquals(0, ToySettingManager.getPlayTime(splash));

        Driver.network(false);
        ToyTabMainActivity tabs = Robolectric.buildActivity(ToyTabMainActivity.class).setup().get();
        Driver.settle(300);
        // The tab screen is expected to build three tabs even though it is created straight after
        // network(false).
        assertEquals(3, ((com.google.android.material.tabs.TabLayout) tabs.findViewById(R.id.tab_layout)).getTabCount());
        ArrayList<ChannelModel> list = new ArrayList<>();
        list.add(new ChannelModel(1, "Video 1", null));
        // After the reset the play count starts at 0, so plays 1 and 2 each start ToyVideoActivity
        // and use up the limit of 2 from the config.
        for (int play = 1; play <= 2; play++) {
            tabs.startOpenListVideo(list, list.get(0));
            Driver.waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
            assertEquals(ToyVideoActivity.class.getName(), Driver.startedClass(tabs));
        }
        // The third play is the refusal: a dialog appears and no activity is started.
        tabs.startOpenListVideo(list, list.get(0));
        Driver.waitFor(() -> Driver.latestDialog() != null);
        assertNull(Driver.startedClass(tabs));
        Driver.network(true);
    }

    @Test
    public void aBannedAppShowsTheBanDialogThatOnlyItsButtonsCloseAndNeverTheMenu() throws Exception {
        // isBanned is sent as the string "true", and update_message becomes the dialog's content
        // text, as the next assertion checks.
        server.remoteConfig("{\"isBanned\": \"true\", \"update_message\": \"This version is closed\"}");
        ToySplashActivity splash = launch();
        Driver.waitFor(() -> Driver.latestDialog() != null);
        MaterialDialog dialog = Driver.latestDialog();
        assertEquals("This version is closed", dialog.getContentView().getText().toString());
        // Back is tried on the activity and as a down/up key pair on the dialog itself. Neither
        // may dismiss it.
        splash.onBackPressed();
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // After 2000 ms nothing has been started, so while banned the splash never moves on to the
        // menu by itself.
        Driver.settle(2000);
        assertNull(Driver.startedClass(splash));
        // Only the negative button ends the ban: it finishes the splash and still starts nothing.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(splash.isFinishing());
        assertNull(Driver.startedClass(splash));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAtMostOnceInTwoDays() throws Exception {
        // A version_code of 99 is expected to count as newer, so the first launch shows an offer
        // before the menu.
        server.remoteConfig("{\"version_code\": \"99\"}");
        // A pivot time of 0 lets the offer show. The second launch, made right after, gets no
        // dialog and goes straight to the menu, which is the two-day limit the test checks.
        ToySettingManager.setPivotTime(org.robolectric.RuntimeEnvironment.getApplication(), 0);
        ToySplashActivity first = launch();
        Driver.waitFor(() -> Driver.latestDialog() != null);
        Driver.latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        Driver.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(ToyMainMenuActivity.class.getName(), Driver.startedClass(first));

        ToySplashActivity second = launch();
        Driver.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(ToyMainMenuActivity.class.getName(), Driver.startedClass(second));

        // Back on the offer goes on to the menu as Cancel does
        ToySettingManager.setPivotTime(org.robolectric.RuntimeEnvironment.getApplication(), 0);
        ToySplashActivity third = launch();
        Driver.waitFor(() -> Driver.latestDialog() != null);
        // Setting the pivot time back to 0 above is what lets the offer appear again only moments
        // after the second launch.
        Driver.latestDialog().onBackPressed();
        Driver.waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);
        assertEquals(ToyMainMenuActivity.class.getName(), Driver.startedClass(third));
    }
}
