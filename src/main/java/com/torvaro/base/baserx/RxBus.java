package com.torvaro.base.baserx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus keyed by tag. post(tag, content) reaches every current subscriber of that
 * tag (any number of them), on the main thread. Screens subscribe through RxManager.on, which
 * also drops the subscription when the screen is destroyed.
 */
public class RxBus
{
    private static volatile RxBus instance;

    private final Subject<Event> mBus = PublishSubject.<Event>create().toSerialized();

    private RxBus()
    {
    }

    public static RxBus getInstance()
    {
        if (instance == null)
        {
            synchronized (RxBus.class)
            {
                if (instance == null)
                {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * The contents posted under tag from now on, delivered on the main thread.
     */
    public <T> Observable<T> register(final Object tag)
    {
        return mBus.filter(new Predicate<Event>()
        {
            @Override
            public boolean test(Event event) throws Exception
            {
                return tag.equals(event.tag);
            }
        }).map(new Function<Event, T>()
        {
            @SuppressWarnings("unchecked")
            @Override
            public T apply(Event event) throws Exception
            {
                return (T) event.content;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends content to every subscriber of tag. May be called from any thread. content must not
     * be null (post "" when there is nothing to send).
     */
    public void post(Object tag, Object content)
    {
        if (tag == null || content == null)
        {
            throw new NullPointerException("RxBus.post needs a tag and a non-null content");
        }
        mBus.onNext(new Event(tag, content));
    }

    /**
     * Whether anyone is subscribed to the bus at all.
     */
    public boolean hasObservers()
    {
        return mBus.hasObservers();
    }

    private static final class Event
    {
        final Object tag;
        final Object content;

        Event(Object tag, Object content)
        {
            this.tag = tag;
            this.content = content;
        }
    }
}
