/*
 * Starts PayTmCode with a bare intent and waits for the gateway's not-paid result to appear as a
 * toast; a second test recreates the activity and counts toasts to show that no second transaction
 * runs.
 */
package com.evtavo.tempo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evtavo.tempo.adapter.PayTmCode;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** PayTmCode, started by an intent, gets the gateway's unpaid answer and shows it. */
public class PaymentTest extends AppTestBase {

    @Test
    public void unpaidOrderShowsFailure() throws Exception {
        Robolectric.buildActivity(PayTmCode.class, new Intent(app, PayTmCode.class)).setup();
        // Matches the SDK's NOT_PAID text rather than a literal.
        waitFor(() -> PaytmPGService.NOT_PAID.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Turning the screen does not start a second transaction. */
    @Test
    public void recreationStartsNoSecondTransaction() throws Exception {
        ActivityController<PayTmCode> c = Robolectric.buildActivity(PayTmCode.class, new Intent(app, PayTmCode.class)).setup();
        // Waiting for exactly one toast first gives the count after recreate a known baseline of
        // one.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
