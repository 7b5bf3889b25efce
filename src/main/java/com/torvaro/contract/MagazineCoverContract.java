/*
 * Contract for magazine cover data and extra date data. Cover requests use four positional
 * strings, including a year, while extra-date requests use a parameter map. Each model Observable
 * matches one view callback by bean type.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.MagazineCoverBean;
import com.torvaro.entity.MagazineExtralDateBean;

import io.reactivex.Observable;

import java.util.Map;

public interface MagazineCoverContract
{
    abstract class MyPresenter extends BasePresenter<MyView, MyModel>
    {
        /**
         * The four strings, year last, go in the same order to the model's getData.
         */
        public abstract void doGetData(String action, String v, String uid, String year);

        public abstract void doGetExtraDate(Map<String, String> params);
    }

    interface MyView extends BaseView
    {
        void receiveData(MagazineCoverBean bean);

        void receiveExtraDate(MagazineExtralDateBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<MagazineCoverBean> getData(String action, String v, String uid, String year);

        Observable<MagazineExtralDateBean> getExtraDate(Map<String, String> params);
    }
}
