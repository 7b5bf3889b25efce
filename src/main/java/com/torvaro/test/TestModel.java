package com.torvaro.test;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class TestModel implements TestContract.MModel {

    @Override
    public Observable<List<TestBean.At>> getData() {
        // Only the second entry of article.item is used, and only its first 50 "at" elements (all
        // of a shorter list). A missing second entry or a null in the chain throws; subscribers
        // receive it as an error.
        return Api.getDefault(AppConstant.HOST_MAIN).gettest()
                .flatMap(new Function<TestBean, ObservableSource<List<TestBean.At>>>() {
                    @Override
                    public ObservableSource<List<TestBean.At>> apply(@NonNull TestBean testBean) throws Exception {
                        // fromArray with one list emits that whole list as a single item.
                        List<TestBean.At> at = testBean.article.item.get(1).at;
                        return Observable.fromArray(at.subList(0, Math.min(50, at.size())));
                    }
                }).compose(RxSchedulers.<List<TestBean.At>>io_main());
    }
}
