/*
 * Posts form parameters to a URL through the app-wide Volley queue and hands the reply to a
 * VolleyInterface: the response body goes to onResponse, and any Volley error to onErorResponse
 * without details.
 */
package com.evtavo.tempo.helper;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evtavo.tempo.util.AppController;

import java.util.Map;

public class VolleyClass {
    VolleyInterface mAsyncTaskInterface;
    Map<String, String> mParams;
    StringRequest josnObjReq;
    public void getResponse(VolleyInterface asyncTaskInterface, String url, Map<String, String> params) {
        mAsyncTaskInterface = asyncTaskInterface;
        Log.d("url", url);
        mParams = params;
        josnObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonResponse) {
                Log.d("JSON Response ", jsonResponse.toString());
                mAsyncTaskInterface.onResponse(jsonResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mAsyncTaskInterface.onErorResponse();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the POST body, so the caller's map becomes the
                // form fields.
                return mParams;
            }
        };
        // A 500000 ms timeout with one retry; with a multiplier of 1.0 the retry waits 500000 +
        // 500000 × 1.0 = 1000000 ms.
        josnObjReq.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(josnObjReq);
    }

    public void StopVolley(){
        // Cancels only the request from the latest getResponse call, and needs getResponse to have
        // run first, since josnObjReq is set only there.
        josnObjReq.cancel();
    }

}
