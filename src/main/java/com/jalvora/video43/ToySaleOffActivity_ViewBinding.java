/*
 * Connects a ToySaleOffActivity to its layout. The constructor looks up every required view by
 * resource id, stores each one in the activity's fields, and wires the terms, policy, decline and
 * buy views to the activity's single onClick handler. Those four clickable views are also kept
 * here so that unbind can detach their listeners. unbind may run only once; after it, the
 * activity's view fields are null.
 */
package com.jalvora.video43;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

public class ToySaleOffActivity_ViewBinding implements Unbinder {
  private ToySaleOffActivity target;

  /**
   * Each of the four View fields holds one clickable view from the constructor. It is kept only so
   * that unbind can remove its click listener.
   */
  private View view7f0a02b3;

  private View view7f0a02ae;

  private View view7f0a0078;

  private View view7f0a007c;

  @UiThread
  public ToySaleOffActivity_ViewBinding(ToySaleOffActivity target) {
    // With no explicit root, the search runs over the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToySaleOffActivity_ViewBinding(final ToySaleOffActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type, so a layout mismatch fails here instead of leaving a null.
    target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", RelativeLayout.class);
    target.layoutTotal = Utils.findRequiredViewAsType(source, R.id.layoutTotal, "field 'layoutTotal'", RelativeLayout.class);
    target.mTvTitleSaleOff = Utils.findRequiredViewAsType(source, R.id.tvTitleSaleOff, "field 'mTvTitleSaleOff'", AppCompatTextView.class);
    target.mTvInfoSaleOff = Utils.findRequiredViewAsType(source, R.id.tvInfoSaleOff, "field 'mTvInfoSaleOff'", AppCompatTextView.class);
    target.mTvInfoPrice = Utils.findRequiredViewAsType(source, R.id.tvInfoPrice, "field 'mTvInfoPrice'", AppCompatTextView.class);
    // Clickable views are fetched as plain Views first, so the same object can be cast into the
    // field and also given a listener.
    view = Utils.findRequiredView(source, R.id.tv_tos, "field 'mTvTos' and method 'onClick'");
    target.mTvTos = Utils.castView(view, R.id.tv_tos, "field 'mTvTos'", AppCompatTextView.class);
    view7f0a02b3 = view;
    // The debouncing listener drops further clicks until its posted re-enable has run, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "field 'mTvPolicy' and method 'onClick'");
    target.mTvPolicy = Utils.castView(view, R.id.tv_policy, "field 'mTvPolicy'", AppCompatTextView.class);
    view7f0a02ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvInfoDuration = Utils.findRequiredViewAsType(source, R.id.tvInfoDuration, "field 'mTvInfoDuration'", AppCompatTextView.class);
    target.mImgSaleOff = Utils.findRequiredViewAsType(source, R.id.imgSaleOff, "field 'mImgSaleOff'", AppCompatImageView.class);
    target.layoutDecline = Utils.findRequiredViewAsType(source, R.id.layoutDecline, "field 'layoutDecline'", MaterialRippleLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDecline, "field 'btnDecline' and method 'onClick'");
    target.btnDecline = Utils.castView(view, R.id.btnDecline, "field 'btnDecline'", AppCompatTextView.class);
    view7f0a0078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The divider and the buy button are stored as plain Views with no cast, so any view type
    // under these ids is accepted.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onClick'");
    target.mBtnBuy = view;
    view7f0a007c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToySaleOffActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBg = null;
    target.layoutTotal = null;
    target.mTvTitleSaleOff = null;
    target.mTvInfoSaleOff = null;
    target.mTvInfoPrice = null;
    target.mTvTos = null;
    target.mTvPolicy = null;
    target.mTvInfoDuration = null;
    target.mImgSaleOff = null;
    target.layoutDecline = null;
    target.btnDecline = null;
    target.mDivider = null;
    target.mBtnBuy = null;

    // Clearing the listeners, which capture the activity, stops the views from keeping the
    // activity reachable.
    view7f0a02b3.setOnClickListener(null);
    view7f0a02b3 = null;
    view7f0a02ae.setOnClickListener(null);
    view7f0a02ae = null;
    view7f0a0078.setOnClickListener(null);
    view7f0a0078 = null;
    view7f0a007c.setOnClickListener(null);
    view7f0a007c = null;
  }
}
