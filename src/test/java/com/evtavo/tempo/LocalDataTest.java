/*
 * Exercises the local SQLite stores directly, with no server calls: DatabaseHandler's single user
 * row, its track status and pickup/drop-off point, and ConnectDB's account and user tables after
 * DBAdapter.init. Several assertions join columns into one string so that a single comparison
 * checks them together.
 */
package com.evtavo.tempo;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.os.Parcel;

import com.evtavo.tempo.database.ConnectDB;
import com.evtavo.tempo.database.DBAdapter;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.structure.User;
import com.evtavo.tempo.structure.UserFunctions;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** The local tables the screens rest on. */
public class LocalDataTest extends AppTestBase {

    @Test
    public void userRowAndTrackStatus() {
        DatabaseHandler db = new DatabaseHandler(app);
        UserFunctions users = new UserFunctions();
        // Login state follows the user row: false with no row, true after addUserDetail, and false
        // again once logoutUser clears it.
        assertFalse(users.isUserLoggedIn(app));
        assertTrue(db.getUserDetails().isEmpty());
        db.addUserDetail("Asha Rao", EMAIL, MOBILE);
        assertTrue(users.isUserLoggedIn(app));
        HashMap<String, String> user = db.getUserDetails();
        assertEquals("Asha Rao " + EMAIL + " " + MOBILE, user.get("fullname") + " " + user.get("email") + " " + user.get("mobile"));
        db.updateDriverDetail("Asha Rao", EMAIL, MOBILE, PASSWORD, "1990-04-02", "asha.png");
        Cursor row = db.getUserDetailsCursor();
        assertTrue(row.moveToFirst());
        // Columns 4 and 5 hold the date and picture passed to updateDriverDetail, while the value
        // in column 3 must not contain the plain password.
        assertEquals("1990-04-02 asha.png", row.getString(4) + " " + row.getString(5));
        assertFalse(row.getString(3).contains(PASSWORD));
        row.close();
        assertTrue(users.logoutUser(app));
        assertFalse(users.isUserLoggedIn(app));
        assertTrue(db.getUserDetails().isEmpty());

        // With no track row the status reads as an empty string, not null.
        assertEquals("", db.getTrackStatus());
        db.addTrackStatus("1");
        db.addTrackStatus("2");
        // Two adds still leave one row holding the later value, so addTrackStatus replaces rather
        // than appends.
        assertEquals(1, db.getTrackCount());
        assertEquals("2", db.getTrackStatus());
        db.updateTrackStatus("0");
        assertEquals("0", db.getTrackStatus());

        db.addPoint("Shaniwar Wada", "Kothrud");
        // updatePoint overwrites the pair stored by addPoint.
        db.updatePoint("Swargate", "Aundh");
        HashMap<String, String> point = db.getPointDetails();
        assertEquals("Swargate Aundh", point.get("pickup") + " " + point.get("dropoff"));
    }

    @Test
    public void connectDbWorksOnTheTablesInitCreates() {
        DBAdapter.init(app);
        // init must leave a database file named UserDatabase on disk.
        assertTrue(Arrays.asList(app.databaseList()).contains("UserDatabase"));
        ConnectDB db = new ConnectDB(app);
        db.addApplicationUserId(7, EMAIL, "cover.png");
        Cursor account = db.getApplicationUserId();
        assertTrue(account.moveToFirst());
        assertEquals(EMAIL + " cover.png", ConnectDB.getColumeValue(account, ConnectDB.COL_EMAIL_ID) + " "
                + ConnectDB.getColumeValue(account, ConnectDB.COL_COVER_URL));

        User user = new User();
        user.setUserId("7");
        user.setUserName("Asha");
        user.setEmail(EMAIL);
        user.setProfileUrl("asha.png");
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start instead of past the
        // written data.
        parcel.setDataPosition(0);
        User back = User.CREATOR.createFromParcel(parcel);
        assertEquals(EMAIL, back.getEmail());
        db.addUserData(back);
        // Only the name changes; the photo from the parcelled user must survive the update.
        db.updateUserName("7", "Asha Rao");
        Cursor row = db.getSingleUserData("7");
        assertTrue(row.moveToFirst());
        assertEquals("Asha Rao asha.png", ConnectDB.getColumeValue(row, ConnectDB.COL_NAME) + " "
                + ConnectDB.getColumeValue(row, ConnectDB.COL_PHOTO));

        db.deleteAllUserAccount();
        // Each delete empties its own table, and the counts show that both the account rows and
        // the user rows are gone.
        assertEquals(0, db.getUserRecord().getCount());
        db.deleteApplicationAccount();
        assertEquals(0, db.getApplicationUserId().getCount());
    }
}
