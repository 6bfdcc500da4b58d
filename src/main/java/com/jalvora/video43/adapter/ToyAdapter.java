/*
 * Shows ChannelModel items in a RecyclerView as a grid or a list, and passes taps, favorite
 * toggles and menu clicks to listeners the caller sets. The constructor fixes the layout type, the
 * size used for grid height and whether the menu button shows. ChannelHolder reads these values
 * each time a holder is created. onBindNormalViewHolder then fills that holder for one position
 * and attaches listeners bound to that item. The favorite and menu listeners are optional and are
 * checked for null only when an event fires, so they may be set before or after binding.
 */
package com.jalvora.video43.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvora.video43.R;
import com.jalvora.video43.constants.ToyConstants;
import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.jalvora.video43.ypylibs.imageloader.GlideImageLoader;
import com.jalvora.video43.ypylibs.view.MaterialIconView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class ToyAdapter extends YPYRecyclerViewAdapter<ChannelModel> implements ToyConstants {
    /**
     * Chooses the item layout and whether ChannelHolder resizes the root view. Only TYPE_UI_GRID
     * counts as grid; any other value gets the list layout.
     */
    private int mType;
    /**
     * Size from which the grid cell height is derived. Zero or less leaves the layout's own
     * height.
     */
    private int mSizeH;
    private boolean isShowDownload;
    private OnFavoriteListener onFavoriteListener;
    private OnMenuListener onMenuListener;

    public ToyAdapter(Context context, ArrayList<ChannelModel> list, int type, int sizeH) {
        super(context, list);
        mType = type;
        // Read once here, so later changes to the download-ads rate do not affect this adapter.
        // The menu button shows only when the rate is above zero.
        isShowDownload = ToyTotalDataManager.getInstance(context).getRateDownloadAds() > 0;
        mSizeH = sizeH;
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelModel item = mListObjects.get(position);
        ChannelHolder channelHolder = (ChannelHolder) holder;
        channelHolder.mTvName.setText(item.getName());
        String img = item.getImg();
        // A null or empty image string sets the default drawable directly without calling the
        // loader.
        if (!TextUtils.isEmpty(img))
            GlideImageLoader.displayImage(mContext, channelHolder.mImgView, img, R.drawable.ic_rect_music_default);
        else channelHolder.mImgView.setImageResource(R.drawable.ic_rect_music_default);
        // The lambdas capture this position's item. Because holders are recycled, each bind must
        // replace the listeners left from the previous item.
        channelHolder.mBtnMenu.setOnClickListener(view -> {
            if (onMenuListener != null)
                onMenuListener.showMenu(channelHolder.mBtnMenu, item);
        });
        // The button starts from the model's favorite flag. Toggles only report the new state to
        // onFavoriteListener; the adapter never changes the item itself.
        channelHolder.mBtnFavorite.setLiked(item.isFavorite());
        channelHolder.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (onFavoriteListener != null)
                    onFavoriteListener.onFavorite(item, true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (onFavoriteListener != null)
                    onFavoriteListener.onFavorite(item, false);
            }
        });
        // Text is set even when the view is hidden, so a recycled holder never keeps an old
        // duration.
        boolean hidden = TextUtils.isEmpty(item.getDu());
        channelHolder.mTvDuration.setVisibility(hidden ? View.GONE : View.VISIBLE);
        channelHolder.mTvDuration.setText(item.getDu());
        // listener is the inherited field from YPYRecyclerViewAdapter and may be null.
        channelHolder.mLayoutRoot.setOnClickListener(view -> {
            if (listener != null)
                listener.onViewDetail(item);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mType == TYPE_UI_GRID ? R.layout.item_grid : R.layout.item_list, parent, false);
        return new ChannelHolder(view);
    }

    public void setOnFavoriteListener(OnFavoriteListener onFavoriteListener) {
        this.onFavoriteListener = onFavoriteListener;
    }

    public void setOnMenuListener(OnMenuListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

    /**
     * Non-static so the constructor can read isShowDownload, mSizeH and mType from the adapter.
     */
    public class ChannelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_view)
        public AppCompatImageView mImgView;
        @BindView(R.id.tv_name)
        public TextView mTvName;
        @BindView(R.id.tv_duration)
        public TextView mTvDuration;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;
        @BindView(R.id.card_view)
        public CardView mCardView;
        @BindView(R.id.btn_favourite)
        public LikeButton mBtnFavorite;
        @BindView(R.id.btn_menu)
        public MaterialIconView mBtnMenu;

        ChannelHolder(View itemView) {
            super(itemView);
            // Binding must happen before any field is touched below.
            ButterKnife.bind(this, itemView);
            mBtnMenu.setVisibility(isShowDownload ? View.VISIBLE : View.GONE);
            if (mSizeH > 0 && mType == TYPE_UI_GRID) {
                ViewGroup.LayoutParams layoutParams = mLayoutRoot.getLayoutParams();
                // A 16:9 ratio from mSizeH: 320 gives 180, and 100 gives 56.25, which the cast
                // truncates to 56.
                layoutParams.height = (int) (mSizeH * 9f / 16f);
                mLayoutRoot.setLayoutParams(layoutParams);
                // Selected state is what lets a TextView run marquee scrolling, if its layout sets
                // that ellipsize mode.
                mTvName.setSelected(true);
            }
        }
    }

    /**
     * isFav is true after a like and false after an unlike.
     */
    public interface OnFavoriteListener {
        void onFavorite(ChannelModel model, boolean isFav);
    }

    /**
     * anchor is the menu button that was tapped.
     */
    public interface OnMenuListener {
        void showMenu(View anchor, ChannelModel model);
    }
}
