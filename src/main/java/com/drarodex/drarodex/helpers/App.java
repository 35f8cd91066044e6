/*
 * Builds one shared Retrofit client when the process starts and exposes it through static fields,
 * so other code can send requests without holding this Application instance. Gson gets a custom
 * Date adapter before the client is created, and the static ApiService stays null until onCreate
 * has run.
 */
package com.drarodex.drarodex.helpers;

import android.app.Application;
import android.content.Context;

import com.google.gson.GsonBuilder;
import com.drarodex.drarodex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends Application {

    public static String token ="YOUR_API_TOKEN";
    public static ApiService ApiService;
    public static com.drarodex.dto.models.Application app;

    private GsonBuilder gsonBuilder = null;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public void onCreate() {
        super.onCreate();

        // Kept in a field so getGsonBuilder returns the same Date configuration that the Retrofit
        // converter uses.
        gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonDateFormatter());

        // The base URL comes from the api_url string resource, and Retrofit rejects a base URL
        // that does not end with a slash.
        App.ApiService = new Retrofit.Builder()
                .baseUrl(getString(R.string.api_url))
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .build()
                .create(ApiService.class);
    }

    public GsonBuilder getGsonBuilder() {
        return gsonBuilder;
    }

    private Context getContext() {
        return this;
    }

}
