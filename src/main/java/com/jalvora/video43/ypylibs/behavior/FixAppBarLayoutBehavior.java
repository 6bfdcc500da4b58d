/*
 * Extends the app bar's coordinator behavior so that non-touch (fling) nested scrolling is stopped
 * once the bar reaches either end of its range. Both nested-scroll callbacks let the superclass
 * move the bar first. They then pass the vertical delta to a shared check, which reads the
 * resulting offset.
 */
package com.jalvora.video43.ypylibs.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
  public FixAppBarLayoutBehavior() { }
  public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
  }

  private void stopNestedScrollIfNeeded(int dy, AppBarLayout abl, View target, int type) {
      if (type == ViewCompat.TYPE_NON_TOUCH) {
          final int currentOffset = getTopAndBottomOffset();
          // Offset 0 means fully expanded and minus the total scroll range means fully collapsed.
          // For example, with a range of 200, an upward fling (dy < 0) at offset 0 or a downward
          // one (dy > 0) at -200 cannot move the bar further, so the target's non-touch scroll is
          // stopped.
          if (dy < 0 && currentOffset == 0 ||
                  dy > 0 && currentOffset == -abl.getTotalScrollRange()) {
              ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
          }
      }
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                View target, int dx, int dy, int[] consumed, int type) {
      super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
      stopNestedScrollIfNeeded(dy, child, target, type);
  }

  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
      super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
      // Uses the unconsumed delta, the part of the scroll the target could not take itself.
      stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
  }
}
