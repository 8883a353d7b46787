package com.evtavo.tempo.util;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every server call goes through.
 */
public class AppController extends Application {

    /**
     * When this system property is set (for example http://127.0.0.1:8080), it replaces the scheme
     * and host of every request URL; path and query are kept.
     */
    public static final String SERVER_PROPERTY = "tempo.server";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String server = System.getProperty(SERVER_PROPERTY);
            HurlStack stack = new HurlStack(server == null ? null : new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return server + originalUrl.replaceFirst("^\\w+://[^/]*", "");
                }
            });
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
