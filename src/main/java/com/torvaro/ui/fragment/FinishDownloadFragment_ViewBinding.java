package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of FinishDownloadFragment by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class FinishDownloadFragment_ViewBinding<T extends FinishDownloadFragment> implements Unbinder {
  protected T target;

  private View viewFinishDown_delete;

  private View viewDownLoadTest;

  @UiThread
  public FinishDownloadFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.finishDownload_recycler = Utils.findRequiredViewAsType(source, R.id.finishDownload_recycler, "field 'finishDownload_recycler'", RecyclerView.class);
    target.count_downloaded = Utils.findRequiredViewAsType(source, R.id.count_downloaded, "field 'count_downloaded'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finishDown_delete, "method 'onViewClick'");
    viewFinishDown_delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.downLoadTest, "method 'onViewClick'");
    viewDownLoadTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.finishDownload_recycler = null;
    target.count_downloaded = null;

    viewFinishDown_delete.setOnClickListener(null);
    viewFinishDown_delete = null;
    viewDownLoadTest.setOnClickListener(null);
    viewDownLoadTest = null;

    this.target = null;
  }
}
