package com.evtavo.tempo;

import android.content.Intent;

import com.evtavo.tempo.adapter.PayTmCode;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 20: PayTmCode, started by an intent, gets the gateway's unpaid answer and shows it. */
public class PaymentTest extends AppTestBase {

    @Test
    public void unpaidOrderShowsFailure() throws Exception {
        Robolectric.buildActivity(PayTmCode.class, new Intent(app, PayTmCode.class)).setup();
        waitFor(() -> PaytmPGService.NOT_PAID.equals(ShadowToast.getTextOfLatestToast()));
    }
}
