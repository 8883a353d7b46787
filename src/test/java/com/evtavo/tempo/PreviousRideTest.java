/*
 * Hosts the ride list fragments in a bare AppCompatActivity and checks them against the test
 * server. The tests cover listing a signed-in user's bookings, refusing when no user is signed in,
 * staying quiet after the fragment is removed, and reporting a dead network.
 */
package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavo.tempo.fragments.PreviousRide;
import com.evtavo.tempo.fragments.UpComingRideFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** PreviousRide (and UpComingRideFragment) hosted by a plain support activity. */
public class PreviousRideTest extends AppTestBase {

    @Test
    public void listsEveryBookingOfTheUser() throws Exception {
        registerUser();
        signIn(EMAIL, PASSWORD);
        // Bookings go straight to the server after sign-in, so the fragment's first request
        // already sees both, one for later and one for now.
        book("ridelater", "Swargate");
        book("now", "Kothrud");
        ListView list = (ListView) host().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Rows follow booking order: the later ride to Swargate first, then Kothrud.
        assertEquals("Swargate Kothrud", drop(list, 0) + " " + drop(list, 1));
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) {
                    // No text view in any row may show a missing server field as the word null.
                    assertFalse(((TextView) row.getChildAt(j)).getText().toString().contains("null"));
                }
            }
        }
    }

    @Test
    public void withoutSignedInUserToastsRequiredField() throws Exception {
        host();
        waitFor(() -> "Required field missing".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheAnswerShowsNoToast() throws Exception {
        AppCompatActivity a = host();
        Fragment f = a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Takes the bar before removal, because the fragment's view can no longer be reached
        // through it afterwards.
        View bar = f.getView().findViewById(R.id.progressBar);
        // commitNow removes the fragment synchronously, before the server's answer can arrive.
        a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        waitFor(() -> bar.getVisibility() == View.INVISIBLE);
        // The answer still hides the bar, but a removed fragment must not toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** With the server down, the ride lists hide the spinner and tell the user. */
    @Test
    public void networkFailureHidesSpinnerAndTells() throws Exception {
        // The server is stopped before hosting, so each fragment's first request fails.
        server.stop();
        for (Fragment f : new Fragment[] {new PreviousRide(), new UpComingRideFragment()}) {
            View bar = host(f).findViewById(R.id.progressBar);
            waitFor(() -> bar.getVisibility() == View.INVISIBLE);
            assertTrue(internetNotWorking());
        }
    }

    private AppCompatActivity host() {
        return host(new PreviousRide());
    }

    private AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow makes the fragment's view exist before host returns, so callers can look up
        // its views at once.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    private static String drop(ListView list, int position) {
        // Builds the row afresh, with no view to reuse, and reads its drop-off text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.endpointid)).getText().toString();
    }
}
