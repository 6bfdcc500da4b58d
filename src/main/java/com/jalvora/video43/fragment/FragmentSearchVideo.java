/*
 * Search fragment that loads channels from CHANNEL_PATH and keeps those whose name contains the
 * keyword. The keyword comes from the bundle or from startSearch and is saved again on state save.
 * Matches get favorite flags from the data manager. Layout follows the first tab's setting, and
 * taps, menus and favorite toggles go to the activity.
 */
package com.jalvora.video43.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalvora.video43.R;
import com.jalvora.video43.adapter.ToyAdapter;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.model.ConfigureModel;
import com.jalvora.video43.ypylibs.activity.YPYFragmentActivity;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;

import java.util.ArrayList;

public class FragmentSearchVideo extends ToyListFragment<ChannelModel> {

    private String keyword;

    @Override
    public YPYRecyclerViewAdapter<ChannelModel> createAdapter(ArrayList<ChannelModel> listChannels) {
        ToyAdapter tmpAdapter = new ToyAdapter(mContext, listChannels, mTypeUI, mSizeH);

        tmpAdapter.setListener(model -> mContext.startOpenListVideo(listChannels, model));
        tmpAdapter.setOnMenuListener((view, model) -> mContext.showPopUpMenu(view, model));
        tmpAdapter.setOnFavoriteListener((model, isFavorite) -> mContext.updateFavorite(model, isFavorite));
        return tmpAdapter;
    }

    @Override
    ArrayList<ChannelModel> doOnNextWithList(ArrayList<ChannelModel> list) {
        // Keeps names containing the keyword, ignoring case: "car" matches "Red Car Race". An
        // empty keyword or list gives an empty result. The base doOnNextWithList is not called
        // here.
        ArrayList<ChannelModel> listTmp = new ArrayList<>();
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(keyword)) {
            for (ChannelModel model : list) {
                if (model.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    listTmp.add(model);
                }
            }
        }
        // Favorite flags are set only on the filtered matches.
        mContext.mTotalMng.updateFavoriteForList(listTmp);
        return listTmp;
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
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            // Restores the query so a recreated fragment repeats the same search.
            keyword = bundle.getString(KEY_QUERY);
            if (mSavedInstanceState != null && getActivity() != null) {
                ((YPYFragmentActivity) getActivity()).setActionBarTitle(R.string.title_search);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_QUERY, keyword);
    }

    @Override
    void setUpUI() {
        ConfigureModel model = mContext.mTotalMng.getConfigureModel();
        setUpListView(model != null ? model.getUiTab1() : TYPE_UI_LIST);
    }

    public void startSearch(String text) {
        try {
            // Empty text is ignored, so a cleared search box keeps the last results.
            if (!TextUtils.isEmpty(text) && mContext != null) {
                keyword = text;
                // Clears the loaded flag so that startLoadData fetches again for the new keyword.
                setLoadedData(false);
                startLoadData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
