/*
 * Shows a discounted subscription offer whose product, colours, text and image come from Firebase
 * remote config, and sells it through Play Billing. onDoWhenDone shows a progress dialog and
 * creates the config model and MemberShipManager. initData calls checkIAP on a background executor
 * and, when it returns false, starts the remote load on the UI thread; the manager's listener also
 * starts that load, or leaves on error -1. startLoadFirebaseRemote schedules startLoadPremium,
 * which builds mPremiumModel and fills in the prices. The buy button then launches the billing
 * flow, and onPurchasesUpdated acknowledges each purchase, stores the member id and closes the
 * screen through goToMainMenuActivity.
 */
package com.jalvora.video43;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.balysv.materialripple.MaterialRippleLayout;
import com.jalvora.video43.dataMng.MemberShipManager;
import com.jalvora.video43.model.PremiumModel;
import com.jalvora.video43.setting.ToySettingManager;
import com.jalvora.video43.ypylibs.executor.YPYExecutorSupplier;
import com.jalvora.video43.ypylibs.firebaseremote.YPYFirebaseRemoteModel;
import com.jalvora.video43.ypylibs.imageloader.GlideImageLoader;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.ShareActionUtils;
import com.jalvora.video43.ypylibs.utils.YPYLog;

import java.util.List;

