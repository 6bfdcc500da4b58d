/*
 * Shows a list of AppModel entries in a RecyclerView, each row with a name, an icon and an install
 * button. Rows are inflated from item_list_app and bound through AppHolder. The item list,
 * inflater, context and click listener come from the YPYRecyclerViewAdapter base, which calls the
 * two Normal hooks. A tap on the install button hands that row's AppModel to the listener's
 * onViewDetail.
 */
package com.jalvora.video43.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvora.video43.R;
import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.model.AppModel;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.jalvora.video43.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

public class AppAdapter extends YPYRecyclerViewAdapter<AppModel> implements ToyConstants {

    public static final String TAG = AppAdapter.class.getSimpleName();

    public AppAdapter(Context context, ArrayList<AppModel> listApps) {
        super(context, listApps);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(mInflater.inflate(R.layout.item_list_app, parent, false));
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is read before the type check, so position must be valid in mListObjects even
        // for holders this method then skips.
        final AppModel item = mListObjects.get(position);
        if (holder instanceof AppHolder) {
            final AppHolder appHolder = (AppHolder) holder;

            appHolder.mTvName.setText(item.getName());

            String img = item.getImg();
            // A null or empty image URL shows ic_rect_music_default directly; otherwise
            // GlideImageLoader loads the URL with default_bg_app passed as its drawable.
            if (!TextUtils.isEmpty(img)) {
                GlideImageLoader.displayImage(mContext, appHolder.mIconApps, img, R.drawable.default_bg_app);
            } else {
                appHolder.mIconApps.setImageResource(R.drawable.ic_rect_music_default);
            }

            // The listener is replaced on every bind, so a recycled holder reports its current
            // item. The base listener is checked at click time, so it may be set after binding.
            appHolder.mTvInstall.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onViewDetail(item);
                }
            });
        }
    }

    public static class AppHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        @BindView(R.id.tv_app_name)
        public TextView mTvName;

        @BindView(R.id.btn_install_now)
        public TextView mTvInstall;

        @BindView(R.id.img_apps)
        public ImageView mIconApps;

        AppHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through AppAdapter$AppHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
