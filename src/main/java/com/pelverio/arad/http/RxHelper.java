package com.pelverio.arad.http;

import com.pelverio.arad.error.AradException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Unwraps a server answer: the payload on success (null too), the server's message as an
 * AradException on failure. The request runs on the io thread and answers on the main thread.
 */
public class RxHelper
{
    public static <T> Observable.Transformer<IHttpModel<T>, T> handleResult()
    {
        return new Observable.Transformer<IHttpModel<T>, T>()
        {
            @Override
            public Observable<T> call(Observable<IHttpModel<T>> observable)
            {
                return observable.flatMap(new Func1<IHttpModel<T>, Observable<T>>()
                {
                    @Override
                    public Observable<T> call(IHttpModel<T> model)
                    {
                        if (model.isSuccess())
                        {
                            return Observable.just(model.getData());
                        }
                        return Observable.error(new AradException(model.getMessage()));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
