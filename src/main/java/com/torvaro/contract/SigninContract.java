/*
 * Contract for signing in and reading sign-in history. Both requests take a parameter map that
 * passes to a model method of the same role, and each model method's Observable type matches one
 * view callback.
 */
package com.torvaro.contract;

import com.torvaro.base.BaseModel;
import com.torvaro.base.BasePresenter;
import com.torvaro.base.BaseView;
import com.torvaro.entity.SigninBean;
import com.torvaro.entity.SigninHistoryBean;

import io.reactivex.Observable;

import java.util.Map;

public interface SigninContract
{
    abstract class Presenter extends BasePresenter<MyView, MyModel>
    {
        public abstract void doGetSigninData(Map<String, String> maps);

        /**
         * History has its own model call and view callback, separate from the sign-in request.
         */
        public abstract void doGetHistoryData(Map<String, String> maps);
    }

    interface MyView extends BaseView
    {
        void receivesigninData(SigninBean bean);

        void receiveHistoryData(SigninHistoryBean bean);
    }

    interface MyModel extends BaseModel
    {
        Observable<SigninBean> getSigninData(Map<String, String> maps);

        Observable<SigninHistoryBean> getHistoryData(Map<String, String> maps);
    }

}
