/*
 * Contract whose presenter passes action, v and uid unchanged to the model. The model's Observable
 * emits the bean type that receiverPayAndComInfo takes.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.HongbiPayAndComBean;

import io.reactivex.Observable;

/**
 * 获取红币支出和收入 数据
 */

public interface HondBiPayAndComContract
{
    abstract class MyPresenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetPayAndComInfo(String action, String v, String uid);
    }

    interface MyView extends BaseView
    {
        void receiverPayAndComInfo(HongbiPayAndComBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<HongbiPayAndComBean> getPayAndComInfo(String action, String v, String uid);
    }

}
