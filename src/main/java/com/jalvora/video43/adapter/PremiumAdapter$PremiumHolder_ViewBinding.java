/*
 * Assigns the six view fields of a PremiumAdapter.PremiumHolder: the member icon and name, the buy
 * button layout with its price text and icon, and the row root. It sets no listeners. On unbind it
 * nulls every field once and throws if called again.
 */
package com.jalvora.video43.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvora.video43.R;

public class PremiumAdapter$PremiumHolder_ViewBinding implements Unbinder {
  private PremiumAdapter.PremiumHolder target;

  public PremiumAdapter$PremiumHolder_ViewBinding(PremiumAdapter.PremiumHolder target,
      View source) {
    this.target = target;

    target.mImgMember = Utils.findRequiredViewAsType(source, R.id.img_member, "field 'mImgMember'", ImageView.class);
    target.mTvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'mTvMember'", TextView.class);
    // In item_premium, btn_buy must be a RelativeLayout and ic_buy an AppCompatTextView; any other
    // type throws here when the holder is built.
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", RelativeLayout.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
    target.mIconBuy = Utils.findRequiredViewAsType(source, R.id.ic_buy, "field 'mIconBuy'", AppCompatTextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    PremiumAdapter.PremiumHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgMember = null;
    target.mTvMember = null;
    target.mBtnBuy = null;
    target.mTvBuy = null;
    target.mIconBuy = null;
    target.mLayoutRoot = null;
  }
}
