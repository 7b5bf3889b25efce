/*
 * Builds and caches Retrofit implementations of ApiService, one for each host code and response
 * format. Each static getter keeps a SparseArray keyed by host and creates an Api on the first
 * request for that host. The constructor wires an OkHttpClient (disk cache, a header interceptor,
 * 15-second timeouts) into a Retrofit builder, then picks the converter by type: Gson parsing for
 * getDefault, plain strings for getScalarsService. Because the cache lives in MyApplication's
 * cache directory, no getter may run before the Application's onCreate.
 */
package com.torvaro.api;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvaro.MyApplication;
import com.torvaro.common.AppConstant;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 对api持有和管理
 * <p>
 * 新的extends要对getXService方法，修改case，添加Service
 */
public class Api {
    /**
     * Expressed in milliseconds to match the TimeUnit passed to the builder: 15 * 1000 = 15 000
     * ms, which gives 15 seconds for connecting and again for each read.
     */
    public static final int CONNECT_TIME_OUT = 15 * 1000;
    public static final int READ_TIME_OUT = 15 * 1000;

    /**
     * Created lazily by getDefault; it maps a host int to the Api that holds a Gson-backed
     * service.
     */
    private static SparseArray<Api> apiGsonManager;

    private ApiService gsonService;

    private static SparseArray<Api> apiXmlManager;

    private ApiService xmlService;

    private static SparseArray<Api> apiScalarsManager;

    private ApiService scalarsService;

    /**
     * okHttp客户端
     */
    private OkHttpClient okHttpClient;

    /**
     * 创建默认Api服务。
     */
    private Api(int host, int type) {
        //缓存
        File cacheFile = new File(MyApplication.getInstance().getCacheDir(), "cache");
        // 1024 * 1024 * 100 = 104 857 600 bytes, a 100 MiB limit; every Api instance opens its
        // cache in the same "cache" subdirectory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);
        //公共请求头
        Interceptor addQueryParameterInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request request;
                // addHeader appends rather than replaces, and the interceptor applies it to every
                // request this client sends, GETs included.
                request = originalRequest.newBuilder().
                        addHeader("Content-Type", "application/json")
                        .build();
                return chain.proceed(request);
            }
        };

        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(addQueryParameterInterceptor)
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .cache(cache)
                .build();


        //解析格式
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();

        //Retrofit
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                // enqueue() callbacks on the main thread, as Retrofit does by itself on a device
                .callbackExecutor(new Executor() {
                    // The handler is bound to the main looper, so Call<String> callbacks run on
                    // the UI thread. Observable results are unaffected, since the RxJava2 adapter
                    // does not use this executor.
                    private final Handler mainHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .baseUrl(AppConstant.getHost(host));
        // The converter decides how response bodies are read: Gson maps JSON into the entity
        // beans, while scalars returns the raw body as a String.
        switch (type) {
            case 0:
                Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                gsonService = retrofit.create(ApiService.class);
                break;

            case 2:
                retrofit = builder.addConverterFactory(ScalarsConverterFactory.create())
                        .build();
                scalarsService = retrofit.create(ApiService.class);
                break;
        }
    }

    /**
     * 获取ApiService服务
     */
    public static ApiService getDefault(int host) {
        // Lookups are by host int, so a second getDefault(AppConstant.HOST_MAIN) returns the same
        // service built by the first, together with its client and cache.
        if (apiGsonManager == null) {
            apiGsonManager = new SparseArray<>();
        }

        Api apiManager = apiGsonManager.get(host);
        if (apiManager == null) {
            apiManager = new Api(host, 0);
            apiGsonManager.put(host, apiManager);
        }

        return apiManager.gsonService;
    }

    /**
     * 获取ApiService服务
     */
    public static ApiService getXmlService(int host) {
        if (apiXmlManager == null) {
            apiXmlManager = new SparseArray<>();
        }

        Api apiManager = apiXmlManager.get(host);
        if (apiManager == null) {
            apiManager = new Api(host, 1);
            apiXmlManager.put(host, apiManager);
        }

        return apiManager.xmlService;
    }

    /**
     * 获取ApiService服务
     */
    public static ApiService getScalarsService(int host) {
        if (apiScalarsManager == null) {
            apiScalarsManager = new SparseArray<>();
        }

        // Scalars instances live in their own map, so one host can hold both a Gson and a scalars
        // Api, each with its own client.
        Api apiManager = apiScalarsManager.get(host);
        if (apiManager == null) {
            apiManager = new Api(host, 2);
            apiScalarsManager.put(host, apiManager);
        }

        return apiManager.scalarsService;
    }


}
