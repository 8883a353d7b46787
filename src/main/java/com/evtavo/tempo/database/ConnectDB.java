/*
 * Keeps the app's account and its user records in a local SQLite database with two tables, both
 * keyed by UserId. Add methods replace any row with the same id and close the database at once.
 * Query methods return open cursors, and the handle they opened stays in mDataBase until
 * CloseDataBase or a later add closes it.
 */
package com.evtavo.tempo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtavo.tempo.structure.User;

public class ConnectDB extends SQLiteOpenHelper {

	/**
	 * Column names are public so callers can read returned cursors by name; UserId is the INTEGER
	 * PRIMARY KEY of both tables.
	 */
	public static final String COL_COVER_URL = "coverurl";
	public static final String COL_USER_IMAGE = "user_image";
	public static final String COL_EMAIL_ID = "email_id";
	public static final String COL_PHOTO = "Photo";
	public static final String COL_COINS = "Coins";
	public static final String COL_BADGE = "Badge";
	public static final String COL_NAME = "Name";
	public static final String COL_USER_ID = "UserId";

	private static final String USER_DATABASE = "UserDatabase";
	private static final String APPLICATION_ACCOUNT = "ApplicationAccount";
	private static final String USER_ACCOUNTS = "UserAccounts";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Overwritten by every method, so CloseDataBase closes only the handle from the most recent
	 * call.
	 */
	private SQLiteDatabase mDataBase;
	private Cursor mCursor;

	/**
	 * The cursor must already sit on a row and hold a column with this name.
	 */
	public static String getColumeValue(Cursor Cursor, String Col_Name) {
		return Cursor.getString(Cursor.getColumnIndex(Col_Name));
	}

	public ConnectDB(Context context) {
		super(context, USER_DATABASE, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is NOT NULL, so each insert must give every column a non-null value.
		String CREATE_APPLICATION_ACCOUNT = "CREATE TABLE IF NOT EXISTS" + " " + APPLICATION_ACCOUNT + " " + "(" + COL_USER_ID + " "
				+ "INTEGER PRIMARY KEY, " + COL_EMAIL_ID + " " + "TEXT NOT NULL, " + COL_USER_IMAGE + " "
				+ "TEXT NOT NULL, " + COL_COVER_URL + " " + "TEXT NOT NULL" + ");";

		String CREATE_USER_ACCOUNT = "CREATE TABLE IF NOT EXISTS" + " " + USER_ACCOUNTS + " " + "(" + COL_USER_ID + " "
				+ "INTEGER PRIMARY KEY, " + COL_NAME + " " + "TEXT NOT NULL, " + COL_BADGE + " " + "TEXT NOT NULL, "
				+ COL_COINS + " " + "INTEGER NOT NULL, " + COL_PHOTO + " " + "TEXT NOT NULL" + ");";

		db.execSQL(CREATE_APPLICATION_ACCOUNT);
		db.execSQL(CREATE_USER_ACCOUNT);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables, so all stored rows are lost before onCreate
		// rebuilds them empty.
		db.execSQL("DROP TABLE IF EXISTS " + APPLICATION_ACCOUNT);
		db.execSQL("DROP TABLE IF EXISTS " + USER_ACCOUNTS);
		onCreate(db);
	}

	public void addApplicationUserId(long userid, String email, String coverphoto) {
		mDataBase = getWritableDatabase();
		ContentValues values = new ContentValues();
		// CONFLICT_REPLACE removes an existing row with this UserId first, so two calls with id 7
		// leave one row holding the newer email and cover URL.
		values.put(COL_USER_ID, userid);
		values.put(COL_EMAIL_ID, email);
		// A placeholder is stored because user_image is NOT NULL and this method takes no image.
		values.put(COL_USER_IMAGE, "");
		values.put(COL_COVER_URL, coverphoto);
		// Inserting Row
		mDataBase.insertWithOnConflict(APPLICATION_ACCOUNT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		mDataBase.close();
	}

	public Cursor getApplicationUserId() {
		// Returns every row's id, email and cover URL but not user_image; the caller must close
		// the cursor.
		mDataBase = getWritableDatabase();
		return mDataBase.query(APPLICATION_ACCOUNT, new String[] { COL_USER_ID, COL_EMAIL_ID, COL_COVER_URL }, null, null, null, null,
				null);
	}

	public void addUserData(User contact) {
		mDataBase = getWritableDatabase();
		ContentValues values = new ContentValues();
		// Rows with the same UserId are replaced, so each user id has at most one record.
		values.put(COL_USER_ID, contact.getUserId());
		values.put(COL_NAME, contact.getUserName());
		// Coins and Badge get placeholders because both are NOT NULL and this method takes neither
		// from the User.
		values.put(COL_COINS, "");
		values.put(COL_BADGE, "");
		values.put(COL_PHOTO, contact.getProfileUrl());
		// Inserting Row
		mDataBase.insertWithOnConflict(USER_ACCOUNTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		mDataBase.close();
	}

	public Cursor getUserRecord() {
		mDataBase = getReadableDatabase();
		return mDataBase.query(USER_ACCOUNTS, new String[] { COL_USER_ID, COL_NAME, COL_BADGE, COL_COINS, COL_PHOTO }, null, null,
				null, null, null);
	}

	public Cursor getSingleUserData(String Id) {
		mDataBase = getReadableDatabase();
		// The id is bound to the ? placeholder rather than joined into the SQL; as UserId is the
		// primary key, the cursor has at most one row.
		return mDataBase.rawQuery("SELECT * FROM " + USER_ACCOUNTS + "  WHERE " + " " + COL_USER_ID + " = ?", new String[] { Id });
	}

	public void deleteAllUserAccount() {
		mDataBase = getWritableDatabase();
		// Null where arguments delete every row of UserAccounts; ApplicationAccount is left as it
		// is.
		mDataBase.delete(USER_ACCOUNTS, null, null);
		mDataBase.close();
	}

	public void deleteApplicationAccount() {
		mDataBase = getWritableDatabase();
		mDataBase.delete(APPLICATION_ACCOUNT, null, null);
		mDataBase.close();
	}

	public void updateUserName(String row_id, String new_name) {
		// Changes Name only on the row whose UserId matches, and nothing if none does; the handle
		// stays open until CloseDataBase.
		mDataBase = getReadableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_NAME, new_name);
		mDataBase.update(USER_ACCOUNTS, contentValues, COL_USER_ID + " = ?", new String[] { String.valueOf(row_id) });
	}

	public void CloseDataBase() {
		// Does nothing if no method has stored a handle yet.
		if (mDataBase != null)
			mDataBase.close();
	}

}
