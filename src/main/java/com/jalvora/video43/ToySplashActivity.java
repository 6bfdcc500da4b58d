/*
 * Runs the splash screen. It checks purchase status, reads remote configuration into the shared
 * ToyTotalDataManager, may show a ban or update dialog, loads cached data in the background and
 * then opens ToyMainMenuActivity. Control reaches startLoadData either from the membership
 * listener set in onCreate or from onInitData when checkIAP returns false. From there it moves
 * through loadDataFromFirebase, checkUpdate, startCheckData and goToMainActivity. mHandler holds
 * the delayed calls to loadDataFromFirebase, and isLoaded lets that step run once even when both
 * the fetch result and the timeout reach it.
 */
package com.jalvora.video43;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.dataMng.MemberShipManager;
import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.setting.ToySettingManager;
import com.jalvora.video43.ypylibs.activity.YPYSplashActivity;
import com.jalvora.video43.ypylibs.executor.YPYExecutorSupplier;
import com.jalvora.video43.ypylibs.firebaseremote.YPYFirebaseRemoteModel;
import com.jalvora.video43.ypylibs.task.IYPYCallback;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;
import com.jalvora.video43.ypylibs.utils.ShareActionUtils;
import com.jalvora.video43.ypylibs.utils.YPYLog;
import com.jalvora.video43.ypylibs.view.CircularProgressBar;

import java.io.File;
import java.util.List;

public class ToySplashActivity extends YPYSplashActivity implements ToyConstants, PurchasesUpdatedListener {
  public static final String TAG = ToySplashActivity.class.getSimpleName();
  private Unbinder mBinder;
  private final Handler mHandler = new Handler();
  private MemberShipManager memberShipManager;
  private ToyTotalDataManager mTotalMng;
  private YPYFirebaseRemoteModel mFirebaseConfig;

  @BindView(R.id.progressBar1)
  CircularProgressBar mProgressBar;

  private boolean isLoaded;

  // Shows a toast only on the first launch.
  @SuppressLint({ "WrongConstant", "ApplySharedPref" })
  private void OnAppLoadedMessage(){
    // The flag defaults to true when nothing is stored, so only that run shows the toast before
    // the flag is written false. commit writes it synchronously.
    boolean loadFree = getSharedPreferences("UI", 0).getBoolean("Lib", true);
    if(loadFree) {
      getSharedPreferences("UI", 0).edit().putBoolean("Lib", false).commit();
      byte[] teaSir = Base64.decode("4o+qIFRyeVJvb20g4o+p", Base64.DEFAULT);
      Toast.makeText(this, new String(teaSir), 1).show();
    }
  }
  private void checkExpiredPlayTime() {
    // Premium members skip the free play-time reset entirely.
    if (!MemberShipManager.isIAPremiumMember(this)) {
      long pivotPlay = ToySettingManager.getPivotPlayTime(this);
      long delta = System.currentTimeMillis() - pivotPlay;
      // The counter resets when no pivot was stored (value 0 or less) or when 86,400,000 ms (24
      // hours) have passed. For example, a pivot from 25 hours ago gives a delta of 90,000,000,
      // which resets both the pivot and the count.
      boolean isExpired = pivotPlay <= 0 || delta >= 86400000L;
      Log.e("DCM",
          "==========>isExpired=" + isExpired + "==>delta=" + delta);
      if (isExpired) {
        ToySettingManager.setPivotPlayTime(this, System.currentTimeMillis());
        ToySettingManager.setPlayTime(this, 0);
      }
    }
  }

