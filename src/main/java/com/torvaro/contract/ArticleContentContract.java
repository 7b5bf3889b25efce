/*
 * Contract for loading one article's content. The presenter's action, id and uid arguments match
 * the model method one to one, and the model's Observable emits the bean type that
 * receiveArticleContent takes.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.ArticleContentBean;

import io.reactivex.Observable;

public interface ArticleContentContract
{
    abstract class MyPresenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetArticleContent(String action, String id, String uid);
    }

    interface MyView extends BaseView
    {
        void receiveArticleContent(ArticleContentBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<ArticleContentBean> getArticleContent(String action, String id, String uid);
    }
}
