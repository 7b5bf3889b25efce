/*
 * Drives the article detail view over four model requests: the comment list, the article content,
 * posting a comment and saving the article. Each result bean goes to the matching view method.
 * Only the content request opens the loading state, and the completion actions of the first three
 * requests call stopLoading. Every subscription's Disposable is handed to mRxManage.
 */
package com.torvaro.presenter;

import com.torvaro.contract.ArticleContract;
import com.torvaro.entity.AddPingLunBean;
import com.torvaro.entity.ArticleContentBean;
import com.torvaro.entity.PinglunBean;
import com.torvaro.entity.SaveArticleStateBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PingLunPresenter extends ArticleContract.MyPresenter {

    List<PinglunBean> list = new ArrayList<>();

    //文章详情评论
    @Override
    public void doGetPingLunData(String action, String newsid, String uid, String comment_type, String comment_id, String id) {
        // All six strings are forwarded unchanged to getPingLunData. RxJava ends a stream with
        // either the error consumer or the completion action, never both, so stopLoading here runs
        // only after a successful stream, while a failure leaves the view with the 评论加载失败 tip.
        mRxManage.add(mModel.getPingLunData(action, newsid, uid, comment_type, comment_id, id).subscribe(
                new Consumer<PinglunBean>() {
                    @Override
                    public void accept(@NonNull PinglunBean pinglunBeen) throws Exception {
                        mView.receivePingLunData(pinglunBeen);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showErrorTip("评论加载失败");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.stopLoading();
                    }
                }));
    }


    //文章详情的接口
    @Override
    public void doGetArticleContent(String newsType, String newsId, String uid, String from) {
        // The loading state opened here is closed by the completion action below; a failed request
        // shows the 网络错误 tip through the error consumer instead.
        mView.showLoading("");
        mRxManage.add(mModel.getArticleContent(newsType, newsId, uid, from).subscribe(new Consumer<ArticleContentBean>() {
            @Override
            public void accept(@NonNull ArticleContentBean articleContentBeen) throws Exception {
                mView.receiveArticleContent(articleContentBeen);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showErrorTip("网络错误");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                mView.stopLoading();
            }
        }));
    }

    @Override
    public void doAddPingLunContent(HashMap<String, String> params) {
        // Posts the fields in params and hands the AddPingLunBean to the view, or shows an error
        // tip with an empty message on failure.
        mRxManage.add(mModel.addPingLunContent(params).subscribe(new Consumer<AddPingLunBean>() {
            @Override
            public void accept(@NonNull AddPingLunBean addPingLunBean) throws Exception {
                mView.addPingLunContent(addPingLunBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showErrorTip("");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                mView.stopLoading();
            }
        }));
    }

    @Override
    public void doSaveArticle(HashMap<String, String> params) {
        // Both the error consumer and the completion action are empty, so a failed save does not
        // reach the view at all. Passing an error consumer still keeps RxJava from raising
        // OnErrorNotImplementedException.
        mRxManage.add(mModel.addSaveArticle(params).subscribe(new Consumer<SaveArticleStateBean>() {
            @Override
            public void accept(@NonNull SaveArticleStateBean saveArticleStateBean) throws Exception {
                mView.saveArticle(saveArticleStateBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }));
    }

}
