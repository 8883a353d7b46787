package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evtavo.tempo.activity.AnimationPage;
import com.evtavo.tempo.activity.LoginScreen;
import com.evtavo.tempo.activity.SlideViewDisplay;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.evtavo.tempo.util.AppController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String EMAIL = "asha@mail.example";
    protected static final String PASSWORD = "secret#12";
    protected static final String MOBILE = "9876543210";

    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty(AppController.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(AppController.SERVER_PROPERTY);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected Intent waitForNext() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start an activity, checks its class and builds it as the system would. */
    protected <T extends Activity> T waitForStart(Class<T> type) throws Exception {
        Intent next = waitForNext();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The URLs of the requests that the app's queue finishes from now on. */
    protected static List<String> requestedUrls() {
        List<String> urls = new CopyOnWriteArrayList<>();
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        return urls;
    }

    /** Posts a form to the backend stand-in, as the app's Volley calls do. */
    protected String post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** A user registered and verified on the server. */
    protected void registerUser() throws Exception {
        post("/api/register.php", "first_name", "Asha", "last_name", "Rao", "mobile", "+91" + MOBILE,
                "email", EMAIL, "password", PASSWORD, "tag", "manual", "user_type", "domestic");
        post("/api/otp.php", "mobile", "+91" + MOBILE, "otp", server.lastOtp("+91" + MOBILE));
    }

    /** Starts the app as the launcher does and returns the screen it opens. */
    protected <T extends Activity> T launch(Class<T> type) throws Exception {
        Robolectric.buildActivity(AnimationPage.class).setup();
        return waitForStart(type);
    }

    /** A registered user signed in, on the home screen. */
    protected SlideViewDisplay home() throws Exception {
        registerUser();
        signIn(EMAIL, PASSWORD);
        return waitForStart(SlideViewDisplay.class);
    }

    /** A ride from Shaniwar Wada booked on the server, now or for later. */
    protected void book(String tag, String dropoff) throws Exception {
        post("/newapi/index.php", "action", "bookride", "email", EMAIL, "vtype", "mini", "tag", tag,
                "pickup_location", "Shaniwar Wada", "dropoff_location", dropoff, "pickuplat", "18.5195",
                "pickuplong", "73.8553", "dropofflat", "18.5018", "dropofflong", "73.8636",
                "pick_date", "2030-01-01", "pick_time", "10:00");
    }

    /** Signs in through the sign-in screen; returns the launch screen it opens. */
    protected Activity signIn(String email, String password) throws Exception {
        submit(Robolectric.buildActivity(LoginScreen.class).setup().get(), email, password);
        return waitForStart(AnimationPage.class);
    }

    /** Fills the sign-in form and presses sign in. */
    protected static void submit(LoginScreen login, String email, String password) {
        ((EditText) login.findViewById(R.id.edemail)).setText(email);
        ((EditText) login.findViewById(R.id.edpassword)).setText(password);
        click(login, R.id.signin);
    }

    /** The app's network failure dialog is the latest dialog shown. */
    protected static boolean internetNotWorking() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog
                && "Internet Not Working".equals(((MaterialDialog) d).getContentView().getText().toString());
    }

    protected String pref(String key) {
        return PreferenceConnector.readString(app, key, "");
    }

    /** The map's markers as sorted "lat,lng" strings. */
    protected static String pins(GoogleMap map) {
        TreeSet<String> all = new TreeSet<>();
        for (Marker m : map.getMarkers()) all.add(at(m.getPosition()));
        return all.toString();
    }

    protected static String at(LatLng p) {
        return String.format(Locale.ROOT, "%.4f,%.4f", p.latitude, p.longitude);
    }

    /** Gives the device a location fix. */
    protected void deviceAt(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
