/*
 * Device helpers that catch every exception and fall back to a neutral answer (false, 0, null or
 * nothing) instead of throwing.
 */
package com.jalvora.video43.ypylibs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.security.MessageDigest;

public class ApplicationUtils {

    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service, no active network, or a network that exists but is not connected
            // all give false.
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The installed versionCode, or 0 when the package cannot be read.
     */
    public static long getVersionCode(Context context) {
        try {
            // versionCode is an int that is widened to long, and a failed package lookup ends in
            // the 0 below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Lower-case hex MD5 of the text, 32 characters; null when the text is null.
     */
    public static String getMd5Hash(String input) {
        if (input == null) {
            return null;
        }
        try {
            // Taking the UTF-8 bytes makes the same text hash alike on every device. BigInteger(1,
            // ...) reads the digest as positive, and %032x pads with zeros: a digest whose first
            // hex digit is 0 would otherwise print as 31 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void hiddenVirtualKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null view or a missing service is skipped silently.
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
