/*
 * Fetches the shop info for a shop id and user id and passes the ShopInfoBean to the view, showing
 * the loading state before the request and an error tip with an empty message if it fails.
 */
package com.torvaro.presenter;

import com.torvaro.contract.ShopInfoContract;
import com.torvaro.entity.ShopInfoBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class ShopInfoPresent extends ShopInfoContract.Present {
    @Override
    public void doGetShopInfo(String shopId, String uid) {
        mView.showLoading("");
        // The Disposable goes to mRxManage; the completion action is empty.
        mRxManage.add(mModel.getShopInfo(shopId,uid).subscribe(new Consumer<ShopInfoBean>() {
            @Override
            public void accept(@NonNull ShopInfoBean shopInfoBean) throws Exception {
                mView.receiveShopInfo(shopInfoBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showErrorTip("");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }));
    }
}
