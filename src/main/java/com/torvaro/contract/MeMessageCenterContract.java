/*
 * Contract for a message center with listing and deletion. Each presenter method takes a parameter
 * map that matches one model method, and each model Observable's bean type matches one view
 * callback.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.DeleteMessageBean;
import com.torvaro.entity.MessageCenterBean;

import io.reactivex.Observable;

import java.util.Map;

public interface MeMessageCenterContract
{
    abstract class MyPresent extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetData(Map<String, String> maps);

        public abstract void doDeleteData(Map<String, String> maps);

    }

    interface MyView extends BaseView
    {
        void receiveData(MessageCenterBean bean);

        void deleteData(DeleteMessageBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<MessageCenterBean> getData(Map<String, String> maps);

        /**
         * Deletion runs from doDeleteData to removeData in the model, and its DeleteMessageBean
         * goes to the view's deleteData.
         */
        Observable<DeleteMessageBean> removeData(Map<String, String> maps);

    }
}
