/*
 * Loads the finance home page as raw text, stores that text in the local article cache under the
 * slot "0", then parses it with Gson and emits the bean; the advert request is a plain typed call.
 * getData wraps an enqueued Retrofit callback in Observable.create, so each subscription starts
 * its own request. Its outcome reaches the subscriber only through the emitter.
 */
package com.torvaro.model;

import android.util.Log;

import com.google.gson.Gson;
import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.FinanceHomeContract;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.entity.FinanceHomeBean;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FinanceHomeModel implements FinanceHomeContract.MyModel {
    /**
     * The DAO is fetched once, when the model is built, and is shared by every getData
     * subscription made through this instance.
     */
    ArticleSqliteEntityDao AEDao = ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao();

    @Override
    public Observable<FinanceHomeBean> getData(Map<String, String> map) {
        return Observable.create(new ObservableOnSubscribe<FinanceHomeBean>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<FinanceHomeBean> e) throws Exception {
                // The scalars service returns the body as a plain String rather than a bean, so
                // the same text can be both cached and parsed. No RxSchedulers transformer is
                // composed on this Observable, so the emitter is called from Retrofit's callback.
                Api.getScalarsService(AppConstant.HOST_MAIN).getFinanceHomeData(map).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // An error status or an empty answer has no body: it goes to onError.
                        if (response.body() == null) {
                            e.onError(new HttpException(response));
                            return;
                        }
                        String json = response.body().toString();
                        Log.e("wg", "onResponse:" + json);
                        Gson gson = new Gson();//解析json字符窜
                        // Slot "0" holds the single home-page cache row. greenDAO's unique()
                        // returns null when no row matches, and the insert-or-update below keeps
                        // it to one row.
                        ArticleSqliteEntity entity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Cacheposi.eq("0")).unique();
                        // The first load inserts a row, and later loads overwrite its JSON, so the
                        // slot always holds the latest response.
                        if (entity == null) {
                            entity = new ArticleSqliteEntity();
                            entity.setCacheposi("0");
                            entity.setCachejson(json);
                            AEDao.insert(entity);
                        } else {
                            entity.setCacheposi("0");
                            entity.setCachejson(json);
                            AEDao.update(entity);
                        }
                        FinanceHomeBean financeHomeBean = null;
                        try {
                            // Parsing runs after the cache write, so text that Gson rejects has
                            // already been stored when the error reaches onError.
                            financeHomeBean = gson.fromJson(json, FinanceHomeBean.class);
                            e.onNext(financeHomeBean);

                        } catch (Exception e1) {
                            e1.printStackTrace();
                            e.onError(e1);

                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        e.onError(t);
                    }
                });
            }
        });
    }

    /**
     * The advert call goes through getDefault with io_main() and never touches the cache, unlike
     * getData's raw-text path.
     */
    @Override
    public Observable<AdvertFinanceBean> getAdverData(Map<String, String> map, int loca) {
        return Api.getDefault(AppConstant.HOST_MAIN).getFinanceAdvertData(map).compose(RxSchedulers.<AdvertFinanceBean>io_main());
    }
}
