package com.torvaro.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: resubscribes after a failure up to maxRetries times, waiting retryDelayMillis
 * before each attempt; the failure after the last retry is passed on.
 */
public class RetryWithDelayUtil implements Function<Observable<? extends Throwable>, ObservableSource<?>>
{
    private final int maxRetries;
    private final int retryDelayMillis;

    public RetryWithDelayUtil(int maxRetries, int retryDelayMillis)
    {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> attempts)
    {
        // One counter per subscription, so a shared instance starts from zero each time.
        final int[] retryCount = {0};
        return attempts.flatMap(new Function<Throwable, ObservableSource<?>>()
        {
            @Override
            public ObservableSource<?> apply(Throwable throwable)
            {
                if (++retryCount[0] <= maxRetries)
                {
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
