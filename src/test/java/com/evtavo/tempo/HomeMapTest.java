/*
 * Tests the map body of the home screen. A location fix fills the address field, centres the
 * camera and stores the pickup coordinates, and the vehicle buttons swap the driver pins between
 * the mini and sumo sets while the 407 option asks to call. A pickup chosen in the search screen,
 * or a search left with Back, moves the map and the stored pickup. signedIn() must run before the
 * fields are used, since it caches the fragment, its map and the address field; open() and pick()
 * drive the search screen and hand its result back.
 */
package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtavo.tempo.activity.ResultForSearchPlaces;
import com.evtavo.tempo.activity.SlideViewDisplay;
import com.evtavo.tempo.fragments.LocationApi;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home map and the pickup picked by search. */
public class HomeMapTest extends AppTestBase {
    /**
     * Expected pins strings for the mini and sumo drivers near the usual device fix; each set has
     * three drivers and the sets differ, which is how the tests tell the vehicle types apart.
     */
    static final String MINI = "[18.5148,73.8611, 18.5236,73.8522, 18.5312,73.8447]";
    static final String SUMO = "[18.5098,73.8452, 18.5255,73.8583, 18.5347,73.8655]";

    /**
     * Set by signedIn() in each test.
     */
    LocationApi home;
    GoogleMap map;
    EditText field;

    @Test
    public void fixCentresMapShowsAddressAndNearbyDrivers() throws Exception {
        // Here the fix comes after the screen is up, while other tests set it first; both orders
        // must end the same.
        signedIn();
        deviceAt(18.5195, 73.8553);
        waitFor(() -> field.getText().toString().equals("Shaniwar Wada"));
        waitFor(() -> pins(map).equals(MINI));
        assertEquals("18.5195,73.8553", at(map.getCameraPosition().target));
        assertEquals("18.5195", PreferenceConnector.readString(app, "sourcelatitude", ""));
        // Coordinates are stored as strings; the longitude is parsed and compared within 1e-9.
        assertEquals(73.8553, Double.parseDouble(PreferenceConnector.readString(app, "sourcelongitude", "")), 1e-9);
    }

    @Test
    public void vehicleTypeChoosesDriversAnd407Calls() throws Exception {
        deviceAt(18.5195, 73.8553);
        signedIn();
        waitFor(() -> pins(map).equals(MINI));
        // Sumo swaps in the sumo pins, and Mini brings the mini set back.
        home.getView().findViewById(R.id.sumo_layout).performClick();
        waitFor(() -> pins(map).equals(SUMO));
        home.getView().findViewById(R.id.min_layout).performClick();
        waitFor(() -> pins(map).equals(MINI));
        // The 407 option asks in a dialog, and confirming starts a dial intent to a fixed number.
        home.getView().findViewById(R.id.tata_407_layout).performClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0100-0000000", dial.getDataString());
    }

    @Test
    public void searchedPickupMovesMap() throws Exception {
        deviceAt(18.5195, 73.8553);
        signedIn();
        waitFor(() -> field.getText().toString().equals("Shaniwar Wada"));
        // "swar" picks the first suggestion, Swargate, whose coordinates become the camera target
        // and the stored pickup.
        pick("swar");
        waitFor(() -> at(map.getCameraPosition().target).equals("18.5018,73.8636"));
        // The stored latitude may be written after the camera moves, so it gets its own wait.
        waitFor(() -> PreferenceConnector.readString(app, "sourcelatitude", "").equals("18.5018"));
        assertEquals("Swargate", field.getText().toString());
    }

    @Test
    public void driversFollowThePickupAndBackReturnsToDevice() throws Exception {
        deviceAt(18.5195, 73.8553);
        signedIn();
        waitFor(() -> pins(map).equals(MINI));
        pick("airport");
        // With the pickup at the airport no driver is near, so the pins list is empty and Ride Now
        // is refused with a toast.
        waitFor(() -> pins(map).equals("[]"));
        home.getView().findViewById(R.id.buttonRideNow).performClick();
        assertEquals("No Nearby Driver Found", ShadowToast.getTextOfLatestToast());
        Intent started = open();
        ResultForSearchPlaces s = waitForStart(ResultForSearchPlaces.class);
        // Back from the search without a choice still returns a result, delivered here as the home
        // activity would get it; the map then goes back to the device fix with its drivers and
        // address.
        s.onBackPressed();
        shadowOf(home.getActivity()).receiveResult(started, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        waitFor(() -> pins(map).equals(MINI));
        assertEquals("18.5195,73.8553", at(map.getCameraPosition().target));
        waitFor(() -> field.getText().toString().equals("Shaniwar Wada"));
    }

    /** Before any location fix, choosing a vehicle and then a searched pickup move the map there. */
    @Test
    public void vehicleAndSearchedPickupBeforeAnyFix() throws Exception {
        // No device position yet, as on a fresh start: the field is static, so clear it.
        Field last = LocationApi.class.getDeclaredField("mLatLng");
        last.setAccessible(true);
        // Without deviceAt no fix arrives, so the sumo click and the search result run with no
        // last position.
        last.set(null, null);
        signedIn();
        home.getView().findViewById(R.id.sumo_layout).performClick();
        pick("swar");
        waitFor(() -> at(map.getCameraPosition().target).equals("18.5018,73.8636"));
        assertEquals("Swargate", field.getText().toString());
    }

    private void signedIn() throws Exception {
        SlideViewDisplay a = home();
        // The body fragment of the home screen is the LocationApi map; its map and address field
        // are cached in the fields.
        home = (LocationApi) a.getSupportFragmentManager().findFragmentById(R.id.container_body);
        map = ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        field = (EditText) home.getView().findViewById(R.id.editLocation);
    }

    private Intent open() {
        field.performClick();
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity;
        // RideWhen "edit_location" marks a search opened from the address field, where the booking
        // flow sends "now" or "later".
        Intent started = shadowOf(app).peekNextStartedActivity();
        assertEquals("edit_location", started.getStringExtra("RideWhen"));
        return started;
    }

    /** Searches the pickup through the address field and picks the first suggestion. */
    private void pick(String text) throws Exception {
        Intent started = open();
        ResultForSearchPlaces s = waitForStart(ResultForSearchPlaces.class);
        AutoCompleteTextView t = (AutoCompleteTextView) s.findViewById(R.id.start);
        t.setText(text);
        waitFor(() -> t.getAdapter().getCount() > 0);
        // Position 0 with null parent and view, as in the booking tests.
        t.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(s::isFinishing);
        // The result goes back under the intent that opened the search.
        shadowOf(home.getActivity()).receiveResult(started, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }
}
