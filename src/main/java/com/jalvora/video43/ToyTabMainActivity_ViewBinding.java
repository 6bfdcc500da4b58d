/*
 * Binds the activity's five annotated view fields to views looked up by id under a root view, and
 * clears them again on unbind; each lookup fails if its view is missing or has another type.
 */
package com.jalvora.video43;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvora.video43.ypylibs.view.HeartBeatFloatActionButton;
import com.jalvora.video43.ypylibs.view.YPYViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class ToyTabMainActivity_ViewBinding implements Unbinder {
  private ToyTabMainActivity target;

  @UiThread
  public ToyTabMainActivity_ViewBinding(ToyTabMainActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToyTabMainActivity_ViewBinding(ToyTabMainActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", YPYViewPager.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLayoutContainer'", FrameLayout.class);
    target.btnPremium = Utils.findRequiredViewAsType(source, R.id.btnPremium, "field 'btnPremium'", HeartBeatFloatActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyTabMainActivity target = this.target;
    // A second unbind throws, because the first call clears target; the fields are then nulled so
    // the activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mAppBarLayout = null;
    target.mViewpager = null;
    target.mLayoutContainer = null;
    target.btnPremium = null;
  }
}
