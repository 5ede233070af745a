/*
 * Builds and caches the Retrofit ApiService clients, each together with the URL it was built for.
 * Each getter compares the current Constants value with its cached URL and builds a new client
 * only when they differ. Both getters are synchronized on the class, so concurrent callers don't
 * build twice. The interceptor reads the token from preferences on every request, so a login or
 * logout takes effect without a rebuild.
 */
package com.pelverio.app.model.api;

import android.text.TextUtils;

import com.pelverio.app.util.Constants;
import com.pelverio.arad.Arad;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the ApiService clients: one on Constants.URL, one on the shop's Constants.WX_URL. Each is
 * made again when its URL setting has changed. Every request carries the logged-in user's token
 * as the headers accessToken and accessSecret.
 */
public class APIFactory
{
    private static ApiService api;
    /**
     * The URL api was built for, compared with Constants.URL on each call.
     */
    private static String apiUrl;
    private static ApiService wxApi;
    private static String wxUrl;

    public static synchronized ApiService getApiInstance()
    {
        // If Constants.URL has changed since the last call, the next call builds a new client;
        // instances that callers already hold keep the old URL.
        if (api == null || !Constants.URL.equals(apiUrl))
        {
            apiUrl = Constants.URL;
            api = create(apiUrl);
        }
        return api;
    }

    public static synchronized ApiService getApiWxInstance()
    {
        if (wxApi == null || !Constants.WX_URL.equals(wxUrl))
        {
            wxUrl = Constants.WX_URL;
            wxApi = create(wxUrl);
        }
        return wxApi;
    }

    private static ApiService create(String url)
    {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor()
        {
            @Override
            public Response intercept(Chain chain) throws IOException
            {
                Request.Builder request = chain.request().newBuilder();
                // Read at request time, not when the client is built.
                String token = Arad.preferences.getString(Constants.USER_TOKEN);
                String secret = Arad.preferences.getString(Constants.USER_SECRET);
                // An empty or missing value leaves the header off; header() replaces any value the
                // request already had.
                if (!TextUtils.isEmpty(token))
                {
                    request.header("accessToken", token);
                }
                if (!TextUtils.isEmpty(secret))
                {
                    request.header("accessSecret", secret);
                }
                return chain.proceed(request.build());
            }
        }).build();
        // Gson turns bodies into beans and the RxJava adapter makes the service methods return
        // Observables; Retrofit rejects a base URL that doesn't end in "/".
        return new Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);
    }
}
