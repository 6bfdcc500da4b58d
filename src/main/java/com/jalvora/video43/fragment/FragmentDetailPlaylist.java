/*
 * List fragment for the channels of one playlist. The playlist id comes from the fragment bundle
 * and is saved again on state save. Firebase is queried at CHANNEL_PATH for channels whose
 * KEY_FB_PLL field equals that id. Each received list gets favorite flags from the data manager
 * before the base class handles it. Item taps, menu presses and favorite toggles are passed to the
 * hosting activity.
 */
package com.jalvora.video43.fragment;

import android.os.Bundle;

import com.jalvora.video43.adapter.ToyAdapter;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.model.ConfigureModel;
import com.jalvora.video43.ypylibs.activity.YPYFragmentActivity;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.jalvora.video43.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.jalvora.video43.ypylibs.firebasedb.YPYFireBaseDatabase;

import java.util.ArrayList;

public class FragmentDetailPlaylist extends ToyListFragment<ChannelModel> {

    private long mPlaylistId;

    @Override
    public YPYRecyclerViewAdapter<ChannelModel> createAdapter(ArrayList<ChannelModel> listChannels) {
        ToyAdapter tmpAdapter = new ToyAdapter(mContext, listChannels, mTypeUI, mSizeH);

        // Captures the whole list so the player opens with all of this playlist's channels and not
        // only the tapped one.
        tmpAdapter.setListener(model -> mContext.startOpenListVideo(listChannels, model));
        tmpAdapter.setOnMenuListener((view, model) -> mContext.showPopUpMenu(view, model));
        tmpAdapter.setOnFavoriteListener((model, isLiked) -> mContext.updateFavorite(model, isLiked));
        return tmpAdapter;
    }

    @Override
    ArrayList<ChannelModel> doOnNextWithList(ArrayList<ChannelModel> list) {
        // Flags are set before the base class handles the list, so favorite marks show correctly
        // on first display.
        mContext.mTotalMng.updateFavoriteForList(list);
        return super.doOnNextWithList(list);
    }

    @Override
    public Class<ChannelModel> getClassType() {
        return ChannelModel.class;
    }

    @Override
    void getDataFromFirebase(IYPYFireBaseCallback<ChannelModel> callback) {
        String pathRef = getFirebasePath();
        Class<ChannelModel> classType = getClassType();
        // Fetches only the channels whose KEY_FB_PLL value matches mPlaylistId, from a fixed
        // database URL.
        YPYFireBaseDatabase.findListModels("https://toy-database.example/", pathRef, KEY_FB_PLL, mPlaylistId, classType, callback);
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
            // getLong yields 0 when the key is absent.
            mPlaylistId = bundle.getLong(KEY_PLAYLIST_ID);
            // Runs only when the fragment is restored, when the action bar title has to be set
            // again from mNameScreen.
            if (mSavedInstanceState != null && getActivity() != null) {
                ((YPYFragmentActivity) getActivity()).setActionBarTitle(mNameScreen);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the id so that a restored fragment queries the same playlist.
        outState.putLong(KEY_PLAYLIST_ID, mPlaylistId);
    }

    @Override
    void setUpUI() {
        ConfigureModel model = mContext.mTotalMng.getConfigureModel();
        // The list layout is used when the config has not been loaded.
        setUpListView(model != null ? model.getUiTab1() : TYPE_UI_LIST);
    }

}