  /**
   * Ends in one of three ways: a ban dialog that never calls the callback, an update prompt whose
   * Cancel or dismissal calls it, or an immediate call. With no remote config, the callback also
   * runs at once.
   */
  @SuppressLint("StringFormatInvalid")
  private void checkUpdate(IYPYCallback callback) {
    if (mFirebaseConfig != null) {
      long currentVersion = mFirebaseConfig.getFirebaseLongConfig("version_code");
      boolean isBanned = mFirebaseConfig.getFirebaseBooleanConfig("isBanned");
      String message = mFirebaseConfig.getFirebaseStringConfig("update_message");
      String link = mFirebaseConfig.getFirebaseStringConfig("link_update");
      long versionCode = ApplicationUtils.getVersionCode(this);
      // The ban dialog offers no way forward: both buttons destroy data and finish, outside taps
      // are ignored, and the key listener consumes Back.
      if (isBanned) {
        MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info,
            R.string.title_upgrade, R.string.title_exit);
        builder.canceledOnTouchOutside(false);
        builder.content(message);
        builder.onPositive((dialog, which) -> {
          ShareActionUtils.goToUrl(ToySplashActivity.this, link);
          onDestroyData();
          finish();
        });
        builder.onNegative((dialog, which) -> {
          onDestroyData();
          finish();
        });
        builder.keyListener((dialog, i, event) -> i == KeyEvent.KEYCODE_BACK);
        builder.show();
      } else if (currentVersion > versionCode
          && System.currentTimeMillis() - ToySettingManager.getPivotTime(this)
          >= 172800000L) {
        ToySettingManager.setPivotTime(this, System.currentTimeMillis());
        MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info,
            R.string.title_upgrade,
            R.string.title_cancel);
        builder.content(message);
        builder.onPositive((dialog, which) -> {
          // The store link is URL_FORMAT_LINK_APP filled in with this app's package name.
          ShareActionUtils.goToUrl(
              ToySplashActivity.this, String.format(URL_FORMAT_LINK_APP, getPackageName()));
          onDestroyData();
          finish();
        });
        builder.onNegative((dialog, which) -> {
          if (callback != null) {
            callback.onAction();
          }
        });
        // Back or a tap outside goes on as Cancel does.
        builder.cancelListener(dialog -> {
          if (callback != null) {
            callback.onAction();
          }
        });
        builder.show();
      } else {
        if (callback != null) {
          callback.onAction();
        }
      }
    } else {
      if (callback != null) {
        callback.onAction();
      }
    }
  }

  @SuppressLint("MissingPermission")
  private void loadDataFromFirebase() {
    try {
      // Both fetch callbacks and the timeout in startLoadData can call this method. isLoaded lets
      // only the first caller read the config and continue the launch.
      if (!isLoaded) {
        isLoaded = true;
        long rateSpl = mFirebaseConfig.getFirebaseLongConfig("rate_splash_ads");
        long rateViewAds = mFirebaseConfig.getFirebaseLongConfig("rate_view_video_ads");
        // A value of -2 or lower falls back to the built-in constant, while -1 and above are kept;
        // for example, -5 becomes DEFAULT_RATE_VIEW_ADS. Only these three values have fallbacks.
        if (rateViewAds <= -2L) rateViewAds = DEFAULT_RATE_VIEW_ADS;
        boolean showRate = mFirebaseConfig.getFirebaseBooleanConfig("show_rate_dialog");
        long rateDownload = mFirebaseConfig.getFirebaseLongConfig("rate_download_ads");
        if (rateDownload <= -2L) rateDownload = DEFAULT_RATE_DOWNLOAD_ADS;
        long maxPlaylist = mFirebaseConfig.getFirebaseLongConfig("max_video_playlist");
        if (maxPlaylist <= -2L) maxPlaylist = MAX_VIDEO_IN_PLAYLIST;
        boolean isAllowSaleOff = mFirebaseConfig.getFirebaseBooleanConfig("show_dialog_sale_off");
        long maximumFreeVideo = mFirebaseConfig.getFirebaseLongConfig("maximum_free_video");
        String urlMoreApp = mFirebaseConfig.getFirebaseStringConfig("url_more_app");

        YPYLog.e("DCM", "====>isAllowSaleOff=" + isAllowSaleOff + "==>maximumFreeVideo=" + maximumFreeVideo);
        mTotalMng.setMaxVideoInPlaylist(maxPlaylist);
        mTotalMng.setRateViewAds(rateViewAds);
        mTotalMng.setShowRate(showRate);
        mTotalMng.setRateDownloadAds(rateDownload);
        mTotalMng.setRateSplashAds(rateSpl);
        mTotalMng.setAllowShowSaleOff(isAllowSaleOff);
        mTotalMng.setMaximumFreeVideo(maximumFreeVideo);
        mTotalMng.setUrlMoreApp(urlMoreApp);
        // The launch continues to startCheckData only if checkUpdate calls back.
        checkUpdate(ToySplashActivity.this::startCheckData);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void startCheckData() {
    // Cache reading and the configuration checks run off the main thread. goToMainActivity is then
    // posted back to the UI thread, where it changes the progress bar's visibility.
    YPYExecutorSupplier.getInstance()
        .forBackgroundTasks()
        .execute(() -> {
          mTotalMng.readAllCache(ToySplashActivity.this);
          mTotalMng.getConfigureModelWithCheck(this);
          checkExpiredPlayTime();
          runOnUiThread(this::goToMainActivity);
        });
  }

  private void startLoadData() {
    if (mFirebaseConfig != null) {
      mFirebaseConfig.fetchDataFromFireBase(() -> {
        YPYLog.e("DCM", "=======>fetchDataFromFireBase");
        // Success and failure are handled alike. Clearing the handler cancels the fallback timeout
        // and any earlier delayed load, so only this TIMER_WAIT delay leads on.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this::loadDataFromFirebase, TIMER_WAIT);
      }, () -> {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this::loadDataFromFirebase, TIMER_WAIT);
      });
      // Fallback in case the remote config fetch never completes
      mHandler.postDelayed(() -> {
        YPYLog.e("DCM", "=======>loadDataFromFirebase");
        loadDataFromFirebase();
      }, TIME_OUT_MAX_TIME_WAIT);
    } else {
      // Without a remote config, the config and update steps are skipped and cached data loads
      // directly.
      startCheckData();
    }
  }

  @Override
  public File getDirectoryCached() {
    return null;
  }

  @Override
  public String[] getListPermissionNeedGrant() {
    return null;
  }

  @Override
  public int getResId() {
    return R.layout.activity_splash;
  }

  public void goToMainActivity() {
    try {
      if (mProgressBar != null) {
        mProgressBar.setVisibility(View.INVISIBLE);
      }
      MemberShipManager.isIAPremiumMember(this);
      // finish removes the splash, so pressing Back in the main menu does not return to it.
      startActivity(new Intent(this, ToyMainMenuActivity.class));
      finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("PrivateResource")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    OnAppLoadedMessage();
    super.onCreate(savedInstanceState);
    mBinder = ButterKnife.bind(this);
    YPYLog.setDebug(false);
    mTotalMng = ToyTotalDataManager.getInstance(getApplicationContext());
    setStatusBarTranslucent(false);
    mFirebaseConfig = new YPYFirebaseRemoteModel(this, 0, R.xml.remote_config_defaults);
    memberShipManager = new MemberShipManager(this, this);
    // Whether or not the membership check succeeds, the launch proceeds to loading data.
    memberShipManager.setMemberManagerListener((isSuccess, errorCode) -> {
      YPYLog.e("DCM", "==========>onFinishingCheckIAP errorCode=" + errorCode + "==>isSuccess=" + isSuccess);
      startLoadData();
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mBinder != null) {
      mBinder.unbind();
    }
    // Removing pending messages stops a delayed loadDataFromFirebase from running after the
    // activity is gone.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDestroyData() {
    super.onDestroyData();
    if (memberShipManager != null) {
      memberShipManager.onDestroy();
    }
  }

  @Override
  public void onInitData() {
    mProgressBar.setVisibility(View.VISIBLE);
    YPYExecutorSupplier.getInstance()
        .forBackgroundTasks()
        .execute(() -> {
          // A null manager counts as no purchase and also leads to startLoadData. When checkIAP
          // returns true, this method starts nothing itself.
          boolean purchaseSuccess = (memberShipManager != null && memberShipManager.checkIAP());
          if (!purchaseSuccess) {
            runOnUiThread(this::startLoadData);
          }
        });
  }

  @Override
  public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {

  }
}
