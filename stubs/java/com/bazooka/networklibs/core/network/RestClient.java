// Stand-in for the maker's network library (networklibs): Retrofit on the app's content-server setting.
package com.bazooka.networklibs.core.network;

import android.os.Handler;
import android.os.Looper;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.bazooka.networklibs.core.ApiService;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RestClient {
    private static RestClient sInstance;
    private String mBaseUrl;
    private ApiService mService;

    public static synchronized RestClient getInstance() {
        if (sInstance == null) sInstance = new RestClient();
        return sInstance;
    }

    /** Rebuilt when the server setting has changed since the last call. Callbacks run on the main thread. */
    public synchronized ApiService getService() {
        String url = AppConst.getServerUrl();
        if (mService == null || !url.equals(mBaseUrl)) {
            final Handler main = new Handler(Looper.getMainLooper());
            mService = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            mBaseUrl = url;
        }
        return mService;
    }
}
