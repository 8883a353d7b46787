/*
 * Drives the booking flow end to end against the test server. request() signs in, waits for the
 * home map, presses Ride Now or Ride Later, picks a destination in the search screen and ends on
 * the request map; booked() then sends that request and waits for the driver map. The tests check
 * what the request map shows and stores, which booking the server records on each path, and how
 * the cancel dialog and network failures leave the screens. map(), date() and time() reach the map
 * fragment and drive the two picker dialogs as a tap on OK would.
 */
package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtavo.tempo.activity.AnimationPage;
import com.evtavo.tempo.activity.DriverPostionOnMap;
import com.evtavo.tempo.activity.RequstMapActivity;
import com.evtavo.tempo.activity.ResultForSearchPlaces;
import com.evtavo.tempo.activity.SlideViewDisplay;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ride now or later, the pickup request, and the driver on the way. */
public class BookingTest extends AppTestBase {

    @Test
    public void rideNowStoresDestinationAndOpensRequest() throws Exception {
        // The device is placed at the fix the home screen turns into Shaniwar Wada, which is the
        // pickup these bookings record.
        deviceAt(18.5195, 73.8553);
        RequstMapActivity r = request("now", "railway");
        // The chosen suggestion reaches the request map both as the drop_address extra and in
        // preferences; the stored latitude is a string, here 18.5286, which is the second pin of
        // the route in the next test.
        assertEquals("Pune Railway Station", r.getIntent().getStringExtra("drop_address"));
        assertEquals("Pune Railway Station", PreferenceConnector.readString(app, "destinationAddress", ""));
        assertEquals("18.5286", PreferenceConnector.readString(app, "destinationlatitude", ""));
    }

    @Test
    public void requestDrawsRouteAndBooksNearestDriver() throws Exception {
        deviceAt(18.5195, 73.8553);
        RequstMapActivity r = request("now", "railway");
        GoogleMap map = map(r);
        // One polyline means the route between pickup and drop has been drawn; pins lists the
        // pickup (the device fix) first and then the drop point.
        waitFor(() -> map.getPolylines().size() == 1);
        assertEquals("[18.5195,73.8553, 18.5286,73.8743]", pins(map));
        // For a ride now the date and time row stays hidden; it shows for Ride Later.
        assertEquals(View.GONE, r.findViewById(R.id.dateandtimeview).getVisibility());
        click(r, R.id.sendRequest);
        // The driver map opening means the server assigned a driver; booking 1001 then carries
        // that driver, state assigned and both addresses.
        waitForStart(DriverPostionOnMap.class);
        Map<String, String> b = server.booking("1001");
        assertEquals("ravi.patil@drivers.example", b.get("driver_email"));
        assertEquals("assigned", b.get("state"));
        assertEquals("Shaniwar Wada", b.get("pickup"));
        assertEquals("Pune Railway Station", b.get("dropoff"));
    }

