/*
 * Builds the market home screen: an advert banner, a grid of hot videos, a list of strategy items,
 * a row of three header tiles, and buttons that open related screens. The main data loads from
 * firstinitData, on pull-to-refresh, on a login event, and when a MyBackCode result returns OK.
 * Each load sends action=get with the current uid to the presenter, and the bean comes back to
 * receiveData. getad fetches the adverts separately. receiveData refills listHor and liststr, the
 * lists the two adapters were built over. The purchase events change entries in those lists in
 * place and then refresh the matching adapter.
 */
package com.torvaro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.MainMarketContract;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.MainMarketBean;
import com.torvaro.model.MainMarketModel;
import com.torvaro.presenter.MainMarketPresenter;
import com.torvaro.ui.activity.Magazine_MarketActivity;
import com.torvaro.ui.activity.MarketMessageActivity;
import com.torvaro.ui.activity.MarketVideoActivity;
import com.torvaro.ui.activity.MeHongBiActivity;
import com.torvaro.ui.activity.RecomTeach_PayActivity;
import com.torvaro.ui.activity.Subs_MarketVideoActivity;
import com.torvaro.ui.activity.WebActivity;
import com.torvaro.ui.adapter.MainMarketHotVideoAdapter;
import com.torvaro.ui.adapter.MainMarketStrategyAdapter;
import com.torvaro.util.RxSchedulers;
import com.torvaro.view.DragView;
import com.torvaro.view.TextImgView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMarketFragment extends BaseLazyFragment<MainMarketPresenter, MainMarketModel> implements OnRefreshListener, MainMarketContract.MyView,MainMarketStrategyAdapter.CallBack {

    @BindView(R.id.market_banner)
    Banner market_banner;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    @BindView(R.id.marketfirstMes_layout)
    LinearLayout marketfirstMes_layout;
    @BindView(R.id.market_m1)
    TextImgView market_m1;
    @BindView(R.id.market_m2)
    TextImgView market_m2;
    @BindView(R.id.market_m3)
    TextImgView market_m3;
    @BindView(R.id.recycleview_hotvideo)
    RecyclerView recycleviewHotvideo;

    @BindView(R.id.recycleview_strategy)
    RecyclerView recycleviewStrategy;
    @BindView(R.id.dragView)
    DragView dragView;

    /**
     * onActivityResult reloads the market data only when a result with this request code comes
     * back as RESULT_OK.
     */
    public static  final  int MyBackCode = 9999;
    public static int REQUESTCODE = 0;
    /**
     * Hot video entries for market_HotVideoAdapter. receiveData refills this list, and the
     * videoBuy event updates its entries in place.
     */
    private List<MainMarketBean._$1Bean> listHor = new ArrayList<>();
    /**
     * Strategy entries for market_StrategyAdapter. receiveData refills this list, and the newsBuy
     * event updates its entries in place.
     */
    List<MainMarketBean._$2BeanX> liststr = new ArrayList<>();
    private MainMarketHotVideoAdapter market_HotVideoAdapter;
    private MainMarketStrategyAdapter market_StrategyAdapter;
    /**
     * Holds the latest bean from receiveData. It is null until the first load, so taps on the m2
     * and m3 tiles do nothing before then.
     */
    private MainMarketBean mainMarketBean;
    @OnClick(R.id.market_videoButton)
    public void videoButtonClick(){
         startActivity(new Intent(getActivity(),MarketVideoActivity.class));
    }
    @OnClick(R.id.market_messageButton)
    public void messageButtonClick(){
        startActivity(new Intent(getActivity(),MarketMessageActivity.class));

    }
    @OnClick(R.id.market_redcoin)
    public void marketredcoinClick(){
        //不需要登录直接跳转
        startActivity(new Intent(getActivity(),MeHongBiActivity.class));
    }
    @OnClick(R.id.market_magazine)
    public void marketMagazineClick(){
        startActivity(new Intent(getActivity(),Magazine_MarketActivity.class));
    }
    @OnClick(R.id.market_stockStrategyMore)
    public void stockStrategyMoreClick(){
        startActivity(new Intent(getActivity(),MarketMessageActivity.class));
    }
    @OnClick(R.id.market_videoMore)
    public void videoMoreClick(){
        startActivity(new Intent(getActivity(),MarketVideoActivity.class));
    }
    @OnClick(R.id.market_magazineMore)
    public void magazineMoreClick(){
        startActivity(new Intent(getActivity(),Magazine_MarketActivity.class));
    }

    @Override
    protected void firstinitData() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "get");
        map.put("uid", MyApplication.uid);
        mPresenter.doGetData(map);
        getad();
    }
    @OnClick({R.id.market_m1, R.id.market_m2, R.id.market_m3})
    public void setOnclick(View view) {
        Intent intent;
        Bundle data;
        switch (view.getId()) {
            case R.id.market_m1:
                intent = new Intent(getActivity(), Magazine_MarketActivity.class);
                startActivity(intent);
                break;
            // m2 and m3 both open Subs_MarketVideoActivity for item3's cover id, with type "zk1"
            // and a single entry. They differ only in k0 ("2" or "1") and in whether the title and
            // price come from sale.d or sale.u.
            case R.id.market_m2:
                if (mainMarketBean != null) {
                    intent = new Intent(getActivity(), Subs_MarketVideoActivity.class);
                    data = new Bundle();

                    data.putString("type","zk1");
                    data.putInt("length", 1);
                    data.putString("id",mainMarketBean.item3.cover.id);
                    data.putString("k0","2");
                    data.putString("title0", mainMarketBean.item3.sale.d.sale_de.title);
                    data.putString("hongbiNum0", mainMarketBean.item3.sale.d.sale_de.price);
                    intent.putExtras(data);
                    startActivity(intent);
                }
                break;
            case R.id.market_m3:
                if (mainMarketBean != null) {
                    intent = new Intent(getActivity(), Subs_MarketVideoActivity.class);
                    data = new Bundle();
                    data.putString("type","zk1");
                    data.putInt("length", 1);
                    data.putString("id",mainMarketBean.item3.cover.id);
                    data.putString("k0","1");
                    data.putString("title0", mainMarketBean.item3.sale.u.sale_de.title);
                    data.putString("hongbiNum0", mainMarketBean.item3.sale.u.sale_de.price);
                    intent.putExtras(data);
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApplication.uid is read when the event fires, so the reload carries the uid set by the
        // login. Adverts are not fetched again here.
        mRxManager.on(MyApplication.LOGIN, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("action", "get");
                map.put("uid", MyApplication.uid);
                mPresenter.doGetData(map);

            }
        });
        mRxManager.on("videoBuy", new Consumer<String>() {
            @Override
            public void accept(@NonNull String id) throws Exception {
                // The event carries the bought item's id. Setting opened to "1" locally shows the
                // bought state without a refetch.
                for (MainMarketBean._$1Bean item : listHor) {
                    if (id.equals(item.id)) {
                        item.opened = "1";
                    }
                }
                market_HotVideoAdapter.notifyDataSetChanged();
            }
        });
        // Works like the videoBuy handler, but matches ids in liststr and refreshes the strategy
        // adapter.
        mRxManager.on("newsBuy", new Consumer<String>() {
            @Override
            public void accept(@NonNull String id) throws Exception {
                for (MainMarketBean._$2BeanX item : liststr) {
                    if (id.equals(item.id)) {
                        item.opened = "1";
                    }
                }
                market_StrategyAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The flag is set before the super call, so it is already true while the base class's
        // onViewCreated runs.
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_market;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // Banner entries are AdvertFinanceBean.ItemBean objects, so the loader casts path to that
        // type and loads its pic. Any list given to update() must hold that type.
        market_banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(getActivity()).load(((AdvertFinanceBean.ItemBean) path).pic).into(imageView);
            }
        });
        market_banner.setIndicatorGravity(BannerConfig.RIGHT);
        // The banner starts with an empty list so it is set up before adverts arrive; getad later
        // replaces the list and the click listener.
        market_banner.update(new ArrayList());
        market_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //点击事件
            }
        });
        swipeToLoad.setOnRefreshListener(this);
        // Only pull-to-refresh is used; it triggers onRefresh, and stopLoading ends the spinner.
        swipeToLoad.setLoadMoreEnabled(false);

        dragView.setVisibility(View.VISIBLE);
        // The floating drag view opens a WebActivity on a fixed chat page URL.
        dragView.setOnDragViewClickListener(new DragView.onDragViewClickListener() {
            @Override
            public void onDragViewClick() {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYSNUM&source=2");
                startActivity(intent);
            }
        });
        //这是推荐视频的

        recycleviewHotvideo.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            // Both lists have vertical scrolling turned off, so they never scroll on their own and
            // scroll gestures are left to the enclosing layout.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        market_HotVideoAdapter = new MainMarketHotVideoAdapter(getActivity(), R.layout.listitem_mainmarket_hotvideo, listHor);
        recycleviewHotvideo.setAdapter(market_HotVideoAdapter);

        market_HotVideoAdapter.setOnClik(new MainMarketHotVideoAdapter.MyBackResultOnclick() {

            @Override
            public void onBackClick(MainMarketBean._$1Bean item, int pos) {
              // There are three outcomes. If opened is "0" and ishongbi is "1", the purchase
              // screen opens. If opened is "0" with any other ishongbi, the dialer opens with
              // item.dial. Any other opened value opens RecomTeach_PayActivity for the item.
              if (item.opened.equals("0")){
                  if(item.ishongbi.equals("1")){
                      //视频点击事件
                      Intent intent = new Intent(getActivity(), Subs_MarketVideoActivity.class);
                      Bundle bundle = new Bundle();
                      // The discounted price is passed unless it is "0". For example,
                      // discount_hongbi "30" sends "30", while discount_hongbi "0" with hongbi_num
                      // "50" sends "50".
                      if (!item.discount_hongbi.equals("0")) {
                          bundle.putString("hongbiNum0", item.discount_hongbi);
                      }else{
                          bundle.putString("hongbiNum0", item.hongbi_num);
                      }
                      bundle.putString("type","video");
                      bundle.putInt("length",1);
                      bundle.putInt("k0",-1);
                      bundle.putString("eid",item.eid);
                      bundle.putString("sid",item.id);
                      bundle.putString("title0", item.title);
                      bundle.putInt("position", pos);
                      intent.putExtras(bundle);
                      startActivity(intent);
                  }else{
                      //点击后拨号
                      Intent intent = new Intent( Intent.ACTION_DIAL,Uri.parse("tel:"+item.dial));
                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      startActivity(intent);
                  }
              } else{
                  Intent intent = new Intent(getActivity(), RecomTeach_PayActivity.class);
                  intent.putExtra("id", item.id);
                  intent.putExtra("type", "video");
                  intent.putExtra("position", pos);
                  startActivity(intent);
              }
            }
        });

        recycleviewStrategy.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The fragment is passed as the adapter's CallBack, so intents built inside the strategy
        // list are started through callBackListener.
        market_StrategyAdapter = new MainMarketStrategyAdapter(getActivity(), R.layout.marketmessage_item, this, liststr);
        recycleviewStrategy.setAdapter(market_StrategyAdapter);


    }
    @Override
    public void callBackListener(Intent intent) {
        // Starting the intent from the fragment launches it in the fragment's context; the adapter
        // only builds the intent.
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MyBackCode && resultCode == Activity.RESULT_OK) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "get");
            map.put("uid", MyApplication.uid);
            // Sends the same request as the other reload paths; adverts are not refetched here.
            mPresenter.doGetData(map);
        }

    }


    @Override
    public void onRefresh() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "get");
        map.put("uid", MyApplication.uid);
        mPresenter.doGetData(map);
        getad();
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

    }

    private void getad() {
        // Advert group "4" is requested through Api directly, not through the presenter. On an
        // error the stack trace is printed and the banner keeps what it had.
        HashMap<String, String> map = new HashMap<>();

        map.put("action", "get");
        map.put("advert", "4");
        Api.getDefault(AppConstant.HOST_MAIN).getFinanceAdvertData(map).compose(RxSchedulers.<AdvertFinanceBean>io_main()).subscribe(new Consumer<AdvertFinanceBean>() {
            @Override
            public void accept(@NonNull final AdvertFinanceBean advertFinanceBean) throws Exception {

                // An empty advert list leaves the earlier banner content and its listener
                // unchanged.
                if (advertFinanceBean.item.size() > 0) {
                    Log.e("wg", "accept:商城" + advertFinanceBean.item.get(0).pic);
                    market_banner.update(advertFinanceBean.item);
                    // The listener is replaced on each load and closes over that response, so position
                    // indexes the same list the banner is showing.
                    market_banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Log.e("wg", "OnBannerClick:" + advertFinanceBean.item.get(position).url);
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("url", advertFinanceBean.item.get(position).url);
                            intent.putExtra("title", advertFinanceBean.item.get(position).name);
                            startActivity(intent);
                        }
                    });
                }


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void receiveData(MainMarketBean mainMarketBean) {
        this.mainMarketBean =mainMarketBean;
        // Clearing before refilling keeps each load from adding to the previous entries. For
        // example, a map with keys 1, 2 and 3 has size 3, so the loop reads keys 1 to 3 in order
        // and listHor ends with three entries.
        listHor.clear();
        // the item maps are keyed from 1
        for (int i = 1; i <= mainMarketBean.item.size(); i++) {
            listHor.add(mainMarketBean.item.get(i));
        }
        market_HotVideoAdapter.notifyDataSetChanged();
        liststr.clear();
        for (int i = 1; i <= mainMarketBean.item2.size(); i++) {
            liststr.add(mainMarketBean.item2.get(i));
        }
        market_StrategyAdapter.notifyDataSetChanged();
        // The header row is shown only after data arrives. m1 takes item3's cover with its
        // creation time, while m2 and m3 show only a title from sale.d and sale.u.
        marketfirstMes_layout.setVisibility(View.VISIBLE);
        market_m1.setImage(mainMarketBean.item3.cover.cover);
        market_m1.setText(mainMarketBean.item3.cover.title, mainMarketBean.item3.cover.createtime);
        market_m2.setImage(mainMarketBean.item3.sale.d.img);
        market_m2.setText(mainMarketBean.item3.sale.d.title, null);
        market_m3.setImage(mainMarketBean.item3.sale.u.img);
        market_m3.setText(mainMarketBean.item3.sale.u.title, null);
    }

}
