/*
 * Screen listing push items in a vertical RecyclerView through the inner MyPushAdapter, whose rows
 * use the listitem_mypushitem layout and carry MyPushItemBean items. initView sets up the layout
 * manager and the adapter; no other steps or shared state are involved.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.MyPushItemBean;

public class ServicePushActivity extends BaseActivity {


    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_servicepush;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        // The row layout id goes to the BaseRecycleViewAdapter constructor, and convert receives
        // each row's helper, item and position.
        MyPushAdapter myPushAdapter = new MyPushAdapter(this, R.layout.listitem_mypushitem);
        recycleview.setAdapter(myPushAdapter);
    }

    /**
     * A non-static inner class, so each adapter keeps a reference to the activity that created it.
     */
    class MyPushAdapter extends BaseRecycleViewAdapter<MyPushItemBean> {

        public MyPushAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(RecyclerViewHolderHelper helper, MyPushItemBean myPushItemBean, int position) {

        }
    }
}
