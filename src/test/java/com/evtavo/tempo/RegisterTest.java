/*
 * Drives registration through the real screens. LoginScreen's Register button opens a tabbed form:
 * the first tab registers a domestic user through an OTP, and the second registers an industry
 * user with a thank-you alert. fill types six values and presses register; the tests then check
 * field errors, the screen started, preferences and the user's record on the test server.
 */
package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evtavo.tempo.activity.AnimationPage;
import com.evtavo.tempo.activity.LoginScreen;
import com.evtavo.tempo.activity.SentOtp;
import com.evtavo.tempo.activity.SlideViewDisplay;
import com.evtavo.tempo.helper.PreferenceConnector;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {
    /**
     * Form fields in the order in which fill takes its values.
     */
    private static final int[] FIELDS = {R.id.edfirstname, R.id.edlastname, R.id.edemail, R.id.edpassword,
            R.id.edretypepass, R.id.edmobile};
    /**
     * The LoginScreen opened by the latest form call, kept so that a test can press back on it.
     */
    private LoginScreen login;

    /** The first failing check wins; good input registers and opens SentOtp; a taken email is refused. */
    @Test
    public void domesticFormChecksInOrderThenRegisters() throws Exception {
        View form = form(0);
        // A six-character password and a nine-digit mobile both fail, but only the password gets
        // an error.
        fill(form, "Asha", "Rao", EMAIL, "abcdef", "abcdef", "987654321");
        // String.valueOf turns the absent mobile error into the text null.
        assertEquals("Password too short !!|null", error(form, R.id.edpassword) + "|" + error(form, R.id.edmobile));
        fill(form, "Asha", "Rao", EMAIL, PASSWORD, PASSWORD, "987654321");
        assertEquals("Please Enter a Valid Mobile No. !!", error(form, R.id.edmobile));
        fill(form, "Asha", "Rao", EMAIL, PASSWORD, PASSWORD, MOBILE);
        waitForStart(SentOtp.class);
        // The number is stored for the OTP screen with the +91 prefix added to the ten digits
        // typed.
        assertEquals("+91" + MOBILE, PreferenceConnector.readString(app, "OTPMOBILE", ""));
        // Registration alone leaves the user unverified until the OTP is accepted.
        assertEquals("false", server.user(EMAIL).get("verified"));
        fill(form, "Asha", "Rao", EMAIL, PASSWORD, PASSWORD, MOBILE);
        // The same form sent again now runs into the email that is already taken.
        waitFor(() -> "Your Email id is already registered with an account".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void industryUserRegistersAndSignsIn() throws Exception {
        fill(form(1), "Ravi", "Shah", "plant@mail.example", PASSWORD, PASSWORD, MOBILE);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // An industry sign-up is expected to end in a thank-you alert rather than the OTP screen,
        // and the user can sign in straight away.
        assertTrue(shadowOf(d).getMessage().toString().startsWith("Thanks for registration"));
        signIn("plant@mail.example", PASSWORD);
        waitForStart(SlideViewDisplay.class);
    }

    /** Sign-up end to end: register, a wrong then the right OTP, sign in, home; Resend issues a new OTP. */
    @Test
    public void userSignsUpWithOtpAndSignsIn() throws Exception {
        fill(form(0), "Asha", "Rao", EMAIL, PASSWORD, PASSWORD, MOBILE);
        SentOtp otp = waitForStart(SentOtp.class);
        String right = server.lastOtp("+91" + MOBILE);
        EditText code = otp.findViewById(R.id.edit_message);
        // Picks a code that is sure to be wrong: 4321 when the right one is 1234, otherwise 1234.
        code.setText(right.equals("1234") ? "4321" : "1234");
        click(otp, R.id.send_message);
        waitFor(() -> "Try again Wrong Otp".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(right);
        click(otp, R.id.send_message);
        LoginScreen login = waitForStart(LoginScreen.class);
        submit(login, EMAIL, PASSWORD);
        waitForStart(AnimationPage.class);
        waitForStart(SlideViewDisplay.class);
        click(otp, R.id.clear_otp);
        // Resend asks the server for a fresh OTP for the same number.
        waitFor(() -> server.lastOtp("+91" + MOBILE) != null);
    }

    /** With the server down, both forms hide the bar and tell the user. */
    @Test
    public void networkFailureHidesBarAndTells() throws Exception {
        // Both forms are built while the server still runs, each on its own LoginScreen, so only
        // the submit fails.
        View[] forms = {form(0), form(1)};
        server.stop();
        for (View form : forms) {
            fill(form, "Asha", "Rao", EMAIL, PASSWORD, PASSWORD, MOBILE);
            waitFor(() -> form.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertTrue(internetNotWorking());
        }
    }

    /** Leaving the form before the server answers does not crash and opens nothing. */
    @Test
    public void leavingBeforeTheAnswerOpensNothing() throws Exception {
        View form = form(0);
        fill(form, "Asha", "Rao", EMAIL, PASSWORD, PASSWORD, MOBILE);
        login.onBackPressed();
        waitFor(() -> form.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The bar is hidden when the request ends, yet no screen is started for the form that was
        // left.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** LoginScreen -> Register -> the registration tab's form. */
    private View form(int tab) throws Exception {
        // With no one signed in, the launch screen is expected to open LoginScreen.
        login = launch(LoginScreen.class);
        click(login, R.id.register);
        shadowOf(Looper.getMainLooper()).idle();
        View tabs = login.getSupportFragmentManager().findFragmentById(R.id.login_container).getView();
        ((ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
        ViewPager pager = tabs.findViewById(R.id.pager);
        assertEquals(tab, pager.getCurrentItem());
        return pager.getChildAt(tab);
    }

    private void fill(View form, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
        // values must hold at least six entries, matched to FIELDS by position.
        form.findViewById(R.id.btnregister).performClick();
    }

    private static String error(View form, int id) {
        return String.valueOf(((EditText) form.findViewById(id)).getError());
    }
}
