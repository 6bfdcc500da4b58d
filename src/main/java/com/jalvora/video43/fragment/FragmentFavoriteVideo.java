/*
 * List fragment for favorite channel models, using the third tab's layout setting from the
 * configuration. Adapter callbacks for taps, menus and favorite toggles go to the hosting
 * activity. A data-change notice that arrives before any adapter exists starts a full refresh
 * instead.
 */
package com.jalvora.video43.fragment;

import com.jalvora.video43.adapter.ToyAdapter;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.model.ConfigureModel;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.jalvora.video43.ypylibs.utils.YPYLog;

import java.util.ArrayList;

public class FragmentFavoriteVideo extends ToyListFragment<ChannelModel> {

    @Override
    public YPYRecyclerViewAdapter<ChannelModel> createAdapter(ArrayList<ChannelModel> listChannels) {
        ToyAdapter tmpAdapter = new ToyAdapter(mContext, listChannels, mTypeUI, mSizeH);

        // Passes the full list so playback starts in the context of all favorites.
        tmpAdapter.setListener(model -> mContext.startOpenListVideo(listChannels, model));
        tmpAdapter.setOnMenuListener((view, model) -> mContext.showPopUpMenu(view, model));
        tmpAdapter.setOnFavoriteListener((model, isLiked) -> mContext.updateFavorite(model, isLiked));
        return tmpAdapter;
    }

    @Override
    public Class<ChannelModel> getClassType() {
        return ChannelModel.class;
    }

    @Override
    public String getFirebasePath() {
        return CHANNEL_PATH;
    }

    @Override
    boolean isRandom() {
        return false;
    }

    @Override
    public void notifyData() {
        super.notifyData();
        YPYLog.e("DCM", "========>notifyData in Favorite");
        // With no adapter there is nothing to update, so the list is loaded through onRefreshData.
        if (mAdapter == null) {
            onRefreshData();
        }
    }

    @Override
    void setUpUI() {
        ConfigureModel model = mContext.mTotalMng.getConfigureModel();
        // Uses the third tab's layout setting. Falls back to the list layout without config.
        setUpListView(model != null ? model.getUiTab3() : TYPE_UI_LIST);
    }
}
