/*
 * Pages a list of AppModel promotions in a ViewPager, one item_pager_more_app view per page.
 * instantiateItem builds the page, adds it to the container and returns that same view as the page
 * key. isViewFromObject matches the key by identity and destroyItem removes it. Both the image and
 * the install button pass the page's AppModel to an optional OnItemClickListener.
 */
package com.jalvora.video43.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jalvora.video43.R;
import com.jalvora.video43.model.AppModel;
import com.jalvora.video43.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

public class MoreAppAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied; getCount reads its live size, so whoever changes the list
     * must call notifyDataSetChanged.
     */
    private final ArrayList<AppModel> listApps;
    private final Activity mContext;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener onItemClickListener;

    public MoreAppAdapter(Activity context, ArrayList<AppModel> listApps) {
        this.listApps = listApps;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemViewPage = mLayoutInflater.inflate(R.layout.item_pager_more_app, container, false);
        // The page has to be added to the container here; the pager only receives the returned
        // key.
        container.addView(itemViewPage);
        final AppModel item = listApps.get(position);

        ImageView imageView = itemViewPage.findViewById(R.id.img_apps);

        String imgAnimUrl = item.getImgAnimUrl();
        // The animated path applies only to a URL that begins with http and ends in .gif. The
        // check is case-sensitive, so a name ending in .GIF falls through to the static image.
        if (!TextUtils.isEmpty(imgAnimUrl) && imgAnimUrl.startsWith("http") && imgAnimUrl.endsWith(".gif")) {
            // The GIF skips the disk cache and cross-fades in over 200 ms.
            Glide.with(mContext)
                    .load(imgAnimUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade(200))
                    .into(imageView);
        } else {
            String img = item.getImg();
            // With no static image URL either, default_bg_app is set directly.
            if (!TextUtils.isEmpty(img)) {
                GlideImageLoader.displayImage(mContext, imageView, img, R.drawable.default_bg_app);
            } else {
                imageView.setImageResource(R.drawable.default_bg_app);
            }
        }

        View view = itemViewPage.findViewById(R.id.btn_install_now);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onViewDetail(item);
            }
        });

        // Looks up img_apps again, the same view as imageView, so tapping the picture acts like
        // the install button.
        itemViewPage.findViewById(R.id.img_apps).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onViewDetail(item);
            }
        });

        return itemViewPage;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
        // instead of keeping pages it thinks are unchanged.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return listApps != null ? listApps.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup groupView, int position, Object object) {
        try {
            // A failure while removing the page is printed and ignored so paging carries on.
            groupView.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
        void onViewDetail(AppModel item);
    }

    /**
     * May be set or replaced at any time; the page lambdas read this field on each click, not when
     * the page was built.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
