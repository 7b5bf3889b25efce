/*
 * Serves the article screen: it loads and posts comments, saves an article and loads the article
 * body. The body arrives as raw text through an enqueued Retrofit callback wrapped in
 * Observable.create, and Gson parses it. When the item has an id, the text is cached in the local
 * article table keyed by that id. The other three calls are typed requests composed with
 * io_main().
 */
package com.torvaro.model;

import com.google.gson.Gson;
import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.ArticleContract;
import com.torvaro.entity.AddPingLunBean;
import com.torvaro.entity.ArticleContentBean;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.entity.PinglunBean;
import com.torvaro.entity.SaveArticleStateBean;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PingLunModel implements ArticleContract.MyModel {
    /**
     * The DAO is obtained when the model is built and is shared by every getArticleContent
     * subscription on this instance.
     */
    ArticleSqliteEntityDao ArtDao = ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao();

    @Override
    public Observable<PinglunBean> getPingLunData(String action, String newsid, String uid, String comment_type, String comment_id, String id) {
        // All six arguments are Strings, so their order must match getPinglunContent's; a swap
        // would still compile.
        return Api.getDefault(AppConstant.HOST_MAIN).getPinglunContent(action, newsid, uid, comment_type, comment_id, id).compose(RxSchedulers.<PinglunBean>io_main());
    }

    @Override
    public Observable<ArticleContentBean> getArticleContent(String newsType, String newsId, String uid, String from) {
        return Observable.create(new ObservableOnSubscribe<ArticleContentBean>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<ArticleContentBean> e) throws Exception {
                // The fixed "1" goes ahead of the four caller values. The scalars service returns
                // the body as a String, so it can be both parsed and cached.
                Api.getScalarsService(AppConstant.HOST_MAIN).getArticleContent("1",newsType, newsId, uid, from).enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // An error status or an empty answer has no body: it goes to onError.
                        if (response.body() == null) {
                            e.onError(new HttpException(response));
                            return;
                        }
                        String json = response.body().toString();
                        Gson gson = new Gson();//解析json字符窜
                        ArticleContentBean articleContentBean;
                        try {
                            articleContentBean = gson.fromJson(json, ArticleContentBean.class);
                        } catch (Exception e1) {
                            e.onError(e1);
                            return;
                        }
                        // Gson returns null for empty text. In that case nothing is cached and
                        // articleContentBean is still passed to onNext.
                        if (articleContentBean!=null) {
                            // The item id is the cache key, so an article whose id is null is
                            // emitted without being stored.
                            if (articleContentBean.getItem().getId() != null) {
                                // Each article id has its own row. unique() gives null for an
                                // unseen id, which leads to an insert, and returns the existing
                                // row for a repeated id, whose JSON is then replaced. For example,
                                // loading the same id twice leaves one row holding the second
                                // response.
                                ArticleSqliteEntity entity = ArtDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Cacheposi.eq(articleContentBean.getItem().getId())).unique();
                                if (entity == null) {
                                    entity = new ArticleSqliteEntity();
                                    entity.setCacheposi(articleContentBean.getItem().getId());
                                    entity.setCachejson(json);
                                    ArtDao.insert(entity);
                                } else {
                                    entity.setCacheposi(articleContentBean.getItem().getId());
                                    entity.setCachejson(json);
                                    ArtDao.update(entity);
                                }
                            }
                           e.onNext(articleContentBean);
                        }else {
                            e.onNext(articleContentBean);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Failures before any response are printed and then sent to onError, and
                        // nothing is cached.
                        t.printStackTrace();
                        e.onError(t);
                    }
                });
            }
        });
    }

    @Override
    public Observable<AddPingLunBean> addPingLunContent(HashMap<String, String> map) {
        // Posts a comment; the map is the whole request, and nothing is cached or reloaded here.
        return Api.getDefault(AppConstant.HOST_MAIN).addPingLunContent(map).compose(RxSchedulers.<AddPingLunBean>io_main());
    }

    @Override
    public Observable<SaveArticleStateBean> addSaveArticle(HashMap<String, String> map) {
        // addSaveArticle calls getSaveState with the caller's map and emits the resulting
        // SaveArticleStateBean.
        return Api.getDefault(AppConstant.HOST_MAIN).getSaveState(map).compose(RxSchedulers.<SaveArticleStateBean>io_main());
    }
}
