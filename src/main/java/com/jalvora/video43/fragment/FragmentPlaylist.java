/*
 * List fragment for PlaylistModel items read from PLAYLISTS_PATH. Tapping a playlist asks the
 * activity to open it, and the layout is always a plain list, whatever the configuration says.
 */
package com.jalvora.video43.fragment;

import com.jalvora.video43.adapter.PlaylistAdapter;
import com.jalvora.video43.model.PlaylistModel;
import com.jalvora.video43.ypylibs.adapter.YPYRecyclerViewAdapter;

import java.util.ArrayList;

public class FragmentPlaylist extends ToyListFragment<PlaylistModel> {

    @Override
    public YPYRecyclerViewAdapter<PlaylistModel> createAdapter(ArrayList<PlaylistModel> listChannels) {
        PlaylistAdapter tmpAdapter = new PlaylistAdapter(mContext, listChannels);
        // Only a tap listener is set; this adapter has no menu or favorite callbacks.
        tmpAdapter.setListener(model -> mContext.goToPlaylistModel(model));
        return tmpAdapter;
    }

    @Override
    public Class<PlaylistModel> getClassType() {
        return PlaylistModel.class;
    }

    @Override
    public String getFirebasePath() {
        return PLAYLISTS_PATH;
    }

    @Override
    boolean isRandom() {
        return false;
    }

    @Override
    void setUpUI() {
        // Ignores the configured tab layout and always uses a plain list.
        mContext.setUpRecyclerViewAsListView(mRecyclerView, null);
    }

}
