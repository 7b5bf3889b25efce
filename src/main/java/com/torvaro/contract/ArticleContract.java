/*
 * Contract for an article screen covering content, saving, adding a comment and reading comments.
 * Each of the four presenter entry points has a model method with the same arguments. That method
 * returns an Observable of the bean accepted by one view callback, so each request and its reply
 * stay paired by type.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.AddPingLunBean;
import com.torvaro.entity.ArticleContentBean;
import com.torvaro.entity.PinglunBean;
import com.torvaro.entity.SaveArticleStateBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface ArticleContract
{
    abstract class MyPresenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetArticleContent(String newsType, String newsId, String uid, String from);

        /**
         * The save request reaches the model as addSaveArticle, and its SaveArticleStateBean goes
         * to the view method saveArticle.
         */
        public abstract void doSaveArticle(HashMap<String, String> params);

        public abstract void doAddPingLunContent(HashMap<String, String> params);

        /**
         * All six string arguments map one to one onto getPingLunData, whose result type matches
         * receivePingLunData.
         */
        public abstract void doGetPingLunData(String action, String newsid, String uid, String comment_type, String comment_id, String id);

    }

    interface MyView extends BaseView
    {
        void receiveArticleContent(ArticleContentBean bean);

        void saveArticle(SaveArticleStateBean bean);

        void addPingLunContent(AddPingLunBean bean);

        void receivePingLunData(PinglunBean bean);

    }

    interface MyModel extends BaseModel
    {
        Observable<ArticleContentBean> getArticleContent(String newsType, String newsId, String uid, String from);

        Observable<SaveArticleStateBean> addSaveArticle(HashMap<String, String> params);

        Observable<AddPingLunBean> addPingLunContent(HashMap<String, String> params);

        Observable<PinglunBean> getPingLunData(String action, String newsid, String uid, String comment_type, String comment_id, String id);

    }
}
