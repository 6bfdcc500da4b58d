/*
 * Reads a bundled asset file completely into a UTF-8 string.
 */
package com.jalvora.video43.ypylibs.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class IOUtils {

    /**
     * The whole asset as UTF-8 text, or null when it cannot be read.
     */
    public static String readStringFromAssets(Context context, String name) {
        // try-with-resources closes the stream on both success and failure; a missing asset throws
        // and ends in null.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Bytes are collected first and decoded once at the end, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
