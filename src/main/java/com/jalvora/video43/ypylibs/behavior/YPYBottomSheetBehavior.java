/*
 * Bottom sheet behavior whose touch interception can be switched off at runtime with a flag, so
 * that while it is off the sheet never starts a drag.
 */
package com.jalvora.video43.ypylibs.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class YPYBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
  /**
   * Starts as true, so the sheet drags exactly as the superclass does until it is disabled.
   */
  private boolean mAllowUserDragging = true;

  public YPYBottomSheetBehavior() {
    super();
  }

  public YPYBottomSheetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
    try {
      if (!mAllowUserDragging) {
        // Returning false leaves the gesture with the child views instead of letting the sheet
        // claim it.
        return false;
      }
      return super.onInterceptTouchEvent(parent, child, event);
    } catch (Exception e) {
      e.printStackTrace();
      return true;
    }
  }

  public void setAllowUserDragging(boolean draggable) {
    mAllowUserDragging = draggable;
  }

}
