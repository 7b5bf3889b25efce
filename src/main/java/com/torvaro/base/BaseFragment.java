package com.torvaro.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torvaro.base.baserx.RxManager;

/**
 * Base of the app's fragments (through BaseLazyFragment). Used with a presenter and a model as
 * type arguments or raw (then mPresenter and mModel are null).
 * <p>
 * mRxManager exists from construction, so subclasses can use it in onCreate. onCreateView
 * inflates getLayoutResource() into rootView, binds it with ButterKnife, creates mPresenter /
 * mModel from the type arguments (once per fragment), then calls initPresenter() and initView().
 */
public abstract class BaseFragment<P extends BasePresenter, E extends BaseModel> extends Fragment
{
    public View rootView;
    public P mPresenter;
    public E mModel;
    public RxManager mRxManager = new RxManager();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, rootView);
        if (mPresenter == null)
        {
            mPresenter = TypeArgumentUtil.newInstance(this, BaseFragment.class, BasePresenter.class);
        }
        if (mModel == null)
        {
            mModel = TypeArgumentUtil.newInstance(this, BaseFragment.class, BaseModel.class);
        }
        initPresenter();
        initView();
        return rootView;
    }

    /**
     * Layout of the fragment.
     */
    protected abstract int getLayoutResource();

    /**
     * Connects mPresenter with this view and mModel (mPresenter.setVM(this, mModel)).
     */
    public abstract void initPresenter();

    /**
     * Sets up the views; runs after initPresenter.
     */
    protected abstract void initView();

    public void startActivity(Class<?> cls)
    {
        startActivity(cls, null);
    }

    /**
     * Starts cls with the bundle's entries as the intent's extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mRxManager.clear();
        if (mPresenter != null)
        {
            mPresenter.onDestroy();
        }
    }
}
