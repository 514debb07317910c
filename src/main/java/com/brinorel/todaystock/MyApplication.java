/*
 * Keeps a static reference to the running application and builds one AdRequest at startup, which
 * MainActivity's banner reuses.
 */
package com.brinorel.todaystock;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;

public class MyApplication extends Application {

    private final String TAG = getClass().getSimpleName();
    private static volatile MyApplication instance = null;
    AdRequest adRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        adRequest = new AdRequest.Builder().build();
    }

    /**
     * 어디서나 글로벌 어플리케이션을 얻어오는 함수
     */
    public static MyApplication getGlobalApplicationContext() {
        // Throws if called before onCreate has run or after onTerminate has cleared the reference.
        if(instance == null)
            throw new IllegalStateException("MyApplication getGlobalApplicationContext");

        return instance;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }
}
