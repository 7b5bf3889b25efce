package com.torvaro.base.baserx;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Holds the subscriptions of one screen or presenter: RxBus listeners added with on(..) and
 * requests added with add(..). clear() (called when the screen is destroyed) disposes them all;
 * the manager stays usable afterwards.
 */
public class RxManager
{
    private static final String TAG = "RxManager";

    private final RxBus mRxBus = RxBus.getInstance();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Listens to RxBus events posted under eventName; action runs on the main thread. An
     * exception thrown by action is logged and ends this listener.
     */
    public <T> void on(final String eventName, Consumer<T> action)
    {
        mCompositeDisposable.add(mRxBus.<T>register(eventName).subscribe(action, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                Log.e(TAG, "RxBus listener for \"" + eventName + "\" failed", throwable);
            }
        }));
    }

    /**
     * Keeps a request's subscription so clear() can dispose it.
     */
    public void add(Disposable disposable)
    {
        if (disposable != null)
        {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Disposes every listener and request added so far.
     */
    public void clear()
    {
        mCompositeDisposable.clear();
    }
}
