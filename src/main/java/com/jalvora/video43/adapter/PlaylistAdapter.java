/*
 * Lists PlaylistModel entries in a RecyclerView, showing a cover image and a name per
 * item_playlist_list row. The YPYRecyclerViewAdapter base supplies the item list, inflater,
 * context and listener, and calls the two Normal hooks. A tap anywhere on the row root sends the
 * item to the listener's onViewDetail.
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
import com.jalvora.video43.model.PlaylistModel;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.jalvora.video43.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

public class PlaylistAdapter extends YPYRecyclerViewAdapter<PlaylistModel> implements ToyConstants {

    public PlaylistAdapter(Context context, ArrayList<PlaylistModel> listObjects) {
        super(context, listObjects);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistHolder(mInflater.inflate(R.layout.item_playlist_list, parent, false));
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PlaylistModel item = mListObjects.get(position);
        // Casts without a check, so every normal holder must come from this class's
        // onCreateNormalViewHolder.
        PlaylistHolder playlistHolder = (PlaylistHolder) holder;

        playlistHolder.mTvName.setText(item.getName());

        String img = item.getImg();
        // Both branches use ic_rect_music_default: it is passed to the loader for a non-empty URL
        // and set directly for a null or empty one.
        if (!TextUtils.isEmpty(img)) {
            GlideImageLoader.displayImage(mContext, playlistHolder.mImgView, img, R.drawable.ic_rect_music_default);
        } else {
            playlistHolder.mImgView.setImageResource(R.drawable.ic_rect_music_default);
        }

        // Set on every bind so that a recycled row reports its current item; a null listener makes
        // the tap do nothing.
        playlistHolder.mLayoutRoot.setOnClickListener(v -> {
            if (listener != null) {
                listener.onViewDetail(item);
            }
        });
    }

    public static class PlaylistHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        @BindView(R.id.img_view)
        public ImageView mImgView;

        @BindView(R.id.tv_name)
        public TextView mTvName;

        PlaylistHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
