/*
 * List fragment for channels read from CHANNEL_PATH, using the first tab's layout setting. Each
 * received list gets favorite flags before the base class handles it. Taps open the player with
 * the whole list, and menus and favorite toggles go to the hosting activity.
 */
package com.jalvora.video43.fragment;

import com.jalvora.video43.adapter.ToyAdapter;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.model.ConfigureModel;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;

import java.util.ArrayList;

public class FragmentTopVideo extends ToyListFragment<ChannelModel> {

    @Override
    public YPYRecyclerViewAdapter<ChannelModel> createAdapter(ArrayList<ChannelModel> listChannels) {
        ToyAdapter tmpAdapter = new ToyAdapter(mContext, listChannels, mTypeUI, mSizeH);
        tmpAdapter.setOnMenuListener((view, model) -> mContext.showPopUpMenu(view, model));
        tmpAdapter.setListener(model -> mContext.startOpenListVideo(listChannels, model));
        tmpAdapter.setOnFavoriteListener((model, isLiked) -> mContext.updateFavorite(model, isLiked));
        return tmpAdapter;
    }

    @Override
    ArrayList<ChannelModel> doOnNextWithList(ArrayList<ChannelModel> list) {
        // Sets the flags first so favorite marks are correct when the list is first drawn.
        mContext.mTotalMng.updateFavoriteForList(list);
        return super.doOnNextWithList(list);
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
    void setUpUI() {
        // Falls back to the list layout while the configuration is not loaded.
        ConfigureModel model = mContext.mTotalMng.getConfigureModel();
        setUpListView(model != null ? model.getUiTab1() : TYPE_UI_LIST);
    }
}
