/*
 * Fills the view fields of a ToyAdapter.ChannelHolder from its inflated item view, then clears
 * them again on unbind. The constructor does every lookup at once, so unbind must come after it
 * and works only once.
 */
package com.jalvora.video43.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvora.video43.R;
import com.jalvora.video43.ypylibs.view.MaterialIconView;
import com.like.LikeButton;

public class ToyAdapter$ChannelHolder_ViewBinding implements Unbinder {
    private ToyAdapter.ChannelHolder target;

    public ToyAdapter$ChannelHolder_ViewBinding(ToyAdapter.ChannelHolder target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the source view or the view has
        // another type. The quoted text names the field in that error.
        target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgView'", AppCompatImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
        // Only card_view is optional, so mCardView stays null when the inflated layout has no such
        // id. Every other field must be present.
        target.mCardView = Utils.findOptionalViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mBtnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFavorite'", LikeButton.class);
        target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'mBtnMenu'", MaterialIconView.class);
    }

    @Override
    public void unbind() {
        ToyAdapter.ChannelHolder target = this.target;
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the holder reference before the fields are cleared makes any repeat call stop
        // at the check above.
        this.target = null;

        target.mImgView = null;
        target.mTvName = null;
        target.mTvDuration = null;
        target.mLayoutRoot = null;
        target.mCardView = null;
        target.mBtnFavorite = null;
        target.mBtnMenu = null;
    }
}
