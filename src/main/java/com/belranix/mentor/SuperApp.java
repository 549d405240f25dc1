/*
 * An Application subclass. On start it keeps the application context in a static field,
 * initialises QuackVolley and configures the Prefs store under the package name. It also holds the
 * logged-in TokenUser in memory, while the matching info string is saved to Prefs.
 */
package com.belranix.mentor;

import android.app.Application;
import android.content.Context;

import com.belranix.mentor.model.TokenUser;
import com.belranix.mentor.util.QuackVolley;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * 初始化Volley和偏好设置，并持有全局Context
 */
public class SuperApp extends Application {
    public static final String TAG = "com.belranix.mentor";

    private static Context context;
    private static TokenUser tokenUser;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        QuackVolley.initVolley(this);
        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getSuperContext() {
        return context;
    }

    /**
     * Only the string is persisted; the TokenUser field starts null in each new process until this
     * is called.
     */
    public static void setTokenUser(TokenUser tokenUser, String userInfo) {
        Prefs.putString(Config.USER_INFO, userInfo);
        SuperApp.tokenUser = tokenUser;
    }

    public static TokenUser getTokenUser() {
        return tokenUser;
    }
}
