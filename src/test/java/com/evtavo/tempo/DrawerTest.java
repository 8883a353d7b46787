/*
 * Opens each drawer row on the signed-in home screen and checks where it leads: the ride history
 * tabs with the upcoming cancel and the completed fare, the fare calculator's checks and result,
 * the profile with logout, the help page intent, and Back. Back closes the drawer before stepping
 * back to the map and then finishing. row() lays the drawer list out and clicks a row by position,
 * while body() and child() find the fragment in the body and the history tab views. pick() runs
 * the place search for the calculator and delivers its result.
 */
package com.evtavo.tempo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtavo.tempo.activity.LoginScreen;
import com.evtavo.tempo.activity.ResultForSearchPlaces;
import com.evtavo.tempo.activity.SlideViewDisplay;
import com.evtavo.tempo.fragments.CompletedRide;
import com.evtavo.tempo.fragments.FareCalculation;
import com.evtavo.tempo.fragments.HistoryFragment;
import com.evtavo.tempo.fragments.LocationApi;
import com.evtavo.tempo.fragments.UpComingRideFragment;
import com.evtavo.tempo.helper.Preferences;
import com.evtavo.tempo.structure.UserFunctions;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's screens from the home screen, and Back. */
public class DrawerTest extends AppTestBase {

    @Test
    public void rideHistoryCancelsUpcomingRide() throws Exception {
        SlideViewDisplay a = home();
        // The upcoming ride is booked with the Swargate drop before history opens, so the upcoming
        // tab has a row.
        book("ridelater", "Swargate");
        row(a, 1);
        ListView list = (ListView) child(a, UpComingRideFragment.class).findViewById(R.id.list);
        // Once loaded, the first row names the pickup from the device fix.
        waitFor(() -> "Shaniwar Wada".equals(text(item(list), R.id.startpointid)));
        item(list).findViewById(R.id.cancle_ride).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View cancel = ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE);
        // The cancel button starts disabled until a reason is ticked.
        assertFalse(cancel.isEnabled());
        d.findViewById(R.id.two_checkbox).performClick();
        cancel.performClick();
        // item() builds a fresh row on each call, so this sees the adapter hide the cancelled
        // ride.
        waitFor(() -> item(list).getVisibility() == View.GONE);
        assertEquals("cancelled", server.booking("1001").get("state"));
        // The recorded reason is the label next to the ticked box, read from the dialog's own
        // view.
        assertEquals(text(d.getWindow().getDecorView(), R.id.two), server.booking("1001").get("cancel_reason"));
    }

    @Test
    public void rideHistoryWithoutUpcomingWarnsAndShowsLastFare() throws Exception {
        SlideViewDisplay a = home();
        book("now", "Swargate");
        String id = server.activeBookingId(EMAIL);
        // The server moves the ride through arrival, start and finish, leaving no upcoming ride
        // and one completed one.
        server.arrive(id);
        server.startRide(id);
        server.finish(id);
        row(a, 1);
        View up = child(a, UpComingRideFragment.class);
        ListView done = (ListView) child(a, CompletedRide.class).findViewById(R.id.list);
        // The empty upcoming tab shows its warning, and the completed list's first row shows the
        // fare the server stored.
        waitFor(() -> up.findViewById(R.id.warning_text).isShown()
                && server.booking(id).get("fare").equals(text(item(done), R.id.price_id)));
    }

    @Test
    public void rateCardChecksThenShowsFare() throws Exception {
        SlideViewDisplay a = home();
        row(a, 2);
        waitFor(() -> body(a) instanceof FareCalculation);
        // Before all fields are set, each Calculate stops at a toast naming the first missing
        // choice, in the order tempo, start, end; with all three set the toast is " Done" with its
        // leading space.
        calculate(a, "Please Select Tempo");
        click(a, R.id.sumo);
        calculate(a, "Plesase Select Start Location");
        pick(a, R.id.startpoint, "Swargate");
        calculate(a, "Plesase Select End Location");
        pick(a, R.id.endpoint, "Koregaon");
        calculate(a, " Done");
        // The expected fare is asked from the API with the same inputs; its "fare" value is a JSON
        // array inside a string, and the first entry's total_without is what the price view must
        // show.
        String fare = new JSONArray(new JSONObject(post("/api/farecalc.php", "start", text(a.getWindow().getDecorView(), R.id.startpoint),
                "end", "Koregaon Park", "vtype", "sumo")).getString("fare")).getJSONObject(0).getString("total_without");
        waitFor(() -> fare.equals(text(a.getWindow().getDecorView(), R.id.price)));
    }

    @Test
    public void profileShowsUserAndLogsOut() throws Exception {
        // Row 3 opens the Preferences screen as the profile.
        row(home(), 3);
        Preferences p = waitForStart(Preferences.class);
        View v = p.getWindow().getDecorView();
        // Name, email and mobile with the +91 prefix are checked as one string, so a mismatch
        // shows all three.
        assertEquals("Asha Rao " + EMAIL + " +91" + MOBILE, text(v, R.id.profile_name) + " "
                + text(v, R.id.profile_email) + " " + text(v, R.id.profile_mobile));
        click(p, R.id.logout);
        waitForStart(LoginScreen.class);
        // After logout the stored sign-in state is gone, not just the screen changed.
        assertFalse(new UserFunctions().isUserLoggedIn(app));
    }

    @Test
    public void helpOpensFaqPage() throws Exception {
        // Row 5 opens the FAQ page through an ACTION_VIEW intent, not an in-app screen.
        row(home(), 5);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://rides.example/faqs.php", i.getDataString());
    }

    @Test
    public void drawerRowsAndBack() throws Exception {
        SlideViewDisplay a = home();
        // Row 4 starts Preferences too, leaving the home screen in place for the rows after it.
        row(a, 4);
        waitForStart(Preferences.class);
        row(a, 1);
        waitFor(() -> body(a) instanceof HistoryFragment);
        row(a, 0);
        waitFor(() -> body(a) instanceof LocationApi);
        row(a, 2);
        waitFor(() -> body(a) instanceof FareCalculation);
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so the Back below finds it open.
        drawer.openDrawer(Gravity.START, false);
        // Back with the drawer open closes it and leaves the body as it was.
        a.onBackPressed();
        // let the drawer's closing slide run to its end, as frames would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the window once, after that time has passed, lets the drawer finish closing so
        // isDrawerOpen reads false.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(body(a) instanceof FareCalculation);
        // From the fare screen Back returns to the map body, and only Back on the map finishes the
        // activity.
        a.onBackPressed();
        waitFor(() -> body(a) instanceof LocationApi);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Clicks a drawer row as the user would, once the list is laid out. */
    private static void row(SlideViewDisplay a, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.fragment_navigation_drawer);
        // Exact measure and layout at 500 by 2000 pixels make the list create its row views;
        // getChildAt then takes the child index as the row position, which holds while all rows
        // fit and the list is not scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);
        list.getChildAt(position).performClick();
    }

    private static Fragment body(SlideViewDisplay a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The view of the history tab of that type. */
    private View child(SlideViewDisplay a, Class<?> type) throws Exception {
        // A one-element array lets the lambda hand the view out; the wait repeats until a child
        // fragment of that type has a view, and if several match, the last one wins.
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : body(a).getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    private static View item(ListView list) {
        // getView with no recycled view builds a new row from the adapter's current data at
        // position 0.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void calculate(SlideViewDisplay a, String toast) {
        click(a, R.id.calculatebtn);
        // The toast is checked straight after the click, with no wait.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Picks a place in the search screen the field opens and hands the result back. */
    private void pick(SlideViewDisplay a, int field, String query) throws Exception {
        click(a, field);
        // The field starts the search for a result; that intent is built into a real search
        // activity here, because nothing else starts it in the test.
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        ResultForSearchPlaces search = Robolectric.buildActivity(ResultForSearchPlaces.class, request.intent).setup().get();
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.start);
        box.setText(query);
        waitFor(() -> box.getAdapter().getCount() > 0);
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(search::isFinishing);
        // Choosing a suggestion finishes the search, whose result code and intent are handed back
        // as the activity would receive them.
        shadowOf(a).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }
}
