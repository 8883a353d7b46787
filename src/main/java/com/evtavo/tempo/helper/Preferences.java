/*
 * Fills the profile with the user row from DatabaseHandler and signs out on Logout.
 */
package com.evtavo.tempo.helper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evtavo.tempo.R;
import com.evtavo.tempo.activity.LoginScreen;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.structure.UserFunctions;

import java.util.HashMap;

/**
 * Profile: the signed-in user's name, email and mobile, and Logout.
 */
public class Preferences extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences);

        // The row is read through the keys "fullname", "email" and "mobile".
        HashMap<String, String> user = new DatabaseHandler(this).getUserDetails();
        ((TextView) findViewById(R.id.profile_name)).setText(user.get("fullname"));
        ((TextView) findViewById(R.id.profile_email)).setText(user.get("email"));
        ((TextView) findViewById(R.id.profile_mobile)).setText(user.get("mobile"));
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new UserFunctions().logoutUser(this);
        Intent intent = new Intent(this, LoginScreen.class);
        // Clearing the task removes this screen, so Back after logout cannot return to the
        // profile.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
