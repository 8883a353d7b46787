/*
 * Shows the welcome tour pager above a sign-in form and sends the typed email and password as a
 * "login" action to Constants.NEW_API_URL through VolleyClass. signIn creates the progress dialog,
 * and the callbacks run later and dismiss it. On a reply with success 1, the user's name, email
 * and mobile go into the local database, and the email, user id and name go into preferences; then
 * AnimationPage starts in a fresh task. Any other reply shows the server's "msg", and a network
 * error shows a dialog. Register stacks RegistrationFragment over the form instead.
 */
package com.evtavo.tempo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evtavo.tempo.R;
import com.evtavo.tempo.adapter.SlideImageFragmentAdapter;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.fragments.RegistrationFragment;
import com.evtavo.tempo.helper.Constants;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.util.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Welcome tour and sign in. A signed-in user is stored and sent back to AnimationPage, which
 * routes by the ride status; Register shows the registration tabs.
 */
public class LoginScreen extends AppCompatActivity implements View.OnClickListener {

    private EditText mEditEmail, mEditPassword;
    /**
     * Set anew by each signIn and dismissed by whichever callback answers that request.
     */
    private MaterialDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SlideImageFragmentAdapter(getSupportFragmentManager()));

        mEditEmail = (EditText) findViewById(R.id.edemail);
        mEditPassword = (EditText) findViewById(R.id.edpassword);
        findViewById(R.id.signin).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signin) {
            signIn();
        } else if (v.getId() == R.id.register) {
            // Added to the back stack so Back removes the registration tabs and shows the sign-in
            // form again.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_container, new RegistrationFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    void signIn() {
        mProgressDialog = Utility.materialProgressDialog(this, "Signing in....");
        mProgressDialog.show();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", "login");
        // Only the email is trimmed; the password is sent exactly as typed, so leading or trailing
        // spaces in it are kept.
        hashMap.put("email", mEditEmail.getText().toString().trim());
        hashMap.put("password", mEditPassword.getText().toString());

        VolleyInterface volleyInterface = new VolleyInterface() {
            @Override
            public void onResponse(String jsonresult) {
                // Dismissed before parsing, so the dialog also closes when the reply is not valid
                // JSON and only the log line follows.
                mProgressDialog.dismiss();
                try {
                    JSONObject objJson = new JSONObject(jsonresult);
                    // A missing or non-numeric "success" throws into the catch below, which only
                    // logs; the user then sees no message at all.
                    if (objJson.getInt("success") == 1) {
                        String name = objJson.getString("name");
                        String email = objJson.getString("email");
                        // Fields are read in order: name, email and mobile before the database row
                        // is written, user_id only after it and the email preference are stored. A
                        // reply without user_id therefore leaves those two writes done and skips
                        // the rest.
                        new DatabaseHandler(getApplicationContext())
                                .addUserDetail(name, email, objJson.getString("mobile"));
                        PreferenceConnector.writeString(getApplicationContext(), Constants.GLOBAL_EMAIL_USER, email);
                        PreferenceConnector.writeString(getApplicationContext(), Constants.USER_ID,
                                objJson.getString("user_id"));
                        PreferenceConnector.writeString(getApplicationContext(), Constants.GLOBAL_USER_NAME, name);

                        Intent intent = new Intent(getApplicationContext(), AnimationPage.class);
                        // NEW_TASK with CLEAR_TASK removes this screen and everything beneath it,
                        // so Back from the next screen cannot return to sign-in.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any success value other than 1 lands here; a reply without "msg" throws
                        // and is only logged.
                        Toast.makeText(getApplicationContext(), objJson.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.d("LoginScreen", e.toString());
                }
            }

            @Override
            public void onErorResponse() {
                mProgressDialog.dismiss();
                Utility.materialDialog(LoginScreen.this, "Internet Not Working");
            }
        };
        new VolleyClass().getResponse(volleyInterface, Constants.NEW_API_URL, hashMap);
    }
}
