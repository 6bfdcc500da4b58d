/*
 * Robolectric tests of the main menu. They cover the parents' gate in front of its actions, the
 * free-play limit, the features for a premium member, the rows of the settings popup, the
 * more-apps pager and the gift button. openMenu builds the activity and returns only once the
 * shared ToyTotalDataManager holds a configure model, plus a 200 ms settle. Settings and manager
 * values a test depends on are set before openMenu, because the menu reads them as it starts.
 */
package com.jalvora.video43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.setting.ToySettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private ToyMainMenuActivity openMenu() {
        ToyMainMenuActivity menu = Robolectric.buildActivity(ToyMainMenuActivity.class).setup().get();
        // The manager is a shared instance, so a model loaded by an earlier menu also satisfies
        // this condition.
        Driver.waitFor(() -> ToyTotalDataManager.getInstance(menu).getConfigureModel() != null);
        Driver.settle(200);
        return menu;
    }

    @Test
    public void parentsGateKeepsTheDialogOnAWrongOrEmptyAnswerAndRunsTheActionOnTheRightOne() {
        ToyMainMenuActivity menu = openMenu();
        Driver.click(menu.findViewById(R.id.btn_sleep));
        // An empty answer shows the info_wrong_answer toast and leaves the gate dialog open. The
        // answer "-3" also leaves it open.
        Driver.answerGate("");
        assertEquals(menu.getString(R.string.info_wrong_answer), ShadowToast.getTextOfLatestToast());
        assertNotNull(Driver.latestDialog());
        Driver.answerGate("-3");
        assertNotNull(Driver.latestDialog());
        // In every test here, answerGate(null) is the call that gets past the gate to the chosen
        // action.
        Driver.answerGate(null);
        // a free user asking for the sleep timer is sent to the premium screen
        assertEquals(ToyUpgradePremiumActivity.class.getName(), Driver.startedClass(menu));

        ToyMainMenuActivity again = openMenu();
        Driver.click(again.findViewById(R.id.btn_remove_ads));
        Driver.answerGate(null);
        assertEquals(ToyUpgradePremiumActivity.class.getName(), Driver.startedClass(again));
        // The remove-ads path also finishes the menu after starting the premium screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void playOpensTheTabsUntilTheFreeLimitThenOffersTheUpgrade() {
        ToySettingManager.setPlayTime(RuntimeEnvironment.getApplication(), 0);
        ToyMainMenuActivity menu = openMenu();
        // The limit of 2 is set on the shared manager after openMenu, because loading the config
        // could otherwise replace it.
        ToyTotalDataManager.getInstance(menu).setMaximumFreeVideo(2);
        Driver.click(menu.findViewById(R.id.btn_play));
        assertEquals(ToyTabMainActivity.class.getName(), Driver.startedClass(menu));

        // A play count of 2 equals the limit of 2, so the next menu refuses to play. The dialog
        // text is expected to mention the limit.
        ToySettingManager.setPlayTime(menu, 2);
        ToyMainMenuActivity second = openMenu();
        Driver.click(second.findViewById(R.id.btn_play));
        assertNull(Driver.startedClass(second));
        assertTrue(Driver.latestDialog().getContentView().getText().toString().contains("2"));
    }

    @Test
    public void premiumMemberTogglesTheLockAndSetsTheSleepTimer() {
        // A member id of 2 is expected to count as premium, which shows the pro badge.
        ToySettingManager.setIdMember(RuntimeEnvironment.getApplication(), 2);
        // The lock starts off, so one press through the gate must turn it on.
        ToySettingManager.setLockFunction(RuntimeEnvironment.getApplication(), false);
        ToyMainMenuActivity menu = openMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.img_badge_pro).getVisibility());

        Driver.click(menu.findViewById(R.id.btn_lock));
        Driver.answerGate(null);
        assertTrue(ToySettingManager.getLockFunction(menu));

        Driver.click(menu.findViewById(R.id.img_badge_pro));
        assertEquals(menu.getString(R.string.info_premium_member), ShadowToast.getTextOfLatestToast());

        Driver.click(menu.findViewById(R.id.btn_sleep));
        Driver.answerGate(null);
        com.triggertrap.seekarc.SeekArc arc = Driver.latestDialog().getCustomView().findViewById(R.id.seek_sleep);
        // Arc progress 6 is expected to give 30 minutes. That value is stored as 30 in the
        // settings and as 30 × 60 × 1000 = 1,800,000 ms in the manager.
        arc.setProgress(6);
        assertEquals(30, ToySettingManager.getSleepMode(menu));
        assertEquals(30 * 60 * 1000L, ToyTotalDataManager.getInstance(menu).getCurrentTime());
    }

    @Test
    public void settingsPopupOpensTheLinksShareAndRating() {
        ToyMainMenuActivity menu = openMenu();
        Driver.click(menu.findViewById(R.id.btn_setting));
        Driver.answerGate(null);
        // These are the actions expected for rows 0 to 4 of the settings popup, in order: view,
        // send-to, view, chooser, view.
        String[] expected = {Intent.ACTION_VIEW, Intent.ACTION_SENDTO, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, Intent.ACTION_VIEW};
        for (int i = 0; i < expected.length; i++) {
            if (i > 0) {
                // A row click ends the popup, so every row after the first needs the button and
                // the gate again.
                Driver.click(menu.findViewById(R.id.btn_setting));
                Driver.answerGate(null);
            }
            ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The ListView is measured and laid out at 600×1200 so that getChildAt(i) returns a
            // real row view to click.
            rows.measure(0, 0);
            rows.layout(0, 0, 600, 1200);
            rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            Driver.settle(100);
            assertEquals(expected[i], shadowOf(menu).getNextStartedActivity().getAction());
        }
        // Going through all five rows leaves the rate flag set.
        assertTrue(ToySettingManager.getRateApp(menu));
    }

    @Test
    public void theMoreAppsPagerShowsTheListAdvancesEveryEightSecondsAndOpensTheStore() throws Exception {
        ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication())
                .setUrlMoreApp(LocalServer.start().baseUrl + "/more_apps.json");
        ToyMainMenuActivity menu = openMenu();
        ViewPager pager = menu.findViewById(R.id.view_pager);
        Driver.waitFor(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.layoutMoreApps).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // An 8000 ms settle must move the pager from page 0 to page 1.
        Driver.settle(8000);
        assertEquals(1, pager.getCurrentItem());
        // Install on the first page starts an intent whose data holds the app's package name.
        Driver.click(pager.getChildAt(0).findViewById(R.id.btn_install_now));
        assertTrue(shadowOf(menu).getNextStartedActivity().getData().toString().contains("com.example.toy"));
    }

    @Test
    public void theGiftAppearsForAFreeUserAndOpensTheSaleOffBehindTheGate() {
        ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication()).setAllowShowSaleOff(true);
        ToyMainMenuActivity menu = openMenu();
        // The gift is expected to be visible only after 2100 ms have passed.
        Driver.settle(2100);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnGift).getVisibility());
        Driver.click(menu.findViewById(R.id.btnGift));
        Driver.answerGate(null);
        assertEquals(ToySaleOffActivity.class.getName(), Driver.startedClass(menu));
    }
}
