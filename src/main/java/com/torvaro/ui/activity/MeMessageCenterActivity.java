/*
 * Lists the user's messages in a paged, pull-to-refresh list and lets them be deleted one at a
 * time or in bulk. Loading goes through the presenter: getData sends the current page, receiveData
 * appends the rows, and onRefresh or a delete reply clears the list and starts again from page 1.
 * An edit mode, held in isBianji, makes the adapter show selection ticks and swaps the edit button
 * for a bar with select-all and delete. The header button or a key press leaves that mode.
 * Selections live on each MsgBean, and getSelectCount keeps the select-all icon and the count
 * label in step with them.
 */
package com.torvaro.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.contract.MeMessageCenterContract;
import com.torvaro.entity.DeleteMessageBean;
import com.torvaro.entity.MessageCenterBean;
import com.torvaro.model.MyMessageCenterModel;
import com.torvaro.presenter.MyMessageCenterPresenter;
import com.torvaro.ui.adapter.MessageCenterAdapter;
import com.torvaro.util.MessageCenterItemCallBack;
import com.torvaro.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MeMessageCenterActivity extends BaseActivity<MyMessageCenterPresenter, MyMessageCenterModel> implements MessageCenterItemCallBack, MeMessageCenterContract.MyView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    RecyclerView messageCenter_recycler;
    @BindView(R.id.messageCenter_swipe)
    SwipeToLoadLayout swipeToLoad;
    @BindView(R.id.messageCenter_allselect)
    ImageView messageCenter_allselect;
    @BindView(R.id.messageCenter_bianji_layout)
    RelativeLayout messageCenter_bianji_layout;

    @BindViews({R.id.messageCenter_bianji, R.id.selectItem_count})
    List<TextView> textviews;

    MessageCenterAdapter mCenterAdapter;
    /**
     * The adapter is built over this same instance, so it is changed in place and never replaced;
     * additions and removals show after notifyDataSetChanged.
     */
    List<MessageCenterBean.MsgBean> list = new ArrayList<>();
    /**
     * True while edit mode is on; callBack, the header button and onKeyDown all read it.
     */
    boolean isBianji;
    /**
     * Page sent with the next load. It is set to 1 on refresh and after a delete, and otherwise
     * taken from the server reply.
     */
    private int page;
    private int position;

    @OnClick({R.id.messageCenter_head_fanhui, R.id.messageCenter_allselect, R.id.messageCenter_bianji, R.id.messageCenter_delete})
    public void bianjiClick(View view) {
        switch (view.getId()) {
            case R.id.messageCenter_bianji://编辑
                // Edit mode is only entered when there are rows. textviews index 0 is the edit
                // button and index 1 is the count label.
                if (list.size() > 0) {
                    isBianji = true;
                    textviews.get(0).setVisibility(View.GONE);
                    messageCenter_bianji_layout.setVisibility(View.VISIBLE);
                    mCenterAdapter.getIsBianji(isBianji);
                    mCenterAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.messageCenter_allselect://选择所有
                // The icon's selected state doubles as the select-all flag; tapping flips it and
                // sets every row to match.
                boolean isAllselect = messageCenter_allselect.isSelected();
                if (isAllselect) {
                    messageCenter_allselect.setSelected(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(false);
                    }
                } else {
                    messageCenter_allselect.setSelected(true);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(true);

                    }
                }
                getSelectCount();
                mCenterAdapter.notifyDataSetChanged();
                break;
            case R.id.messageCenter_delete://删除所选items
                // With select-all on, the list is emptied locally, edit mode is left, and a single
                // delall request goes out with an empty id.
                if (messageCenter_allselect.isSelected()) {
                    list.clear();
                    messageCenter_allselect.setSelected(false);
                    textviews.get(0).setVisibility(View.VISIBLE);
                    messageCenter_bianji_layout.setVisibility(View.GONE);
                    isBianji = false;
                    mCenterAdapter.getIsBianji(isBianji);
                    deleteMessageData("delall", "");

                } else if (!messageCenter_allselect.isSelected()) {
                    // Otherwise each selected row is removed through the iterator, which avoids a
                    // ConcurrentModificationException, and its id is appended with a comma. For
                    // example, ids 4 and 9 give "4,9," and then "4,9" once the last comma is
                    // dropped. Edit mode stays on in this branch.
                    Iterator<MessageCenterBean.MsgBean> iterator = list.iterator();
                    StringBuilder deleteId = new StringBuilder();
                    while (iterator.hasNext()) {
                        MessageCenterBean.MsgBean next = iterator.next();
                        if (next.isSelected()) {
                            iterator.remove();
                            deleteId.append(next.getId());
                            deleteId.append(",");
                        }
                    }
                    // nothing selected: no trailing comma to strip and nothing to delete
                    if (deleteId.length() > 0) {
                        deleteId.deleteCharAt(deleteId.length() - 1);
                        deleteMessageData("del", deleteId.toString());
                    }

                }
                // Recounts after either branch so the label and icon match the rows that remain.
                getSelectCount();
                mCenterAdapter.notifyDataSetChanged();
                break;
            case R.id.messageCenter_head_fanhui://返回
                // In edit mode the header button only leaves edit mode; otherwise it closes the
                // screen.
                if (isBianji) {
                    isBianji = false;
                    textviews.get(0).setVisibility(View.VISIBLE);
                    messageCenter_bianji_layout.setVisibility(View.GONE);
                    mCenterAdapter.getIsBianji(isBianji);
                    mCenterAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_message_center;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model; getData and deleteMessageData both go
        // through that presenter.
        mPresenter.setVM(this, mModel);
    }

    /**
     * Sends action get with the uid and the current page field, which onRefresh and deleteData
     * reset to 1 before calling.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "get");
        map.put("v", "1");
        map.put("type", "1");
        map.put("uid", MyApplication.uid);
        map.put("page", String.valueOf(page));
        mPresenter.doGetData(map);
    }

    /**
     * action is either del with comma-separated ids or delall with an empty id; delid carries the
     * ids in both cases.
     */
    private void deleteMessageData(String action, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("v", "1");
        map.put("type", "1");
        map.put("uid", MyApplication.uid);
        map.put("delid", id);
        mPresenter.doDeleteData(map);
    }

    @Override
    public void initView() {
        // Both pull-to-refresh and load-more call back into this activity.
        swipeToLoad.setOnRefreshListener(this);
        swipeToLoad.setLoadMoreEnabled(true);
        swipeToLoad.setOnLoadMoreListener(this);
        messageCenter_recycler.setLayoutManager(new LinearLayoutManager(this));
        mCenterAdapter = new MessageCenterAdapter(this, this, list);
        messageCenter_recycler.setAdapter(mCenterAdapter);
        // Page starts at 1 before the first load.
        page = 1;
        getData();
    }

    /**
     * Records the item's selection. Outside edit mode (a long press) it then asks whether to delete
     * that single message; in edit mode a tick only selects.
     */
    @Override
    public void callBack(final int position, boolean isSelected) {
        list.get(position).setSelected(isSelected);
        getSelectCount();
        if (isBianji) {
            return;
        }
        // The yes button deletes the row at the given position by its id. The list itself is only
        // rebuilt when deleteData reloads it.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("注意")
                .setMessage("是否要删除消息")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMessageData("del", list.get(position).getId());
                    }
                }).create();
        dialog.show();
    }

    /**
     * Counts the selected items and keeps the select-all icon in step. On an empty list,
     * selectedCount is 0 and the icon is left unchanged.
     */
    private void getSelectCount() {
        int selectedCount = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected())
                selectedCount++;
        }
        if (selectedCount < list.size()) {
            messageCenter_allselect.setSelected(false);
        } else if (selectedCount == 0)
            ;
        else if (selectedCount == list.size()) {
            messageCenter_allselect.setSelected(true);
        }

        // The prefix is three characters and the suffix one, so the span from 3 to length - 1
        // colours just the number. For 12 the text has 6 characters, and the span ends before
        // index 5, covering indices 3 and 4.
        SpannableString span = new SpannableString("已选择" + selectedCount + "条");
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 3, span.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textviews.get(1).setText(span);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While editing, a key press leaves edit mode and returns false without calling super, so
        // back does not close the screen.
        if (isBianji) {
            isBianji = false;
            textviews.get(0).setVisibility(View.VISIBLE);
            messageCenter_bianji_layout.setVisibility(View.GONE);
            mCenterAdapter.getIsBianji(isBianji);
            mCenterAdapter.notifyDataSetChanged();

            return false;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveData(MessageCenterBean messageCenterBean) {

        // Both spinners are stopped first, whichever one started this load.
        swipeToLoad.setRefreshing(false);
        swipeToLoad.setLoadingMore(false);
        // Code 0 only shows a toast and leaves the list as it is; codes other than 0 and 1 change
        // nothing.
        if (messageCenterBean.getCode() == 0) {
            ToastUtil.ShowToast(this, "还没有消息");
        } else if (messageCenterBean.getCode() == 1) {
            // The page for the next load-more is whatever the reply reports, and rows are
            // appended, not replaced.
            page = messageCenterBean.getPage();
            list.addAll(messageCenterBean.getMsg());
            mCenterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteData(DeleteMessageBean deleteMessageBean) {
        // After any delete reply the list is reloaded from page 1, so the local removals are
        // replaced by what the server returns.
        ToastUtil.ShowToast(MeMessageCenterActivity.this, deleteMessageBean.getMsg());
        list.clear();
        mCenterAdapter.notifyDataSetChanged();
        page = 1;
        getData();
    }

    /**
     * Shows nothing: setRefreshing(true) would start a refresh (onRefresh), a second load of the
     * same page whose rows would be added twice.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        ToastUtil.ShowToast(MeMessageCenterActivity.this, "加载失败");
        // Stops both spinners so a failed load can be retried by pulling again.
        swipeToLoad.setRefreshing(false);
        swipeToLoad.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Clearing before the load stops the first page from being appended a second time on top
        // of the old rows.
        list.clear();
        mCenterAdapter.notifyDataSetChanged();
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Uses the page last set by receiveData and does not change it here.
        getData();
    }
}
