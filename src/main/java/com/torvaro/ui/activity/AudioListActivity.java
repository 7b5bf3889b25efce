/*
 * Lists the audio items for the news id passed in the "id" intent extra and lets the user start
 * one. The presenter is given this view and the model, then fetches page 1 both when the view is
 * set up and on each pull-to-refresh. showLoading and stopLoading drive the refresh spinner, and
 * receiveData replaces the adapter's rows. Tapping a row posts a play request carrying that item's
 * details on the default EventBus.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.base.BaseMediaActivity;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.contract.AudioListContract;
import com.torvaro.entity.AudioListItemBean;
import com.torvaro.model.AudioListModel;
import com.torvaro.presenter.AudioListPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AudioListActivity extends BaseMediaActivity<AudioListPresenter, AudioListModel>
        implements
        AudioListContract.MyView,
        OnRefreshListener {
    @BindView(R.id.swipe_target)
    RecyclerView recycleview;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoadLayout;
    private String currentId;
    private MyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audiolist;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);//把V和M设置到p中
    }

    @Override
    public void initView() {
        //初始化swipetoloadlayout
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is active; no further pages are ever requested.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        //初始化recycleview
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter(this,R.layout.listitem_audiolist);
        recycleview.setAdapter(adapter);


        Map<String,String> map = new HashMap<>();
        map.put("action", "info");
        map.put("v", "1");
        // currentId is null here when the intent had no "id" extra, and HashMap stores that null
        // value.
        map.put("newsid",currentId);
        map.put("uid", MyApplication.uid);
        map.put("page", "1");

        mPresenter.doGetData(map);
    }

    @Override
    public void showLoading(String title) {
        // Loading is shown through the refresh spinner, so the first request and a pull show the
        // same indicator.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void stopLoading() {
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void receiveData(AudioListItemBean audioListItemBean) {
        // Clearing first makes each response replace the rows rather than add to them, so a
        // refresh does not duplicate items.
        adapter.clear();
        adapter.addAll(audioListItemBean.item);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate, so currentId already holds it for any work the
        // base class does during creation; a missing extra leaves currentId null.
        String id = getIntent().getStringExtra("id");
        if (id!=null){
            currentId = id;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Builds the same parameters as initView, again with page 1, so a refresh reloads the
        // first page.
        Map<String,String> map = new HashMap<>();
        map.put("action", "info");
        map.put("v", "1");
        map.put("newsid",currentId);
        map.put("uid", MyApplication.uid);
        map.put("page", "1");
        mPresenter.doGetData(map);
    }

    //recycleview adapter
    class MyAdapter extends BaseRecycleViewAdapter<AudioListItemBean.ItemBean>{
        public MyAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }
        @Override
        public void convert(RecyclerViewHolderHelper helper, final AudioListItemBean.ItemBean itemBean, int position) {
            helper.setText(R.id.title,itemBean.title);
            helper.setText(R.id.author,itemBean.author);
            // q is shown with an M suffix; for example, a q of 3.2 shows as 3.2M.
            helper.setText(R.id.filesize,itemBean.q+"M");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The control's state is _PLAY, and its MediaInfo copies the id, title, audio
                    // url, title image, author and wapurl of the tapped item; any EventBus
                    // subscriber for MediaStateControl receives it.
                    MediaStateControl mediaStateControl = new MediaStateControl();
                    mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.id = itemBean.id;
                    mediaInfo.title = itemBean.title;
                    mediaInfo.url = itemBean.audio_url;
                    mediaInfo.titleImage = itemBean.titleimage;
                    mediaInfo.author = itemBean.author;
                    mediaInfo.wapurl = itemBean.wapurl;
                    mediaStateControl.mediaInfo = mediaInfo;
                    EventBus.getDefault().post(mediaStateControl);
                }
            });
        }
    }
}
