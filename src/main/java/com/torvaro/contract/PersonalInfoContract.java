/*
 * Contract for reading and adding personal info. Reads use action, v and uid, and adds use a
 * parameter map. Each presenter method has a model method with the same arguments whose result
 * type matches one view callback.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.AddPersonInfoBean;
import com.torvaro.entity.PersonalInfoBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface PersonalInfoContract
{
    abstract class MyPresenter extends BasePresenter<MyView, MyModer>
    {
        public abstract void doGetInfoData(String action, String v, String uid);

        public abstract void doAddInfoData(HashMap<String, String> parmas);
    }

    interface MyView extends BaseView
    {
        void receiverInfoData(PersonalInfoBean bean);

        void addInfoData(AddPersonInfoBean bean);
    }

    /**
     * The model interface is named MyModer, and the presenter's second type argument refers to
     * that name.
     */
    interface MyModer extends BaseModel
    {
        Observable<PersonalInfoBean> getInfoData(String action, String v, String uid);

        Observable<AddPersonInfoBean> addInfoData(HashMap<String, String> parmas);
    }

}
