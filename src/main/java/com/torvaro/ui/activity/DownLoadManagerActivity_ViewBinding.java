/*
 * The constructor finds each required view and attaches a debouncing click listener that calls
 * ontitleClick. It keeps each clicked view in its own field so unbind can detach it. unbind throws
 * if the bindings were already cleared.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Routes the two tab titles and the back button to ontitleClick, and collects the titles into
 * titleViews.
 */
public class DownLoadManagerActivity_ViewBinding<T extends DownLoadManagerActivity> implements Unbinder {
	protected T target;

	private View view2131558584;

	private View view2131558585;

	private View view2131558582;

	@UiThread
	public DownLoadManagerActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Both titles are looked up here for click handling, and again below for the list.
		view = Utils.findRequiredView(source, R.id.finishDown_title, "method 'ontitleClick'");
		view2131558584 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.ontitleClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.downing_title, "method 'ontitleClick'");
		view2131558585 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.ontitleClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.downloadManager_head_fanhui, "method 'ontitleClick'");
		view2131558582 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.ontitleClick(p0);
			}
		});
		// The list order fixes the tab indices: finishDown_title is 0 and downing_title is 1, the
		// positions setselect pairs with fragList.
		target.titleViews = Utils.listOf(
				Utils.findRequiredViewAsType(source, R.id.finishDown_title, "field 'titleViews'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.downing_title, "field 'titleViews'", TextView.class));
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleViews = null;

		// Detaching the listeners keeps the views from reaching the activity once it is unbound.
		view2131558584.setOnClickListener(null);
		view2131558584 = null;
		view2131558585.setOnClickListener(null);
		view2131558585 = null;
		view2131558582.setOnClickListener(null);
		view2131558582 = null;

		this.target = null;
	}
}
