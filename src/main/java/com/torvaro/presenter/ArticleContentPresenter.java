/*
 * Loads the body of one article, identified by action, id and uid, and reports it through
 * receiveArticleContent. Failures become an empty error tip.
 */
package com.torvaro.presenter;

import com.torvaro.contract.ArticleContentContract;
import com.torvaro.entity.ArticleContentBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 资讯详情
 */

public class ArticleContentPresenter extends ArticleContentContract.MyPresenter {

    @Override
    public void doGetArticleContent(String action, String id, String uid) {
        // This method does not call showLoading itself. It only ends loading, in the completion
        // action below.
        mRxManage.add(mModel.getArticleContent(action, id, uid)
                .subscribe(new Consumer<ArticleContentBean>() {
                    @Override
                    public void accept(@NonNull ArticleContentBean articleContentBeen) throws Exception {
                        mView.receiveArticleContent(articleContentBeen);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showErrorTip("");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // This runs only when the stream completes normally. On error, RxJava runs
                        // the error consumer instead, so stopLoading is not called on that path.
                        mView.stopLoading();
                    }
                }));
    }
}
