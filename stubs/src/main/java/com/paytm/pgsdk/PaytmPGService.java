// Stand-in for the Paytm payment gateway service, which is not rebuilt here: it never takes a
// payment. Every transaction is answered on the main looper as failed, with the order's
// ORDER_ID and TXN_AMOUNT.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {
    public static final String NOT_PAID = "Payment not completed: no payment gateway here";

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /** The merchant's checksum URLs and the certificate are not used: nothing is sent. */
    public void initialize(PaytmOrder order, PaytmMerchant merchant,
                           PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader,
                                        boolean sendAllChecksumResponseParams,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("STATUS", "TXN_FAILURE");
        if (order != null) {
            response.putString("ORDER_ID", order.getParams().get("ORDER_ID"));
            response.putString("TXN_AMOUNT", order.getParams().get("TXN_AMOUNT"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionFailure(NOT_PAID, response);
            }
        });
    }
}
