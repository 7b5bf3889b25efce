/*
 * Contract for shop details keyed by id and uid. The presenter class is named Present, and the
 * model's Observable type matches receiveShopInfo.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.ShopInfoBean;

import io.reactivex.Observable;

public interface ShopInfoContract
{
    abstract class Present extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetShopInfo(String id, String uid);
    }

    interface MyView extends BaseView
    {
        void receiveShopInfo(ShopInfoBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<ShopInfoBean> getShopInfo(String id, String uid);
    }

}
