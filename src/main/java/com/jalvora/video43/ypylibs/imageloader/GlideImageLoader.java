package com.jalvora.video43.ypylibs.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader {

    /**
     * Loads the url into the view, showing the placeholder while loading and on failure.
     */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholderId) {
        try {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().placeholder(placeholderId).error(placeholderId))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
