/*
 * Resolves the server address from the app's private "settings" preferences and runs plain GET
 * requests against it, returning the response body as one string. Callers pass a path relative to
 * the base, so the stored value must end in "/" for the joined string to form a valid URL.
 */
package com.garvira.paisa.BaseURL;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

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
        // No instance is cached; each call builds a fresh one over the application context, and
        // BASEURL reads the preference again on every request.
        return new BaseURL(context.getApplicationContext());
    }

    public String BASEURL() {
        return settings.getString("base_url", DEFAULT_URL);
    }

    /** The body of the server's answer to a GET of {@code path} (with its query). */
    public String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASEURL() + path).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder result = new StringBuilder();
            String line;
            // Lines are joined without their breaks, which JSON bodies tolerate; an HTTP error
            // status makes getInputStream throw an IOException that reaches the caller.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } finally {
            // Runs on success and on any exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
