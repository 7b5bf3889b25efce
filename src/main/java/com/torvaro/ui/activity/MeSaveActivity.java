/*
 * Lists the user's saved items with pull-to-refresh and page-by-page loading, and offers an edit
 * mode for selecting and deleting rows. getData sends the current page number through the
 * presenter, and receiverMySaveData appends each returned page to the adapter. The isBianJi flag,
 * the edit button, the bottom bar and the adapter's own edit flag are switched together by the
 * edit button, the back button and onKeyDown. Row taps (callBack) and the select-all icon change
 * item selection, and getSelectCount then recounts it. Deleting sends one request per item through
 * deleteItem and rebuilds the adapter at once, without waiting for any reply.
 */
package com.torvaro.ui.activity;

import android.os.Bundle;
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
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MySaveContract;
import com.torvaro.entity.MySaveBean;
import com.torvaro.entity.SaveArticleStateBean;
import com.torvaro.model.MySaveModel;
import com.torvaro.presenter.MySavePresenter;
import com.torvaro.ui.adapter.MySaveAdapter;
import com.torvaro.util.MessageCenterItemCallBack;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ToastUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 个人收藏界面
 */
public class MeSaveActivity extends BaseActivity<MySavePresenter, MySaveModel> implements MySaveContract.MyView, OnRefreshListener, OnLoadMoreListener, MessageCenterItemCallBack{

	@BindView(R.id.swipe_target)
	RecyclerView meSaveRecycler;
	@BindView(R.id.mySaveSwipe)
	SwipeToLoadLayout mySaveSwipe;
	/**
	 * Page number sent as "page". onRefresh resets it to 1, and onLoadMore replaces it with the
	 * next_page of the last reply.
	 */
	private int page = 1;
	private MySaveAdapter adapter;
	@BindView(R.id.meSave_bianji)
	TextView meSave_bianji;
	/**
	 * Wherever this flips, the same block also swaps the edit button and the bottom bar and passes
	 * the value to the adapter, so the four stay in step.
	 */
	private boolean isBianJi; // 是否处于编辑状态
	@BindView(R.id.mesave_bianji_layout)
	RelativeLayout bianji_layout;
	@BindView(R.id.mesave_allselect)
	ImageView mesave_allselect;
	@BindView(R.id.mesave_selectItem_count)
	TextView selectItem_count;
	@BindView(R.id.mesave_delete)
	TextView mesave_delete;
	/**
	 * Holds only the most recently received page (for its next_page), while the adapter accumulates
	 * every page. Selection, counting and deletion work on the adapter's items.
	 */
	private MySaveBean mySaveBean;
	/**
	 * Event name subscribed in onCreate. The payload map carries "code" and "pos", and a row is
	 * removed only when code is 1.
	 */
	public static final String DELETESAVE="deleteSave";

