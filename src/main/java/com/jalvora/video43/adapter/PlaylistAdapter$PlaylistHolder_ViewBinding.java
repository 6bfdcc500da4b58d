/*
 * Assigns the image, name and root views of a PlaylistAdapter.PlaylistHolder from its row and
 * nulls them on unbind, throwing on a second unbind. It registers no listeners.
 */
package com.jalvora.video43.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvora.video43.R;

public class PlaylistAdapter$PlaylistHolder_ViewBinding implements Unbinder {
  private PlaylistAdapter.PlaylistHolder target;

  public PlaylistAdapter$PlaylistHolder_ViewBinding(PlaylistAdapter.PlaylistHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the holder is created if item_playlist_list lacks the id or the view
    // has another type.
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgView'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    PlaylistAdapter.PlaylistHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgView = null;
    target.mTvName = null;
    target.mLayoutRoot = null;
  }
}
