/*
 * Robolectric tests of the premium upgrade and sale-off screens, driven through the Driver
 * helpers. Each test builds a screen, waits for its background load, then checks the plan rows,
 * toasts, whether the screen is finishing and which activity it started. The network is restored
 * after each test, because one test switches it off.
 */
package com.jalvora.video43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestBilling;
import com.jalvora.video43.adapter.PremiumAdapter;
import com.jalvora.video43.setting.ToySettingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingScreensTest {

    @After
    public void tearDown() {
        // Restoring the network keeps a later test from starting offline.
        Driver.network(true);
    }

    private static ToyUpgradePremiumActivity openPremium() {
        // The start_from extra names the screen to return to, which the tests expect to be started
        // when this screen leaves.
        ToyUpgradePremiumActivity premium = Robolectric.buildActivity(ToyUpgradePremiumActivity.class,
                new Intent().putExtra("start_from", ToyMainMenuActivity.class)).setup().get();
        RecyclerView list = premium.findViewById(R.id.list_info_purchase);
        // The adapter is only set after the background load finishes, so rows can be read only
        // after this wait.
        Driver.waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        // Measuring and laying out the list in a 1080 by 4000 area creates the row holders that
        // findViewHolderForAdapterPosition looks up.
        list.layout(0, 0, 1080, 4000);
        return premium;
    }

    private static PremiumAdapter.PremiumHolder plan(ToyUpgradePremiumActivity premium, int number) {
        RecyclerView list = premium.findViewById(R.id.list_info_purchase);
        // The tests read the plans at adapter positions 1 to 4.
        return (PremiumAdapter.PremiumHolder) list.findViewHolderForAdapterPosition(number);
    }

    @Test
    public void anUnpaidUserSeesFourBuyablePlansAndABuyEndsInvalid() {
        ToySettingManager.setIdMember(RuntimeEnvironment.getApplication(), 2);
        ToyUpgradePremiumActivity premium = openPremium();
        // With the network on, the screen resets the stored membership from 2 to 0 while loading,
        // so all four plans become buyable.
        assertEquals(0, ToySettingManager.getIdMember(premium));
        for (int number = 1; number <= 4; number++) {
            assertEquals(View.VISIBLE, plan(premium, number).mTvBuy.getVisibility());
        }
        assertTrue(plan(premium, 4).mTvBuy.getText().toString().startsWith("$24.99"));

        // A buy in the test environment ends with the invalid-item toast, the screen finishing and
        // the main menu being started.
        plan(premium, 1).mBtnBuy.performClick();
        assertEquals(premium.getString(R.string.item_purchase_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(premium.isFinishing());
        assertEquals(ToyMainMenuActivity.class.getName(), Driver.startedClass(premium));
    }

    @Test
    public void aMemberSeesLowerPlansDimmedTheirOwnCurrentAndHigherOnesBuyable() {
        ToySettingManager.setIdMember(RuntimeEnvironment.getApplication(), 2);
        // Going offline keeps membership 2, which the next asserts check: plan 1 dimmed to 0.6,
        // plan 2 shows its icon instead of the price (INVISIBLE keeps its space), and plans 3 and
        // 4 remain buyable.
        Driver.network(false);
        ToyUpgradePremiumActivity premium = openPremium();
        assertEquals(0.6f, plan(premium, 1).mLayoutRoot.getAlpha(), 0.001);
        assertEquals(View.VISIBLE, plan(premium, 2).mIconBuy.getVisibility());
        assertEquals(View.INVISIBLE, plan(premium, 2).mTvBuy.getVisibility());
        assertEquals(View.VISIBLE, plan(premium, 3).mTvBuy.getVisibility());
        assertEquals(View.VISIBLE, plan(premium, 4).mTvBuy.getVisibility());

        // The continue row is checked only after 3100 ms of simulated time has passed.
        Driver.settle(3100);
        assertEquals(View.VISIBLE, premium.findViewById(R.id.layoutContinue).getVisibility());
        Driver.click(premium.findViewById(R.id.btnContinue));
        assertEquals(ToyMainMenuActivity.class.getName(), Driver.startedClass(premium));
    }

    @Test
    public void eachFailedPurchaseUpdateToastsAndLeaves() {
        // Each pair maps a billing response code to the toast that both screens must show.
        int[][] cases = {
                {BillingClient.BillingResponseCode.USER_CANCELED, R.string.info_purchase_cancelled},
                {BillingClient.BillingResponseCode.SERVICE_TIMEOUT, R.string.info_purchase_timeout_error},
                {BillingClient.BillingResponseCode.ERROR, R.string.item_purchase_invalid}};
        for (int[] update : cases) {
            ToyUpgradePremiumActivity premium = openPremium();
            // A null purchase list is passed together with the failing result.
            premium.onPurchasesUpdated(TestBilling.result(update[0]), null);
            assertEquals(premium.getString(update[1]), ShadowToast.getTextOfLatestToast());
            assertTrue(premium.isFinishing());

            // A fresh sale-off screen is built in each round, because the previous one is already
            // finishing.
            ToySaleOffActivity saleOff = Robolectric.buildActivity(ToySaleOffActivity.class).setup().get();
            saleOff.onPurchasesUpdated(TestBilling.result(update[0]), null);
            assertEquals(saleOff.getString(update[1]), ShadowToast.getTextOfLatestToast());
            assertTrue(saleOff.isFinishing());
        }
    }

    @Test
    public void theSaleOffScreenShowsTheDefaultOfferAndDeclinesAfterAConfirmation() {
        ToySaleOffActivity saleOff = Robolectric.buildActivity(ToySaleOffActivity.class).setup().get();
        // The offer row becomes visible once the offer has loaded.
        Driver.waitFor(() -> saleOff.findViewById(R.id.layoutTotal).getVisibility() == View.VISIBLE);
        String price = ((TextView) saleOff.findViewById(R.id.tvInfoPrice)).getText().toString();
        // The expected price is built with format_sale_off for $24.99 and $12.49, and both sides
        // are compared as plain text after Html parsing.
        assertEquals(Html.fromHtml(String.format(saleOff.getString(R.string.format_sale_off), "$24.99", "$12.49")).toString(), price);
        assertEquals("per year", ((TextView) saleOff.findViewById(R.id.tvInfoDuration)).getText().toString());

        // Back opens no dialog at this point; only after the 3100 ms wait does decline show a
        // confirmation, and its positive button closes the screen.
        saleOff.onBackPressed();
        assertEquals(null, Driver.latestDialog());
        Driver.settle(3100);
        Driver.click(saleOff.findViewById(R.id.btnDecline));
        Driver.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(saleOff.isFinishing());
    }

    @Test
    public void aSaleOffBuyWithoutProductDetailsEndsInvalid() {
        ToySaleOffActivity saleOff = Robolectric.buildActivity(ToySaleOffActivity.class).setup().get();
        Driver.waitFor(() -> saleOff.findViewById(R.id.layoutTotal).getVisibility() == View.VISIBLE);
        // Without product details, a buy on this screen also ends invalid.
        Driver.click(saleOff.findViewById(R.id.btn_buy));
        assertEquals(saleOff.getString(R.string.item_purchase_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(saleOff.isFinishing());
    }
}
