/*
 * Contract whose presenter passes action and uid straight to the model. Its Observable emits the
 * HongBiRechargeBean type that the view's receiverHongBiRecharge accepts.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.HongBiRechargeBean;

import io.reactivex.Observable;

/**
 * 红币充值
 */

public interface HongBiRechargeContract
{
    abstract class MyPresent extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetHongBiRecharge(String action, String uid);
    }

    interface MyView extends BaseView
    {
        void receiverHongBiRecharge(HongBiRechargeBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<HongBiRechargeBean> getHongBiRecharge(String action, String uid);
    }
}
