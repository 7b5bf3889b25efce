/*
 * Drives a finance home screen: a pull-to-refresh page with an image carousel, a horizontal nav
 * strip, three hot-video tiles, a vertical mixed news list and two advert areas. Data flows from
 * onRefresh, or from a login event, to the presenter's doGetData, back into receiveData, and
 * through setData. setData fills the nav strip and builds the list rows and carousel images, then
 * fills the tiles and wires up click routing. Once the main data is applied, setData asks the
 * presenter for two advert slots, and receiveAdvertData places them in the list or in the bottom
 * banner. On a network error, a cached JSON copy kept in the article table is replayed through the
 * same setData path.
 */
package com.torvaro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.contract.FinanceHomeContract;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.entity.FinanceHomeBean;
import com.torvaro.entity.FinanceHomeBean.ItemBeanX.HotVideoBean;
import com.torvaro.entity.FinanceHomeBean.ItemBeanX.TurnBean;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao.Properties;
import com.torvaro.model.FinanceHomeModel;
import com.torvaro.presenter.FinanceHomePresenter;
import com.torvaro.ui.activity.TorvaRo_Article;
import com.torvaro.ui.activity.VideoInfoActivity;
import com.torvaro.ui.activity.WebActivity;
import com.torvaro.ui.adapter.HorizonAdapter_Financehome;
import com.torvaro.ui.adapter.VerticalAdapter_Financehome;
import com.torvaro.ui.adapter.VerticalAdapter_Financehome.MyFinanceItem;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.view.DividerDecoration;
import com.torvaro.view.HorizontalMenu;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lazily loaded fragment tied to FinanceHomePresenter and FinanceHomeModel. It is both the refresh
 * listener and the presenter's view, so results come back through receiveData, receiveAdvertData,
 * showErrorTip and stopLoading.
 */
