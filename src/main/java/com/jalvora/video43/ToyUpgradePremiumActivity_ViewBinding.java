/*
 * Fills the premium activity's ButterKnife fields and click handlers from its view tree. The
 * constructor looks up the three required views by id and assigns them to the activity. It then
 * routes clicks on the policy, terms and continue views to the activity's onClick. unbind clears
 * those fields and listeners and may run only once.
 */
package com.jalvora.video43;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

public class ToyUpgradePremiumActivity_ViewBinding implements Unbinder {
	private ToyUpgradePremiumActivity target;

	private View viewPolicy;
	private View viewTos;
	private View viewContinue;

	public ToyUpgradePremiumActivity_ViewBinding(ToyUpgradePremiumActivity target) {
		// Uses the window's decor view as the root, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	public ToyUpgradePremiumActivity_ViewBinding(final ToyUpgradePremiumActivity target, View source) {
		this.target = target;

		View view;
		// Throws when the view is missing or has the wrong type; the quoted text names the field
		// in that error.
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_info_purchase, "field 'mRecyclerView'", RecyclerView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_pre, "field 'mProgressBar'", ProgressBar.class);
		target.layoutContinue = Utils.findRequiredViewAsType(source, R.id.layoutContinue, "field 'layoutContinue'", MaterialRippleLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onClick'");
		viewPolicy = view;
		// The debouncing listener filters out rapid repeated clicks before calling the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_tos, "method 'onClick'");
		viewTos = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onClick'");
		viewContinue = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		ToyUpgradePremiumActivity target = this.target;
		// A second call throws, because target was cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mProgressBar = null;
		target.layoutContinue = null;

		// Removing the listeners stops the views from keeping a reference to the activity.
		viewPolicy.setOnClickListener(null);
		viewPolicy = null;
		viewTos.setOnClickListener(null);
		viewTos = null;
		viewContinue.setOnClickListener(null);
		viewContinue = null;
	}
}
