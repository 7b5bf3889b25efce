/*
 * Search screen showing a two-column grid of search history and popular searches, filled in
 * initView from fixed sample entries. SearchAdapter decides through getSpannum how many of the two
 * columns each row spans. keyvisiListen watches global layout passes to judge whether the soft
 * keyboard is open. A touch on the list uses that judgement to hide the keyboard.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.ui.adapter.SearchAdapter;
import com.torvaro.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity  {


    @BindView(R.id.exit)
    TextView exit;
    @BindView(R.id.edit_search)
    EditText editText;
    @BindView(R.id.recycleview)
    RecyclerView recyclerview;
    private SearchAdapter mySearchAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @OnClick(R.id.exit)
    public void exit(){
       finish();
    }



    @Override
    public void initPresenter() {

    }

    private InputMethodManager imm;
    /**
     * Written by the layout listener and read by the list's touch listener.
     */
    boolean  keyboardvisi = false;
    void keyvisiListen(){

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        final  View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int displayHight = r.bottom - r.top;
                        int hight = decorView.getHeight();
                        // When less than 80% of the window height is visible, the keyboard counts
                        // as open: a 1920-pixel window with 1100 visible gives about 0.57, so
                        // true. A zero height gives Infinity or NaN, which compares false.
                        keyboardvisi = (double) displayHight / hight < 0.8;
                    }
                });
    }

    @Override
    public void initView() {


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
         mySearchAdapter = new SearchAdapter(this);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Lets the adapter choose, row by row, how many of the grid's two columns the row
                // takes.
                return   mySearchAdapter.getSpannum(position);
            }
        });
        recyclerview.addItemDecoration(new DividerGridItemDecoration(mContext));
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(mySearchAdapter);
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returns false so the RecyclerView still handles the touch and scrolls after the
                // keyboard is hidden.
                if(keyboardvisi){
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Order matters: history header, five history entries, a split line, the hot-search
        // header, then eight hot entries, 16 items in all.
        List<SearchAdapter.WrapDataItem> items = new ArrayList<>();
        SearchAdapter.WrapDataItem historyHead = new SearchAdapter.WrapDataItem();
        historyHead.head = "历史记录";
        items.add(historyHead);
        for (int i = 0;i<5;i++){
            SearchAdapter.WrapDataItem item = new SearchAdapter.WrapDataItem();
            item.content = "历史记录_"+i;
            items.add(item);
        }
        SearchAdapter.WrapDataItem splitLine = new SearchAdapter.WrapDataItem();
        splitLine.split_line = "-";
        items.add(splitLine);

        SearchAdapter.WrapDataItem hotHead = new SearchAdapter.WrapDataItem();
        hotHead.head1 = "热门搜索";
        items.add(hotHead);
        for (int i = 0;i<8;i++){
            SearchAdapter.WrapDataItem item = new SearchAdapter.WrapDataItem();
            item.content1 = "热门搜索_"+i;
            items.add(item);
        }
        mySearchAdapter.setData(items);

        // Installed last. Until the first layout pass after this, keyboardvisi stays false and
        // touches hide nothing.
        keyvisiListen();
    }






}
