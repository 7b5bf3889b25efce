/*
 * Lets the user select downloaded or in-progress entries and delete them. initView reads the list
 * kind from the intent, loads that list into the adapter, and reloads it on every deleteDown
 * event. Row taps arrive through callBack and the select-all toggle flips every item. Each change
 * ends in getSelectCount, which keeps the toggle and the counter text in step with the items'
 * selected flags. After a delete, an RxBus event named for the list kind is posted. Leaving by the
 * back button or the back key returns RESULT_OK.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.ui.adapter.DownloadDeleteAdapter;
import com.torvaro.util.MessageCenterItemCallBack;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

public class DownLoadDeleteActivity extends BaseActivity implements MessageCenterItemCallBack {
    @BindView(R.id.downloadDelete_recycler)
    RecyclerView downloadDelete_recycler;
    @BindView(R.id.downloadDelete_allselect)
    ImageView downloadDelete_allselect;
    @BindView(R.id.downloadDelete_selectItem_count)
    TextView downloadDelete_selectItem_count;
    DownloadDeleteAdapter ddAdapter;

    /**
     * Holds the loaded entries. Their selected flags are the only record of what is chosen, and
     * every loop here reads or writes them by index.
     */
    List<DownloadInfo> list;

    private DownloadManager downloadManager;

    /**
     * Holds "downloded" or "downloding" from the intent extra. It picks both the list to load and
     * the event posted after a delete.
     */
    private String type;

    @OnClick({R.id.downloadDelete_head_fanhui, R.id.downloadDelete_allselect, R.id.downloadDelete_delete})
    public void onDeleteClick(View view) {
        switch (view.getId()) {
            case R.id.downloadDelete_head_fanhui:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.downloadDelete_allselect:
                // The toggle's current state decides the new one. If it was on, the toggle and
                // every item are cleared; otherwise all of them are set.
                boolean allselect = downloadDelete_allselect.isSelected();
                if (allselect) {//全选
                    downloadDelete_allselect.setSelected(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(false);
                    }
                } else {//全不选
                    downloadDelete_allselect.setSelected(true);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(true);
                    }
                }
                getSelectCount();
                ddAdapter.notifyDataSetChanged();
                break;
            case R.id.downloadDelete_delete:
                if (downloadDelete_allselect.isSelected()) {//全选
                    // With the toggle on, the adapter clears everything; otherwise it removes only
                    // the flagged rows.
                    ddAdapter.deleteAll();
                    downloadDelete_allselect.setSelected(false);
                } else if (!downloadDelete_allselect.isSelected()) {
                    ddAdapter.deleteItem();
                }
                //通知列表刷新
                if (type.equals("downloded")) {
                    // Posts an event named after the list kind, so listeners for that kind can
                    // reload.
                    RxBus.getInstance().post("downloadDelete", "");
                } else if (type.equals("downloding")) {//下载中
                    RxBus.getInstance().post("downloadingDelete", "");
                }
                getSelectCount();
                ddAdapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_down_load_delete;
    }

    @Override
    public void initPresenter() {

    }

    private void getData(String type) {
        if (type.equals("downloded")) {
            list = downloadManager.findAllDownloaded();
        } else if (type.equals("downloding")) {
            list = downloadManager.findAllDownloading();
        }
        //去除自己应用
        if (list != null && list.size() > 0) {
            // Entries named "hzkapp" are dropped. The i-- re-checks the same index after a
            // removal, so [a, hzkapp, hzkapp, b] becomes [a, b] with neither match skipped.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals("hzkapp")) {
                    list.remove(i);
                    i--;
                }
            }
        }

        ddAdapter.setData(list);
    }

    @Override
    public void initView() {
        // type has to be read before getData runs. The manager and the adapter must also exist
        // first, because getData uses both.
        type = getIntent().getStringExtra("type");
        downloadDelete_recycler.setLayoutManager(new LinearLayoutManager(this));
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());//初始化下载管理
        ddAdapter = new DownloadDeleteAdapter(this, this);
        downloadDelete_recycler.setAdapter(ddAdapter);

        //初始化数据
        getData(type);
        // Any deleteDown event reloads the whole list of the current kind. The DownloadInfo it
        // carries is ignored.
        mRxManager.on("deleteDown", new Consumer<DownloadInfo>() {
            @Override
            public void accept(@NonNull DownloadInfo downloadInfo) throws Exception {
                getData(type);
            }
        });
    }

    @Override
    public void callBack(int position, boolean isSelected) {
        // Records one row's new selection. position must be a valid index into list.
        list.get(position).setSelected(isSelected);
        getSelectCount();
    }

    //选中总数
    private void getSelectCount() {
        int selectCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selectCount++;
            }
        }
        // If fewer than all items are selected, the toggle turns off. If all are selected, it
        // turns on only when the list is non-empty, so 0 of 0 leaves the toggle as it was.
        if (selectCount < list.size()) {
            downloadDelete_allselect.setSelected(false);
        } else if (selectCount != 0 && selectCount == list.size()) {
            downloadDelete_allselect.setSelected(true);
        }
        SpannableString spannableString = new SpannableString("已选择" + selectCount + "条");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        // The span starts after the three-character prefix and stops before the last character, so
        // only the number is colored. For example, 12 selected gives a string of length 6 and a
        // span from 3 to 5.
        spannableString.setSpan(foregroundColorSpan, 3, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //刷新选中条数
        downloadDelete_selectItem_count.setText(spannableString);
    }

    //按返回键时回传结果
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result but leaves closing the screen to the default key handling.
            setResult(RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }

}
