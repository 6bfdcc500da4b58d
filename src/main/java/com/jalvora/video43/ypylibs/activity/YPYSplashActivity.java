/*
 * Base splash screen. onCreate shows the layout from getResId and posts a permission check to the
 * main looper, so the check runs after onCreate returns. If any permission from
 * getListPermissionNeedGrant is missing, the whole list is requested and onInitData waits for the
 * answer; otherwise onInitData runs at once.
 */
package com.jalvora.video43.ypylibs.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Base of a splash screen: shows its layout, asks for the permissions it lists, then runs
 * onInitData once the screen is up.
 */
public abstract class YPYSplashActivity extends YPYFragmentActivity {
    private static final int REQUEST_PERMISSIONS = 1001;

    public abstract int getResId();

    public abstract File getDirectoryCached();

    public abstract String[] getListPermissionNeedGrant();

    public abstract void onInitData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        new Handler(Looper.getMainLooper()).post(this::checkPermissions);
    }

    private void checkPermissions() {
        // A splash that closes before the posted check runs does nothing.
        if (isFinishing()) {
            return;
        }
        String[] permissions = getListPermissionNeedGrant();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Asks for the whole list at once, including the permissions already granted.
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                    return;
                }
            }
        }
        onInitData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // onInitData runs whatever the user granted or denied, so it must cope with missing
            // permissions.
            onInitData();
        }
    }
}
