package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.evtavo.tempo.activity.AnimationPage;
import com.evtavo.tempo.activity.LoginScreen;
import com.evtavo.tempo.activity.SlideViewDisplay;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.helper.PreferenceConnector;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {

    @Test
    public void registeredUserSignsInFromTheWelcomeTourAndGoesHome() throws Exception {
        registerUser();
        LoginScreen login = launch(LoginScreen.class);
        ViewPager tour = login.findViewById(R.id.pager);
        assertEquals(4, tour.getAdapter().getCount());
        submit(login, EMAIL, PASSWORD);
        waitForStart(AnimationPage.class);
        waitForStart(SlideViewDisplay.class);
        Map<String, String> row = new DatabaseHandler(app).getUserDetails();
        assertEquals("Asha Rao " + EMAIL + " +91" + MOBILE, row.get("fullname") + " " + row.get("email") + " " + row.get("mobile"));
        assertEquals(EMAIL + " " + server.user(EMAIL).get("user_id") + " Asha Rao",
                pref("user_email") + " " + pref("user_id") + " " + pref("user_name"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
        registerUser();
        submit(launch(LoginScreen.class), EMAIL, "wrong#123");
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new DatabaseHandler(app).getUserDetails().isEmpty());
        assertNull(PreferenceConnector.readString(app, "user_email", null));
    }
}
