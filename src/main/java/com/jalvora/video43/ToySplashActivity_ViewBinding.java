/*
 * Binds ToySplashActivity's progress bar. The constructor looks up progressBar1 in the given root,
 * or in the window's decor view by default, and stores it in mProgressBar. unbind clears that
 * field and throws if it is called a second time.
 */
package com.jalvora.video43;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvora.video43.ypylibs.view.CircularProgressBar;

public class ToySplashActivity_ViewBinding implements Unbinder {
  private ToySplashActivity target;

  @UiThread
  public ToySplashActivity_ViewBinding(ToySplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToySplashActivity_ViewBinding(ToySplashActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ToySplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