public class Finance_Home_Fragment extends BaseLazyFragment<FinanceHomePresenter, FinanceHomeModel> implements
        OnRefreshListener, OnLoadMoreListener, FinanceHomeContract.MyView {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.advert_bottom)
    Banner advert_bottom;
    @BindView(R.id.advert_bottom_wrap)
    FrameLayout advert_bottom_wrap;
    @BindView(R.id.recycleview_horizontal)
    RecyclerView recycleviewHorizontal;
    @BindView(R.id.recycleview_vertical)
    RecyclerView recycleviewVertical;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    private VerticalAdapter_Financehome verticalAdapter_financehome;
    private HorizonAdapter_Financehome horizonAdapter_financehome;
    @BindView(R.id.more_hotvideo)
    FrameLayout more_hotvideo;
    @BindView(R.id.hot_more)
    HorizontalMenu hot_more;
    @BindView(R.id.hot_wrapline)
    LinearLayout hot_wrapline;
    @BindView(R.id.swipe_target)
    ScrollView swipe_target;
    /**
     * Article table access, used for the cached list shown before data arrives and for the cached
     * home JSON read on network errors.
     */
    private ArticleSqliteEntityDao articleDao;
    /**
     * Carousel image URLs, rebuilt from the turn list on each accepted response, so banner
     * position i lines up with turn item i in the click handler.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Bottom advert items; the bottom banner renders these objects directly, and its click handler
     * indexes into this same list.
     */
    private List<AdvertFinanceBean.ItemBean> adverBottomlists = new ArrayList<>();
    private View main_home_hotvideo1, main_home_hotvideo2, main_home_hotvideo3;
    /**
     * The three hot-video tile views in slot order; onNext indexes slots 0 to 2, so this list must
     * hold exactly these three.
     */
    private List<View> hotViews = new ArrayList<>();
    /**
     * A second handle obtained the same way as articleDao; banner clicks use it to record viewed
     * articles.
     */
    private ArticleSqliteEntityDao AEDao;

    @Override
    protected void firstinitData() {
        // Puts the swipe layout into its refreshing state on first load instead of calling the
        // presenter directly.
        swipeToLoad.setRefreshing(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleDao = ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao();
        // After a login event, home data is fetched again with the same sy, v and uid parameters
        // as onRefresh, so the current uid is sent.
        mRxManager.on(MyApplication.LOGIN, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "sy");
                map.put("v", "1");
                map.put("uid", MyApplication.uid);
                mPresenter.doGetData(map);
            }
        });
        AEDao = ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super so the flag is already true while the base class's onViewCreated runs.
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void afterfirstvisible() {
        super.afterfirstvisible();
        // Autoplay starts when the fragment first becomes visible and on resume, and stops when
        // hidden or paused, so the carousel only cycles while it is shown.
        banner.startAutoPlay();
    }


    @Override
    public void hidebackground() {
        super.hidebackground();
        banner.stopAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_finance_home;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        swipeToLoad.setOnRefreshListener(this);
        // Only pull-to-refresh is used; onLoadMore is empty.
        swipeToLoad.setLoadMoreEnabled(false);

        //初始化banner
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The carousel is fed plain URL strings from images, hence the String cast.
                Glide.with(context).load((String) path).into(imageView);
            }
        });
        //设置banner指示器位置
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //设置水平管理器
        recycleviewHorizontal.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        horizonAdapter_financehome = new HorizonAdapter_Financehome(getActivity(), R.layout.listitem_horizonfinancehome);
        recycleviewHorizontal.setAdapter(horizonAdapter_financehome);
        //设置垂直管理器
        recycleviewVertical.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // The list never scrolls on its own; the enclosing ScrollView scrolls the whole
                // page.
                return false;
            }
        });
        //请求缓存
        List<ArticleSqliteEntity> listcache = articleDao.queryBuilder().where(Properties.Newsid.isNotNull()).list();
        verticalAdapter_financehome = new VerticalAdapter_Financehome(getActivity(), listcache);
        recycleviewVertical.setAdapter(verticalAdapter_financehome);
        recycleviewVertical.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        advert_bottom.setBannerStyle(BannerConfig.NOT_INDICATOR);
        advert_bottom.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // This banner is fed AdvertFinanceBean.ItemBean objects, not strings, so every
                // update must pass items of that type.
                Glide.with(context).load(((AdvertFinanceBean.ItemBean) path).pic).into(imageView);
            }
        });
        // Starts out with the empty list; receiveAdvertData fills it later.
        advert_bottom.update(adverBottomlists);

        main_home_hotvideo1 = rootView.findViewById(R.id.main_home_hotvideo1);
        main_home_hotvideo2 = rootView.findViewById(R.id.main_home_hotvideo2);
        main_home_hotvideo3 = rootView.findViewById(R.id.main_home_hotvideo3);
        hotViews.add(main_home_hotvideo1);
        hotViews.add(main_home_hotvideo2);
        hotViews.add(main_home_hotvideo3);
        more_hotvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button does no navigation itself; it only posts an RxBus event carrying
                // 1.
                RxBus.getInstance().post("jumpotheritem", 1);
            }
        });

    }

    @Override
    public void showLoading(String title) {
    }

    @Override
    public void stopLoading() {
        swipeToLoad.setRefreshing(false);
    }

    @Override
    public void showErrorTip(String msg) {
        // The spinner stops for any error, but only the networkerror message falls back to the
        // cache; other messages leave the screen as it is.
        swipeToLoad.setRefreshing(false);
        if(msg.equals("networkerror")){
            // The home JSON is cached in the article table under Cacheposi "0"; unique() gives
            // null when no such row exists.
            ArticleSqliteEntity entity = articleDao.queryBuilder().where(Properties.Cacheposi.eq("0")).unique();
            if(entity==null){
                Log.e("wg", "showErrorTip:没有缓存");
            }else{
                Gson gson = new Gson();
                FinanceHomeBean financeHomeBean = gson.fromJson(entity.getCachejson(), FinanceHomeBean.class);
                // Replays the cached response through the same path as live data, so a cached code
                // other than 1 only updates the nav strip.
                setData(financeHomeBean);
            }
        }
    }

    /**
     * Applies one home response. The nav strip is set at once, and everything else happens only
     * when the response code is 1.
     */
    private void setData(final FinanceHomeBean financeHomeBean) {
        // An empty nav list hides the strip; a non-empty one replaces the adapter's contents.
        if(financeHomeBean.getItem().getNav().size()>0){
            recycleviewHorizontal.setVisibility(View.VISIBLE);
            horizonAdapter_financehome.clear();
            horizonAdapter_financehome.addAll(financeHomeBean.getItem().getNav());
        }else{
            recycleviewHorizontal.setVisibility(View.GONE);
        }
        // Builds the list and carousel data in subscribe, fills the hot-video tiles in onNext,
        // then sets up the carousel and the advert requests in onComplete. Everything runs on the
        // main thread, so the view updates here happen on the UI thread.
        Observable.create(new ObservableOnSubscribe<FinanceHomeBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<FinanceHomeBean> e) throws Exception {
                // Any other code emits nothing, so onNext and onComplete never run, and the
                // carousel, tiles and adverts keep their earlier state.
                if (financeHomeBean.getCode() == 1) {
                    images.clear();
                    for (int i = 0; i < financeHomeBean.getItem().getTurn().size(); i++) {
                        images.add(financeHomeBean.getItem().getTurn().get(i).getTitleimage());
                    }
                    // Row order is all zk items, then all news1 items, then one empty advert
                    // placeholder followed by the news2 items. For example, 2 zk, 3 news1 and 4
                    // news2 give 10 rows with the placeholder at index 5; with no news2 items, no
                    // placeholder is added.
                    List<MyFinanceItem> myItems = new ArrayList<>();
                    for (int i = 0; i < financeHomeBean.getItem().getZk().size(); i++) {
                        MyFinanceItem myFinanceItem = new MyFinanceItem();
                        myFinanceItem.zkBean = financeHomeBean.getItem().getZk().get(i);
                        myItems.add(myFinanceItem);
                    }
                    for (int i = 0; i < financeHomeBean.getItem().getNews1().size(); i++) {
                        MyFinanceItem myFinanceItem = new MyFinanceItem();
                        myFinanceItem.news1Bean = financeHomeBean.getItem().getNews1().get(i);
                        myItems.add(myFinanceItem);
                    }
                    for (int i = 0; i < financeHomeBean.getItem().getNews2().size(); i++) {
                        if (i == 0) {
                            MyFinanceItem item = new MyFinanceItem();
                            item.advertBeans = new ArrayList<>();
                            myItems.add(item);
                        }
                        MyFinanceItem myFinanceItem = new MyFinanceItem();
                        myFinanceItem.news2Bean = financeHomeBean.getItem().getNews2().get(i);
                        myItems.add(myFinanceItem);
                    }

                    // Replaces the list contents before onNext runs.
                    verticalAdapter_financehome.setListData(myItems);
                    e.onNext(financeHomeBean);
                    e.onComplete();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Object o) {
                // Fills the three hot-video slots. A slot past the end of a shorter hot_video
                // list is hidden.
                int hotCount = financeHomeBean.getItem().getHot_video().size();
                // With 2 hot videos, slots 0 and 1 are filled and slot 2 becomes INVISIBLE, which
                // keeps its space in the layout.
                for (int i = 0; i < 3; i++) {
                    hotViews.get(i).setVisibility(i < hotCount ? View.VISIBLE : View.INVISIBLE);
                    if (i >= hotCount) {
                        continue;
                    }
                    // The wrapper row is shown as soon as at least one slot is filled.
                    hot_wrapline.setVisibility(View.VISIBLE);
                    final HotVideoBean hotitem = financeHomeBean.getItem().getHot_video().get(i);
                    // Cached on disk, showing the launcher icon while loading and the banner
                    // drawable on failure.
                    Glide.with(getActivity()).load(hotitem.getTitleimage()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).error(R.drawable.banner).crossFade().into((ImageView) hotViews.get(i).findViewById(R.id.hotvideo_img1));
                    TextView hotvideo_title = ((TextView) hotViews.get(i).findViewById(R.id.hotvideo_title));
                    hotvideo_title.setText(hotitem.getTitle());
                    // hotitem is final for each slot, so each tile opens its own video id.
                    hotViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(), VideoInfoActivity.class);
                            i.putExtra("newsId", hotitem.getId());
                            i.putExtra("from", "");
                            startActivity(i);
                        }
                    });
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                // images was rebuilt in subscribe, so carousel positions match the turn list read
                // in the click handler below.
                banner.update(images);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        TurnBean turnitem = financeHomeBean.getItem().getTurn().get(position);
                        // url_state 1 opens the link in a web page. Otherwise news_type decides: 3
                        // opens the article and also announces its audio, 1 opens the article, 2
                        // opens the video screen, and any other type does nothing.
                        if (turnitem.getUrl_state() == 1) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("url", turnitem.getUrl());
                            intent.putExtra("title", turnitem.getTitle());
                            startActivity(intent);
                        } else {
                            if (turnitem.getNews_type() == 3) {
                                Intent intent = new Intent(getActivity(), TorvaRo_Article.class);
                                intent.putExtra("newsId", turnitem.getId());
                                startActivity(intent);

                                // Posts a PREPARED state with the item's audio details on EventBus
                                // for its subscribers.
                                MediaStateControl mediaStateControl = new MediaStateControl();
                                mediaStateControl.state = MediaStateControl.ControlState.PREPARED;
                                MediaInfo mediaInfo = new MediaInfo();
                                mediaInfo.id = turnitem.getId();
                                mediaInfo.title = turnitem.getTitle();
                                mediaInfo.url = turnitem.getAudio_url();
                                mediaInfo.titleImage = turnitem.getTitleimage();
                                mediaInfo.author = turnitem.getAuthor();
                                mediaInfo.wapurl = turnitem.getWapurl();
                                mediaStateControl.mediaInfo = mediaInfo;

                                EventBus.getDefault().post(mediaStateControl);

                                // The item is recorded as viewed only when no row has this Newsid
                                // yet, so repeated taps add no duplicate rows.
                                ArticleSqliteEntity entity = AEDao.queryBuilder().where(Properties.Newsid.eq(turnitem.getId())).unique();
                                if (entity == null) {
                                    ArticleSqliteEntity viewed = new ArticleSqliteEntity();
                                    viewed.setNewsid(turnitem.getId());
                                    viewed.setIslook(true);
                                    AEDao.insert(viewed);
                                }
                            } else if (turnitem.getNews_type() == 1) {
                                Intent intent = new Intent(getActivity(), TorvaRo_Article.class);
                                intent.putExtra("newsId", turnitem.getId());
                                ArticleSqliteEntity entity = AEDao.queryBuilder().where(Properties.Newsid.eq(turnitem.getId())).unique();
                                if (entity == null) {
                                    ArticleSqliteEntity viewed = new ArticleSqliteEntity();
                                    viewed.setNewsid(turnitem.getId());
                                    viewed.setIslook(true);
                                    AEDao.insert(viewed);
                                }
                                // Here the viewed row is written before the activity starts, while
                                // type 3 starts the activity first.
                                startActivity(intent);
                            } else if (turnitem.getNews_type() == 2) {
                                Intent i = new Intent(getContext(), VideoInfoActivity.class);
                                i.putExtra("newsId", turnitem.getId());
                                i.putExtra("from", "");
                                startActivity(i);
                            }
                        }
                    }
                });
                // Advert slots 1 and 2 are requested only after the main data is applied;
                // receiveAdvertData treats loca 1 as the in-list advert and any other value as the
                // bottom banner.
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("action", "get");
                map1.put("advert", "1");
                mPresenter.doGetAdvertData(map1, 1);

                HashMap<String, String> map2 = new HashMap<>();
                map2.put("action", "get");
                map2.put("advert", "2");
                mPresenter.doGetAdvertData(map2, 2);

                swipeToLoad.setRefreshing(false);
            }
        });
    }

    @Override
    public void receiveData(FinanceHomeBean financeHomeBean) {
        // Live responses take the same path as cached ones.
        setData(financeHomeBean);
    }


    @Override
    public void receiveAdvertData(AdvertFinanceBean advertFinanceBean, int loca) {
        if (loca == 1) {
            Log.e("wg", "receiveAdvertData:中部广告");
            // An empty slot-1 response adds nothing to the list.
            if (advertFinanceBean.item.size() > 0) {
                MyFinanceItem item = new MyFinanceItem();
                item.advertBeans = advertFinanceBean.item;
                Log.e("wg", "receiveAdvertData:" + advertFinanceBean.item.get(0).pic);
                verticalAdapter_financehome.insertAdvert(item);
            }
        } else {
            // The list is cleared and refilled in place, so the banner and its click handler keep
            // referring to the same list object.
            adverBottomlists.clear();
            adverBottomlists.addAll(advertFinanceBean.item);
            if (adverBottomlists.size() > 0) {
                advert_bottom_wrap.setVisibility(View.VISIBLE);
                advert_bottom.update(adverBottomlists);
                advert_bottom.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        // position indexes adverBottomlists, which is what the banner was just
                        // updated with.
                        intent.putExtra("url", adverBottomlists.get(position).url);
                        intent.putExtra("title", adverBottomlists.get(position).name);
                        startActivity(intent);
                    }
                });
            } else {
                // With no bottom adverts, the whole wrapper is hidden.
                advert_bottom_wrap.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Each refresh sends action=sy, v=1 and the current uid; the login handler in onCreate
        // builds the same map.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "sy");
        map.put("v", "1");
        map.put("uid", MyApplication.uid);
        mPresenter.doGetData(map);
    }

}
