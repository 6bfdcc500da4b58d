/*
 * Shows the premium membership tiers in a list and runs purchases through the Play Billing
 * library. After setup, a background membership check either fails and loads the tiers at once, or
 * reports through the manager's listener, which then loads them. startLoadPremium builds one
 * PremiumModel per tier from parallel resource arrays and hands the list to the adapter on the UI
 * thread. A tapped tier launches the billing flow, and its result returns in onPurchasesUpdated,
 * where an acknowledged purchase updates the stored member id and every model's button status.
 * Most exits go through goToMainMenuActivity, which opens the screen passed in under
 * KEY_GO_BACK_SCREEN, if there is one, and then finishes.
 */
package com.jalvora.video43;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.balysv.materialripple.MaterialRippleLayout;
import com.jalvora.video43.adapter.PremiumAdapter;
import com.jalvora.video43.dataMng.MemberShipManager;
import com.jalvora.video43.model.PremiumModel;
import com.jalvora.video43.setting.ToySettingManager;
import com.jalvora.video43.ypylibs.executor.YPYExecutorSupplier;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.ShareActionUtils;
import com.jalvora.video43.ypylibs.utils.YPYLog;

import java.util.ArrayList;
import java.util.List;

public class ToyUpgradePremiumActivity extends ToyFragmentActivity implements PurchasesUpdatedListener,
		View.OnClickListener {
	@BindView(R.id.list_info_purchase)
	RecyclerView mRecyclerView;
	@BindView(R.id.progressBar_pre)
	ProgressBar mProgressBar;
	@BindView(R.id.layoutContinue)
	MaterialRippleLayout layoutContinue;

	private MemberShipManager memberShipManager;
	private ArrayList<PremiumModel> mListPremiumModels;
	private PremiumAdapter mPremiumAdapter;
	/**
	 * Set in onDestroy so that a list-building callback already queued for the UI thread returns
	 * without touching released views.
	 */
	private boolean isDestroy;
	/**
	 * The screen opened when this one is left; when it is null, leaving only finishes this
	 * activity.
	 */
	private Class<? extends ToyFragmentActivity> mClazzName;
	private View mHeader = null;
	/**
	 * The tier whose billing flow was launched last; saveInfoPurchase stores its id, and
	 * onDoWhenResume rechecks SKU details only once it is set.
	 */
	private PremiumModel mPremiumModel;
	/**
	 * Carries the delayed reveal of the continue button; its callbacks are dropped in onDestroy.
	 */
	private final Handler mHandler = new Handler();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_GO_BACK_SCREEN, mClazzName);
	}

	@Override
	public int getResId() {
		return R.layout.activity_upgrade_premium;
	}

	@Override
	protected void onDestroy() {
		try {
			// Removing pending callbacks keeps the delayed reveal from running after the views are
			// gone.
			mHandler.removeCallbacksAndMessages(null);
			isDestroy = true;

			if (mRecyclerView != null)
				mRecyclerView.setAdapter(null);

			if (mListPremiumModels != null) {
				mListPremiumModels.clear();
				mListPremiumModels = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

		// The membership manager is released last, after the base class has torn down.
		if (memberShipManager != null)
			memberShipManager.onDestroy();
	}

	@Override
	public void onDoWhenDone() {
		super.onDoWhenDone();

		Intent startFrom = getIntent();

		if (startFrom != null)
			mClazzName = (Class<? extends ToyFragmentActivity>) startFrom.getSerializableExtra(KEY_GO_BACK_SCREEN);

		setUpRecyclerViewAsListView(mRecyclerView, null);
		mRecyclerView.setNestedScrollingEnabled(true);

		setUpHeader();
		mRecyclerView.setPadding(0, 0, 0, 0);

		memberShipManager = new MemberShipManager(this, this);
		memberShipManager.setMemberManagerListener((isSuccess, error) -> {
			YPYLog.e("DCM", "==========>onFinishingCheckIAP error=" + error + "==>isSuccess=" + isSuccess);

			// A failure with error -1 resets the stored member id to 0 and leaves the screen; any
			// other result reloads the tiers on a background thread.
			if (!isSuccess && error == -1) {
				ToySettingManager.setIdMember(ToyUpgradePremiumActivity.this, 0);
				goToMainMenuActivity(R.string.info_billing_invalid);
				return;
			}

			YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> startLoadPremium());
		});

		checkIAP();
	}

	@Override
	public void onDoWhenResume() {
		super.onDoWhenResume();

		// A recheck is needed only after a purchase was started, for example on returning from the
		// billing screen.
		if (memberShipManager != null && mPremiumModel != null) {
			memberShipManager.onStartCheckSKUDetails();
		}
	}

	private void setUpHeader() {
		// The header is inflated against the list but not attached, so the adapter can place it;
		// it gets one text row per entry in array_pro_features.
		mHeader = LayoutInflater.from(this).inflate(R.layout.item_header_iap, mRecyclerView, false);
		final LinearLayout layoutFeatures = mHeader.findViewById(R.id.layout_features);
		final String[] features = getResources().getStringArray(R.array.array_pro_features);
		View child;

		for (String feature : features) {
			child = LayoutInflater.from(this).inflate(R.layout.item_text_premium, layoutFeatures, false);
			((AppCompatTextView) child.findViewById(R.id.tvInfo)).setText(feature);
			layoutFeatures.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private void checkIAP() {
		YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
			// A missing manager counts as a failed check, so the tiers are still loaded.
			boolean isSuccess = memberShipManager != null && memberShipManager.checkIAP();

			if (!isSuccess) // load Package for user
				runOnUiThread(() -> startLoadPremium());
		});
	}

	private void startLoadPremium() {
		try {
			if (memberShipManager == null) return;

			// Being offline only shows a toast; the list is still built, using the prices from
			// resources.
			if (!ApplicationUtils.isOnline(ToyUpgradePremiumActivity.this))
				showToast(R.string.info_lose_internet);

			// These arrays are indexed together with TYPE_MEMBERS and IMG_MEMBERS, so each must
			// have at least as many entries as array_members.
			String[] members = getResources().getStringArray(R.array.array_members);
			String[] productIds = getResources().getStringArray(R.array.array_product_ids);
			String[] prices = getResources().getStringArray(R.array.array_prices);
			String[] durations = getResources().getStringArray(R.array.array_date_times);
			PremiumModel model;
			int index;
			int length = members.length;
			SkuDetails skuDetail;
			Purchase purchase;
			String price;
			// Button states are computed from this stored id, read once before the loop.
			int member = ToySettingManager.getIdMember(ToyUpgradePremiumActivity.this);
			// member type of the active subscription, 0 when none is found
			int purchasedMember = 0;

			mListPremiumModels = new ArrayList<>();

			for (int i = 0; i < length; i++) {
				index = i;
				skuDetail = memberShipManager.getSkuDetails(productIds[index]);
				model = new PremiumModel(MemberShipManager.TYPE_MEMBERS[index], members[index], productIds[index],
						MemberShipManager.IMG_MEMBERS[index]);
				price = prices[index];

				if (skuDetail != null) {
					// The store's formatted price replaces the resource price only when it is
					// non-empty.
					if (!TextUtils.isEmpty(skuDetail.getPrice()))
						price = skuDetail.getPrice();

					purchase = memberShipManager.getPurchase(productIds[index]);

					if (memberShipManager.isSubscriptionSuccess(purchase)) {
						// If several tiers have active subscriptions, the last one in array order
						// wins.
						purchasedMember = MemberShipManager.TYPE_MEMBERS[index];
						model.setLabelBtnBuy("");
						model.setStatusBtn(2);
					}
				}

				model.setPrice(price);
				model.setDuration(durations[index]);
				// Runs after the subscription branch and sets the label and status again from the
				// stored member id.
				updateInfoMemberId(model, member);
				mListPremiumModels.add(model);
			}

			// Overwrites the stored member id, so it becomes 0 when no active subscription was
			// found.
			ToySettingManager.setIdMember(ToyUpgradePremiumActivity.this, purchasedMember);

			runOnUiThread(() -> {
				try {
					// The list was built off the UI thread, so the activity may already be
					// destroyed.
					if (isDestroy) return;

					mProgressBar.setVisibility(View.GONE);

					mPremiumAdapter = new PremiumAdapter(ToyUpgradePremiumActivity.this, mListPremiumModels, mHeader);
					mPremiumAdapter.setListener(model1 -> processPurchaseItem(model1));
					mRecyclerView.setAdapter(mPremiumAdapter);

					// Until the continue button appears, backToHome ignores back presses.
					mHandler.postDelayed(() -> layoutContinue.setVisibility(View.VISIBLE), DELAY_TIME_PREMIUM_BACK);

				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

			// Any failure while building the list leaves the screen with the purchase-error
			// message.
			runOnUiThread(() -> goToMainMenuActivity(R.string.title_purchase_error));
		}

	}

	// status 3: lower tier than the member's, 1: can be bought, 2: current tier
	private void updateInfoMemberId(PremiumModel model, int member) {
		// For a stored member id of 2: tier 1 gets status 3, tier 3 gets status 1 with a buy
		// label, and tier 2 gets status 2.
		int id = (int) model.getId();

		if (id < member) {
			model.setLabelBtnBuy("");
			model.setStatusBtn(3);
		} else if (id > member) {
			model.setLabelBtnBuy(getString(R.string.title_buy_now));
			model.setStatusBtn(1);
		} else {
			model.setLabelBtnBuy("");
			model.setStatusBtn(2);
		}
	}

	private void notifyData() {
		runOnUiThread(() -> {
			try {
				if (mPremiumAdapter != null)
					mPremiumAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	private void processPurchaseItem(PremiumModel model) {
		try {
			// Tiers with status 3 or 2 have no buy action, so taps on them are ignored.
			if (model.getStatusBtn() == 3 || model.getStatusBtn() == 2)
				return;

			if (!ApplicationUtils.isOnline(ToyUpgradePremiumActivity.this)) {
				showDialogTurnOnInternetConnection();
				return;
			}

			if (memberShipManager != null) {
				SkuDetails skuDetails = memberShipManager.getSkuDetails(model.getProductId());

				// With no SKU details for the product id, the screen is left instead of launching
				// billing.
				if (skuDetails == null) {
					goToMainMenuActivity(R.string.item_purchase_invalid);
					return;
				}

				// The tier is remembered before launching, so the later purchase result can be
				// tied to it.
				mPremiumModel = model;
				BillingResult billingResult = memberShipManager.launchBillingFlow(skuDetails);

				// Only a launch failure is handled here; the outcome of a launched flow arrives in
				// onPurchasesUpdated.
				if (billingResult == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					goToMainMenuActivity(R.string.item_purchase_invalid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDialogTurnOnInternetConnection() {
		createFullDialog(-1, R.string.title_warning, R.string.title_settings, R.string.title_cancel, getString(R.string.info_lose_internet), () -> {
					try {
						// The catch covers devices where no activity handles the Wi-Fi settings
						// intent.
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				, null).show();
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		try {
			YPYLog.e("DCM", "====>onPurchasesUpdated billingResult=" + billingResult.getResponseCode());

			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
				showToast(R.string.title_purchase_success);

				// Each purchase is acknowledged through the manager, and only an OK
				// acknowledgement saves it; any other response code leaves the screen with its own
				// message.
				for (Purchase purchase : purchases) {
					memberShipManager.handlePurchase(purchase, billingResult1 -> {
						YPYLog.e("DCM", "====>acknowledge_purchase billingResult=" + billingResult1.getResponseCode());

						if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							showToast(R.string.info_thanks_purchasing);
							saveInfoPurchase(purchase);
						} else
							showToast(R.string.info_acknowledge_purchase_error);
					});
				}
			} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
				goToMainMenuActivity(R.string.info_purchase_cancelled);
			} else if (BillingClient.BillingResponseCode.SERVICE_TIMEOUT == billingResult.getResponseCode()) {
				goToMainMenuActivity(R.string.info_purchase_timeout_error);
			} else {
				goToMainMenuActivity(R.string.item_purchase_invalid);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveInfoPurchase(Purchase purchase) {
		try {
			YPYLog.e("DCM", "====>saveInfoPurchaseToServer");

			try {
				if (mPremiumModel != null) {
					// The stored tier comes from mPremiumModel, not from the purchase object.
					ToySettingManager.setIdMember(ToyUpgradePremiumActivity.this, (int) mPremiumModel.getId());

					for (PremiumModel model : mListPremiumModels) {
						// Every model is recomputed against the new tier, so lower tiers become
						// status 3 and the bought tier becomes status 2.
						updateInfoMemberId(model, (int) mPremiumModel.getId());
					}

					notifyData();
					// Leaves the screen only if the progress bar is hidden and the continue button
					// is already showing.
					backToHome();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void goToMainMenuActivity(int strId) {
		try {
			// An id of 0 means leave without a toast; backToHome passes 0.
			if (strId != 0)
				showToast(strId);

			if (mClazzName != null)
				startActivity(new Intent(ToyUpgradePremiumActivity.this, mClazzName));

			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean backToHome() {
		// Each path returns true, so the back press is always consumed, and it does nothing while
		// loading or before the continue button appears.
		if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
			return true;

		if (layoutContinue != null && layoutContinue.getVisibility() != View.VISIBLE)
			return true;

		goToMainMenuActivity(0);

		return true;
	}

	@OnClick({R.id.btnContinue, R.id.tv_policy, R.id.tv_tos})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnContinue:
				backToHome();
				break;

			case R.id.tv_policy:
			// The policy and terms links both open the same page.
			case R.id.tv_tos:
				ShareActionUtils.goToUrl(this, "https://privacy.example/app-privacy-policy.html");
				break;

			default:
				break;
		}
	}
}
