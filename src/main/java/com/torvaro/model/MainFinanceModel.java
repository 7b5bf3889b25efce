/*
 * Loads the finance tab list as raw text and keeps a copy in the local article cache under the
 * slot "-1" before emitting the parsed bean. Wrapping an enqueued Retrofit callback in
 * Observable.create lets one asynchronous request feed a single emitter. The request takes no
 * caller input; its only parameter is the fixed value "1".
 */
package com.torvaro.model;

import com.google.gson.Gson;
import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MainFinanceContract;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.entity.FinanceTabBean;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao;
import com.torvaro.util.ObtainDbUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MainFinanceModel implements MainFinanceContract.MyModel {
    @Override
    public Observable<FinanceTabBean> getData() {
        return Observable.create(new ObservableOnSubscribe<FinanceTabBean>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<FinanceTabBean> e) throws Exception {
                // The scalars service yields the body as a String, so the same text can be parsed
                // and cached. No RxSchedulers transformer is composed on this Observable.
                Api.getScalarsService(AppConstant.HOST_MAIN).getFinanceBannerTab("1").enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // An error status or an empty answer has no body: it goes to onError.
                        if (response.body() == null) {
                            e.onError(new HttpException(response));
                            return;
                        }
                        String json = response.body().toString();
                        Gson gson = new Gson();//解析json字符窜
                        // Parsing runs before the cache write, so the JSON is cached only after
                        // Gson has accepted it; text it rejects goes to onError.
                        FinanceTabBean financeTabBean;
                        try {
                            financeTabBean = gson.fromJson(json, FinanceTabBean.class);
                        } catch (Exception e1) {
                            e.onError(e1);
                            return;
                        }
                        // The DAO is looked up for each response rather than held in a field, so
                        // building this model does not touch the database.
                        ArticleSqliteEntityDao AEDao = ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao();
                        // Slot "-1" is a row of its own, apart from the home page's "0". unique()
                        // returns null when the row is missing, so the first load inserts and
                        // later loads overwrite the stored JSON.
                        ArticleSqliteEntity entity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Cacheposi.eq("-1")).unique();
                        if (entity == null) {
                            entity = new ArticleSqliteEntity();
                            entity.setCacheposi("-1");
                            entity.setCachejson(json);
                            AEDao.insert(entity);
                        } else {
                            entity.setCacheposi("-1");
                            entity.setCachejson(json);
                            AEDao.update(entity);
                        }
                        // The bean reaches onNext only after both parsing and the cache write have
                        // run.
                        e.onNext(financeTabBean);

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Failures before any response, such as no network, go straight to onError
                        // and leave the cache unchanged.
                        e.onError(t);
                    }
                });
            }
        });

    }

}
