/*
 * Opens other apps' screens (browser, mail, share sheet) through one private starter that prints
 * any failure and returns normally.
 */
package com.jalvora.video43.ypylibs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareActionUtils {

    public static void goToUrl(Context context, String url) {
        // Uri.parse does not validate the text; a url no app can open fails quietly in
        // startActivity.
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareViaEmail(Context context, String email, String subject, String body) {
        // ACTION_SENDTO with a mailto uri limits the choice to mail apps, and the address goes
        // into the uri exactly as given.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(context, intent);
    }

    public static void shareInfo(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // A null title gives the system chooser's default heading.
        startActivity(context, Intent.createChooser(intent, null));
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            // Any exception, such as ActivityNotFoundException when no app handles the intent, is
            // only printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
