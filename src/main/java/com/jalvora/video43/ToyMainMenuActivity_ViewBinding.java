/*
 * Connects ToyMainMenuActivity's annotated fields to views in a layout and routes clicks on seven
 * views to its onClick. The constructor looks up each required view, casts it where a field needs
 * a specific type, and attaches a debouncing listener. The view references kept here exist so that
 * unbind can detach those listeners later. unbind nulls the activity's fields and listeners, and
 * it may run only once.
 */
package com.jalvora.video43;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.jalvora.video43.ypylibs.view.HeartBeatFloatActionButton;

public class ToyMainMenuActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private ToyMainMenuActivity target;

    /**
     * Kept only to remove click listeners in unbind. Play, remove-ads, sleep and lock have no
     * field on the activity, so these are the only references held to them.
     */
    private View viewBtnSetting;

    private View viewBtnGift;

    private View viewImgBadgePro;

    private View viewBtnPlay;

    private View viewBtnRemoveAds;

    private View viewBtnSleep;

    private View viewBtnLock;

    /**
     * Searches from the window's decor view, so any view in the activity's content can be bound.
     */
    public ToyMainMenuActivity_ViewBinding(ToyMainMenuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ToyMainMenuActivity_ViewBinding(final ToyMainMenuActivity target, View source) {
        this.target = target;
        View view;
        // Required lookups: a missing or wrongly typed view makes Utils throw, and the quoted
        // description names the field in the message.
        target.mLayoutPremium = Utils.findRequiredViewAsType(source,
            R.id.layout_remove_ads, "field 'mLayoutPremium'", MaterialRippleLayout.class);
        target.layoutMoreApps = Utils.findRequiredViewAsType(source,
            R.id.layoutMoreApps, "field 'layoutMoreApps'", ConstraintLayout.class);
        target.viewPagerMoreApps = Utils.findRequiredViewAsType(source,
            R.id.view_pager, "field 'viewPagerMoreApps'", ViewPager.class);
        // A view that is both a field and a click target is found once, cast for the field, then
        // given the listener.
        view = Utils.findRequiredView(source, R.id.btn_setting, "field 'mBtnSetting' and method 'onClick'");
        target.mBtnSetting = Utils.castView(view,
            R.id.btn_setting, "field 'mBtnSetting'", AppCompatImageView.class);
        viewBtnSetting = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnGift, "field 'btnGift' and method 'onClick'");
        target.btnGift = Utils.castView(view,
            R.id.btnGift, "field 'btnGift'", HeartBeatFloatActionButton.class);
        viewBtnGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mImgLock = Utils.findRequiredViewAsType(source,
            R.id.img_lock, "field 'mImgLock'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.img_badge_pro, "field 'mImgBadge' and method 'onClick'");
        target.mImgBadge = Utils.castView(view,
            R.id.img_badge_pro, "field 'mImgBadge'", AppCompatImageView.class);
        viewImgBadgePro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // These buttons have no field, so only the listener is bound.
        view = Utils.findRequiredView(source, R.id.btn_play, "method 'onClick'");
        viewBtnPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_remove_ads, "method 'onClick'");
        viewBtnRemoveAds = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sleep, "method 'onClick'");
        viewBtnSleep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lock, "method 'onClick'");
        viewBtnLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears target first so a second call throws. It then nulls the fields so the activity
        // holds no views, and removes each listener so the views stop calling into the activity.
        ToyMainMenuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutPremium = null;
        target.layoutMoreApps = null;
        target.viewPagerMoreApps = null;
        target.mBtnSetting = null;
        target.btnGift = null;
        target.mImgLock = null;
        target.mImgBadge = null;

        viewBtnSetting.setOnClickListener(null);
        viewBtnSetting = null;
        viewBtnGift.setOnClickListener(null);
        viewBtnGift = null;
        viewImgBadgePro.setOnClickListener(null);
        viewImgBadgePro = null;
        viewBtnPlay.setOnClickListener(null);
        viewBtnPlay = null;
        viewBtnRemoveAds.setOnClickListener(null);
        viewBtnRemoveAds = null;
        viewBtnSleep.setOnClickListener(null);
        viewBtnSleep = null;
        viewBtnLock.setOnClickListener(null);
        viewBtnLock = null;
    }
}
