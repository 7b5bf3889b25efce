package com.torvaro.util;

import android.content.Context;

import com.torvaro.MyApplication;
import com.torvaro.greendao.gen.DaoMaster;
import com.torvaro.greendao.gen.DaoSession;

/**
 * Access to the app's local database (greenDAO). getInstance() opens it on first use, from
 * MyApplication.getInstance(), so it can be used from field initialisers; daoSession /
 * getDaoSession() give the DAOs.
 */
public class ObtainDbUtil
{
    private static final String DB_NAME = "torvaro-db";

    private static ObtainDbUtil instance;

    private final Context mContext;
    public DaoSession daoSession;

    private ObtainDbUtil(Context context)
    {
        mContext = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized ObtainDbUtil getInstance()
    {
        MyApplication app = MyApplication.getInstance();
        if (app == null)
        {
            throw new IllegalStateException("the database needs MyApplication to be created first");
        }
        // A new application object (the process was set up again, as between tests) gets its
        // own connection; the old one belongs to the previous application.
        if (instance == null || instance.mContext != app)
        {
            if (instance != null)
            {
                try
                {
                    instance.daoSession.getDatabase().close();
                } catch (RuntimeException ignored)
                {
                    // already closed together with its application
                }
            }
            instance = new ObtainDbUtil(app);
        }
        return instance;
    }

    public DaoSession getDaoSession()
    {
        return daoSession;
    }
}
