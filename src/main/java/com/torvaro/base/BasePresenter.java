package com.torvaro.base;

import com.torvaro.base.baserx.RxManager;

/**
 * Base of every presenter. A screen creates it (by reflection from its type arguments) and hands
 * it the view and the model through setVM in initPresenter. Requests are added to mRxManage so
 * they are disposed when the screen goes away.
 */
public abstract class BasePresenter<T, E>
{
    public T mView;
    public E mModel;
    public RxManager mRxManage = new RxManager();

    public void setVM(T v, E m)
    {
        this.mView = v;
        this.mModel = m;
    }

    /**
     * Called by the screen when it is destroyed: drops every pending request.
     */
    public void onDestroy()
    {
        mRxManage.clear();
    }
}
