/*
 * Binds the delete screen's views. The constructor looks up the list, the select-all toggle and
 * the counter text, and routes clicks on the toggle, the delete button and the back button to
 * onDeleteClick. The three view fields keep the clicked views so unbind can detach their listeners
 * before dropping the activity reference. unbind may run only once.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

public class DownLoadDeleteActivity_ViewBinding<T extends DownLoadDeleteActivity> implements Unbinder {
	protected T target;

	/**
	 * Holds the select-all toggle, which is both a bound field and a click target.
	 */
	private View view2131558576;

	private View view2131558579;

	private View view2131558573;

	@UiThread
	public DownLoadDeleteActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.downloadDelete_recycler = Utils.findRequiredViewAsType(source, R.id.downloadDelete_recycler, "field 'downloadDelete_recycler'", RecyclerView.class);
		// The view is found as a plain View and then cast, because the same view also gets the
		// click listener. A missing view or a wrong type throws.
		view = Utils.findRequiredView(source, R.id.downloadDelete_allselect, "field 'downloadDelete_allselect' and method 'onDeleteClick'");
		target.downloadDelete_allselect = Utils.castView(view, R.id.downloadDelete_allselect, "field 'downloadDelete_allselect'", ImageView.class);
		view2131558576 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDeleteClick(p0);
			}
		});
		target.downloadDelete_selectItem_count = Utils.findRequiredViewAsType(source, R.id.downloadDelete_selectItem_count, "field 'downloadDelete_selectItem_count'", TextView.class);
		view = Utils.findRequiredView(source, R.id.downloadDelete_delete, "method 'onDeleteClick'");
		view2131558579 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDeleteClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.downloadDelete_head_fanhui, "method 'onDeleteClick'");
		view2131558573 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDeleteClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target is cleared at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.downloadDelete_recycler = null;
		target.downloadDelete_allselect = null;
		target.downloadDelete_selectItem_count = null;

		// Removing the listeners stops the views from calling back into an activity whose fields
		// are now null.
		view2131558576.setOnClickListener(null);
		view2131558576 = null;
		view2131558579.setOnClickListener(null);
		view2131558579 = null;
		view2131558573.setOnClickListener(null);
		view2131558573 = null;

		this.target = null;
	}
}
