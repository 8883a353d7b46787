/*
 * Collects a star rating and an optional comment for the driver of the finished trip and posts
 * them to the rating endpoint. onCreate reads the rider and driver emails from preferences. While
 * the rating is zero, a tap on submit is refused with a toast; otherwise setFeedbackData sends the
 * rating, comment, both emails and the stored booking id. getResponce closes the progress dialog.
 * On success it resets the local trip records and opens SlideViewDisplay; an empty reply, a
 * success code of 0 or unparsable JSON shows a failure dialog.
 */
package com.evtavo.tempo.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evtavo.tempo.R;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.util.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity implements View.OnClickListener {
    RatingBar ratecab, rateoverall, ratedriver;
    Button submit;
    CheckBox cb;
    String favorate = "no";
    String ratingcab, ratingoverall, ratingdriver, toggleres;
    ToggleButton toggle;
    EditText comments;
    String driveremail;
    String passemail, id;
    ProgressDialog pDialog;

    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ondutydriverrating);
        passemail = PreferenceConnector.readString(this, "user_email", "");
        // DriverPostionOnMap writes driver_email; it is "" if that never happened.
        driveremail = PreferenceConnector.readString(this,
                "driver_email", "");

        // Of the three rating bars only ratedriver is looked up, and its value is the only rating
        // sent.
        ratedriver = (RatingBar) findViewById(R.id.driver_rating);

        submit = (Button) findViewById(R.id.submit);
        comments = (EditText) findViewById(R.id.comment);

        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == submit) {
            ratingdriver = String.valueOf(ratedriver.getRating());

            // getRating returns a float, and String.valueOf(0f) is "0.0", so this catches no stars
            // selected. Three stars gives "3.0" and passes.
            if (ratingdriver.equalsIgnoreCase("0.0")) {
                Toast.makeText(getApplicationContext(), "Please rate your driver ", Toast.LENGTH_LONG).show();
            } else {
                setFeedbackData();
            }
        }
    }

    /**
     * OK only closes the dialog, leaving the user on this screen to submit again.
     */
    private void showFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("It seems that some internal error occured please try again!! ").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Issue");
        alert.show();

    }

    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Thank you for valuable feedback. We hope that you enjoyed .   ").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closes the activity once the user confirms.
                FeedbackActivity.this.finish();

            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Confirmation");
        alert.show();

    }

    public void setFeedbackData() {

        // DriverPostionOnMap stores Booked_ID from the booking_id field; it is "" if none was
        // stored.
        String mBookingID = PreferenceConnector.readString(this, "Booked_ID", "");
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait.......");
        // Not cancelable, so Back cannot dismiss it while the request runs. Both callbacks dismiss
        // it.
        pDialog.setCancelable(false);
        pDialog.show();

        String URL = "https://backend.example/api/addrating.php";


        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("driverrating", ratingdriver);
        hashMap.put("passemail", passemail);
        hashMap.put("driveremail", driveremail);
        hashMap.put("comment", comments.getText().toString());
        hashMap.put("booking_id", mBookingID);

        VolleyInterface volleyInterface = new VolleyInterface() {
            @Override
            public void onResponse(String jsonresult) {
                getResponce(jsonresult);
            }

            @Override
            public void onErorResponse() {
                pDialog.dismiss();
                Utility.materialDialog(FeedbackActivity.this, "Internet Not Working");
            }
        };
        VolleyClass volleyClass = new VolleyClass();
        volleyClass.getResponse(volleyInterface, URL, hashMap);
    }


    public void getResponce(String responce) {
        int successcode;

        JSONObject jsonobj;
        // Dismissed before any branch so it never stays on screen, whatever the reply.
        pDialog.dismiss();

        if (responce != null && responce.length() > 0) {
            try {
                Log.i("jsonvalue", responce + "");
                jsonobj = new JSONObject(responce);
                successcode = jsonobj.getInt("success");

                // On success the local track is deleted and its status reset to "0".
                // SlideViewDisplay then starts with CLEAR_TOP, which removes any activities above
                // an existing instance, and this activity finishes.
                if (successcode == 1) {
                    showConfirmationDialog();
                    DatabaseHandler databaseHandler = new DatabaseHandler(getApplicationContext());
                    databaseHandler.deleteDriverTrack();
                    databaseHandler.addTrackStatus("0");
                    Intent intent = new Intent(getApplicationContext(), SlideViewDisplay.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (successcode == 0) {
                    showFailureDialog();
                }
            } catch (JSONException e) {

                e.printStackTrace();
                showFailureDialog();
            }
        } else {

            showFailureDialog();
        }
    }
}
