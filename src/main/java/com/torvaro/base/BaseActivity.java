package com.torvaro.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.torvaro.base.baserx.RxManager;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * Base of the app's activities. Used with a presenter and a model as type arguments
 * ({@code BaseActivity<MyPresenter, MyModel>}) or raw (then mPresenter and mModel are null).
 * <p>
 * super.onCreate does, in this order: setContentView(getLayoutId()), ButterKnife binding,
 * mContext, mRxManager, mPresenter / mModel created from the type arguments, initPresenter()
 * (where subclasses call mPresenter.setVM(this, mModel)), initView().
 */
public abstract class BaseActivity<P extends BasePresenter, E extends BaseModel> extends AutoLayoutActivity
{
    public P mPresenter;
    public E mModel;
    public Context mContext;
    public RxManager mRxManager;

    /**
     * Screens opened after a change in GlobalFontSizeActivity show their text at the app-wide
     * font scale saved there (prefs "font", key "fontsize"); without one, the system's scale.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);
        SharedPreferences font = newBase.getSharedPreferences("font", MODE_PRIVATE);
        if (font.contains("fontsize"))
        {
            Configuration override = new Configuration();
            override.fontScale = font.getFloat("fontsize", 1.0f);
            applyOverrideConfiguration(override);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        mRxManager = new RxManager();
        mPresenter = TypeArgumentUtil.newInstance(this, BaseActivity.class, BasePresenter.class);
        mModel = TypeArgumentUtil.newInstance(this, BaseActivity.class, BaseModel.class);
        initPresenter();
        initView();
    }

    /**
     * Layout of the screen.
     */
    public abstract int getLayoutId();

    /**
     * Connects mPresenter with this view and mModel (mPresenter.setVM(this, mModel)).
     */
    public abstract void initPresenter();

    /**
     * Sets up the views; runs after initPresenter.
     */
    public abstract void initView();

    public void startActivity(Class<?> cls)
    {
        startActivity(cls, null);
    }

    /**
     * Starts cls with the bundle's entries as the intent's extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle)
    {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mRxManager != null)
        {
            mRxManager.clear();
        }
        if (mPresenter != null)
        {
            mPresenter.onDestroy();
        }
    }
}
