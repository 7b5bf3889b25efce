/*
 * Generated ButterKnife binder for AlreadyBuyMagazineFragment. It finds the expandable list and
 * the RecyclerView by id in the root view and assigns them to the fragment's fields, and unbind
 * clears them.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

public class AlreadyBuyMagazineFragment_ViewBinding<T extends AlreadyBuyMagazineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AlreadyBuyMagazineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Binding fails with an exception naming the field if either id is missing from the layout or
    // its view has another type.
    target.alreadybuy_magazine_listview = Utils.findRequiredViewAsType(source, R.id.alreadybuy_magazine_listview, "field 'alreadybuy_magazine_listview'", ExpandableListView.class);
    target.firstRecycler = Utils.findRequiredViewAsType(source, R.id.alreadybuyMagazine_first, "field 'firstRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may be called only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.alreadybuy_magazine_listview = null;
    target.firstRecycler = null;

    this.target = null;
  }
}
