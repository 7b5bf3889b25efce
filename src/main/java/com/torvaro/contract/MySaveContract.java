/*
 * Contract for a user's saved items. A parameter map flows from doGetMySaveData to getMySaveData,
 * whose Observable emits the MySaveBean type that receiverMySaveData accepts.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.MySaveBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface MySaveContract
{
    abstract class MyPresenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetMySaveData(HashMap<String, String> parmas);
    }

    interface MyView extends BaseView
    {
        void receiverMySaveData(MySaveBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<MySaveBean> getMySaveData(HashMap<String, String> parmas);
    }
}
