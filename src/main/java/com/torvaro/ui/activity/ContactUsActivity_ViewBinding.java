/*
 * Binds the activity's RecyclerView and ImageView fields from the inflated view when constructed,
 * and nulls them in unbind. Both views must exist in the layout. unbind may run only once; a
 * second call throws because target is already cleared.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

public class ContactUsActivity_ViewBinding<T extends ContactUsActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ContactUsActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if source has no view with the id or it has the wrong type. The
		// quoted text names the field in that error.
		target.recycleviewCon = Utils.findRequiredViewAsType(source, R.id.recycleview_con, "field 'recycleviewCon'", RecyclerView.class);
		target.img_ad = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'img_ad'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.recycleviewCon = null;
		target.img_ad = null;

		this.target = null;
	}
}
