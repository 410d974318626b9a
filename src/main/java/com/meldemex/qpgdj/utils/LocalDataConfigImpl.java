/*
 * Reads settings from one private SharedPreferences file through a single shared instance. init
 * must store a context first, or getString throws. The test helper login writes the token into
 * this same file.
 */
package com.meldemex.qpgdj.utils;

import android.content.Context;

/**
 * 本地配置 (SharedPreferences), 例如登录时存下的 token
 */
public class LocalDataConfigImpl {
    public static final String PREFERENCES_NAME = "qpgdj_config";

    private static final LocalDataConfigImpl instance = new LocalDataConfigImpl();
    private static Context appContext;

    /** Called by BaseActivity before a screen reads its settings. */
    public static void init(Context context) {
        // The application context is stored rather than the activity, so a finished screen is not
        // held after it closes.
        appContext = context.getApplicationContext();
    }

    public static LocalDataConfigImpl getLocalDataConfigImpl() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
