package com.meldemex.qpgdj.netword;

import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import com.meldemex.qpgdj.utils.URL;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /** System property that points the app at another server, e.g. the stand-in in stubs/. */
    public static final String BASE_URL_PROPERTY = "qpgdj.base_url";

    private static RetrofitManager instance;
    private final ApiService apiService;

    private RetrofitManager() {
        // The server knows whose data is asked for by the stored token, sent with every request.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""))
                        .build()))
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, URL.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
