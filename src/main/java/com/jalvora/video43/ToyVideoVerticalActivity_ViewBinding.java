/*
 * Wires ToyVideoVerticalActivity's header, control bar, overlay, video view, title, sleep info,
 * progress bar and favourite button into its fields. It also routes clicks from seven views to the
 * activity's single onClick method. The constructor does all lookups and listener setup at once.
 * unbind reverses it: it nulls the fields, detaches every listener and refuses a second call. The
 * view7f0a... fields exist only so that unbind can reach the clicked views again.
 */
package com.jalvora.video43;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvora.video43.ypylibs.view.CircularProgressBar;
import com.jalvora.video43.ypylibs.view.MaterialIconView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.like.LikeButton;

public class ToyVideoVerticalActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; set to null by unbind so that a repeated unbind fails fast.
   */
  private ToyVideoVerticalActivity target;

  /**
   * Each view7f0a... field keeps one clicked view only so that unbind can remove its listener
   * later.
   */
  private View view7f0a013b;

  private View view7f0a0086;

  private View view7f0a007b;

  private View view7f0a0085;

  private View view7f0a0087;

  private View view7f0a0081;

  private View view7f0a0089;

  public ToyVideoVerticalActivity_ViewBinding(ToyVideoVerticalActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public ToyVideoVerticalActivity_ViewBinding(final ToyVideoVerticalActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the description string, if the id is absent or the view
    // has another type, so the layout and these fields must stay in step.
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", RelativeLayout.class);
    target.mLayoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'mLayoutControl'", RelativeLayout.class);
    target.mImgOverlay = Utils.findRequiredViewAsType(source, R.id.img_overlay, "field 'mImgOverlay'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mVideoView'", VideoView.class);
    // One lookup serves both the field and the click handler; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.img_fake, "field 'mImgFake' and method 'onClick'");
    target.mImgFake = Utils.castView(view, R.id.img_fake, "field 'mImgFake'", ImageView.class);
    view7f0a013b = view;
    // All seven listeners forward to the same target.onClick, which must tell the views apart by
    // the View it gets. The debouncing listener drops a further click that arrives before the main
    // thread has finished handling the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
    view7f0a0086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvSleepInfo = Utils.findRequiredViewAsType(source, R.id.tv_sleep_info, "field 'mTvSleepInfo'", AppCompatTextView.class);
    target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mCircularProgressBar'", CircularProgressBar.class);
    target.mBtnFav = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFav'", LikeButton.class);
    // Back, next, previous, forward and replay are bound for clicks only; the activity has no
    // field for them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view7f0a007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view7f0a0085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'onClick'");
    view7f0a0087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forward, "method 'onClick'");
    view7f0a0081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClick'");
    view7f0a0089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ToyVideoVerticalActivity target = this.target;
    // A second unbind throws rather than silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.mLayoutHeader = null;
    target.mLayoutControl = null;
    target.mImgOverlay = null;
    target.mVideoView = null;
    target.mImgFake = null;
    target.mTvTitle = null;
    target.mBtnPlay = null;
    target.mTvSleepInfo = null;
    target.mCircularProgressBar = null;
    target.mBtnFav = null;

    // Removing each listener breaks the link from the view back to the activity captured by the
    // anonymous listener.
    view7f0a013b.setOnClickListener(null);
    view7f0a013b = null;
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
    view7f0a007b.setOnClickListener(null);
    view7f0a007b = null;
    view7f0a0085.setOnClickListener(null);
    view7f0a0085 = null;
    view7f0a0087.setOnClickListener(null);
    view7f0a0087 = null;
    view7f0a0081.setOnClickListener(null);
    view7f0a0081 = null;
    view7f0a0089.setOnClickListener(null);
    view7f0a0089 = null;
  }
}
