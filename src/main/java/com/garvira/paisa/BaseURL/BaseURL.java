package com.garvira.paisa.BaseURL;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app server's base URL, ending in "/": the "base_url" setting of the "settings" preferences,
 * by default the server on this machine.
 */
public class BaseURL {

    public static final String DEFAULT_URL = "http://127.0.0.1:8080/";

    private final SharedPreferences settings;

    private BaseURL(Context context) {
        settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static BaseURL getInstance(Context context) {
        return new BaseURL(context.getApplicationContext());
    }

    public String BASEURL() {
        return settings.getString("base_url", DEFAULT_URL);
    }
}
