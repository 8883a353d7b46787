/*
 * Handles GCM push messages on the IntentService worker thread. Each message carries a JSON string
 * under the "message" extra, and its "user" object is checked for the keys booking, arrived,
 * startride and finalFare in that order; only the first one present is handled. Event branches may
 * show a notification through CustomNotification, store ride state in preferences or the database,
 * and broadcast to the app's screens.
 */
package com.evtavo.tempo.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.evtavo.tempo.R;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.helper.Constants;
import com.evtavo.tempo.helper.PreferenceConnector;

import org.json.JSONObject;

public class GcmMessageHandler extends IntentService {

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // When the intent has no extras, getExtras returns null and the outer catch logs the
            // resulting NullPointerException.
            String gcmMessage = intent.getExtras().getString("message");
            Log.d("AllTryep", gcmMessage);

            try {
                JSONObject jsonObject1 = new JSONObject(gcmMessage);
                jsonObject1 = jsonObject1.getJSONObject("user");
                Log.i("GCMDEBUG", jsonObject1.toString());
                //here is for book now then this call
                if (jsonObject1.has("booking")) {
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("booking");
                    JSONObject jsonObject3 = jsonObject2.getJSONObject("data");
                    Log.d("driver_name", jsonObject3.getString("dropofflong"));
                    Log.d("driver_name", jsonObject3.getString("dropofflat"));
                    Log.d("driver_name", jsonObject3.getString("pickuplat"));
                    Log.d("driver_name", jsonObject3.getString("pickuplong"));
                }
                //here is for Arrived then this call
                 else if (jsonObject1.has("arrived")) {
                    // The notification is posted before the nested object is read, so it still
                    // appears if getJSONObject below throws.
                    CustomNotification("Driver arrived");
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("arrived");
                    Log.d("jsonObject2", jsonObject2.toString());
                    DatabaseHandler db = new DatabaseHandler(this);
                    // RIDE_DONE is set false here and true on finalFare, so it tells whether the
                    // last of these two events was the completed ride.
                    db.addTrackStatus("1");
                    PreferenceConnector.writeBoolean(this, Constants.RIDE_DONE, false);
                    sendBroadcast(new Intent("ArrivedDriver").putExtra("arrivedDriver", "arrived"));
                }
                //here is for ride Start then this call
                else if (jsonObject1.has("startride")) {
                     CustomNotification("start ride");
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("startride");
                    Log.d("start ride", jsonObject2.toString());
                }
                //here is for Final Fair of the ride then this call
                else if (jsonObject1.has("finalFare")) {
                    CustomNotification("Your Ride Is Complet");

                    JSONObject jsonObject2 = jsonObject1.getJSONObject("finalFare");
                    JSONObject jsonObject3 = jsonObject2.getJSONObject("data");
                    // The fare data is passed on as a JSON string in the finalFareDialog extra of
                    // a FinalFare broadcast, for a receiver to parse again.
                    PreferenceConnector.writeBoolean(this, Constants.RIDE_DONE, true);
                    Log.d("jsonObject3", jsonObject3.toString());
                    sendBroadcast(new Intent("FinalFare").putExtra("finalFareDialog", jsonObject3.toString()));
                }
            } catch (Exception exx) {
                Log.d("Not", exx.toString());
            }

        } catch (NullPointerException e) {
            Log.d("GCMH", e.toString());
        } finally {
            // Release the wake lock provided by the WakefulBroadcastReceiver, whatever the message.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    // Shows the given message in a notification with a custom layout.
    public void CustomNotification(String message) {

        Uri notificationsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RemoteViews expandedView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            expandedView = new RemoteViews(getPackageName(),
                    R.layout.customnotification);
        } else {
            expandedView = new RemoteViews(getPackageName(),
                    R.layout.customnotification);
        }

        // The custom RemoteViews replaces the standard layout through setContent, and auto-cancel
        // removes the notification when it is tapped.
        NotificationCompat.Builder Notificationbuilder = new NotificationCompat.Builder(this);

//Setting Images Drawables in builders
        Notificationbuilder.setSmallIcon(R.drawable.pg);
        Notificationbuilder.setTicker(message);
        Notificationbuilder.setAutoCancel(true);
        Notificationbuilder.setSound(notificationsound);
        Notificationbuilder.setContent(expandedView);

//Setting Drawable in Layout ImageView
        expandedView.setImageViewResource(R.id.user_image, R.drawable.pg);

//Set Text in Contexttitle
        expandedView.setTextViewText(R.id.message, message);
        // The title line always shows the app name; only the message text varies between events.
        expandedView.setTextViewText(R.id.pg_text, getString(R.string.app_name));


        NotificationManager notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every call uses id 0, so each new event notification replaces the previous one rather
        // than stacking.
        notificationmanager.notify(0, Notificationbuilder.build());

    }
}
