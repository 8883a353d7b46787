/*
 * Keeps one signed-in user's profile, payment cards, ride locations, feedback, assigned driver and
 * two status values in a local SQLite database of seven tables, created together in onCreate and
 * dropped together in onUpgrade. Most write methods open a writable handle, change one table and
 * close it. Several delete every row before inserting, so their table holds one current record,
 * which the matching reader copies from the first row into a map or string. Update methods have no
 * where clause and rewrite every row, so they only take effect after an add has put a row in; the
 * count methods report whether one exists.
 */
package com.evtavo.tempo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "taxiDataBae";
	// Contacts table name
	private static final String TABLE_USER_DETAIL = "user_detail";
	// credit card details table name
	private static final String TABLE_CREDIT_CARD_DETAIL = "credit_card_detail";
	private static final String TABLE_NAME = "newsTable";

	// Contacts Table Columns names
	private static final String KEY_FNAME = "fname";
	/**
	 * KEY_EMAIL is the primary key of user_detail and a plain column in credit_card_detail and
	 * track_driver; KEY_URL appears in user_detail and track_driver.
	 */
	private static final String KEY_EMAIL = "email";
	private static final String KEY_MOBILE = "mobileno";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_DOB = "dob";
	private static final String KEY_URL = "url";
	// user credit card Table Columns names
	private static final String KEY_CREDIT_CARD_NO = "creditcardno";
	private static final String KEY_EXP_MONTH = "expmonth";
	private static final String KEY_EXP_YEAR = "expyear";
	private static final String KEY_CVV = "cvv";
	private static final String KEY_POSTAL_CODE = "postalcode";

	// status column
	private static final String KEY_STATUS = "status";

	// user feedback table column name
	private static final String KEY_FEEDID = "id";
	private static final String KEY_FEEDVALUE = "value";

	// driver ride detail table name
	private static final String TABLE_DRIVER_RIDE_DETAIL = "ride_detail";

	// user points table columns
	private static final String KEY_pickup = "pickup";
	private static final String KEY_dropoff = "dropoff";

	// track driver table columns
	private static final String KEY_DriverName = "name";
	private static final String KEY_DriverNumber = "no";
	private static final String KEY_DriverRating = "rating";
	private static final String KEY_DriverVehicle = "vname";
	private static final String KEY_DriverVehicleNo = "vno";

	// driver real time tracking table name
	private static final String TABLE_TRACK_DRIVER = "track_driver";
	/**
	 * track_status and card_status each hold one column, named by KEY_STATUS.
	 */
	private static final String TABLE_TRACK_STATUS = "track_status";// current
	// ride
	// tracking
	// details
	// table
	// name
	private static final String TABLE_CARD_STATUS = "card_status";
	// user points table name
	private static final String TABLE_USER_POINT = "user_point";
	// user feedback table name
	private static final String TABLE_USER_FEEDBACK = "feedback";

	// table creating sql querires
	// user details table
	String CREATE_USER_DETAIL_TABLE = "CREATE TABLE " + TABLE_USER_DETAIL + "(" + KEY_FNAME + " TEXT," + KEY_EMAIL
			+ " TEXT PRIMARY KEY," + KEY_MOBILE + " TEXT," + KEY_PASSWORD + " TEXT," + KEY_DOB + " TEXT," + KEY_URL + " TEXT" + ")";

	// user credit card table
	String CREATE_USER_CREDITCARD_TABLE = "CREATE TABLE " + TABLE_CREDIT_CARD_DETAIL + "(" + KEY_EMAIL + " TEXT," + KEY_CREDIT_CARD_NO
			+ " TEXT," + KEY_EXP_MONTH + " TEXT," + KEY_EXP_YEAR + " TEXT," + KEY_CVV + " TEXT," + KEY_POSTAL_CODE + " TEXT" + ")";

	// track driver detail table
	String CREATE_TRACK_DRIVER_TABLE = "CREATE TABLE " + TABLE_TRACK_DRIVER + "(" + KEY_DriverName + " TEXT," + KEY_DriverNumber + " TEXT,"
			+ KEY_EMAIL + " TEXT," + KEY_DriverRating + " TEXT," + KEY_DriverVehicle + " TEXT," + KEY_DriverVehicleNo + " TEXT," + KEY_URL
			+ " TEXT" + ")";

	// current user ride status details table
	String CREATE_TRACK_STATUS_TABLE = "CREATE TABLE " + TABLE_TRACK_STATUS + "(" + KEY_STATUS + " TEXT" + ")";

	// card status table
	String CREATE_CARD_STATUS_TABLE = "CREATE TABLE " + TABLE_CARD_STATUS + "(" + KEY_STATUS + " TEXT" + ")";

	// current user points table
	String CREATE_USER_POINT_TABLE = "CREATE TABLE " + TABLE_USER_POINT + "(" + KEY_pickup + " TEXT, " + KEY_dropoff + " TEXT" + ")";

	// current user feedback table
	String CREATE_USER_FEED_TABLE = "CREATE TABLE " + TABLE_USER_FEEDBACK + "(" + KEY_FEEDID + " TEXT, " + KEY_FEEDVALUE + " TEXT" + ")";

	/**
	 * Nothing is opened here; SQLiteOpenHelper runs onCreate or onUpgrade on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Plain CREATE TABLE is enough because this runs only on a new database or right after
		// onUpgrade has dropped all seven tables.
		db.execSQL(CREATE_USER_DETAIL_TABLE);
		db.execSQL(CREATE_USER_CREDITCARD_TABLE);
		db.execSQL(CREATE_TRACK_DRIVER_TABLE);
		db.execSQL(CREATE_TRACK_STATUS_TABLE);
		db.execSQL(CREATE_CARD_STATUS_TABLE);
		db.execSQL(CREATE_USER_POINT_TABLE);
		db.execSQL(CREATE_USER_FEED_TABLE);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_DETAIL);
		// Any upgrade discards every stored row, since the tables are dropped before onCreate
		// rebuilds them empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CREDIT_CARD_DETAIL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACK_DRIVER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACK_STATUS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CARD_STATUS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_POINT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_FEEDBACK);

		// Create tables again
		onCreate(db);
	}

	/**
	 * All CRUD Operations
	 */

	// Adding new contact
	public void addUserDetail(String fname, String email, String mobile) {
		// Only name, email and mobile are set, so password, dob and url stay null. Email is the
		// primary key, so adding an email already stored is rejected and insert returns -1 instead
		// of throwing.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_FNAME, fname); // Contact Name
		values.put(KEY_EMAIL, email); // Contact Email
		values.put(KEY_MOBILE, mobile); // Contact mobile

		// Inserting Row
		db.insert(TABLE_USER_DETAIL, null, values);
		db.close(); // Closing database connection
	}

	// delete username data
	public void UserSignOutDelet() {
		// Empties user_detail only; the other six tables keep their rows.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_USER_DETAIL, null, null);
		db.close();
	}

	// updating driver details
	public void updateDriverDetail(String fname, String email, String mobile, String password, String dob, String picurl) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deleting first leaves user_detail with exactly this one row, so the insert cannot clash
		// with an older row's email key.
		db.delete(TABLE_USER_DETAIL, null, null);
		ContentValues values = new ContentValues();

		values.put(KEY_FNAME, fname); // Contact Name
		values.put(KEY_EMAIL, email); // Contact Email
		values.put(KEY_MOBILE, mobile); // Contact mobile
		values.put(KEY_PASSWORD, hashPassword(password)); // Contact password, as a salted hash
		values.put(KEY_DOB, dob);
		values.put(KEY_URL, picurl);

		// updating Row
		db.insert(TABLE_USER_DETAIL, null, values);
		db.close(); // Closing database connection
	}

	// PBKDF2 with a random salt, kept as "salt:hash" in Base64
	private static String hashPassword(String password) {
		try {
			// A fresh 16-byte salt each call means hashing the same password twice gives different
			// strings. A check must split at the colon, decode the salt and rerun PBKDF2 with
			// 10000 iterations and a 256-bit length.
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// A missing algorithm or rejected key spec becomes an unchecked exception, so callers
			// need no throws clause; a null password fails earlier with NullPointerException at
			// toCharArray.
			throw new IllegalStateException(e);
		}
	}

	// add card status
	public void addStatus(String status) {
		// Appends without clearing, so repeated calls grow card_status; getStatus reads only the
		// first row and updateStatus rewrites all of them.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_STATUS, status);

		// Inserting Row
		db.insert(TABLE_CARD_STATUS, null, values);
		db.close(); // Closing database connection
	}

	// update status
	public void updateStatus(String status) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_STATUS, status);
		// With no where clause every row gets the new status; on an empty table nothing is
		// written, so addStatus must run first.
		db.update(TABLE_CARD_STATUS, values, null, null);
		db.close();
	}

	public String getStatus() {
		String status = "";
		String selectQuery = "SELECT " + KEY_STATUS + " FROM " + TABLE_CARD_STATUS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Move to first row
		cursor.moveToFirst();
		Log.i("cursor size", cursor.getCount() + "");
		// With no rows the empty string set above is returned; with several, the first row SQLite
		// yields is used, as the query has no ORDER BY.
		if (cursor.getCount() > 0) {
			status = cursor.getString(0);
		}

		cursor.close();
		db.close();
		return status;
	}

	/**
	 * Unlike the other readers this leaves the cursor and database open for the caller, who must
	 * close the cursor; columns come as fname, email, mobile, password, dob, url.
	 */
	public Cursor getUserDetailsCursor() {
		String selectQuery = "SELECT  " + KEY_FNAME + " ," + KEY_EMAIL + " ," + KEY_MOBILE + " ," + KEY_PASSWORD + " ," + KEY_DOB + " ,"
				+ KEY_URL + " FROM " + TABLE_USER_DETAIL;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		return cursor;
	}

	// / return user details data from User Details of the current user

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		String selectQuery = "SELECT  " + KEY_FNAME + " ," + KEY_EMAIL + " ," + KEY_MOBILE + " ," + KEY_PASSWORD + " ," + KEY_DOB + " ,"
				+ KEY_URL + " FROM " + TABLE_USER_DETAIL;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Move to first row
		cursor.moveToFirst();
		Log.i("cursor size", cursor.getCount() + "");
		// Only the first four columns are mapped, as fullname, email, mobile and pwd; pwd is the
		// salt:hash string from updateDriverDetail, or null for a row from addUserDetail. An empty
		// table yields an empty map.
		if (cursor.getCount() > 0) {
			user.put("fullname", cursor.getString(0));
			user.put("email", cursor.getString(1));
			user.put("mobile", cursor.getString(2));
			user.put("pwd", cursor.getString(3));
		}
		cursor.close();
		db.close();
		// return user
		return user;
	}

	// add credit card detail
	public void addCardDetail(String creditcard, String expmonth, String expyear, String cvv, String zip) {
		// The email column of credit_card_detail is not set here and stays null; rows are
		// appended, never replaced.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_CREDIT_CARD_NO, creditcard);
		values.put(KEY_EXP_MONTH, expmonth);
		values.put(KEY_EXP_YEAR, expyear);
		values.put(KEY_CVV, cvv);
		values.put(KEY_POSTAL_CODE, zip);

		// Inserting Row
		db.insert(TABLE_CREDIT_CARD_DETAIL, null, values);
		db.close(); // Closing database connection
	}

	// add pick up and drop off location to user points table

	public void addPoint(String pickup, String dropoff) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Clearing first keeps user_point at one row holding the latest pickup and dropoff pair.
		db.delete(TABLE_USER_POINT, null, null);

		ContentValues values = new ContentValues();

		values.put(KEY_pickup, pickup);
		values.put(KEY_dropoff, dropoff);

		// Inserting Row
		db.insert(TABLE_USER_POINT, null, values);
		db.close(); // Closing database connection
	}

	public void addFeed(String feedid, String feedvalue) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Clearing first keeps the feedback table at one row with the latest id and value.
		db.delete(TABLE_USER_FEEDBACK, null, null);

		ContentValues values = new ContentValues();

		values.put(KEY_FEEDID, feedid);
		values.put(KEY_FEEDVALUE, feedvalue);

		// Inserting Row
		db.insert(TABLE_USER_FEEDBACK, null, values);
		db.close(); // Closing database connection
	}

	public void updatePoint(String pickup, String dropoff) {
		// Rewrites every row; if getPointCount returns 0, nothing is written and getPointDetails
		// still returns an empty map after this call.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(KEY_pickup, pickup);
		values.put(KEY_dropoff, dropoff);

		// Updating Row
		db.update(TABLE_USER_POINT, values, null, null);
		db.close(); // Closing database connection
	}

	public void updateFeed(String feedid, String feedvalue) {
		// Like updatePoint, this changes nothing until addFeed has inserted a row.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(KEY_FEEDID, feedid);
		values.put(KEY_FEEDVALUE, feedvalue);

		// Updating Row
		db.update(TABLE_USER_FEEDBACK, values, null, null);
		db.close(); // Closing database connection
	}

	// return pick up and drop off points of the current user

	public HashMap<String, String> getPointDetails() {
		HashMap<String, String> point = new HashMap<String, String>();
		String selectQuery = "SELECT  " + KEY_pickup + " ," + KEY_dropoff + " FROM " + TABLE_USER_POINT;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();
		Log.i("cursor size", cursor.getCount() + "");
		// An empty table gives an empty map, so callers must expect the pickup and dropoff keys to
		// be missing.
		if (cursor.getCount() > 0) {
			point.put("pickup", cursor.getString(0));
			point.put("dropoff", cursor.getString(1));
		}
		cursor.close();
		db.close();
		return point;
	}

	public HashMap<String, String> getFeedDetails() {
		HashMap<String, String> point = new HashMap<String, String>();
		String selectQuery = "SELECT  " + KEY_FEEDID + " ," + KEY_FEEDVALUE + " FROM " + TABLE_USER_FEEDBACK;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		cursor.moveToFirst();
		Log.i("cursor size", cursor.getCount() + "");
		// Keys id and value match the column names; an empty table gives an empty map.
		if (cursor.getCount() > 0) {
			point.put("id", cursor.getString(0));
			point.put("value", cursor.getString(1));
		}
		cursor.close();
		db.close();
		return point;
	}

	// user driver details add
	public void addTrackDriver(String name, String email, String mobile, String rating, String vname, String vnumber, String pro_url) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Clearing first keeps track_driver at the current driver only; the mobile argument goes
		// into the column named no.
		db.delete(TABLE_TRACK_DRIVER, null, null);
		ContentValues values = new ContentValues();
		values.put(KEY_DriverName, name);
		values.put(KEY_EMAIL, email);
		values.put(KEY_DriverNumber, mobile);
		values.put(KEY_DriverRating, rating);
		values.put(KEY_DriverVehicle, vname);
		values.put(KEY_DriverVehicleNo, vnumber);
		values.put(KEY_URL, pro_url);

		// Inserting Row

		db.insert(TABLE_TRACK_DRIVER, null, values);
		db.close(); // Closing database connection
	}

	public HashMap<String, String> getTrackDriverDetails() {
		HashMap<String, String> driver = new HashMap<String, String>();
		String selectQuery = "SELECT  " + KEY_DriverName + " ," + KEY_EMAIL + " ," + KEY_DriverNumber + " ," + KEY_DriverRating + " ,"
				+ KEY_DriverVehicle + " ," + KEY_DriverVehicleNo + " ," + KEY_URL + " FROM " + TABLE_TRACK_DRIVER;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Move to first row
		cursor.moveToFirst();
		Log.i("cursor size", cursor.getCount() + "");
		// Map keys differ from column names: email comes back as mail, no as number, vname as
		// vehicle, vno as vehicleno and url as pic_url.
		if (cursor.getCount() > 0) {
			driver.put("name", cursor.getString(0));
			driver.put("mail", cursor.getString(1));
			driver.put("number", cursor.getString(2));
			driver.put("rating", cursor.getString(3));
			driver.put("vehicle", cursor.getString(4));
			driver.put("vehicleno", cursor.getString(5));
			driver.put("pic_url", cursor.getString(6));
		}
		cursor.close();
		db.close();
		return driver;
	}

	public void deleteDriverTrack() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Clears track_status, the ride status row; track_driver rows stay in place.
		db.delete(TABLE_TRACK_STATUS, null, null);
		db.close();
	}

	// track status add
	public void addTrackStatus(String status) {
		SQLiteDatabase db = this.getWritableDatabase();
		Log.d("statusstatusstatus", status);
		// Deleting before the insert keeps track_status at one row, so getTrackStatus sees only
		// the latest status.
		db.delete(TABLE_TRACK_STATUS, null, null);
		ContentValues values = new ContentValues();
		values.put(KEY_STATUS, status);
		db.insert(TABLE_TRACK_STATUS, null, values);
		db.close(); // Closing database connection
	}

	// update status
	public void updateTrackStatus(String status) {
		// Like updateStatus, this rewrites all rows and has no effect until addTrackStatus has
		// inserted one.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_STATUS, status);
		db.update(TABLE_TRACK_STATUS, values, null, null);
		db.close();
	}

	public String getTrackStatus() {
		String status = "";
		String selectQuery = "SELECT " + KEY_STATUS + " FROM " + TABLE_TRACK_STATUS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Move to first row
		cursor.moveToFirst();
		Log.i("cursor size", cursor.getCount() + "");
		// Returns the empty string set above when no status is stored, for example after
		// deleteDriverTrack.
		if (cursor.getCount() > 0) {
			status = cursor.getString(0);
		}

		cursor.close();
		db.close();
		return status;
	}

	/**
	 * Counts by loading every row into a cursor; as addTrackStatus is the only method here that
	 * inserts into track_status and clears it first, the result is 0 or 1.
	 */
	public int getTrackCount() {
		String countQuery = "SELECT  * FROM " + TABLE_TRACK_STATUS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();

		return rowCount;
	}

	// Getting row Count
	public int getRowCount() {
		// Counts user_detail rows; updateDriverDetail keeps this at 1, while repeated
		// addUserDetail calls with new emails raise it.
		String countQuery = "SELECT  * FROM " + TABLE_USER_DETAIL;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();

		// return row count
		return rowCount;
	}

	// Getting row Count
	public int getRowCardCount() {
		// Grows by one per addCardDetail call, since no method here but onUpgrade removes card
		// rows.
		String countQuery = "SELECT  * FROM " + TABLE_CREDIT_CARD_DETAIL;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();

		// return row count
		return rowCount;
	}

	// Getting row Count
	public int getCount() {
		// Counts card_status rows only, not the whole database; because addStatus appends, the
		// result can exceed 1.
		String countQuery = "SELECT  * FROM " + TABLE_CARD_STATUS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();

		// return row count
		return rowCount;
	}

	public int getPointCount() {
		// 0 or 1 given addPoint's clear-then-insert; 0 means updatePoint would change nothing.
		String countQuery = "SELECT  * FROM " + TABLE_USER_POINT;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();

		// return row count
		return rowCount;
	}

	public int getFeedCount() {
		// 0 or 1 given addFeed's clear-then-insert; 0 means updateFeed would change nothing.
		String countQuery = "SELECT  * FROM " + TABLE_USER_FEEDBACK;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();

		// return row count
		return rowCount;
	}

	public int getTrackDriverRowCount() {
		// 0 or 1, since addTrackDriver clears the table before each insert.
		String countQuery = "SELECT  * FROM " + TABLE_TRACK_DRIVER;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();

		// return row count
		return rowCount;
	}

	public void resetTables() {
		// Clears only user_detail; card, point, feedback, driver and status rows survive this
		// call.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_USER_DETAIL, null, null);

		db.close();
	}
}
