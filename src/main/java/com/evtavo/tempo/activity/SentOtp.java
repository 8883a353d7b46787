/*
 * Lets the user verify the mobile number stored under OTPMOBILE by typing a code and sending it to
 * the OTP endpoint, or by asking for the code to be resent. Both requests go through VolleyClass
 * with a parameter map and an inline VolleyInterface callback that parses the reply as JSON. Only
 * a "Success" reply moves on, by opening LoginScreen; an "Invalid otp" reply shows a toast.
 */
package com.evtavo.tempo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtavo.tempo.R;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;

import java.util.HashMap;

import org.json.JSONObject;

public class SentOtp extends AppCompatActivity {
    String mobileno;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Read once at start; if the key was never written, the requests carry an empty mobile
        // value.
        mobileno = PreferenceConnector.readString(SentOtp.this, "OTPMOBILE", "");

        final EditText mEditText = (EditText) findViewById(R.id.edit_message);
        Button clear_otp = (Button) findViewById(R.id.clear_otp);
        Button button = (Button) findViewById(R.id.send_message);
        clear_otp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The clear_otp button triggers the resend request; it does not clear the field.
                reSend(mEditText.getText().toString());
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendOtp(mEditText.getText().toString());
            }
        });


    }

    /**
     * Sends only the stored mobile number; the reply is parsed and logged, but nothing on screen
     * changes.
     */
    private void reSend(String otp) {
        String otpurl = "https://api.example/api/resend.php";
        HashMap<String, String> mmHashMap = new HashMap<>();
        mmHashMap.put("mobile", mobileno);

        VolleyInterface mVolleyInterface = new VolleyInterface() {
            @Override
            public void onResponse(String json) {
                JSONObject resultJO = null;
                Log.d("jso", json);
                try {
                    resultJO = new JSONObject(json);
                    Log.d("ss", resultJO.toString());

                } catch (Exception e) {
                    Log.d("sa", e.toString());

                }
            }

            @Override
            public void onErorResponse() {

            }
        };

        VolleyClass mVolleyClass = new VolleyClass();
        mVolleyClass.getResponse(mVolleyInterface, otpurl, mmHashMap);
    }


    /**
     * Sends the stored mobile number together with the code exactly as typed.
     */
    void sendOtp(String otp) {
        String otpurl = "https://api.example/api/otp.php";
        HashMap<String, String> mmHashMap = new HashMap<>();
        mmHashMap.put("mobile", mobileno);
        mmHashMap.put("otp", otp);
        VolleyInterface mVolleyInterface = new VolleyInterface() {
            @Override
            public void onResponse(String json) {
                JSONObject resultJO = null;
                Log.d("jso", json);
                try {
                    resultJO = new JSONObject(json);
                    Log.d("ss", resultJO.toString());
                    // getString throws if the reply has no message key, and the catch below only
                    // logs that. Any message other than the two matched is ignored, so a reply of
                    // "Expired" does nothing.
                    String message = resultJO.getString("message");
                    if (message.equalsIgnoreCase("Invalid otp")) {
                        Toast.makeText(getApplicationContext(),
                                "Try again Wrong Otp", Toast.LENGTH_LONG).show();
                    } else if (message.equalsIgnoreCase("Success")) {
                        // This activity is not finished, so back from LoginScreen returns here.
                        Intent mIntent = new Intent(getApplicationContext(), LoginScreen.class);
                        startActivity(mIntent);
                    }

                } catch (Exception e) {
                    Log.d("sa", e.toString());

                }
            }

            @Override
            public void onErorResponse() {

            }
        };

        VolleyClass mVolleyClass = new VolleyClass();
        mVolleyClass.getResponse(mVolleyInterface, otpurl, mmHashMap);

    }

}
