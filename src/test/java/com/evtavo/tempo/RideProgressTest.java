/*
 * Follows a booked ride from the first push message to feedback. booked() registers a user, books
 * a ride now on the test server, keeps its id and signs in. push() broadcasts a GCM receive
 * intent, checks that the receiver started GcmMessageHandler, and runs that service on the spot.
 * The server's arrive, startRide and finish calls return the message for each step; a test passes
 * it to push, or drops it when only the server's state is needed. Results are read from
 * notifications, the track status row, the RIDE_DONE flag, broadcasts and started activities.
 */
package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtavo.tempo.activity.DriverPostionOnMap;
import com.evtavo.tempo.activity.FeedbackActivity;
import com.evtavo.tempo.activity.SlideViewDisplay;
import com.evtavo.tempo.activity.TrackSplash;
import com.evtavo.tempo.activity.TrakRouteNew;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.gcm.GcmMessageHandler;
import com.evtavo.tempo.helper.Constants;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Push messages, the ride in progress, feedback. */
public class RideProgressTest extends AppTestBase {
    /**
     * Booking id of the ride that booked() made, used to drive its later steps on the server.
     */
    private String id;

    /** A ride booked now on the server; signing in opens the driver screen for it. */
    private DriverPostionOnMap booked() throws Exception {
        registerUser();
        // The user_id comes from the server's own record of the user registered just above.
        post("/newapi/index.php", "action", "bookride", "email", EMAIL, "user_id", server.user(EMAIL).get("user_id"),
                "vtype", "mini", "pickup_location", "Shaniwar Wada", "dropoff_location", "Kothrud", "tag", "now",
                "mobile", "+91" + MOBILE, "pickuplat", "18.5195", "pickuplong", "73.8553", "dropofflat", "18.5074",
                "dropofflong", "73.8077", "manpower", "No", "pick_date", "01/01/2027", "pick_time", "10:00 AM",
                "message", "");
        id = server.activeBookingId(EMAIL);
        // The pickup point, as the home map stores it before a booking.
        PreferenceConnector.writeString(app, "sourcelatitude", "18.5195");
        PreferenceConnector.writeString(app, "sourcelongitude", "73.8553");
        // With a ride active, sign-in is expected to lead to the driver screen rather than home.
        signIn(EMAIL, PASSWORD);
        return waitForStart(DriverPostionOnMap.class);
    }