	/**
	 * One handler serves all four views. The binding class wires their clicks here.
	 */
	@OnClick({R.id.mesave_head_fanhui, R.id.meSave_bianji, R.id.mesave_allselect, R.id.mesave_delete})
	public void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.mesave_head_fanhui: // 返回
				// Back first leaves edit mode and only finishes the activity when edit mode is
				// already off, the same rule onKeyDown applies.
				if (isBianJi) {
					isBianJi = false;
					meSave_bianji.setVisibility(View.VISIBLE);
					bianji_layout.setVisibility(View.GONE);
					adapter.setIsBianJi(isBianJi);
					adapter.notifyDataSetChanged();
				} else {
					finish();
				}
				break;
			case R.id.meSave_bianji: // 编辑
				// Edit mode is only entered when the adapter has rows, so the delete bar never
				// appears over an empty list.
				if (adapter.getSize() != 0) {
					isBianJi = true;
					bianji_layout.setVisibility(View.VISIBLE);
					meSave_bianji.setVisibility(View.GONE);
					adapter.setIsBianJi(isBianJi);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.mesave_allselect:
				// Sets every listed item to the new state, then refreshes the counter label.
				boolean selected = mesave_allselect.isSelected();
				if (selected) { // 为选中状态,则非全选
					mesave_allselect.setSelected(false);
					for (int i = 0; i < adapter.getSize(); i++) {
						adapter.get(i).setSelected(false);
					}
				} else { // 否则全选
					mesave_allselect.setSelected(true);
					for (int i = 0; i < adapter.getSize(); i++) {
						adapter.get(i).setSelected(true);
					}
				}
                // Recounts after the bulk change. With 5 rows, selecting all sets the label to
                // 已选择5条.
                getSelectCount();
				adapter.notifyDataSetChanged();
				break;
			case R.id.mesave_delete:
				// Works on a copy of the adapter rows, so removing entries while iterating never
				// touches the adapter's own list.
				List<MySaveBean.ItemBean> items = new ArrayList<>();
				for (int i = 0; i < adapter.getSize(); i++) {
					items.add(adapter.get(i));
				}
			     // This branch also leaves edit mode, because no rows will remain to edit.
			     if(mesave_allselect.isSelected()){//若处于全部选择状态，则直接删除全部数据
                     mesave_allselect.setSelected(false);
					 meSave_bianji.setVisibility(View.VISIBLE);
					 bianji_layout.setVisibility(View.GONE);
					 isBianJi = false;
					 adapter.setIsBianJi(isBianJi);

					 //删除全部条目
					 Iterator<MySaveBean.ItemBean> iterator = items.iterator();
					 while (iterator.hasNext()) {
						 MySaveBean.ItemBean item = iterator.next();
						 iterator.remove();
						 // Each row gets its own request, and the row is dropped locally whatever
						 // the server replies.
						 deleteItem(item.getId());
					 }
				 }else{  //删除指定的
					 Iterator<MySaveBean.ItemBean> iterator = items.iterator();
					 while (iterator.hasNext()) {
						 MySaveBean.ItemBean item = iterator.next();
						 // Only selected rows are removed, and edit mode stays on for the
						 // remaining rows.
						 if (item.isSelected()) {
							 iterator.remove();
							 deleteItem(item.getId());
						 }
					 }
				 }
				// The adapter is rebuilt from the remaining items.
				adapter.clear();
				adapter.addAll(items);
                 // Example: 5 rows with 2 selected and deleted leaves 3 unselected rows, so the
                 // count is 0, the label reads 已选择0条 and the select-all icon is cleared.
                 getSelectCount();
				break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_save;
	}

	@Override
	public void initPresenter() {
		mPresenter.setVM(this, mModel);
	}