public class ToySaleOffActivity extends ToyFragmentActivity
    implements PurchasesUpdatedListener, View.OnClickListener {
  @BindView(R.id.imgSaleOff)
  AppCompatImageView mImgSaleOff;
  @BindView(R.id.layout_bg)
  RelativeLayout layoutBg;
  @BindView(R.id.layoutDecline)
  MaterialRippleLayout layoutDecline;
  @BindView(R.id.tvTitleSaleOff)
  AppCompatTextView mTvTitleSaleOff;
  @BindView(R.id.tvInfoSaleOff)
  AppCompatTextView mTvInfoSaleOff;
  @BindView(R.id.tv_policy)
  AppCompatTextView mTvPolicy;
  @BindView(R.id.tv_tos)
  AppCompatTextView mTvTos;
  @BindView(R.id.divider)
  View mDivider;
  @BindView(R.id.layoutTotal)
  RelativeLayout layoutTotal;
  @BindView(R.id.tvInfoDuration)
  AppCompatTextView mTvInfoDuration;
  @BindView(R.id.tvInfoPrice)
  AppCompatTextView mTvInfoPrice;
  @BindView(R.id.btn_buy)
  View mBtnBuy;
  @BindView(R.id.btnDecline)
  AppCompatTextView btnDecline;
  /**
   * Set by startLoadPremium; once it exists, buying and the SKU re-check on resume are enabled.
   */
  private PremiumModel mPremiumModel;
  private MemberShipManager memberShipManager;
  /**
   * Shared by the config wait, the timeout fallback and the decline-button delay;
   * removeCallbacksAndMessages(null) on it cancels all of them at once.
   */
  private final Handler mHandler = new Handler();
  /**
   * Created before any load starts; startLoadPremium and setUpColorView read it without a null
   * check.
   */
  private YPYFirebaseRemoteModel mFirebaseConfig;

  @Override
  public int getResId() {
    return R.layout.activity_sale_off;
  }

  @Override
  public void onDoWhenDone() {
    super.onDoWhenDone();
    showProgressDialog();
    mFirebaseConfig = new YPYFirebaseRemoteModel(this, 0, R.xml.remote_config_defaults);
    memberShipManager =
        new MemberShipManager(this,
            this);

    // Fires when the IAP check finishes. Only the case of not running with error -1 abandons the
    // screen; every other result proceeds to the remote config load.
    memberShipManager.setMemberManagerListener((isRunning, error) -> {
      YPYLog.e("DCM", "==========>onFinishingCheckIAP error=" + error + "==>isSuccess=" + isRunning);
      if (!isRunning && error == -1) {
        goToMainMenuActivity(R.string.info_billing_invalid);
        return;
      }

      startLoadFirebaseRemote();
    });

    initData();
  }

  @Override
  public void onDoWhenResume() {
    super.onDoWhenResume();
    // Both must exist, so the SKU check runs only after the offer has been built.
    if (memberShipManager != null && mPremiumModel != null) {
      memberShipManager.onStartCheckSKUDetails();
    }
  }

  private void initData() {
    YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
      // checkIAP runs off the UI thread; when it returns true, this method starts nothing further.
      boolean isRunning = memberShipManager != null && memberShipManager.checkIAP();
      if (!isRunning) {
        runOnUiThread(this::startLoadFirebaseRemote);
      }
    });
  }

  private void startLoadFirebaseRemote() {
    if (mFirebaseConfig != null) {
      // Both the success and the failure callback replace every pending callback with a single
      // startLoadPremium after TIMER_WAIT. This also cancels the timeout below if it has not yet
      // fired.
      mFirebaseConfig.fetchDataFromFireBase(() -> {
        YPYLog.e("DCM", "=======>fetchDataFromFireBase");
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this::startLoadPremium, TIMER_WAIT);
      }, () -> {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this::startLoadPremium, TIMER_WAIT);
      });

      // Fallback that still loads the offer if neither fetch callback arrives within
      // TIME_OUT_MAX_TIME_WAIT.
      mHandler.postDelayed(() -> {
        YPYLog.e("DCM", "=======>loadDataFromFirebase");
        startLoadPremium();
      }, TIME_OUT_MAX_TIME_WAIT);
    } else {
      startLoadPremium();
    }
  }

  private void startLoadPremium() {
    try {
      dismissProgressDialog();
      setUpColorView();
      // The five resource arrays used here, and TYPE_MEMBERS, are read by the same index, so their
      // entries must line up position by position.
      String[] productIds = getResources().getStringArray(R.array.array_product_ids);
      String[] productIdsOff = getResources().getStringArray(R.array.array_product_ids_off);
      String[] prices = getResources().getStringArray(R.array.array_prices);
      String[] pricesOff = getResources().getStringArray(R.array.array_prices_off);
      int length = productIds.length;
      int index = -1;
      String productId = null;
      String itemSaleOff = mFirebaseConfig.getFirebaseStringConfig("item_sale_off");
      YPYLog.e("DCM", "=====>itemSaleOff=" + itemSaleOff);
      // Finds the remote item_sale_off value among the discounted ids, ignoring case. For example,
      // a match at position 1 selects productIds[1] as the full-price item and uses index 1 for
      // the prices and duration. The loop runs to the length of productIds, so a shorter
      // discounted array throws and ends in the catch below.
      for (int i = 0; i < length; i++) {
        if (productIdsOff[i].equalsIgnoreCase(itemSaleOff)) {
          productId = productIds[i];
          index = i;
          break;
        }
      }
      YPYLog.e("DCM", "=====>itemFull=" + productId);
      // No match, or an empty remote value, closes the screen with no toast.
      if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(itemSaleOff)) {
        goToMainMenuActivity(0);
        return;
      }

      mPremiumModel =
          new PremiumModel(MemberShipManager.TYPE_MEMBERS[index], "", itemSaleOff, 0);
      // A lookup that finds no store details leads to the resource fallbacks below.
      SkuDetails skuDetails = memberShipManager.getSkuDetails(productId);
      SkuDetails skuDetailsOff = memberShipManager.getSkuDetails(itemSaleOff);
      String itemFullPrice;
      String itemOffPrice;
      // The store's price is preferred; the resource price is used only when the details are
      // missing or their price is empty.
      if (skuDetails != null && !TextUtils.isEmpty(skuDetails.getPrice())) {
        itemFullPrice = skuDetails.getPrice();
      } else {
        itemFullPrice = prices[index];
      }
      if (skuDetailsOff != null && !TextUtils.isEmpty(skuDetailsOff.getPrice())) {
        itemOffPrice = skuDetailsOff.getPrice();
      } else {
        itemOffPrice = pricesOff[index];
      }

      // format_sale_off takes the full price and then the discounted price, and the result is
      // rendered as HTML.
      String infoPrice = String.format(getString(R.string.format_sale_off), itemFullPrice, itemOffPrice);
      YPYLog.e("DCM", "=====>infoPrice=" + infoPrice);
      mTvInfoPrice.setText(Html.fromHtml(infoPrice));
      mPremiumModel.setPrice(infoPrice);
      //Duration
      String[] durations = getResources().getStringArray(R.array.array_date_times);
      String productDuration = durations[index];
      YPYLog.e("DCM", "=====>duration=" + productDuration);
      mPremiumModel.setDuration(productDuration);
      mTvInfoDuration.setText(String.format(getString(R.string.format_per), productDuration));

      //Show Button Decline
      mHandler.postDelayed(() -> layoutDecline.setVisibility(View.VISIBLE), DELAY_TIME_PREMIUM_BACK);
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure while building the offer, including a missing array entry, closes the screen
      // with the invalid-purchase toast.
      goToMainMenuActivity(R.string.item_purchase_invalid);
    }
  }

  private void setUpColorView() {
    try {
      // parseColor throws on a malformed or empty value, which ends in the catch and closes the
      // screen.
      int bgColor = Color.parseColor(mFirebaseConfig.getFirebaseStringConfig("bg_color_sale_off"));
      int textColor =
          Color.parseColor(mFirebaseConfig.getFirebaseStringConfig("text_color_sale_off"));
      int btnBuyColor =
          Color.parseColor(mFirebaseConfig.getFirebaseStringConfig("button_color_sale_off"));
      String infoSale = mFirebaseConfig.getFirebaseStringConfig("info_sale_off");
      String urlImg = mFirebaseConfig.getFirebaseStringConfig("img_sale_off");

      layoutBg.setBackgroundColor(bgColor);
      mTvTitleSaleOff.setTextColor(textColor);
      mTvInfoSaleOff.setTextColor(textColor);
      mTvInfoSaleOff.setText(infoSale);
      btnDecline.setTextColor(textColor);
      mTvPolicy.setTextColor(textColor);
      mTvTos.setTextColor(textColor);
      mDivider.setBackgroundColor(textColor);
      mBtnBuy.setBackgroundColor(btnBuyColor);

      // Without an image URL, the image view keeps whatever the layout gives it.
      if (!TextUtils.isEmpty(urlImg))
        GlideImageLoader.displayImage(this, mImgSaleOff, urlImg,
            R.drawable.background_transparent);

      // The offer layout becomes visible only after every colour has parsed.
      layoutTotal.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
      goToMainMenuActivity(0);
    }
  }

  @OnClick({ R.id.tv_policy, R.id.tv_tos, R.id.btnDecline, R.id.btn_buy }) public void onClick(
      View v) {
    if (v.getId() == R.id.tv_policy) {
      ShareActionUtils.goToUrl(this, "https://policy.example/privacy-policy.html");
    } else if (v.getId() == R.id.tv_tos) {
      ShareActionUtils.goToUrl(this, "https://policy.example/privacy-policy.html");
    } else if (v.getId() == R.id.btnDecline) {
      backToHome();
    } else if (v.getId() == R.id.btn_buy) {
      // Clicks before the offer is built do nothing.
      if (mPremiumModel != null) {
        processPurchaseItem(mPremiumModel);
      }
    }
  }

  private void processPurchaseItem(@NonNull PremiumModel premiumModel) {
    try {
      // Statuses 2 and 3 stop here without any message.
      int status = premiumModel.getStatusBtn();
      if (status == 3 || status == 2) {
        return;
      }

      // Offline users get a dialog offering the Wi-Fi settings instead of a purchase attempt.
      if (!ApplicationUtils.isOnline(this)) {
        showDialogTurnOnInternetConnection();
        return;
      }

      if (memberShipManager != null) {
        // The SKU details must already be loaded in the manager; without them the screen closes.
        SkuDetails skuDetails = memberShipManager.getSkuDetails(premiumModel.getProductId());
        if (skuDetails == null) {
          goToMainMenuActivity(R.string.item_purchase_invalid);
          return;
        }
        this.mPremiumModel = premiumModel;
        BillingResult billingResult = memberShipManager.launchBillingFlow(skuDetails);
        // The flow's final result arrives later through onPurchasesUpdated; here only a failure to
        // launch the flow closes the screen.
        if (billingResult == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
          goToMainMenuActivity(R.string.item_purchase_invalid);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showDialogTurnOnInternetConnection() {
    createFullDialog(-1, R.string.title_warning, R.string.title_settings, R.string.title_cancel,
        getString(R.string.info_lose_internet), () -> {
          try {
            // startActivity throws ActivityNotFoundException when nothing handles the action; here
            // that is only logged.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }, null).show();
  }

  @Override
  public boolean backToHome() {
    // Back and decline are swallowed until the decline layout appears, which startLoadPremium
    // posts after DELAY_TIME_PREMIUM_BACK. Returns true in every case, so the default back
    // handling never runs.
    if (layoutDecline != null && layoutDecline.getVisibility() != View.VISIBLE) {
      return true;
    }

    // After that point, leaving still asks for confirmation before closing.
    showFullDialog(R.string.title_confirm, getString(R.string.info_decline_this_offer),
        R.string.title_ok, R.string.title_cancel, () -> {
          goToMainMenuActivity(0);
        });
    return true;
  }

  @Override
  protected void onDestroy() {
    // Pending loads are cancelled before teardown so startLoadPremium cannot run on a destroyed
    // activity; the billing manager is released afterwards.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
    if (memberShipManager != null) {
      memberShipManager.onDestroy();
    }
  }

  @Override
  public void onPurchasesUpdated(final BillingResult billingResult,
      @Nullable List<Purchase> purchases) {
    try {
      YPYLog.e("DCM", "====>onPurchasesUpdated billingResult=" + billingResult.getResponseCode());

      // An OK result with a null list is not treated as success and falls to the final branch.
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
        showToast(R.string.title_purchase_success);
        for (Purchase purchase : purchases) {
          // Each purchase is acknowledged separately; only a successful acknowledgement stores the
          // membership.
          memberShipManager.handlePurchase(purchase, billingResult1 -> {
            YPYLog.e("DCM",
                "====>acknowledge_purchase billingResult=" + billingResult1.getResponseCode());
            if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
              showToast(R.string.info_thanks_purchasing);
              saveInfoPurchase(purchase);
            } else {
              showToast(R.string.info_acknowledge_purchase_error);
            }
          });
        }
      } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        // Cancelled and timed-out flows close with their own messages; every other code closes
        // with the invalid-purchase message.
        goToMainMenuActivity(R.string.info_purchase_cancelled);
        // Handle an user_canceled error
      } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
        goToMainMenuActivity(R.string.info_purchase_timeout_error);
        //Handle an error
      } else {
        goToMainMenuActivity(R.string.item_purchase_invalid);
        // Handle any other error codes.
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void saveInfoPurchase(Purchase purchase) {
    try {
      YPYLog.e("DCM", "====>saveInfoPurchaseToServer");
      try {
        // Purchases in any state other than PURCHASED are ignored, and the screen stays open.
        if (purchase == null
            || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
          return;
        }
        // The member id comes from the offer built in startLoadPremium, cast to int. The thanks
        // toast then shows a second time as the screen closes.
        if (mPremiumModel != null) {
          //Save id member.
          ToySettingManager.setIdMember(
              this,
              (int) mPremiumModel.getId());
          goToMainMenuActivity(R.string.info_thanks_purchasing);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only finishes the current activity; no other screen is started here. An infoId of 0 closes
   * without a toast.
   */
  private void goToMainMenuActivity(int infoId) {
    try {
      if (infoId != 0) {
        showToast(infoId);
      }
      finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
