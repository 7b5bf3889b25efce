/*
 * Shows one comment with its replies and lets the user reply to it or to a reply, like it and
 * share its article. onCreate reads the comment and article ids from the Intent and asks the
 * presenter for the first page of replies and for the article. Results come back through
 * receivePingLunData, receiveArticleContent and addPingLunContent. Paging is keyed by lastId, the
 * id of the last reply received, with "0" meaning a fresh first page. The reply box is a toggled
 * state: showEdit opens it and back closes it or finishes, while type and pid decide what a post
 * answers.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.ArticleContract;
import com.torvaro.entity.AddPingLunBean;
import com.torvaro.entity.ArticleContentBean;
import com.torvaro.entity.PingLunZanBean;
import com.torvaro.entity.PinglunBean;
import com.torvaro.entity.SaveArticleStateBean;
import com.torvaro.model.PingLunModel;
import com.torvaro.presenter.PingLunPresenter;
import com.torvaro.ui.adapter.ChildPingLunAdapter;
import com.torvaro.util.CodeUtil;
import com.torvaro.util.GlideRoundTransformUtil;
import com.torvaro.util.MyItemOnClickListener;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ShareUtil;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.BackEditText;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PingLunInfoActivity extends BaseActivity<PingLunPresenter, PingLunModel>
        implements BackEditText.BackListener, TextWatcher, MyItemOnClickListener, ArticleContract.MyView, OnLoadMoreListener {

    @BindView(R.id.article_pinglun_input_edit)
    BackEditText article_pinglun_input_edit;
    @BindView(R.id.pinglunInfo_recycler)
    RecyclerView pinglunInfo_recycler;
    @BindView(R.id.pinglunInfo_swipe)
    SwipeToLoadLayout pinglunInfo_swipe;
    /**
     * List indexes follow the id order here: imageViews 0 is the background shown while editing, 1
     * the comment's icon, 2 the like icon; textViews 0 is the publish text, then nickname,
     * content, date and like count; layouts 0 is the collapsed input bar, 1 the edit bar.
     */
    @BindViews({R.id.article_pinglunInfo_bg_image, R.id.pinglunInfo_touxiang, R.id.pinglunInfo_zan})
    List<ImageView> imageViews;
    @BindViews({R.id.article_pinglun_fabu, R.id.pinglunInfo_name, R.id.first_pinglunInfo, R.id.time_pinglunInfo, R.id.pinglunInfo_dianzanNum})
    List<TextView> textViews;
    @BindViews({R.id.pinglun_input_text_layout, R.id.pinglun_input_edit_layout})
    List<LinearLayout> layouts;
    /**
     * True while the edit bar is open; back() uses it to choose between closing the bar and
     * finishing the activity.
     */
    boolean pinglunInput = false;
    private int type = 0;//评论类型 0代表是父评论 1是子评论
    private int pid;//若如果是子评论 这个pinglunid 即为子评论的父评论id
    private String editContent;//评论的内容
    private PinglunBean pinglunBean;
    private String newsid;
    private String comment_id;//即频论的id
    /**
     * Paging cursor sent with each request; "0" asks for the first page and makes the next
     * response replace the list rather than extend it.
     */
    private String lastId = "0";
    ChildPingLunAdapter cAdapter;
    private List<PinglunBean.ItemBean.ConCommentlistBean> con_commentlist = new ArrayList<>();
    private ArticleContentBean articleContentBean;//评论所属的文章，分享用
    private ShareUtil shareUtil;

    @OnClick({R.id.article_pinglun_input_text, R.id.article_pinglun_input_edit, R.id.article_pinglun_fabu,
            R.id.article_pinglun_share, R.id.article_pinglunInfo_bg_image, R.id.article_pinglun_num, R.id.pinglunInfo_zanLayout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.article_pinglunInfo_bg_image:
                back();
                break;
            case R.id.article_pinglun_input_text:
                // Tapping the collapsed bar always targets the main comment, dropping any reply
                // target left by an earlier row tap.
                type = 0;
                showEdit();
                article_pinglun_input_edit.setHint("写评论");
                break;
            case R.id.article_pinglun_share:
                getSharePop();
                break;
            case R.id.article_pinglun_fabu:
                if (TextUtils.isEmpty(MyApplication.uid)) {
                    ToastUtil.ShowToast(PingLunInfoActivity.this, "请登录");
                    return;
                }
                // Nothing is sent when editContent is empty. The sign is computed over the other
                // params before it is added, so it never covers itself. For a row with id 42
                // passed with type 1, pcid is "42"; with type 0 both ccid and pcid are the comment
                // id.
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(editContent)) {
                    params.put("aa", "1");
                    params.put("newsid", newsid);
                    params.put("uid", MyApplication.uid);
                    params.put("content", editContent);
                    params.put("ccid", comment_id);
                    params.put("pcid", type == 0 ? comment_id : String.valueOf(pid));
                    String sign = new CodeUtil().getCode(params);
                    params.put("sign", sign);
                    mPresenter.doAddPingLunContent(params);
                    // back() then closes the bar; its setText(null) reaches afterTextChanged and
                    // empties editContent, so a repeated tap sends nothing.
                    back();
                }
                break;
            case R.id.pinglunInfo_zanLayout:
                // The like is sent as in the comment list (goodApi.php). The selected state keeps
                // it from counting twice, and the count shows good + 1, so 5 becomes 6. This reads
                // pinglunBean, which is set only after the first load; a tap before that does
                // nothing.
                if (!imageViews.get(2).isSelected() && pinglunBean != null) {
                    imageViews.get(2).setSelected(true);
                    textViews.get(4).setText(String.valueOf(pinglunBean.getItem().get(0).getGood() + 1));
                    Api.getDefault(AppConstant.HOST_MAIN).getPingLunZanState("get", comment_id)
                            .compose(RxSchedulers.<PingLunZanBean>io_main())
                            .subscribe(new Consumer<PingLunZanBean>() {
                                @Override
                                public void accept(PingLunZanBean pingLunZanBean) throws Exception {
                                    // The server's state text is shown as a toast; on error the
                                    // stack trace is only logged, and the icon stays selected with
                                    // the raised count.
                                    ToastUtil.ShowToast(PingLunInfoActivity.this, pingLunZanBean.getState());
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ping_lun_info;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * Requests replies with the fixed arguments "get" and "2", using the current lastId as the
     * cursor; onLoadMore sends the same request inline.
     */
    private void getData(String coid, String news) {
        mPresenter.doGetPingLunData("get", news, MyApplication.uid, "2", coid, lastId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        comment_id = intent.getStringExtra("id");
        newsid = intent.getStringExtra("newsid");
        getData(comment_id, newsid);
        shareUtil = new ShareUtil(this);
        // 评论所属的文章（分享的链接和标题）
        mPresenter.doGetArticleContent("1", newsid, MyApplication.uid, "");
    }

    @Override
    public void initView() {
        imageViews.get(2).setSelected(false);
        pinglunInfo_swipe.setOnLoadMoreListener(this);
        // Pull-to-refresh is off; the list goes back to the first page only after a post, in
        // addPingLunContent.
        pinglunInfo_swipe.setRefreshEnabled(false);
        // The list does not scroll itself, and an IndexOutOfBoundsException during layout is
        // logged instead of thrown, so that layout pass does not crash the screen.
        pinglunInfo_recycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        cAdapter = new ChildPingLunAdapter(this, R.layout.childpinglun_recycler_item);
        pinglunInfo_recycler.setAdapter(cAdapter);
        cAdapter.setOnClickListener(this);
    }

    /**
     * 收起输入框，未在输入时关闭界面
     */
    @Override
    public void back() {
        if (pinglunInput) {
            // Closing reverses showEdit: the keyboard is hidden, the background hidden, the
            // collapsed bar shown and the edit bar hidden.
            hintKbTwo(article_pinglun_input_edit);
            imageViews.get(0).setVisibility(View.GONE);
            layouts.get(0).setVisibility(View.VISIBLE);
            layouts.get(1).setVisibility(View.GONE);
            // setText(null) fires afterTextChanged with empty text, which resets editContent and
            // the publish colour.
            article_pinglun_input_edit.setText(null);
            pinglunInput = false;
        } else finish();
    }

    /**
     * 得到分享的弹出框
     */
    private void getSharePop() {
        final PopupWindowUtil sharePopUtil = new PopupWindowUtil();
        PopupWindow sharePop = sharePopUtil.getPopupWindow(this, R.layout.dialog_share, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePop.setAnimationStyle(R.style.popWindow_Share);
        // Shown with bottom gravity and no offset, anchored to the collapsed input bar.
        sharePopUtil.setShowWindowfull(layouts.get(0), Gravity.BOTTOM, 0, 0);
        // Shares the comment's article, as the article screen does; Weibo has no case there either.
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cancelDialog) {
                    sharePopUtil.popdismiss();
                    return;
                }
                // Share targets other than cancel do nothing until receiveArticleContent has
                // stored the article, because the link, title and image come from it.
                if (articleContentBean == null) {
                    return;
                }
                ArticleContentBean.ItemBean item = articleContentBean.getItem();
                switch (v.getId()) {
                    case R.id.share_WX:
                        // The WeChat scene picks chat or Moments; the QQ and Qzone calls also pass
                        // the article's title image.
                        shareUtil.getShareWX(SendMessageToWX.Req.WXSceneSession, item.getWapurl(), item.getTitle());
                        break;
                    case R.id.share_WXFriend:
                        shareUtil.getShareWX(SendMessageToWX.Req.WXSceneTimeline, item.getWapurl(), item.getTitle());
                        break;
                    case R.id.share_QQ:
                        shareUtil.getShareQQ(item.getWapurl(), item.getTitle(), item.getTitleimage());
                        break;
                    case R.id.share_QQZone:
                        shareUtil.getShareQZone(item.getWapurl(), item.getTitle(), item.getTitleimage());
                        break;
                }
            }
        };
        View contentView = sharePop.getContentView();
        contentView.findViewById(R.id.share_WX).setOnClickListener(shareListener);
        contentView.findViewById(R.id.share_WXFriend).setOnClickListener(shareListener);
        contentView.findViewById(R.id.share_QQ).setOnClickListener(shareListener);
        contentView.findViewById(R.id.share_QQZone).setOnClickListener(shareListener);
        contentView.findViewById(R.id.cancelDialog).setOnClickListener(shareListener);
    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
        // Flag 0 hides the keyboard whichever way it was opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 显示输入框
     */
    public void showEdit() {
        imageViews.get(0).setVisibility(View.VISIBLE);
        layouts.get(0).setVisibility(View.GONE);
        layouts.get(1).setVisibility(View.VISIBLE);
        // The field is made focusable and given focus before showSoftInput, because the input
        // method opens only for a focused view.
        article_pinglun_input_edit.setFocusable(true);
        article_pinglun_input_edit.setFocusableInTouchMode(true);
        article_pinglun_input_edit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) article_pinglun_input_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(article_pinglun_input_edit, 0);
        // Registers this activity as the field's text watcher, which keeps editContent in step
        // with the text, and as its back listener.
        article_pinglun_input_edit.addTextChangedListener(this);
        article_pinglun_input_edit.setBackListener(this);
        pinglunInput = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // editContent mirrors the field on each change and is what publish sends; the publish text
        // takes the active colour when non-empty and the hint colour when empty.
        editContent = s.toString();
        if (editContent.length() != 0) {
            textViews.get(0).setTextColor(getResources().getColor(R.color.marketmes_sub));
        } else {
            textViews.get(0).setTextColor(getResources().getColor(R.color.edittext_hint));
        }
    }

    /**
     * Called by the reply adapter when a row is tapped: type and id become the reply target, so a
     * later publish sends the row's id as pcid when type is not 0. The bar is opened only when
     * closed, so tapping another row while typing just retargets the reply.
     */
    @Override
    public void onClickListener(int type, int id, String name) {
        this.type = type;//行的类型
        pid = id;//点击那个行的id
        article_pinglun_input_edit.setHint("回复 " + name);
        if (!pinglunInput) {
            showEdit();
        }
    }

    /**
     * 得到评论数据得界面
     *
     * @param pinglunBean
     */
    @Override
    public void receivePingLunData(PinglunBean pinglunBean) {
        // The load-more spinner stops first, so it ends even when value is not 1 and nothing else
        // changes.
        pinglunInfo_swipe.setLoadingMore(false);
        this.pinglunBean = pinglunBean;
        // Only value 1 is handled; the header comes from item 0, whose con_commentlist holds this
        // page of replies.
        if (pinglunBean.getValue() == 1) {
            textViews.get(1).setText(pinglunBean.getItem().get(0).getNicheng());
            textViews.get(2).setText(pinglunBean.getItem().get(0).getContent());
            textViews.get(3).setText(pinglunBean.getItem().get(0).getCreatedate());
            textViews.get(4).setText(String.valueOf(pinglunBean.getItem().get(0).getGood()));
            Glide.with(this).load(pinglunBean.getItem().get(0).getIcon())
                    .transform(new GlideRoundTransformUtil(this)) // 圆角化
                    .error(R.drawable.img)
                    .crossFade()
                    .into(imageViews.get(1));
            // con_commentlist keeps only the latest page: on a first page (lastId "0") the adapter
            // is emptied and refilled, otherwise the page is appended.
            con_commentlist.clear();
            con_commentlist.addAll(pinglunBean.getItem().get(0).getCon_commentlist());
            if (lastId.equals("0")) {
                cAdapter.clear();//清除以前的数据
                cAdapter.addAll(con_commentlist);
            } else {
                cAdapter.addAll(con_commentlist);
            }
            // The cursor moves to the last reply's id, e.g. ids 7, 9, 12 give lastId "12"; an
            // empty page leaves it unchanged.
            if (con_commentlist.size() > 0) {
                lastId = String.valueOf(con_commentlist.get(con_commentlist.size() - 1).getId());
            }
        }
    }

    @Override
    public void receiveArticleContent(ArticleContentBean contentBean) {
        articleContentBean = contentBean;
    }

    @Override
    public void addPingLunContent(AddPingLunBean addPingLunBean) {
        // Resetting the cursor makes the next receivePingLunData replace the adapter contents, so
        // the list is rebuilt with the new reply.
        this.lastId = "0";
        getData(comment_id, newsid);
    }

    @Override
    public void saveArticle(SaveArticleStateBean stateBean) {

    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
        // Ends the load-more spinner when a request fails; the cursor is untouched, so the next
        // swipe asks for the same page.
        pinglunInfo_swipe.setLoadingMore(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享的结果
        Tencent.onActivityResultData(requestCode, resultCode, data, shareUtil.getUiListener());
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // An empty last page stops paging: con_commentlist is then empty and the spinner is only
        // turned off. After a page of ten replies, the next swipe asks for replies after that
        // page's last id.
        if (con_commentlist.size() > 0) {
            mPresenter.doGetPingLunData("get", newsid, MyApplication.uid, "2", comment_id, lastId);
        } else {
            pinglunInfo_swipe.setLoadingMore(false);
        }
    }
}
