package com.torvaro.presenter;

import com.torvaro.contract.MainMarketInfoContract;
import com.torvaro.entity.MainMarketInfoItemBean;
import com.torvaro.ui.fragment.MainMarketinfoFragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 市场资讯列表
 */

public class MainMarketInfoPersenter extends MainMarketInfoContract.Presenter {
    /**
     * The map is the full request. The reply goes to receiveData together with the swipe state the
     * caller passed, so the view knows which cursor to move. A failure stops both spinners.
     */
    @Override
    public void doGetData(HashMap<String, String> map, final MainMarketinfoFragment.SwipeState swipState) {
        mRxManage.add(mModel.getData(map).subscribe(new Consumer<MainMarketInfoItemBean>() {
            @Override
            public void accept(@NonNull MainMarketInfoItemBean mainMarketInfoItemBean) throws Exception {
                mView.receiveData(mainMarketInfoItemBean, swipState);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mView.stopLoading();
                mView.showErrorTip("加载数据出错");
            }
        }));
    }
}
