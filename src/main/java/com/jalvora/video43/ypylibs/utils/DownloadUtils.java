package com.jalvora.video43.ypylibs.utils;

import java.io.Reader;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {

    /**
     * A reader over the body of a GET of the url, or null when the request fails. The caller
     * closes it.
     */
    public static Reader downloadReader(String url) {
        try {
            Response response = YPYOKHttpClient.build().newCall(new Request.Builder().url(url).build()).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().charStream();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
