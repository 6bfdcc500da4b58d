/*
 * Keeps one lazily built OkHttpClient for the whole process, so its connections and threads are
 * reused, and computes a fingerprint of the app's signing certificate.
 */
package com.jalvora.video43.ypylibs.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class YPYOKHttpClient {
    private static OkHttpClient sClient;

    /**
     * Synchronized, so threads racing on the first call still create only one client; its 30 s
     * connect and 60 s read timeouts apply to every request made through it.
     */
    public static synchronized OkHttpClient build() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * Base64 of the SHA-1 of the app's first signing certificate, or null when it has none.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
                // SHA-1 gives 20 bytes, which encode to 28 Base64 characters; NO_WRAP leaves out
                // the trailing newline, so the string can be compared or sent as is.
                return Base64.encodeToString(sha, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
