package com.pelverio.app.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelverio.app.model.HttpModel;
import com.pelverio.arad.error.AradException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app's answer handling: handleResult() unwraps an HttpModel (from arad's RxHelper);
 * handleJsonResult() hands a raw envelope through when its sucinfo is "ok", and raises its
 * datainfo as an AradException otherwise. Requests run on io, answers arrive on the main thread.
 */
public class RxHelper extends com.pelverio.arad.http.RxHelper
{
    public static <T extends JsonElement> Observable.Transformer<T, T> handleJsonResult()
    {
        return new Observable.Transformer<T, T>()
        {
            @Override
            public Observable<T> call(Observable<T> observable)
            {
                return observable.flatMap(new Func1<T, Observable<T>>()
                {
                    @Override
                    public Observable<T> call(T result)
                    {
                        JsonObject object = result.getAsJsonObject();
                        JsonElement sucinfo = object.get("sucinfo");
                        if (sucinfo != null && sucinfo.isJsonPrimitive() && "ok".equals(sucinfo.getAsString()))
                        {
                            return Observable.just(result);
                        }
                        return Observable.error(new AradException(HttpModel.text(object.get("datainfo"))));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
