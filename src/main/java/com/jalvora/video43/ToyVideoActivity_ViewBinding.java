/*
 * Connects a ToyVideoActivity to its layout with the ButterKnife library. The constructor looks up
 * each view by id, stores it in the activity's fields, and attaches click listeners that all
 * forward to the activity's single onClick method. Views that only carry a listener are kept in
 * this object's own fields so that unbind can detach them later. The constructor must run after
 * the activity's content view exists, and unbind can run only once; after it, the activity's bound
 * fields are null.
 */
package com.jalvora.video43;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvora.video43.ypylibs.view.CircularProgressBar;
import com.jalvora.video43.ypylibs.view.HeartBeatFloatActionButton;
import com.jalvora.video43.ypylibs.view.MaterialIconView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.like.LikeButton;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Holds the activity reference and the clickable views from binding until unbind; a null target
 * doubles as the marker that unbind already ran.
 */
public class ToyVideoActivity_ViewBinding implements Unbinder {
  private ToyVideoActivity target;

  /**
   * Clickable views are remembered here, including those with no field in the activity, so unbind
   * can remove their listeners.
   */
  private View viewImgFake;

  private View viewBtnExpand;

  private View viewBtnPlay;

  private View viewBtnDownload;

  private View viewBtnBack;

  private View viewBtnNext;

  private View viewBtnPrev;

  private View viewBtnForward;

  private View viewBtnReplay;

  /**
   * Uses the window's decor view as the search root, so any view in the whole window can be found;
   * the content view must already be set or every lookup fails.
   */
  public ToyVideoActivity_ViewBinding(ToyVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToyVideoActivity_ViewBinding(final ToyVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout lacking any of these ids stops binding at that line.
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", RelativeLayout.class);
    target.mLayoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mLayoutVideo'", RelativeLayout.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    target.mLayoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'mLayoutControl'", RelativeLayout.class);
    target.mImgOverlay = Utils.findRequiredViewAsType(source, R.id.img_overlay, "field 'mImgOverlay'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mVideoView'", VideoView.class);
    // For views that need both a field and a listener, the view is looked up once, cast for the
    // field, remembered for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.img_fake, "field 'mImgFake' and method 'onClick'");
    target.mImgFake = Utils.castView(view, R.id.img_fake, "field 'mImgFake'", ImageView.class);
    viewImgFake = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread has
    // handled the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, which must tell the buttons apart by the id of
        // the view passed in.
        target.onClick(p0);
      }
    });
    target.mTvSleepInfo = Utils.findRequiredViewAsType(source, R.id.tv_sleep_info, "field 'mTvSleepInfo'", AppCompatTextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekBar'", IndicatorSeekBar.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_expand, "field 'mBtnExpand' and method 'onClick'");
    target.mBtnExpand = Utils.castView(view, R.id.btn_expand, "field 'mBtnExpand'", MaterialIconView.class);
    viewBtnExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
    viewBtnPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnFav = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFav'", LikeButton.class);
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'onClick'");
    target.mBtnDownload = Utils.castView(view, R.id.btn_download, "field 'mBtnDownload'", AppCompatImageView.class);
    viewBtnDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_video, "field 'mRecyclerView'", RecyclerView.class);
    target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mCircularProgressBar'", CircularProgressBar.class);
    target.btnPremium = Utils.findRequiredViewAsType(source, R.id.btnPremium, "field 'btnPremium'", HeartBeatFloatActionButton.class);
    // Back, next, previous, forward and replay have no field in the activity, so only the listener
    // is attached; the view is still required and binding fails if it is missing.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'onClick'");
    viewBtnPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forward, "method 'onClick'");
    viewBtnForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClick'");
    viewBtnReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local and clears the field first, so a second unbind call hits the
    // null check and throws instead of clearing twice.
    ToyVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the activity; code in the activity that touches these views after
    // unbinding gets null.
    target.mLayoutHeader = null;
    target.mLayoutVideo = null;
    target.mLayoutBottom = null;
    target.mLayoutControl = null;
    target.mImgOverlay = null;
    target.mVideoView = null;
    target.mImgFake = null;
    target.mTvSleepInfo = null;
    target.mSeekBar = null;
    target.mTvCurrentTime = null;
    target.mTvDuration = null;
    target.mTvTitle = null;
    target.mBtnExpand = null;
    target.mBtnPlay = null;
    target.mBtnFav = null;
    target.mBtnDownload = null;
    target.mRecyclerView = null;
    target.mCircularProgressBar = null;
    target.btnPremium = null;

    // Each listener is detached before the reference is dropped, because the anonymous listeners
    // capture the activity and would otherwise keep it reachable from the views.
    viewImgFake.setOnClickListener(null);
    viewImgFake = null;
    viewBtnExpand.setOnClickListener(null);
    viewBtnExpand = null;
    viewBtnPlay.setOnClickListener(null);
    viewBtnPlay = null;
    viewBtnDownload.setOnClickListener(null);
    viewBtnDownload = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnPrev.setOnClickListener(null);
    viewBtnPrev = null;
    viewBtnForward.setOnClickListener(null);
    viewBtnForward = null;
    viewBtnReplay.setOnClickListener(null);
    viewBtnReplay = null;
  }
}
