/*
 * Collects a domestic user's sign-up details, validates them and posts them to the registration
 * endpoint. Text watchers clear field errors as the user types. Focus changes on the mobile and
 * retype fields flag password problems early. The register button runs a fixed chain of checks in
 * which the first failure sets an error and takes focus. When all pass, checkValues copies the
 * fields into the string fields that SendRegistrationDataToServer sends, so it must run first.
 * getResponse then maps the reply's success code to the OTP screen, a toast or the failure dialog.
 */
package com.evtavo.tempo.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.evtavo.tempo.R;
import com.evtavo.tempo.activity.SentOtp;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.util.Utility;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DomesticFragment extends Fragment implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener {

    private View mRootView;
    private EditText mEditPassword, mEditRetypePass, mEditFirstName, mEditMobile, mEditLastName, mEditEmail;
    private ImageView mRegister;
    private ProgressBarCircularIndeterminate mProgressBar;
    /**
     * Filled by checkValues and read by SendRegistrationDataToServer and getResponse; they stay
     * null until a register click passes validation.
     */
    private String match, mail_id, pwd, fname, lname, mobileno;
    /**
     * Sent as "tag" and used by showConfirmationDialog to choose its message; nothing in this
     * class reassigns it.
     */
    private String tag = "manual";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.register, container, false);
        setXmlValues();
        mProgressBar = (ProgressBarCircularIndeterminate) mRootView.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);

        mEditFirstName.addTextChangedListener(this);
        mEditLastName.addTextChangedListener(this);
        mEditEmail.addTextChangedListener(this);
        mEditMobile.addTextChangedListener(this);
        mEditPassword.addTextChangedListener(this);
        mEditRetypePass.addTextChangedListener(this);
        mEditRetypePass.setOnFocusChangeListener(this);

        mRegister.setOnClickListener(this);
        // Entering or leaving the mobile field triggers the password-match check in onFocusChange.
        mEditMobile.setOnFocusChangeListener(this);

        return mRootView;
    }

    private void setXmlValues() {
        mEditFirstName = (EditText) mRootView.findViewById(R.id.edfirstname);
        mEditFirstName.setTypeface(Typeface.SANS_SERIF);
        mEditLastName = (EditText) mRootView.findViewById(R.id.edlastname);
        mEditLastName.setTypeface(Typeface.SANS_SERIF);
        mEditEmail = (EditText) mRootView.findViewById(R.id.edemail);
        mEditEmail.setTypeface(Typeface.SANS_SERIF);
        mEditPassword = (EditText) mRootView.findViewById(R.id.edpassword);
        mEditPassword.setTypeface(Typeface.SANS_SERIF);
        mEditRetypePass = (EditText) mRootView.findViewById(R.id.edretypepass);
        mEditRetypePass.setTypeface(Typeface.SANS_SERIF);
        mEditMobile = (EditText) mRootView.findViewById(R.id.edmobile);
        mEditMobile.setTypeface(Typeface.SANS_SERIF);
        mRegister = (ImageView) mRootView.findViewById(R.id.btnregister);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // This runs after an edit to any of the six watched fields, so one keystroke re-checks all
        // of them and clears each error whose field is long enough.
        if (mEditFirstName.getText().length() > 0) {
            mEditFirstName.setError(null);
            // Puts the cursor back at the end of this field's text, which happens on every edit to
            // any watched field.
            mEditFirstName.setSelection(mEditFirstName.length());
        }

        if (mEditLastName.getText().length() > 0) {
            mEditLastName.setError(null);
            mEditLastName.setSelection(mEditLastName.length());
        }

        if (mEditEmail.getText().length() > 0) {
            mEditEmail.setError(null);
            mEditEmail.setSelection(mEditEmail.length());
        }

        // The two password fields need at least two characters before their error is cleared,
        // while the other fields need only one.
        if (mEditPassword.getText().length() >= 2) {
            mEditPassword.setError(null);
            mEditPassword.setSelection(mEditPassword.length());
        }

        if (mEditRetypePass.getText().length() >= 2) {
            mEditRetypePass.setError(null);
            mEditRetypePass.setSelection(mEditRetypePass.length());
        }
        if (mEditMobile.getText().length() > 0) {
            mEditMobile.setError(null);
            mEditMobile.setSelection(mEditMobile.length());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // onFocusChange fires both when a field gains focus and when it loses it, so these checks
        // run each time.
        if (v == mEditMobile) {
            // The first check catches a length mismatch, e.g. password "abc" with retype "ab".
            // Only when the lengths match does the second branch compare the text, and it needs a
            // password of at least two characters.
            if (mEditPassword.getText().toString().length() >= 1 &&
                    mEditRetypePass.getText().length() != mEditPassword.getText().toString().length()) {
                mEditRetypePass.setError("Password does not match");
            } else if (mEditPassword.getText().toString().length() > 1 &&
                    !mEditRetypePass.getText().toString().equals(mEditPassword.getText().toString())) {
                mEditRetypePass.setError("Password does not match");
            }
        }
        if (v == mEditRetypePass) {
            if (mEditPassword.getText().toString().length() >= 1) {
                match = mEditPassword.getText().toString();
                // Only the presence of a character outside a-z, A-Z and 0-9 is tested: "abc123"
                // gets the error, "abc@1" does not.
                Pattern p = Pattern.compile("[^a-zA-Z0-9]");
                boolean hasSpecial = p.matcher(match).find();
                if (!hasSpecial) {
                    mEditPassword.setError("Password must contains one special character one numeric value " +
                            "one uppercase and one lowercase letter");
                }
            }
        }
    }

    /**
     * Returns true only when first name, last name, mobile, email and password are all non-empty,
     * and only then copies them into the fields used for sending. The retype field is not looked
     * at here.
     */
    private boolean checkValues() {
        boolean val = false;

        if (mEditFirstName.getText().toString().length() != 0 && mEditLastName.getText().toString().length() != 0 &&
                mEditMobile.getText().toString().length() != 0 && mEditEmail.getText().toString().length() != 0 &&
                mEditPassword.getText().toString().length() != 0) {

            fname = mEditFirstName.getText().toString();
            lname = mEditLastName.getText().toString();
            // The entered digits get the "+91" prefix, e.g. "0123456789" becomes "+910123456789".
            mobileno = "+91" + mEditMobile.getText().toString();
            mail_id = mEditEmail.getText().toString();
            pwd = mEditPassword.getText().toString();

            val = true;

        }
        return val;
    }

    /**
     * Builds a non-cancelable dialog whose OK button has an empty handler; the message depends on
     * tag.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String msg;
        if (tag.equalsIgnoreCase("manual"))
            msg = "Thanks for registration, please verify your Email for using CargoLink services !";
        else
            msg = "Thanks for registration!";

        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Confirmation");
        alert.show();

    }

    /**
     * Not cancelable, so the dialog can be dismissed only through OK, which cancels it.
     */
    private void showFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("It seems that you don't have internet connectivity or have poor connection !! ")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle("Failure");
        alert.show();
    }

    @Override
    public void onClick(View arg0) {
        // Checks run in this order and stop at the first failure: names, email presence and
        // format, password presence and length, retype match, then mobile length. Trimmed lengths
        // are used, so input made only of whitespace counts as empty.
        if (arg0 == mRegister) {
            if (mEditFirstName.getText().toString().trim().length() == 0) {
                mEditFirstName.setError("Please Enter Your First Name");
                mEditFirstName.requestFocus();
            } else if (mEditLastName.getText().toString().trim().length() == 0) {
                mEditLastName.setError("Please Enter Your Last Name");
                mEditLastName.requestFocus();
            } else if (mEditEmail.getText().toString().trim().length() == 0) {
                mEditEmail.setError("Please Enter Your email-id");
                mEditEmail.requestFocus();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(mEditEmail.getText().toString()).matches()) {
                mEditEmail.setError("Email address should contains a valid maild_id format !!");
                mEditEmail.requestFocus();
            } else if (mEditPassword.getText().toString().trim().length() == 0) {
                mEditPassword.setError("You can't left this empty");
                mEditPassword.requestFocus();
            } else if (mEditPassword.getText().toString().trim().length() <= 6) {
                mEditPassword.setError("Password too short !!");
                mEditPassword.requestFocus();
            } else if (!mEditPassword.getText().toString().equals(mEditRetypePass.getText().toString())) {
                mEditRetypePass.setError("These mEditPassword don't match Try again?");
                mEditRetypePass.requestFocus();
            } else if (mEditMobile.getText().toString().trim().length() != 10) {
                mEditMobile.setError("Please Enter a Valid Mobile No. !!");
                mEditMobile.requestFocus();
            } else if(checkValues()) {
                Log.d("got","got");
                Utility utility = new Utility();
                // Without a connection the request is not sent, and the failure dialog is shown
                // instead.
                if (utility.isConnectingToInternet(getActivity())) {
                    SendRegistrationDataToServer();
                } else {
                    showFailureDialog();
                }
            }
        }
    }

    /**
     * Relies on checkValues having filled fname, lname, mobileno, mail_id and pwd. The spinner
     * shown here is hidden by either callback.
     */
    void SendRegistrationDataToServer() {
        mProgressBar.setVisibility(View.VISIBLE);


        String URL = "https://backend.example/api/register.php";

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("first_name", fname);
        hashMap.put("tag", tag);
        hashMap.put("user_type", "domestic");

        hashMap.put("last_name", lname);
        hashMap.put("mobile", mobileno);
        hashMap.put("email", mail_id);
        hashMap.put("password", pwd);
        // The prefixed number is stored before the request is sent, so it is saved even if
        // registration fails.
        PreferenceConnector.writeString(getActivity(), "OTPMOBILE",mobileno);

        VolleyInterface volleyInterface = new VolleyInterface() {
            @Override
            public void onResponse(String jsonResult) {
                // Hidden when a response arrives, and by onErorResponse, which tells of the failure.
                mProgressBar.setVisibility(View.GONE);
                // getResponse shows toasts and dialogs and starts an activity, all of which need
                // an attached fragment, hence the isAdded guard.
                if (isAdded()) getResponse(jsonResult);

            }

            @Override
            public void onErorResponse() {
                mProgressBar.setVisibility(View.GONE);
                if (isAdded()) Utility.materialDialog(getActivity(), "Internet Not Working");
            }
        };

        VolleyClass volleyClass = new VolleyClass();

        volleyClass.getResponse(volleyInterface, URL, hashMap);
    }


    /**
     * A null or empty reply, or one without a numeric "success" value, shows the failure dialog.
     * Codes other than 0 to 3 do nothing.
     */
    public void getResponse(String jsonResult) {

        if (jsonResult != null && jsonResult.length() != 0) {
            try {
                JSONObject objJson = new JSONObject(jsonResult);
                Log.d("Json", objJson.toString());


                int successcode = objJson.getInt("success");

                if (successcode == 1) {

                    // Joins the names with two spaces, e.g. "A" and "B" give "A  B". This
                    // overwrites fname for the rest of this instance.
                    fname = fname + "  " + lname;
                    Intent intent = new Intent(getContext(), SentOtp.class);

                    startActivity(intent);

                } else if (successcode == 0) {

                    Toast.makeText(getActivity(), "Internal error occured", Toast.LENGTH_LONG).show();

                } else if (successcode == 2) {

                    Toast.makeText(getActivity(), "Required field missing.", Toast.LENGTH_LONG).show();
                } else if (successcode == 3) {
                    Toast.makeText(getActivity(), "Your Email id is already registered with an account", Toast.LENGTH_LONG).show();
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
