/*
 * Contract for goods details keyed by a parameter map. Here the view callback is getGoodsInfo and
 * the model fetch is receiveGoodsInfo; both use MarketgoodsInfoBean.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.MarketgoodsInfoBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface GoodsInfoContract
{
    abstract class MyPresent extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetGoodsInfo(HashMap<String, String> parmas);
    }

    interface MyView extends BaseView
    {
        void getGoodsInfo(MarketgoodsInfoBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<MarketgoodsInfoBean> receiveGoodsInfo(HashMap<String, String> parmas);
    }
}
