/*
 * Checks where each start of the app leads: the login screen when signed out, and for a signed-in
 * user the screen that fits the ride's state on the test server as it moves from booked to arrived
 * to finished. With both location providers off, AnimationPage shows its message, a call link and
 * a dialog to the location settings. Once a provider is on and a fix arrives, a signed-in user is
 * routed to the home screen once, even with a destroyed page and a second fix. launch() takes the
 * expected screen class, and next() names the class of the next started activity.
 */
package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtavo.tempo.activity.AnimationPage;
import com.evtavo.tempo.activity.DriverPostionOnMap;
import com.evtavo.tempo.activity.FeedbackActivity;
import com.evtavo.tempo.activity.LoginScreen;
import com.evtavo.tempo.activity.SlideViewDisplay;
import com.evtavo.tempo.activity.TrakRouteNew;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class LaunchTest extends AppTestBase {

    @Test
    public void notSignedInOpensLoginScreen() throws Exception {
        launch(LoginScreen.class);
    }

    /** A signed-in user goes where checkuserstatus says as the server moves the ride on. */
    @Test
    public void signedInUserIsRoutedByRideStatus() throws Exception {
        // Signing in and a fix first store the pickup coordinates that the booking below reuses.
        home();
        deviceAt(18.5195, 73.8553);
        waitFor(() -> !pref("sourcelatitude").isEmpty());
        // The ride is booked straight through the API, so the app learns of it only by its status
        // check; the reply names the assigned driver and the booking id.
        JSONObject driver = new JSONObject(post("/newapi/index.php", "action", "bookride", "email", EMAIL,
                "vtype", "mini", "tag", "now", "pickup_location", "Shaniwar Wada",
                "dropoff_location", "Pune Railway Station", "pickuplat", pref("sourcelatitude"),
                "pickuplong", pref("sourcelongitude"), "dropofflat", "18.5286", "dropofflong", "73.8743"));
        // With a driver assigned, the start leads to the driver map.
        Activity map = launch(DriverPostionOnMap.class);
        assertEquals(driver.getString("name"), ((TextView) map.findViewById(R.id.driver_name)).getText());
        String id = driver.getString("booking_id");
        server.arrive(id);
        // After arrival the start leads to route tracking, and the stored pickup and drop
        // coordinates must equal the booking's, joined in the same order.
        launch(TrakRouteNew.class);
        Map<String, String> b = server.booking(id);
        assertEquals(b.get("pickuplat") + b.get("pickuplong") + b.get("dropofflat") + b.get("dropofflong"),
                pref("sourcelatitude") + pref("sourcelongitude") + pref("destinationlatitude")
                        + pref("destinationlongitude"));
        server.startRide(id);
        server.finish(id);
        // A finished ride leads to feedback.
        launch(FeedbackActivity.class);
    }

    /** Location off: message, call link and the settings dialog; signed in, a fix once it is on routes on. */
    @Test
    public void locationOffShowsMessageAndSettingsDialogUntilTurnedOn() throws Exception {
        // Both providers are off before the page is built, so it starts with location off.
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AnimationPage page = Robolectric.buildActivity(AnimationPage.class).setup().get();
        assertTrue(page.findViewById(R.id.message).isShown() && page.findViewById(R.id.call_driver).isShown());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Registration and sign-in come after the page is up; enabling GPS and a fix then move the
        // signed-in user on to the home screen.
        registerUser();
        signIn(EMAIL, PASSWORD);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        deviceAt(18.5195, 73.8553);
        waitForStart(SlideViewDisplay.class);
    }

    /** Signed in, location off: the message stays up, a closed screen routes no more, and the first
     *  fix routes once. */
    @Test
    public void locationOffKeepsMessageAndFirstFixRoutesOnce() throws Exception {
        registerUser();
        signIn(EMAIL, PASSWORD);
        // Sign-in itself starts the home screen; that start is read here so the check after the
        // fix sees a new one.
        assertEquals(SlideViewDisplay.class.getName(), next());
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // A page built and destroyed while location is off must not route when the fix comes
        // later.
        Robolectric.buildActivity(AnimationPage.class).setup().pause().stop().destroy();
        AnimationPage page = Robolectric.buildActivity(AnimationPage.class).setup().get();
        assertTrue(page.findViewById(R.id.message).isShown() && page.findViewById(R.id.call_driver).isShown());
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        deviceAt(18.5195, 73.8553);
        // The first fix leads to one start of the home screen.
        assertEquals(SlideViewDisplay.class.getName(), next());
        // A second fix, past the request's ten-second interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        deviceAt(18.5286, 73.8743);
        // Fifty idle passes with 20 ms sleeps, about a second, give any late callback time to
        // start an activity.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Nothing further started: neither the destroyed page nor the second fix routes again.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private String next() throws Exception {
        // Waits for the next started activity and gives its component's class name.
        return waitForNext().getComponent().getClassName();
    }
}
