/*
 * Runs a live chat screen: a message list, a text box, and an emoji panel that replaces the
 * keyboard. Every request is a parameter map passed to mPresenter.doGetData or doGetInsertData,
 * and results come back through receiveData, receivenext, receiveprev, receiveInsertData and
 * showErrorTip. Two id cursors tie it together: nextid is the id of the last item of the newest
 * batch and feeds polling and load-more; previd is the id of the first loaded item and feeds
 * pull-to-refresh. Sending adds a pending item at once and tags it with a sendnum. Success removes
 * it and refetches; failure marks it through that number.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.contract.MarketInfoZBContract;
import com.torvaro.entity.Emojicon;
import com.torvaro.entity.MarketInfoZBBean;
import com.torvaro.entity.MarketInfoZBSendBean;
import com.torvaro.model.MarketInfoZBModel;
import com.torvaro.presenter.MarketInfoZBPresenter;
import com.torvaro.ui.adapter.MarketInfoZBAdapter;
import com.torvaro.util.SharePreferenceUtil;
import com.torvaro.util.ThreadUtil;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.FaceFragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MarketInfoZBActivity extends BaseActivity<MarketInfoZBPresenter, MarketInfoZBModel> implements FaceFragment.OnEmojiconClickedListener,
        MarketInfoZBContract.MyView, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.send_button)
    TextView send_button;
    @BindView(R.id.emojicontent)
    FrameLayout emojicontent;
    @BindView(R.id.swipe_target)
    RecyclerView chatList;
    @BindView(R.id.editEmojicon)
    EditText editEmojicon;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.input_line)
    LinearLayout inputLine;
    private MarketInfoZBAdapter marketInfoZBAdapter;
    private FaceFragment emojiFragment;
    /**
     * isemojishow mirrors the visibility of emojicontent; showEmojiconFragment and
     * hideEmojiconFragment always change the two together.
     */
    private boolean isemojishow = false;
    private InputMethodManager imm;
    /**
     * An empty cursor means nothing is loaded in that direction yet. Every request builder then
     * falls back to the first-page query (type "0", empty nextid).
     */
    private String nextid ="";
    private String previd = "";
    private ThreadUtil threadUtil;
    /**
     * keyboardvisi is written only by the layout listener in keyvisiListen and read by the touch
     * handlers to decide whether to hide the keyboard.
     */
    boolean keyboardvisi = false;
    boolean istimer= false;
    /**
     * initView hands this handler to ThreadUtil with 5000, and each message starts one poll. With
     * a cursor it asks for items after nextid (type "1", isnext); without one it repeats the
     * first-page query. The answers arrive in receivenext or receiveData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            istimer = true;
        if(!nextid.equals("")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "live");
            map.put("v", "1");
            map.put("kind", "1");
            map.put("type", "1");
            map.put("uid", MyApplication.uid);
            map.put("nextid", nextid);
            map.put("isnext", "1");
            mPresenter.doGetData(map);
            Log.e("wg", "handleMessage:");
        }else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "live");
            map.put("v", "1");
            map.put("kind", "1");
            map.put("type", "0");
            map.put("uid", MyApplication.uid);
            map.put("nextid", "");
            mPresenter.doGetData(map);
        }
    }
    };

    @OnClick({R.id.face_button,R.id.send_button})
    public void faceButtonclick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                // cansend is false during the 15000 ms cooldown that waittime starts after a
                // successful send.
                if(!cansend){
                    ToastUtil.ShowToast(this,"您发送消息的速度太快!");
                    return;
                }
                // Only a completely empty box is refused; text of only spaces still goes through.
                if(editEmojicon.getText().toString().equals("")){
                    ToastUtil.ShowToast(mContext,"请先输入内容!");
                    return;
                }
                // The message is shown at once as a pending item with issend "0". Its sendnum
                // comes from the adapter's message count and is passed with the insert.
                // receiveInsertData and showErrorTip use that number to find this item again.
                MarketInfoZBBean.ItemBean itemBean = new MarketInfoZBBean.ItemBean();
                // ctime is whole seconds since the epoch, e.g. 1700000000123 ms becomes
                // "1700000000".
                itemBean.ctime = String.valueOf(System.currentTimeMillis()/1000) ;
                itemBean.uid = MyApplication.uid;
                itemBean.content = editEmojicon.getText().toString();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss") ;//注意月份是MM
                itemBean.createtime = simpleDateFormat.format(new Date());
                itemBean.header_img = SharePreferenceUtil.getString(this,SharePreferenceUtil.PL);
                itemBean.username = SharePreferenceUtil.getString(this,SharePreferenceUtil.NC);
                itemBean.issend = "0" ;
                itemBean.sendnum = marketInfoZBAdapter.getMsgNum();
                marketInfoZBAdapter.add(itemBean);
                Map<String,String> paramMap = new HashMap<>();
                paramMap.put("action","insert");
                paramMap.put("v","1");
                paramMap.put("kind","1");
                Map<String,String> postmap = new HashMap<>();
                postmap.put("kind","1");
                postmap.put("uid", MyApplication.uid);
                // The text is read again here, before the box is cleared below; clearing first
                // would post empty content.
                postmap.put("content",editEmojicon.getText().toString());
                mPresenter.doGetInsertData(paramMap,postmap,itemBean.sendnum);
                editEmojicon.setText("");
                break;
            case R.id.face_button:
                if(isemojishow){
                    hideEmojiconFragment();
                }else {
                    showEmojiconFragment();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_marketinfozb;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        threadUtil.onThreadPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        threadUtil.onThreadResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        threadUtil.closeThread();
    }

    @Override
    public void initView() {
        swipeToLoad.setOnRefreshListener(this);
        swipeToLoad.setOnLoadMoreListener(this);
        // ThreadUtil is created only here, yet onPause, onResume and onDestroy call it, so they
        // rely on initView having run.
        threadUtil = new ThreadUtil(handler,5000);
        threadUtil.start();
        // Touching the list closes the emoji panel and the keyboard. Returning false lets the list
        // still scroll on the same touch.
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isemojishow){
                    hideEmojiconFragment();
                }
                if(imm == null)
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(keyboardvisi) {
                    imm.hideSoftInputFromWindow(editEmojicon.getWindowToken(),0); //强制隐藏键盘
                    getWindow().getDecorView().forceLayout();
                }
                return false;
            }
        });
        marketInfoZBAdapter = new MarketInfoZBAdapter(this);
        // With reverseLayout true, position 0 is drawn at the bottom, so smoothScrollToPosition(0)
        // in the receive methods scrolls to the bottom of the list.
        chatList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,true));
        chatList.setAdapter(marketInfoZBAdapter);
        marketInfoZBAdapter.setListener(new GetErrorInfo());
        marketInfoZBAdapter.notifyDataSetChanged();
        emojiFragment = new FaceFragment();
        // The fragment stays attached; opening and closing the panel only changes the visibility
        // of emojicontent.
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicontent, emojiFragment).commit();
        editEmojicon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                long touchTime = 0;
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        touchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if((touchTime - System.currentTimeMillis()) < 500) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Tapping the box forces the keyboard up and closes the emoji panel so
                            // the two do not overlap. Returning false leaves normal EditText touch
                            // handling in place.
                            imm.showSoftInput(editEmojicon, InputMethodManager.SHOW_FORCED);
                            hideEmojiconFragment();
                        }
                        break;
                }
                return false;
            }
        });
        // First-page load: type "0" with an empty nextid. receiveData then sets both cursors.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "live");
        map.put("v", "1");
        map.put("kind", "1");
        map.put("type", "0");
        map.put("uid", MyApplication.uid);
        map.put("nextid", "");
        mPresenter.doGetData(map);
        keyvisiListen();
    }

    void keyvisiListen() {
        final View decorView = getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.bottom - r.top;

                // Example: a visible frame of 1000 px over a 1920 px decor gives 0.52, so the
                // keyboard counts as shown; 1800 px gives 0.94, so it counts as hidden.
                int decorHeight = decorView.getHeight();

                // keyboard counts as shown when the visible frame is under 80% of the window
                boolean isKeyboardVisible = (double) screenHeight / decorHeight < 0.8;
                keyboardvisi = isKeyboardVisible;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接受登录通知
        mRxManager.on(MyApplication.LOGIN, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "live");
                map.put("v", "1");
                map.put("kind", "1");
                map.put("type", "0");
                map.put("uid", MyApplication.uid);
                map.put("nextid", "");
                mPresenter.doGetData(map);
            }
        });
         }

    /**
     * The keyboard is hidden before the panel appears, so both never take the bottom of the screen
     * together.
     */
    private void showEmojiconFragment() {
        isemojishow = true;
        if(imm == null)
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(keyboardvisi) {
                imm.hideSoftInputFromWindow(editEmojicon.getWindowToken(),0); //强制隐藏键盘
                getWindow().getDecorView().forceLayout();
            }
        emojicontent.setVisibility(View.VISIBLE);
    }

    private void hideEmojiconFragment() {
        isemojishow = false;
        emojicontent.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
        // Both indicators are cleared, so one callback ends either a pull-to-refresh or a
        // load-more.
        swipeToLoad.setRefreshing(false);
        swipeToLoad.setLoadingMore(false);
    }

    @Override
    public void showErrorTip(String msg) {
        // Send failures arrive as "senderror#<n>". For "senderror#3", split("#") gives
        // ["senderror", "3"] and the pending item with sendnum 3 is marked as failed. The part
        // after the first '#' must parse as an int; messages without "senderror" are ignored.
        if(msg.contains("senderror")){
            marketInfoZBAdapter.sendErrorUp(Integer.parseInt(msg.split("#")[1]));
        }
    }

    @Override
    public void receivenext(MarketInfoZBBean marketInfoZBBean) {
    // An empty batch leaves nextid unchanged, so the next poll repeats the same query. A poll and
    // a load-more (or the fetch after a send) can ask after the same nextid at once; the later
    // answer then starts at or before nextid, is already shown, and is dropped.
    if(marketInfoZBBean.item.size() >0 && Long.parseLong(marketInfoZBBean.item.get(0).id) > Long.parseLong(nextid)) {
        // Batches come in ascending id order, so the cursor moves to the last id. For example,
        // with nextid "120" and ids 121..125, 121 > 120 passes and nextid becomes "125".
        nextid = marketInfoZBBean.item.get(marketInfoZBBean.item.size()-1).id+"";
        marketInfoZBAdapter.addtimer(marketInfoZBBean.item);
        Log.e("wg", "receiveData:" + (marketInfoZBAdapter.getItemCount() - 1));
        chatList.smoothScrollToPosition(0);
            }
    }

    @Override
    public void receiveprev(MarketInfoZBBean marketInfoZBBean) {
        // previd moves to the first, oldest id of the older page. For example, with previd "100"
        // and ids 90..99, previd becomes "90".
        if(marketInfoZBBean.item.size() >0) {
            previd = marketInfoZBBean.item.get(0).id+"";
            marketInfoZBAdapter.addprev(marketInfoZBBean.item);
            Log.e("wg", "receiveData:" + (marketInfoZBAdapter.getItemCount() - 1));
        }
        }
    @Override
    public void receiveData(MarketInfoZBBean marketInfoZBBean) {
        if(marketInfoZBBean.item.size() >0) {
            // previd is set only when empty. A later first-page fetch, for example after login,
            // therefore does not lose how far back history is already loaded.
            if(previd.equals(""))
               previd= marketInfoZBBean.item.get(0).id+"";
            nextid = marketInfoZBBean.item.get(marketInfoZBBean.item.size()-1).id+"";
            marketInfoZBAdapter.addAll(marketInfoZBBean.item);
            Log.e("wg", "receiveData:" + (marketInfoZBAdapter.getItemCount() - 1));
            chatList.smoothScrollToPosition(0);
        }
    }
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean cansend = true;
    /**
     * Starts a one-shot 15000 ms block on sending. The null check on mTimerTask keeps repeat calls
     * during the block from restarting or extending it. The task runs on the Timer's own thread,
     * clears cansend's block, and nulls both fields, because a cancelled Timer cannot schedule
     * again and the next call must build a new one.
     */
    private void waittime() {
        if(mTimer == null){
            mTimer = new Timer();
        }
        if(mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    cansend = true;
                    mTimer.cancel();
                    mTimerTask.cancel();
                    mTimer = null;
                    mTimerTask = null;
                }
            };
            cansend = false;
            mTimer.schedule(mTimerTask,15000);
        }
    }
    @Override
    public void receiveInsertData(MarketInfoZBSendBean marketInfoInsertBean,int position) {
        // position is the sendnum given to doGetInsertData, so this removes the pending copy. The
        // stored message then comes back through the newer-items query below, or the first-page
        // query when nothing is loaded yet.
        marketInfoZBAdapter.deleteSend(position);
        waittime();
        Log.e("wg", "receiveInsertData:" +marketInfoInsertBean.toString());
        if(!nextid.equals("")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "live");
            map.put("v", "1");
            map.put("kind", "1");
            map.put("type", "1");
            map.put("uid", MyApplication.uid);
            map.put("nextid", nextid);
            map.put("isnext", "1");
            mPresenter.doGetData(map);
            Log.e("wg", "handleMessage:");
        }else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "live");
            map.put("v", "1");
            map.put("kind", "1");
            map.put("type", "0");
            map.put("uid", MyApplication.uid);
            map.put("nextid", "");
            mPresenter.doGetData(map);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads older history: type "2" with isprev, and previd sent under the
        // "nextid" key. The result goes to receiveprev.
        if(!previd.equals("")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "live");
            map.put("v", "1");
            map.put("kind", "1");
            map.put("type", "2");
            map.put("uid", MyApplication.uid);
            map.put("nextid", previd);
            map.put("isprev", "1");
            mPresenter.doGetData(map);
            Log.e("wg", "handleMessage:");
        }else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "live");
            map.put("v", "1");
            map.put("kind", "1");
            map.put("type", "0");
            map.put("uid", MyApplication.uid);
            map.put("nextid", "");
            mPresenter.doGetData(map);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the same query as the polling handler, so its answer also goes through
        // receivenext's id check.
        if(!nextid.equals("")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "live");
            map.put("v", "1");
            map.put("kind", "1");
            map.put("type", "1");
            map.put("uid", MyApplication.uid);
            map.put("nextid", nextid);
            map.put("isnext", "1");
            mPresenter.doGetData(map);
            Log.e("wg", "handleMessage:");
        }else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "live");
            map.put("v", "1");
            map.put("kind", "1");
            map.put("type", "0");
            map.put("uid", MyApplication.uid);
            map.put("nextid", "");
            mPresenter.doGetData(map);
        }
    }


    /**
     * Resends a failed item with its original content and sendnum, so the success or error
     * callback finds the same pending entry. This path does not check cansend.
     */
    class GetErrorInfo implements MarketInfoZBAdapter.SendErrorListener{
        @Override
        public void senderr(MarketInfoZBBean.ItemBean itemBean) {
            Map<String,String> paramMap = new HashMap<>();
            paramMap.put("action","insert");
            paramMap.put("v","1");
            paramMap.put("kind","1");
            Map<String,String> postmap = new HashMap<>();
            postmap.put("kind","1");
            postmap.put("uid", MyApplication.uid);
            postmap.put("content",itemBean.content);
            mPresenter.doGetInsertData(paramMap,postmap,itemBean.sendnum);
        }
    }
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The emoji is appended at the end of the text, wherever the cursor was, and the cursor is
        // then moved to the end.
        StringBuffer stringBuffer = new StringBuffer(editEmojicon.getText().toString());
        stringBuffer.append(emojicon.emoji);
        editEmojicon.setText(stringBuffer.toString());
        editEmojicon.setSelection(editEmojicon.getText().toString().length());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel; only a press with the panel closed reaches the
        // normal back handling.
        if (emojicontent.getVisibility() == View.VISIBLE) {
            hideEmojiconFragment();
        } else {
            super.onBackPressed();
        }
    }
}
