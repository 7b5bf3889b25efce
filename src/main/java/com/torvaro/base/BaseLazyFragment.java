/*
 * Defers a fragment's first data load until it is both visible and has its view ready.
 * setUserVisibleHint and onViewCreated each call lazyLoadData, so whichever happens last triggers
 * the load. firstinitData runs once, and afterfirstvisible runs on each later visible event.
 * Nothing in this class sets isInitView to true, so no load happens until a subclass or caller
 * sets it.
 */
package com.torvaro.base;

import android.os.Bundle;
import android.view.View;

public abstract class BaseLazyFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment<P, M>
{
    /**
     * 是否可见
     */
    private boolean isVisible = false;
    /**
     * 标志位，View已经初始化完成
     */
    public boolean isInitView = false;
    /**
     * 是否第一次加载
     */
    private boolean isFirstLoad = true;

    /***
     * 在这里实现Fragment数据的缓加载
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        if (isVisibleToUser)
        {
            isVisible = true;
            lazyLoadData();
        } else
        {
            // hidebackground runs on a hide only after the first load has happened, so a fragment
            // hidden before its first load skips it.
            if (isInitView && !isFirstLoad)
            {
                hidebackground();
            }
            isVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected abstract void firstinitData();

    public void afterfirstvisible()
    {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        lazyLoadData();
    }

    /**
     * 懒加载数据(在fragment第一次可见时加载数据)
     */
    private void lazyLoadData()
    {
        // Both flags must be true. isVisible is set before this call in setUserVisibleHint, so the
        // visible event itself passes this check once isInitView is true.
        if (isVisible && isInitView)
        {
            if (isFirstLoad)
            {
                firstinitData();
                // Clearing the flag after firstinitData means a second visible event takes the
                // afterfirstvisible branch instead of loading again.
                isFirstLoad = false;
            } else
            {
                afterfirstvisible();
            }
        }
    }

    public void hidebackground()
    {

    }
}