    @Test
    public void rideLaterNeedsNoDriverAndTakesOnlyAFutureDateAndTime() throws Exception {
        deviceAt(18.5821, 73.9197); // Pune Airport: no driver near
        // For "later", request() skips the wait for a driver marker, so this runs with no driver
        // nearby.
        RequstMapActivity r = request("later", "swargate");
        assertEquals(View.VISIBLE, r.findViewById(R.id.dateandtimeview).getVisibility());
        // Sending with both fields empty is refused with a toast instead of a request.
        click(r, R.id.sendRequest);
        waitFor(() -> "Please choose the pickup date and time".equals(ShadowToast.getTextOfLatestToast()));
        TextView date = (TextView) r.findViewById(R.id.eddate), time = (TextView) r.findViewById(R.id.edtime);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        date(r, c);
        // Yesterday fails the date check, and the field stays empty.
        assertEquals("Previous Date can not be taken!!", ShadowToast.getTextOfLatestToast());
        assertEquals("", date.getText().toString());
        c = Calendar.getInstance();
        date(r, c);
        // Depending on the clock, 10:00 today may be accepted and fill the field, so the empty
        // check below shows that the current time, less than an hour ahead, is refused and leaves
        // the field empty.
        time(r, 10, 0);
        time(r, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Minimum time should be one hour more"));
        assertEquals("", time.getText().toString());
        // Tomorrow at 10:00 passes both checks.
        c.add(Calendar.DAY_OF_MONTH, 1);
        date(r, c);
        time(r, 10, 0);
        // Calendar.MONTH counts from zero, hence the +1; the field shows month-day-year without
        // zero padding, so month index 2 and day 5 give "3-5-" followed by the year.
        String day = (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-" + c.get(Calendar.YEAR);
        assertEquals(day, date.getText().toString());
        assertEquals("10:00 AM", time.getText().toString());
        click(r, R.id.sendRequest);
        // The later booking is confirmed by a toast naming the day, and the server keeps it as
        // upcoming with the airport as pickup.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Your mini is booked for " + day));
        assertEquals("upcoming", server.booking("1001").get("state"));
        assertEquals("Pune Airport", server.booking("1001").get("pickup"));
    }

    @Test
    public void driverOnTheWayShowsDriverAndCallsHim() throws Exception {
        // booked() books a ride now from the usual device fix to the railway station.
        DriverPostionOnMap d = booked();
        assertEquals("Ravi Patil", ((TextView) d.findViewById(R.id.driver_name)).getText().toString());
        assertEquals("mini", ((TextView) d.findViewById(R.id.driver_temponame)).getText().toString());
        GoogleMap map = map(d);
        // On the driver map the pins are the pickup and the assigned driver's position.
        waitFor(() -> pins(map).equals("[18.5195,73.8553, 18.5236,73.8522]"));
        click(d, R.id.call_driver);
        // Call Driver starts a dial intent with the driver's number rather than placing a call.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822000101", dial.getDataString());
    }

    @Test
    public void cancelNeedsAReasonAndCancelsTheRide() throws Exception {
        DriverPostionOnMap d = booked();
        // Fetched before the click and checked afterwards for the cancel endpoint.
        List<String> urls = requestedUrls();
        click(d, R.id.cancel_booking);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View save = dialog.getActionButton(DialogAction.POSITIVE);
        // Save is disabled until a reason box is ticked; ticking two boxes still leaves it
        // enabled.
        assertFalse(save.isEnabled());
        dialog.getCustomView().findViewById(R.id.one_checkbox).performClick();
        dialog.getCustomView().findViewById(R.id.two_checkbox).performClick();
        assertTrue(save.isEnabled());
        save.performClick();
        // A confirmed cancel returns the app to AnimationPage, and the server marks the booking
        // cancelled with the chosen reason.
        waitForStart(AnimationPage.class);
        assertEquals("cancelled", server.booking("1001").get("state"));
        assertEquals("Changed my plans", server.booking("1001").get("cancel_reason"));
        assertTrue(urls.contains("https://backend.example/api/cancel_trip.php"));
    }

    @Test
    public void bookingFailureClosesProgressAndTellsTheUser() throws Exception {
        deviceAt(18.5195, 73.8553);
        RequstMapActivity r = request("now", "railway");
        // Stopping the server before the click makes the booking call fail at the network level.
        server.stop();
        click(r, R.id.sendRequest);
        // Right after the click, the latest dialog is the progress dialog the request opens.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(AppTestBase::internetNotWorking);
        assertFalse(progress.isShowing());
    }

    /** A cancel the server refuses closes the progress; one that fails also tells the user. */
    @Test
    public void refusedOrFailedCancelClosesProgress() throws Exception {
        DriverPostionOnMap d = booked();
        // The ride is cancelled through the API first, so the cancel sent from the screen concerns
        // a ride already cancelled.
        post("/api/cancel_trip.php", "reason", "Driver late", "email", EMAIL);
        Dialog refused = cancel(d);
        waitFor(() -> !refused.isShowing());
        // With the server down, the second cancel fails at the network level and must also close
        // its progress.
        server.stop();
        Dialog failed = cancel(d);
        waitFor(AppTestBase::internetNotWorking);
        assertFalse(failed.isShowing());
    }

    @Test
    public void searchScreenDisconnectsWhenClosed() throws Exception {
        ActivityController<ResultForSearchPlaces> c = Robolectric.buildActivity(ResultForSearchPlaces.class,
                new Intent().putExtra("RideWhen", "now")).setup();
        // Reflection reaches the private client, so renaming mGoogleApiClient breaks this test.
        Field field = ResultForSearchPlaces.class.getDeclaredField("mGoogleApiClient");
        field.setAccessible(true);
        GoogleApiClient client = (GoogleApiClient) field.get(c.get());
        // The client must be connected first, or the check after destroy would prove nothing.
        waitFor(client::isConnected);
        c.pause().stop().destroy();
        assertFalse(client.isConnected());
    }

    /** Cancels the ride with the first reason; returns the progress dialog. */
    private static Dialog cancel(DriverPostionOnMap d) {
        // Only the first reason is ticked, which is enough to enable the positive button; the
        // dialog returned is the latest one after that click, the progress the cancel opens.
        click(d, R.id.cancel_booking);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getCustomView().findViewById(R.id.one_checkbox).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Signs in, waits for the home map and goes through Ride now/later and the destination search. */
    private RequstMapActivity request(String when, String destination) throws Exception {
        SlideViewDisplay home = home();
        // On the home screen the map fragment sits inside the body fragment's child manager, not
        // in the activity's own manager as on the request and driver screens.
        GoogleMap map = ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.container_body)
                .getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        // Waits until the pickup address is stored and, for Ride Now, until a driver marker shows,
        // because without a nearby driver Ride Now is refused with a toast.
        waitFor(() -> !PreferenceConnector.readString(app, "source_address", "").isEmpty()
                && (when.equals("later") || map.getMarkers().size() > 0));
        click(home, when.equals("now") ? R.id.buttonRideNow : R.id.buttonRideLater);
        ResultForSearchPlaces s = waitForStart(ResultForSearchPlaces.class);
        // The search screen gets "now" or "later" as RideWhen, which decides whether the request
        // map shows the date and time row.
        assertEquals(when, s.getIntent().getStringExtra("RideWhen"));
        AutoCompleteTextView t = (AutoCompleteTextView) s.findViewById(R.id.start);
        t.setText(destination);
        // Suggestions arrive asynchronously, so the first can only be chosen once the adapter has
        // items.
        waitFor(() -> t.getAdapter().getCount() > 0);
        // The item click listener is called directly with position 0; parent and view are null, so
        // this holds only while the listener does not use them.
        t.getOnItemClickListener().onItemClick(null, null, 0, 0);
        return waitForStart(RequstMapActivity.class);
    }

    private DriverPostionOnMap booked() throws Exception {
        deviceAt(18.5195, 73.8553);
        // request() returns the request map, whose Send Request opens the driver map once a driver
        // is assigned.
        click(request("now", "railway"), R.id.sendRequest);
        return waitForStart(DriverPostionOnMap.class);
    }

    private static void date(RequstMapActivity r, Calendar c) {
        click(r, R.id.eddate);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Updating the date and sending BUTTON_POSITIVE to onClick does what the OK button does,
        // so the app's date listener runs with that day.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.onClick(d, DialogInterface.BUTTON_POSITIVE);
    }

    private static void time(RequstMapActivity r, int hour, int minute) {
        click(r, R.id.edtime);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are in 24-hour form; 10 and 0 give "10:00 AM" in the field.
        d.updateTime(hour, minute);
        d.onClick(d, DialogInterface.BUTTON_POSITIVE);
    }

    private static GoogleMap map(FragmentActivity a) {
        // On the request and driver screens the map fragment is found directly in the activity's
        // fragment manager.
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }
}