	/**
	 * Replies arrive in receiverMySaveData on success or in showErrorTip on failure. The uid comes
	 * from MyApplication and the page from the field.
	 */
	private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "collect");
        map.put("v", "1");
        map.put("uid", MyApplication.uid);
        map.put("page",String.valueOf(page));
        mPresenter.doGetMySaveData(map);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests the first page, since page starts at 1.
		getData();
		// Lets other code remove a row by posting a map under DELETESAVE. "pos" is used directly
		// as the adapter index.
		mRxManager.on(DELETESAVE, new Consumer<HashMap<String, Integer>>() {
			@Override
			public void accept(@NonNull HashMap<String, Integer> map) throws Exception {
				if (map != null && map.get("code") == 1) {
					adapter.removeAt(map.get("pos"));
				}
			}
		});
	}

	@Override
	public void initView() {
		meSaveRecycler.setLayoutManager(new LinearLayoutManager(this));
		// Passing this as the callback is what routes row selection changes into callBack.
		adapter = new MySaveAdapter(this, R.layout.item_mysave_layout, this);
		meSaveRecycler.setAdapter(adapter);
		mySaveSwipe.setOnRefreshListener(this);
		mySaveSwipe.setOnLoadMoreListener(this);
	}

	@Override
	public void receiverMySaveData(MySaveBean mySaveBean) {
        // The same reply serves both refresh and load-more, so both indicators are stopped. Items
        // are appended, which is why onRefresh clears the adapter first.
        mySaveSwipe.setRefreshing(false);
        mySaveSwipe.setLoadingMore(false);
        this.mySaveBean = mySaveBean;
        adapter.addAll(mySaveBean.getItem());
	}

	@Override
	public void showLoading(String title) {

	}

	@Override
	public void stopLoading() {

	}

	@Override
	public void showErrorTip(String msg) {
        // Shows a fixed message instead of msg, and stops both indicators so the swipe layout does
        // not keep spinning.
        ToastUtil.ShowToast(this,"加载数据失败");
        mySaveSwipe.setRefreshing(false);
        mySaveSwipe.setLoadingMore(false);
	}

	/**下拉刷新*/
	@Override
	public void onRefresh() {
		// Clearing before the request prevents the first page from being appended after stale
		// rows.
		adapter.clear();
		page = 1;
		getData();
	}

	/**上拉加载*/
	@Override
	public void onLoadMore() {
	    // Until a first reply has arrived, the current page value is reused. Before the first
	    // reply, page is still 1, so page 1 is requested again.
	    if(mySaveBean!=null){
            page = mySaveBean.getNext_page();
        }
		getData();
	}


	/**
	 * Counts selected rows and keeps the select-all icon in step. With 5 rows, 3 selected clears
	 * the icon and 5 selected sets it. The count is then written into the label.
	 */
	private void getSelectCount() {
		int selectedCount=0;
	    for(int i=0;i<adapter.getSize();i++){
            if(adapter.get(i).isSelected()){
				  selectedCount++;
			}
        }
	     if(selectedCount>=0 && selectedCount<adapter.getSize()){
	         mesave_allselect.setSelected(false);
		 }else if(selectedCount!=0 && selectedCount==adapter.getSize()){
			 mesave_allselect.setSelected(true);
		 }
        SpannableString ss = new SpannableString("已选择"+ selectedCount + "条");
        // Colours from index 3 up to, but not including, the last character, which is the count.
        // For selectedCount = 12 the text "已选择12条" has length 6, and the span 3..5 covers "12".
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 3, (ss.length() - 1), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	    selectItem_count.setText(ss);

	}

	/**删除收藏条目*/
	public void deleteItem(String id){
		// Uses the same "collect" action as the list request, plus "type" and the item id as
		// "newsid". Only the server's msg is shown on success.
		HashMap<String, String> map = new HashMap<>();
		map.put("action", "collect");
		map.put("v", "1");
		map.put("type", "2");
		map.put("uid", MyApplication.uid);
		map.put("newsid", id);
		Api.getDefault(AppConstant.HOST_MAIN).getSaveState(map).
				compose(RxSchedulers.<SaveArticleStateBean>io_main())
				.subscribe(new Consumer<SaveArticleStateBean>() {
					@Override
					public void accept(@NonNull SaveArticleStateBean saveArticleStateBean) throws Exception {
						ToastUtil.ShowToast(mContext, saveArticleStateBean.getMsg());
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
					}
				}, new Action() {
					@Override
					public void run() throws Exception {

					}
				});

	}

	/**adapter回调接口,显示选中条目
	 * @param position*/
	@Override
	public void callBack(int position, boolean isSelected) {
	    // position is the adapter row.
	    adapter.get(position).setSelected(isSelected);
        // Recounting after each single tap lets the label and the select-all icon follow it.
        // Unselecting one row while all were selected clears the icon.
        getSelectCount();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While editing, the key press only leaves edit mode and returns false. Otherwise the
		// default handling runs, which can close the activity.
		boolean ret = false;
		if(isBianJi){
			isBianJi = false;
			meSave_bianji.setVisibility(View.VISIBLE);
			bianji_layout.setVisibility(View.GONE);
			adapter.setIsBianJi(isBianJi);
			adapter.notifyDataSetChanged();
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
