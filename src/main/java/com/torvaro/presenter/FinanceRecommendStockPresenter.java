/*
 * Fetches the detail of a recommended stock for a parameter map and hands it to the view. The
 * loading state is ended on both success and failure.
 */
package com.torvaro.presenter;

import com.torvaro.contract.FinanceRecommendStockContrack;
import com.torvaro.entity.FinanceRecommendStockBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 荐股详情
 */

public class FinanceRecommendStockPresenter extends FinanceRecommendStockContrack.Presenter {

    @Override
    public void doGetData(Map<String, String> params) {
        // The two-callback subscribe ignores completion, so loading is ended inside the value and
        // error consumers instead. This method does not call showLoading.
        mRxManage.add(mModel.getData(params)
                .subscribe(new Consumer<FinanceRecommendStockBean>() {
                    @Override
                    public void accept(@NonNull FinanceRecommendStockBean financeRecommendStockBean) throws Exception {
                        mView.receiveData(financeRecommendStockBean);
                        mView.stopLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures only print the trace and stop loading; no error tip reaches the
                        // view.
                        throwable.printStackTrace();
                        mView.stopLoading();
                    }
                }));
    }
}
