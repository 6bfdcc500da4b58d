/*
 * Binds ToyPatternActivity's views. The constructor finds the title, status, reset layout and
 * pattern lock views under the given root, stores them in the activity's fields, and routes clicks
 * on the reset button to the activity's onClick through a debouncing listener. unbind reverses
 * this and may run only once, since a second call finds target already null and throws.
 */
package com.jalvora.video43;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.balysv.materialripple.MaterialRippleLayout;

public class ToyPatternActivity_ViewBinding implements Unbinder {
  private ToyPatternActivity target;

  private View view7f0a008a;

  public ToyPatternActivity_ViewBinding(ToyPatternActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ToyPatternActivity_ViewBinding(final ToyPatternActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitlePattern = Utils.findRequiredViewAsType(source, R.id.tv_title_pattern, "field 'mTvTitlePattern'", AppCompatTextView.class);
    target.mLayoutResetPattern = Utils.findRequiredViewAsType(source, R.id.layout_reset_pattern, "field 'mLayoutResetPattern'", MaterialRippleLayout.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", AppCompatTextView.class);
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", PatternLockView.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_pattern, "method 'onClick'");
    // Kept so unbind can detach the click listener from the same view.
    view7f0a008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ToyPatternActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitlePattern = null;
    target.mLayoutResetPattern = null;
    target.mTvStatus = null;
    target.mPatternLockView = null;

    view7f0a008a.setOnClickListener(null);
    view7f0a008a = null;
  }
}
