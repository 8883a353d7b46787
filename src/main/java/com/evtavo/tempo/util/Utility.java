package com.evtavo.tempo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Network checks and the app's plain dialogs.
 */
public class Utility {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    // Shows the message with an OK button.
    public static void materialDialog(Context context, String message) {
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText("OK")
                .show();
    }

    // An indeterminate progress dialog with the message; the caller shows and dismisses it.
    public static MaterialDialog materialProgressDialog(Context context, String message) {
        return new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    public boolean isConnectingToInternet(Context context) {
        return isOnline(context);
    }
}
