/*
 * Shows the driving route between pickup and drop-off coordinates saved in preferences, lets the
 * user pick a pickup date and time for rides not booked "now", and sends a booking request.
 * onCreate reads preferences, the intent's drop address and the first user-details row, sends a
 * fare request and starts an asynchronous route request. onRoutingSuccess draws the route and
 * markers, then frames the camera through mapLoad and move. The send button calls bookDriver,
 * which posts the booking and opens DriverPostionOnMap when the reply has success 1. The two
 * picker callbacks share hour/minute, Year/month/day and Year1/month1/day1.
 */
package com.evtavo.tempo.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.evtavo.tempo.R;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Receives route callbacks from the routing library and handles clicks on the time field, date
 * field and send button itself.
 */
public class RequstMapActivity extends AppCompatActivity implements RoutingListener, GoogleMap.OnMapLoadedCallback,
		View.OnClickListener {

	/**
	 * Taken from the map fragment in onCreate; every drawing and camera call in onRoutingSuccess
	 * and mapLoad goes through it.
	 */
	GoogleMap mGoogleMap;

	private String mTempoType = "";

	MaterialDialog mProgressDialog;
	/**
	 * Built in onCreate from the four coordinate preferences; they are the route waypoints and the
	 * points mapLoad frames.
	 */
	private LatLng mCurrent_point, mDrop_point;
	/**
	 * mDroapLocation comes from the intent extra "drop_address"; it is both the fare request's end
	 * and the drop-off line of the booking message.
	 */
	private String mHomeAddress, mDroapLocation, mDateLater, mTimeLater;
	private LatLng mDriverpointLatLong;
	private MarkerOptions mDriverlocation;
	private Polyline polyline;
	private double mSourceLatitude, mSourceLongitude, mDisLatitude,
			mDisLongitude;
	private LinearLayout mDateTimeView;
	private Button mReqSent;
	private EditText time, date;
	Context mContext;
	/**
	 * True unless the "booking_now_later" preference equals "now", ignoring case; it decides
	 * whether bookDriver sends the text fields or the defaults from onCreate.
	 */
	private boolean mIsRidelater;
	private String mEmail = "", mMobile = "",mRideWhenType = "";
	String mPickupDate, mPickupTime,mPickupPlace;
	/**
	 * Radius in meters, so meters divided by it give radians in the two conversion helpers.
	 */
	private static final double EARTHRADIUS = 6366198;

	/**
	 * Local time with 24-hour hours, in year-month-day hour:minute:second order; a new formatter
	 * is built on each call.
	 */
	public static String getCurrentTimeStamp() {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		return strDate;
	}

	/**
	 * Offsets a point by meters, treating a small area as flat. At any latitude, 2050 m north adds
	 * 2050 / 6366198 = 0.000322 rad, about 0.01845 degrees of latitude.
	 */
	private static LatLng move(LatLng startLL, double toNorth, double toEast) {

		double lonDiff = meterToLongitude(toEast, startLL.latitude);
		double latDiff = meterToLatitude(toNorth);

		return new LatLng(startLL.latitude + latDiff, startLL.longitude
				+ lonDiff);

	}

	/**
	 * Shrinks the radius by the cosine of the latitude, so east distances cost more longitude
	 * toward the poles. At 60 degrees the radius halves to 3183099 m, so 2050 m east gives about
	 * 0.0369 degrees. Near ±90 degrees the divisor nears zero and the result grows without bound.
	 */
	private static double meterToLongitude(double meterToEast, double latitude) {

		double latArc = Math.toRadians(latitude);
		double radius = Math.cos(latArc) * EARTHRADIUS;
		double rad = meterToEast / radius;
		return Math.toDegrees(rad);
	}

	/**
	 * Latitude degrees per meter do not depend on position, so only the radius is needed.
	 */
	private static double meterToLatitude(double meterToNorth) {
		double rad = meterToNorth / EARTHRADIUS;
		return Math.toDegrees(rad);
	}

	/**
	 * Order matters: mHomeAddress and mDroapLocation are set before estimatePrice reads them. Each
	 * coordinate preference defaults to an empty string, and Double.parseDouble throws
	 * NumberFormatException on it, so all four must be saved before this screen opens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.requestpickup);
		mContext = this;

		time = (EditText) findViewById(R.id.edtime);

		SwitchCompat message = (SwitchCompat) findViewById(R.id.message);
		message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
			}
		});
		date = (EditText) findViewById(R.id.eddate);
		mReqSent = (Button) findViewById(R.id.sendRequest);

		mDateTimeView = (LinearLayout) findViewById(R.id.dateandtimeview);

		mTempoType = PreferenceConnector.readString(this, "globaltemoName", "");
		mRideWhenType = PreferenceConnector.readString(this,
				"booking_now_later", "");
		mPickupPlace = PreferenceConnector.readString(this, "source_address", "");
		mName = PreferenceConnector.readString(this, "user_name", "");

		DatabaseHandler databaseHandler = new DatabaseHandler(this);
		// Reads the first row only: column 1 is taken as the email and column 2 as the mobile
		// number.
		Cursor cursor = databaseHandler.getUserDetailsCursor();
		cursor.moveToFirst();
		mEmail = cursor.getString(1);
		mMobile = cursor.getString(2);
		cursor.close();

		// The current date and time become the pickup values for "now" bookings. hour and minute
		// are stored as well, and the time picker later refreshes them.
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		mPickupDate = df.format(c.getTime());
		mPickupTime = updateTime(hour, minute);

		// For "now" bookings the date and time inputs are hidden. Otherwise the user must fill
		// them through the pickers.
		if (mRideWhenType.equalsIgnoreCase("now")) {
			mDateTimeView.setVisibility(View.GONE);
			mIsRidelater = false;
			Log.d("mEmail", mEmail);
			Log.d("mMobile", mMobile);
			Log.d("mPickupDate", mPickupDate);
			Log.d("mPickupTime", mPickupTime);
			Log.d("mTempoType", mTempoType);
			Log.d("mRideWhenType", mRideWhenType);

		} else {
			mIsRidelater = true;
			mDateTimeView.setVisibility(View.VISIBLE);
			Log.d("mTempoType", mTempoType);
			Log.d("mRideWhenType", mRideWhenType);
		}

		mReqSent.setOnClickListener(this);
		// Making the fields not focusable on touch lets a tap reach the click listener and open a
		// picker rather than the keyboard.
		time.setFocusableInTouchMode(false);
		time.setOnClickListener(this);
		date.setFocusableInTouchMode(false);
		date.setOnClickListener(this);
		// Captured once when the screen opens; bookDriver sends it as "Date Time" in the message.
		dateTime = getCurrentTimeStamp();
		mDroapLocation = getIntent().getExtras().getString("drop_address");
		Log.d("messagemessage", mDroapLocation);
		mHomeAddress = PreferenceConnector.readString(this,
				"source_address", "");
		estimatePrice();
		mSourceLatitude = Double.parseDouble(PreferenceConnector.readString(
				this, "sourcelatitude", ""));
		mSourceLongitude = Double.parseDouble(PreferenceConnector.readString(
				this, "sourcelongitude", ""));

		mDisLatitude = Double.parseDouble(PreferenceConnector.readString(this,
				"destinationlatitude", ""));
		mDisLongitude = Double.parseDouble(PreferenceConnector.readString(this,
				"destinationlongitude", ""));

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// If the layout has no fragment under R.id.map, a new one is created and put in that
		// container.
		if (mapFragment == null) {
			mapFragment = SupportMapFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.map, mapFragment).commit();
		}

		mCurrent_point = new LatLng(mSourceLatitude, mSourceLongitude);
		mDrop_point = new LatLng(mDisLatitude, mDisLongitude);

		mGoogleMap = mapFragment.getMap();
		// The request runs asynchronously. Its result comes back to this activity through
		// onRoutingSuccess, onRoutingFailure or onRoutingCancelled.
		Routing routing = new Routing.Builder()
				.travelMode(AbstractRouting.TravelMode.DRIVING).withListener(this)
				.waypoints(mCurrent_point, mDrop_point).build();
		routing.execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onRoutingFailure() {
	}

	@Override
	public void onRoutingStart() {
	}

	/**
	 * Frames the camera first, then draws. Any earlier route line is removed, so a repeated
	 * success leaves only one polyline.
	 */
	@Override
	public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route) {
		mapLoad();

		mDriverlocation = new MarkerOptions();

		if (polyline != null)
			polyline.remove();
		polyline = null;
		Log.d("getDurationText", route.getDurationText());
		// The distance text is kept for the booking message that bookDriver builds.
		mDistance = route.getDistanceText();
		// adding route on the map

		PolylineOptions polyOptions = new PolylineOptions();
		polyOptions.color(getResources().getColor(R.color.match_center));
		polyOptions.width(10);
		// Copies the route points from the library's options into options styled here with the app
		// colour and a 10 px width.
		polyOptions.addAll(mPolyOptions.getPoints());
		polyline = mGoogleMap.addPolyline(polyOptions);

		// Start location
		MarkerOptions startMarker = new MarkerOptions();
		startMarker.position(mCurrent_point);
		startMarker.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.start_blue));
		mGoogleMap.addMarker(startMarker);

		// End location
		MarkerOptions endMarker = new MarkerOptions();
		endMarker.position(mDrop_point);
		endMarker.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.end_green));
		mGoogleMap.addMarker(endMarker);

		mDriverlocation.position(mDriverpointLatLong)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.tempo1))
				.title("");

	}

	/**
	 * Posts start and end addresses and the vehicle type. The reply's success code is only parsed
	 * and logged; bad JSON or a missing field is caught and logged.
	 */
	private void estimatePrice() {
		String Url = "https://booking.example/api/farecalc.php";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("start", mHomeAddress);
		hashMap.put("end", mDroapLocation);
		hashMap.put("vtype", mTempoType);
		VolleyInterface volleyInterface = new VolleyInterface() {

			@Override
			public void onResponse(String jsonresult) {
				try {
					JSONObject objJson = new JSONObject(jsonresult);
					int successcode = objJson
							.getInt("success");
					Log.d("successcode", objJson + "");
					Log.d("successcode", successcode + "");
				} catch (Exception e) {
					Log.d("estimatePriceException", e.toString());
				}

			}

			@Override
			public void onErorResponse() {
				Log.d("error", "erorr");
			}

		};
		VolleyClass volleyClass = new VolleyClass();
		volleyClass.getResponse(volleyInterface, Url, hashMap);
	}

	@Override
	public void onRoutingCancelled() {
		Log.i("", "Routing was cancelled.");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The toolbar's up button closes this screen.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Adds points 2050 m north-east and south-west of the route's centre to the bounds, so the
	 * view spans at least about 4.1 km each way even when pickup and drop-off are very close. With
	 * identical points the box is still about 0.0369 degrees tall.
	 */
	public void mapLoad() {
		// Fit the camera around both points with some margin
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(mCurrent_point);
		builder.include(mDrop_point);

		LatLngBounds Tempbounds = builder.build();
		LatLng center = Tempbounds.getCenter();
		LatLng norhtEast = move(center, 2050, 2050);
		LatLng southWest = move(center, -2050, -2050);
		builder.include(southWest);
		builder.include(norhtEast);

		LatLngBounds bounds = builder.build();
		// Initialises the Maps API before CameraUpdateFactory builds an update.
		MapsInitializer.initialize(getApplicationContext());
		// 120 px of padding keeps the markers off the map's edges. The camera jumps there at once,
		// then animates to the same update over 1000 ms.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds,
				120);
		mGoogleMap.moveCamera(cameraUpdate);
		Log.i("zoom level",
				String.valueOf(mGoogleMap.getCameraPosition().zoom));
		mGoogleMap.animateCamera(cameraUpdate, 1000, null);
	}

	@Override
	public void onMapLoaded() {

		Toast.makeText(this, "Map Load", Toast.LENGTH_LONG).show();
	}

	/**
	 * Year, month and day hold today, set when the date picker opens. Year1, month1 and day1 hold
	 * the last accepted date. Before either is set, all six are 0, so the time check treats the
	 * pickup as same-day.
	 */
	private int month;

	private int day;

	private int hour;

	private int minute;

	private int Year;

	private int month1;

	private int Year1;

	private int day1;
	String dateTime;
	String mDistance;

	/**
	 * Added as the last line of the booking message.
	 */
	String manpowermessage = "no";
	String mName = "";

	@Override
	public void onClick(View arg0) {

		// Views are matched by identity against the fields found in onCreate.
		if (arg0 == time) {
			Calendar c = Calendar.getInstance();
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);

			TimePickerDialog tpd = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
											  int minutes) {

							// On the same day, the chosen time must be at least one hour after the
							// hour and minute read when the dialog opened. If opened at 14:30,
							// then 16:00 passes (16 > 15), 15:45 passes (15 == 15 and 45 >= 30),
							// and 15:10 is rejected and the field is cleared.
							if (Year == Year1 && month1 == month
									&& day == day1) {
								if (hourOfDay > hour + 1)
									time.setText(updateTime(hourOfDay, minutes));
								else if (hourOfDay == hour + 1
										&& minutes >= minute)
									time.setText(updateTime(hourOfDay, minutes));
								else {
									Toast.makeText(
											getApplicationContext(),
											"Minimum time should be one hour more from current time for Ride later service!!",
											Toast.LENGTH_SHORT).show();
									time.setText("");
								}
							} else {
								time.setText(updateTime(hourOfDay, minutes));
							}
						}
					}, hour + 1, minute, false);
			tpd.show();
		}
		if (arg0 == date) {
			Calendar c = Calendar.getInstance();
			Year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
											  int monthOfYear, int dayOfMonth) {

							Log.i("month", "" + month);
							// A date is accepted if it is in this month and year and not before
							// today, in a later month of this year, or in a later year. Months are
							// zero-based as in Calendar. With today at month 5, day 10, picking
							// day 12 shows "6-12-" followed by the year.
							if (day <= dayOfMonth && month == monthOfYear && year == Year) {
								date.setText((monthOfYear + 1) + "-"
										+ dayOfMonth + "-" + year);

								// An accepted date is stored so the time check can tell whether
								// the pickup is on the same day.
								month1 = monthOfYear;
								Year1 = year;
								day1 = dayOfMonth;

							} else if (month < monthOfYear && year == Year) {
								date.setText((monthOfYear + 1) + "-"
										+ dayOfMonth + "-" + year);

								month1 = monthOfYear;
								Year1 = year;
								day1 = dayOfMonth;

							} else if (year > Year) {
								date.setText((monthOfYear + 1) + "-"
										+ dayOfMonth + "-" + year);

								month1 = monthOfYear;
								Year1 = year;
								day1 = dayOfMonth;
							} else {
								Toast.makeText(getApplicationContext(),
										"Previous Date can not be taken!!",
										Toast.LENGTH_SHORT).show();
								date.setText("");
							}

						}
					}, Year, month, day);
			dpd.show();
		}
		if (arg0 == mReqSent) {
			Log.d("bookdriver", "bookdriver");

			bookDriver();
		}

	}

	/**
	 * Converts a 24-hour time into 12-hour text with zero-padded minutes: (0, 5) gives "12:05 AM",
	 * (12, 0) gives "12:00 PM" and (13, 30) gives "1:30 PM".
	 */
	private String updateTime(int hours, int mins) {

		String timeSet = "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		String minutes = null;
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		// Append in a StringBuilder
		String aTime = new StringBuilder().append(hours).append(':')
				.append(minutes).append(" ").append(timeSet).toString();

		return aTime;
	}

	private void setDriverBookResult() {
	}

	/**
	 * The progress dialog shown here is dismissed in both response callbacks. The pickup and
	 * drop-off location fields come from the "source_address" and "destinationAddress"
	 * preferences, while the message uses the intent's drop address.
	 */
	void bookDriver() {
		String userid = PreferenceConnector.readString(getBaseContext(),
				"user_id", "");
		mProgressDialog = Utility.materialProgressDialog(RequstMapActivity.this,
				"Finding....Driver");
		mProgressDialog.show();

		Log.i("", mTempoType);
		Log.i("mRideWhenType", mRideWhenType);
		Log.i("mMobile", mMobile);
		Log.i("userid", "" + userid);
		Log.i("mEmail", mEmail);
		Log.d("", "");
		Log.d("", "");

		String Url = "https://booking.example/newapi/index.php?";

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("action", "bookride");
		hashMap.put("email", mEmail);
		hashMap.put("user_id", userid);
		hashMap.put("vtype", mTempoType);

		hashMap.put("pickup_location",
				PreferenceConnector.readString(mContext, "source_address", ""));
		hashMap.put(
				"dropoff_location",
				PreferenceConnector.readString(mContext, "destinationAddress",
						""));
		hashMap.put("tag", mRideWhenType);
		hashMap.put("mobile", mMobile);
		hashMap.put("pickuplat", String.valueOf(mSourceLatitude));
		hashMap.put("pickuplong", String.valueOf(mSourceLongitude));
		hashMap.put("dropofflat", String.valueOf(mDisLatitude));
		hashMap.put("dropofflong", String.valueOf(mDisLongitude));
		hashMap.put("manpower", "No");
		String massage = "";
		// For later rides, pick_date and pick_time come from the text fields, which are empty if
		// the user skipped or a picker rejected the input. For now rides they come from the
		// defaults in onCreate.
		if (mIsRidelater) {
			hashMap.put("pick_date", date.getText().toString());
			hashMap.put("pick_time", time.getText().toString());
			Log.d("mPickupTime", time.getText().toString());
			Log.d("date", date.getText().toString());

			massage = "Passenger Name: " + mName + "\n"
					+ "Pick Up Point:  " + mPickupPlace + "\n"
					+ "Drop off Point:  " + mDroapLocation + "\n"
					+ "Distance:  " + mDistance + "\n" + "Pick Up Time:  "
					+ time.getText().toString() + "\n" + "Date Time:  "
					+ dateTime
					+ "\n"+manpowermessage;
		} else {
			hashMap.put("pick_date", mPickupDate);
			hashMap.put("pick_time", mPickupTime);
			massage = "Passenger Name: " + mName + "\n"
					+ "Pick Up Point:  " + mPickupPlace + "\n"
					+ "Drop off Point:  " + mDroapLocation + "\n"
					+ "Distance:  " + mDistance + "\n" + "Pick Up Time:  "
					+ mPickupTime + "\n" + "Date Time:  " + dateTime+"\n"+manpowermessage;
		}
		hashMap.put("message", massage);
		VolleyInterface asyncTaskInterface = new VolleyInterface() {

			@Override
			public void onResponse(String jsonresult) {
				mProgressDialog.dismiss();
				try {
					JSONObject objJson = new JSONObject(jsonresult);
					Log.d("GotDriver", "Go");
					Log.d("GotDriver", objJson.toString());
					// A reply with a "status" key shows its "msg" in a toast and stays on this
					// screen. Otherwise, only success code 1 opens the driver map with the whole
					// reply as a JSON string and closes this screen.
					if (objJson.has("status")) {
						Toast.makeText(getApplicationContext(),
								objJson.getString("msg"), Toast.LENGTH_LONG)
								.show();
					} else {
						int successcode = objJson
								.getInt("success");
						if (successcode == 1) {
							Intent intent = new Intent(
									getApplicationContext(),
									DriverPostionOnMap.class);
							intent.putExtra("jsonObject", objJson.toString());
							// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
							// DriverPostionOnMap in the task.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}
				} catch (Exception e) {
					Log.d("exp", "" + e);
				}
				setDriverBookResult();
			}

			@Override
			public void onErorResponse() {
				Log.d("onError", "onError");
				mProgressDialog.dismiss();
				Utility.materialDialog(RequstMapActivity.this, "Internet Not Working");
			}
		};
		VolleyClass volleyClass = new VolleyClass();
		volleyClass.getResponse(asyncTaskInterface, Url, hashMap);
	}

}
