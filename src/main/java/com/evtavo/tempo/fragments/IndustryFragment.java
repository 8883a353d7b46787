/*
 * Shows a registration form for first name, last name, email, password, retyped password and
 * mobile number, checks the input and posts it to a registration endpoint. onCreateView inflates
 * the layout, binds the fields through setXmlValues and registers this fragment as the text, focus
 * and click listener. Typing clears field errors, and focus changes flag mismatched passwords or a
 * password with no non-alphanumeric character. A tap on the register image runs ordered checks.
 * Only when all of them pass does checkValues copy the inputs into the string fields that
 * SendRegistrationDataToServer sends, and getResponse then turns the server's success code into a
 * dialog or toast.
 */
package com.evtavo.tempo.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.util.Utility;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IndustryFragment extends Fragment implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener {
	
	private EditText mEditFirstName,mEditLastName, mEditEmail, mEditPassword, mEditRetypePass,mEditMobile ;
	/**
	 * Copies of the inputs, filled by checkValues and read by SendRegistrationDataToServer, so
	 * they must be set before the request is built.
	 */
	private String fname,lname,mobileno,mail_id,pwd;
	private View mRootView;
	private ImageView mRegister;
	private ProgressBarCircularIndeterminate mProgressBar;
	/**
	 * Sent as the tag parameter and also chooses the confirmation message; nothing here changes
	 * it, so the email-verification text is the one shown.
	 */
	private String tag = "manual";
	private String match;

	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		
		mRootView = inflater.inflate(R.layout.industry_registration, container, false);
		// setXmlValues must run first, because the listener calls below dereference the fields it
		// assigns.
		setXmlValues();
		mProgressBar = (ProgressBarCircularIndeterminate) mRootView.findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.GONE);
		// One TextWatcher serves all six fields, so afterTextChanged rechecks every field on any
		// keystroke in any of them.
		mEditFirstName.addTextChangedListener(this);
		mEditLastName.addTextChangedListener(this);
		mEditEmail.addTextChangedListener(this);
		mEditMobile.addTextChangedListener(this);
		mEditPassword.addTextChangedListener(this);
		mEditRetypePass.addTextChangedListener(this);
		// Only the retype and mobile fields get focus handling; onFocusChange tells them apart by
		// reference.
		mEditRetypePass.setOnFocusChangeListener(this);
		mRegister.setOnClickListener(this);
		mEditMobile.setOnFocusChangeListener(this);	
		return mRootView;
	}
	private void setXmlValues() {
		
		mEditFirstName =  (EditText) mRootView.findViewById(R.id.edfirstname);
		mEditFirstName.setTypeface(Typeface.SANS_SERIF);
		
		mEditLastName =  (EditText) mRootView.findViewById(R.id.edlastname);
		mEditLastName.setTypeface(Typeface.SANS_SERIF);
		
		mEditEmail =  (EditText) mRootView.findViewById(R.id.edemail);
		mEditEmail.setTypeface(Typeface.SANS_SERIF);
		
		mEditPassword =  (EditText) mRootView.findViewById(R.id.edpassword);
		mEditPassword.setTypeface(Typeface.SANS_SERIF);
		
		mEditRetypePass =  (EditText) mRootView.findViewById(R.id.edretypepass);
		mEditRetypePass.setTypeface(Typeface.SANS_SERIF);
		
		mEditMobile =  (EditText) mRootView.findViewById(R.id.edmobile);
		mEditMobile.setTypeface(Typeface.SANS_SERIF);
		
		mRegister =  (ImageView) mRootView.findViewById(R.id.btnregister);

	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) 
	{
		
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
		
	}
	
	@Override
	public void afterTextChanged(Editable s) 
	{
		// An error clears as soon as its field is nonempty, and the cursor is moved to the end of
		// that field's text.
		if (mEditFirstName.getText().length() > 0) {
				mEditFirstName.setError(null);
				mEditFirstName.setSelection(mEditFirstName.length());
			}
		if (mEditLastName.getText().length()>0) {
				mEditLastName.setError(null);
				mEditLastName.setSelection(mEditLastName.length());
		}
		if (mEditEmail.getText().length()>0) {
				mEditEmail.setError(null);
				mEditEmail.setSelection(mEditEmail.length());
		}
	
		// Both password fields keep their error until they hold at least two characters.
		if (mEditPassword.getText().length()>=2) {
				mEditPassword.setError(null);
				mEditPassword.setSelection(mEditPassword.length());
		}
		if (mEditRetypePass.getText().length()>=2) {
				mEditRetypePass.setError(null);
				mEditRetypePass.setSelection(mEditRetypePass.length());
		}
		if (mEditMobile.getText().length()>0) {
				mEditMobile.setError(null);
				mEditMobile.setSelection(mEditMobile.length());
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (v == mEditMobile) {
			// hasFocus is ignored, so this runs both on entering and on leaving the mobile field.
			// Different lengths (e.g. abc12 against abc1) flag the retype field. The second branch
			// catches equal-length text that differs, but only for passwords longer than one
			// character.
			if (mEditPassword.getText().toString().length()>=1
					&& mEditRetypePass.getText().length() != mEditPassword.getText().toString().length()) {
				mEditRetypePass.setError("Password does not match");
			}else if (mEditPassword.getText().toString().length()>1
					&& !mEditRetypePass.getText().toString().equals(mEditPassword.getText().toString())) {
				mEditRetypePass.setError("Password does not match");
			}
		}
		if (v==mEditRetypePass) {
			if (mEditPassword.getText().toString().length()>=1) {
				match = mEditPassword.getText().toString();
				// Only the presence of one character outside a-z, A-Z and 0-9 is tested. For
				// example, Abc123 gets the error while abc#1 passes.
				Pattern p = Pattern.compile("[^a-zA-Z0-9]");
				
		        boolean hasS = p.matcher(match).find();
				if (!hasS) {
					mEditPassword.setError("Password must contains one special character one numeric value one uppercase and one lowercase letter");
				}
			}
		}
	
	
	}

	private boolean checkValues() {
		boolean val = false;
		// The retype field is not required here, and the values are copied untrimmed, exactly as
		// typed.
		if (!(mEditFirstName.getText().toString().length() == 0) && !(mEditLastName.getText().toString().length() == 0) && !(mEditMobile.getText()
				.toString().length() == 0) && !(mEditEmail.getText().toString().length() == 0) && !(mEditPassword.getText().toString().length() == 0)) {
			
			fname = mEditFirstName.getText().toString();
			lname = mEditLastName.getText().toString();
			// A country prefix is prepended, so a ten-digit entry becomes a 13-character number.
			mobileno = "+91"+mEditMobile.getText().toString();
			mail_id = mEditEmail.getText().toString();
			pwd  = mEditPassword.getText().toString();
			val = true;
		}
		return val;
	}
	

	private void showConfirmationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String msg;
		// Compared ignoring case, so "Manual" would also pick the email-verification message.
		if (tag.equalsIgnoreCase("manual")) {
			 msg = "Thanks for registration, please verify your Email for using CargoLink services !";
		}
		else
			 msg = "Thanks for registration!";
			
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					// OK only dismisses the dialog; the form is left as it is after a successful
					// registration.
					public void onClick(DialogInterface dialog, int id) {
						
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle("Confirmation");
		alert.show();
	}

	private void showFailureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(
				"It seems that you don't have internet connectivity or have poor connection !! ")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int id) {
								// Closes the dialog; the form keeps its input, so the user can tap
								// register again.
								dialog.cancel();

							}
						});
		AlertDialog alert = builder.create();
		alert.setTitle("Failure");
		alert.show();
	}
	@Override
	public void onClick(View arg0)
	{
		// Checks run in this order and stop at the first failure, which gets the error and focus,
		// so each tap raises at most one error.
		if (arg0 == mRegister) {
			if (mEditFirstName.getText().toString().trim().length() == 0) {
				mEditFirstName.setError("Please Enter Your First Name");
				mEditFirstName.requestFocus();
			} else if (
					  mEditLastName.getText().toString().trim().length() == 0) {
				mEditLastName.setError("Please Enter Your Last Name");
				mEditLastName.requestFocus();
			} else if (
					  mEditEmail.getText().toString().trim().length() == 0) {
				mEditEmail.setError("Please Enter Your email-id");
				mEditEmail.requestFocus();
			}else if (!Patterns.EMAIL_ADDRESS
					.matcher(mEditEmail.getText().toString())
					.matches()) {
				mEditEmail.setError("Email address should contains a valid maild_id format !!");
				mEditEmail.requestFocus();
			} else if (mEditPassword.getText().toString()
					.trim().length() == 0) {
				mEditPassword.setError("You can't left this empty");
				mEditPassword.requestFocus();
			} else if (mEditPassword.getText().toString()
					.trim().length() <= 6) {
				mEditPassword.setError("Password too short !!");
				mEditPassword.requestFocus();
			} else if (!mEditPassword.getText().toString()
					.equals(mEditRetypePass.getText().toString())) {
				mEditRetypePass
						.setError("These mEditPassword don't match Try again?");
				mEditRetypePass.requestFocus();
			}  else if (mEditMobile.getText().toString()
					.trim().length() != 10) {
				mEditMobile
						.setError("Please Enter a Valid Mobile No. !!");
				mEditMobile.requestFocus();
			}  else if (checkValues()) {
				Log.d("got", "got");
				// Without a connection, the failure dialog is shown and no request is made.
				if (new Utility()
				.isConnectingToInternet(getActivity())) {
					SendRegistrationDataToServer();
				} else {
					showFailureDialog();
				}
			
			}
		}
			
	}
	void SendRegistrationDataToServer() {
		// The bar is hidden again in onResponse or onErorResponse.
		mProgressBar.setVisibility(View.VISIBLE);
		String URL = "https://api.example/api/register.php";
		// Keys are the server's parameter names; values come from the fields that checkValues set.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("first_name", fname);
		hashMap.put("tag", tag);
		hashMap.put("last_name", lname);
		hashMap.put("mobile", mobileno);
		hashMap.put("email", mail_id);
		hashMap.put("password", pwd);
		

		VolleyInterface volleyInterface = new VolleyInterface() {
			@Override
			public void onResponse(String jsonResult) {
				mProgressBar.setVisibility(View.GONE);

				// isAdded skips the handling if the fragment was detached while the request was
				// running, since getResponse needs getActivity for its dialogs and toasts.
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
	 * A null or empty result is handled like a connection failure. Otherwise the success field
	 * picks the outcome: 1 confirms, 0, 2 and 3 each show a toast, and any other code shows
	 * nothing.
	 */
	public void getResponse(String jsonResult) {

// Filter json result according to response status value
		if (!(jsonResult == null || jsonResult.length() == 0)) {

			try {

				JSONObject objJson = new JSONObject(jsonResult);
				Log.d("Json", objJson.toString());
				// getInt throws JSONException if success is missing or not a number, and the catch
				// below only prints the stack trace.
				int successcode = objJson.getInt("success");
				if (successcode == 1) {
				
					// Joins the names with two spaces, e.g. first name A and last name B give "A
					// B".
					fname = fname+"  "+lname;					
					showConfirmationDialog();
					
				}else if(successcode == 0){
						Toast.makeText(getActivity(), "Internal error occured", Toast.LENGTH_LONG).show();
				}else if(successcode == 2){
					Toast.makeText(getActivity(), "Required field missing.", Toast.LENGTH_LONG).show();		
				}else if(successcode == 3){
					Toast.makeText(getActivity(), "Your mEditEmail id is already registered with an account", Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			showFailureDialog();
	}
}
