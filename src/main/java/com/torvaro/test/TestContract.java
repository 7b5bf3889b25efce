/*
 * Declares the view, model and presenter roles for the test screen: the model supplies an
 * Observable list of TestBean.At, the presenter's doGetData starts a fetch, and the view receives
 * the list.
 */
package com.torvaro.test;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface TestContract {
    interface MView extends BaseView{
        Void receiveData(List<TestBean.At> ats);
    }

    interface MModel extends BaseModel{
        Observable<List<TestBean.At>> getData();
    }

    abstract class MPresenter extends BasePresenter<TestContract.MView,TestContract.MModel>{
        public abstract void doGetData();
    }
}