    /** Delivers a push message as GCM would and runs the service the receiver starts. */
    private void push(String message) throws Exception {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        // setPackage keeps the broadcast inside the app, where GcmBroadcastReceiver is expected to
        // pick it up.
        app.sendBroadcast(gcm.putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started service, so the test creates it with the same
        // intent and runs handleIntent itself.
        Robolectric.buildIntentService(GcmMessageHandler.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notes() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private String ticker() {
        // Ticker of the first notification; String.valueOf yields the text null when none was set.
        return String.valueOf(notes().get(0).tickerText);
    }

    private boolean rideDone() {
        return PreferenceConnector.readBoolean(app, Constants.RIDE_DONE, false);
    }

    private String trackStatus() {
        return new DatabaseHandler(app).getTrackStatus();
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void arrivedPushNotifiesAndTakesDriverScreenToTrackSplash() throws Exception {
        DriverPostionOnMap driverScreen = booked();
        PreferenceConnector.writeBoolean(app, Constants.RIDE_DONE, true); // left by an earlier ride
        push(server.arrive(id));
        assertEquals("Driver arrived", ticker());
        assertEquals(R.layout.customnotification, notes().get(0).contentView.getLayoutId());
        // Arrival sets track status 1 and clears the RIDE_DONE flag left by the earlier ride.
        assertEquals("1", trackStatus());
        assertFalse(rideDone());
        assertEquals(TrackSplash.class.getName(), nextStarted());
        // The driver screen hands over to TrackSplash and closes itself.
        assertTrue(driverScreen.isFinishing());
    }

    @Test
    public void startRideAndFinalFarePushes() throws Exception {
        booked();
        // Arrival happens on the server only, so the first message the app hears is start ride.
        server.arrive(id);
        push(server.startRide(id));
        assertEquals("start ride", ticker());
        assertFalse(rideDone());
        push(server.finish(id));
        assertEquals("Your Ride Is Complet", ticker());
        // RIDE_DONE turns true on the finish message, not on start ride.
        assertTrue(rideDone());
        // The finish message is also rebroadcast as FinalFare, whose finalFareDialog extra is JSON
        // carrying the price the server charged.
        Intent fare = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "FinalFare".equals(i.getAction())).findFirst().get();
        assertEquals(server.booking(id).get("fare"),
                new org.json.JSONObject(fare.getStringExtra("finalFareDialog")).getString("price"));
    }

    @Test
    public void pushWithoutExtrasOrKnownKeyChangesNothing() throws Exception {
        // An intent with no extras must be handled without any effect.
        Robolectric.buildIntentService(GcmMessageHandler.class, new Intent()).create().handleIntent();
        push("{\"user\":{\"unknown\":{}}}");
        // The arrived key under a top-level key other than user has no effect either.
        push("{\"other\":{\"arrived\":{}}}");
        assertTrue(notes().isEmpty());
        assertEquals("", trackStatus());
        assertFalse(rideDone());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .noneMatch(i -> "ArrivedDriver".equals(i.getAction()) || "FinalFare".equals(i.getAction())));
    }

    @Test
    public void rideInProgressShowsRouteThenFareThenFeedback() throws Exception {
        booked();
        push(server.arrive(id));
        waitForStart(TrackSplash.class);
        TrakRouteNew route = waitForStart(TrakRouteNew.class);
        Map<String, String> b = server.booking(id);
        // Reaching the route screen copies the booking's pickup and drop-off coordinates into
        // preferences.
        assertEquals(b.get("pickuplat"), PreferenceConnector.readString(app, Constants.SOURCE_LATITUDE, ""));
        assertEquals(b.get("pickuplong"), PreferenceConnector.readString(app, Constants.SOURCE_LONGITUDE, ""));
        assertEquals(b.get("dropofflat"), PreferenceConnector.readString(app, Constants.DESTINATION_LATITUDE, ""));
        assertEquals(b.get("dropofflong"), PreferenceConnector.readString(app, Constants.DESTINATION_LONGITUDE, ""));
        SupportMapFragment map = (SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map);
        // The route is drawn later, so the test waits for the first polyline.
        waitFor(() -> !map.getMap().getPolylines().isEmpty());
        List<LatLng> line = map.getMap().getPolylines().get(0).getPoints();
        assertEquals("18.5195,73.8553", at(line.get(0)));
        // at() rounds to four places, so the line's ends must match pickup 18.5195,73.8553 and
        // drop-off 18.5074,73.8077 as booked.
        assertEquals("18.5074,73.8077", at(line.get(line.size() - 1)));

        push(server.startRide(id));
        push(server.finish(id));
        MaterialDialog fare = (MaterialDialog) ShadowDialog.getLatestDialog();
        // After the finish push, the latest dialog shows the server's fare, and pressing OK leads
        // to feedback.
        assertEquals("Fare: " + server.booking(id).get("fare"), fare.getContentView().getText().toString());
        fare.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted());

        Robolectric.buildActivity(TrakRouteNew.class).setup(); // opened again once the ride is done
        assertEquals(FeedbackActivity.class.getName(), nextStarted());
    }

    @Test
    public void trackSplashClosesWithErrorWhenRideIsGone() throws Exception {
        booked();
        push(server.arrive(id));
        // Cancelling after the arrival push means TrackSplash finds no ride when it asks the
        // server.
        post("/api/cancel_trip.php", "reason", "Driver late", "email", EMAIL);
        TrackSplash splash = waitForStart(TrackSplash.class);
        waitFor(splash::isFinishing);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        // TrackSplash closes with an Error toast and starts nothing further.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void feedbackRatesTheRideAndGoesHome() throws Exception {
        booked();
        server.arrive(id);
        server.startRide(id);
        server.finish(id);
        // With the ride finished but not yet rated, launching is expected to open feedback.
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        // Registered before submit so that the rating request is recorded.
        List<String> urls = requestedUrls();
        ((RatingBar) feedback.findViewById(R.id.driver_rating)).setRating(4);
        ((EditText) feedback.findViewById(R.id.comment)).setText("Smooth ride");
        click(feedback, R.id.submit);
        // peek leaves the intent queued for nextStarted to take.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SlideViewDisplay.class.getName(), nextStarted());
        Map<String, String> b = server.booking(id);
        assertEquals("rated", b.get("state"));
        // The RatingBar value reaches the server as a float, so four stars arrive as 4.0.
        assertEquals("4.0", b.get("rating"));
        assertEquals("Smooth ride", b.get("comment"));
        // Volley's URL is the one before AppController's rewriter swaps in the test server's host,
        // so the listener sees the app's own address.
        assertTrue(urls.contains("https://backend.example/api/addrating.php"));
        assertEquals("Confirmation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Rating resets the track status to 0 after the confirmation.
        assertEquals("0", trackStatus());
    }

    @Test
    public void feedbackNeedsStarsAndShowsServerFailure() throws Exception {
        // No user and no booking exist here, so the server refuses the rated submit below.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback, R.id.submit);
        // With no stars the check stays local: a toast and no dialog.
        assertEquals("Please rate your driver ", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        ((RatingBar) feedback.findViewById(R.id.driver_rating)).setRating(3);
        click(feedback, R.id.submit);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Issue".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // A server refusal shows the Issue alert and keeps the screen open for another try.
        assertFalse(feedback.isFinishing());
        server.stop();
        click(feedback, R.id.submit);
        waitFor(AppTestBase::internetNotWorking);
        // After the network failure, no progress dialog may be left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void trackSplashTellsOfNetworkFailure() throws Exception {
        booked();
        // The arrival message is taken before the server stops, so it can still be pushed.
        String arrived = server.arrive(id);
        server.stop();
        push(arrived);
        waitForStart(TrackSplash.class);
        // TrackSplash's request then fails, and it reports that there is no connection.
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
    }
}
