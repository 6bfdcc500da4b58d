/*
 * Fills the four public view fields of an AppAdapter.AppHolder from its row view and clears them
 * again on unbind, throwing if unbind runs twice. It adds no listeners; AppAdapter attaches click
 * handling itself on each bind.
 */
package com.jalvora.video43.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvora.video43.R;

public class AppAdapter$AppHolder_ViewBinding implements Unbinder {
  private AppAdapter.AppHolder target;

  public AppAdapter$AppHolder_ViewBinding(AppAdapter.AppHolder target, View source) {
    this.target = target;

    // A missing id or mismatched view type throws when the holder is built, so item_list_app must
    // contain all four ids with these types.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvName'", TextView.class);
    target.mTvInstall = Utils.findRequiredViewAsType(source, R.id.btn_install_now, "field 'mTvInstall'", TextView.class);
    target.mIconApps = Utils.findRequiredViewAsType(source, R.id.img_apps, "field 'mIconApps'", ImageView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    AppAdapter.AppHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvInstall = null;
    target.mIconApps = null;
    target.mLayoutRoot = null;
  }
}
