package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavo.tempo.fragments.PreviousRide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 19: PreviousRide hosted by a plain support activity. */
public class PreviousRideTest extends AppTestBase {

    @Test
    public void listsEveryBookingOfTheUser() throws Exception {
        registerUser();
        signIn(EMAIL, PASSWORD);
        book("ridelater", "Swargate");
        book("now", "Kothrud");
        ListView list = (ListView) host().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Swargate Kothrud", drop(list, 0) + " " + drop(list, 1));
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) {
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

    private AppCompatActivity host() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PreviousRide()).commitNow();
        return a;
    }

    private static String drop(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.endpointid)).getText().toString();
    }
}
