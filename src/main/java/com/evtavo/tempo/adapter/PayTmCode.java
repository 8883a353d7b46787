/*
 * Builds a gateway order inside the activity and hands control to the payment SDK, which reports
 * back through one callback object. Initialize_Paytm creates the order id and fills the request
 * parameters from the static constants and fixed contact values. It pairs them with server
 * endpoints that produce and check the checksum, then starts the transaction. Every callback logs
 * its outcome; the failure callbacks toast their message through showToast, except
 * networkNotAvailable, which only logs.
 */
package com.evtavo.tempo.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.evtavo.tempo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Starts a payment transaction with the gateway's staging service as soon as the activity is first
 * created. Gateway result fields are copied into the string fields on success.
 */
public class PayTmCode extends Activity {
    /**
     * Sent as the THEME parameter of each order.
     */
    public static String THEME = "merchant";

    /**
     * WEBSITE, CHANNEL_ID and INDUSTRY_TYPE_ID values sent with each order.
     */
    public static String WEBSITE = "Advantagewap";
    public static String PAYTM_CHANNEL_ID = "WAP";
    public static String INDUSTRY_TYPE_ID = "Retail";
    public static String PAYTM_CUSTOMER_ID = "CUSTOMER_ID_PLACEHOLDER";
    public static String PAYTM_MERCHANT_kEY = "MERCHANT_KEY_PLACEHOLDER";
    /**
     * Sent as MID in the order parameters.
     */
    public static String PAYTM_MERCHANT_ID = "MERCHANT_ID_PLACEHOLDER";
    public static String PAYTM_REBOOKING_URL = "http://test.example/etsAPI/bus/paytmReBooking.htm?etsno=ETSNO";
    public static String PAYTM_BASE_URL = "https://pguat.paytm.com/oltp-web/processTransaction";
    public static String PAYTM_RETURN_URL = "http://test.example/etsAPI/payuresponse.jsp";

    public static String PAYTM_REFUND_URL = "https://pguat.paytm.com/oltp/HANDLER_INTERNAL/REFUND";
    public static String PAYTM_RETURN_URL_FOR_REFUND = "http://test.example/etsAPI/bus/processRefund.htm";

    //For getting status of transaction
    public static String PAYTM_STATUS_URL = "https://pguat.paytm.com/oltp/HANDLER_INTERNAL/TXNSTATUS";

    /**
     * Order id of the current transaction, set by Initialize_Paytm.
     */
    private int randomInt = 0;
    private PaytmPGService Service = null;

    int dub_chrge = 5;

    /**
     * Filled from the success response. Bundle.getString returns null for a key the response
     * lacks, so any of these can become null.
     */
    String STATUS = "", BANKNAME = "", ORDERID = "", TXNAMOUNT = "",
            TXNDATE = "", MID = "", TXNID = "",
            PAYMENTMODE = "", BANKTXNID = "",
            CURRENCY = "", GATEWAYNAME = "",
            IS_CHECKSUM_VALID = "", RESPMSG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // platform throws.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.paymentselectview);
        // Not again when the activity is re-created, so one launch starts one transaction.
        if (savedInstanceState == null) Initialize_Paytm();
    }

    public static int getRandomReferenceNumber() {
        // nextInt(9000000) yields 0 to 8999999, so ids fall between 100000 and 9099999; a draw of
        // 42 gives 100042.
        int randomref = 100000 + new Random().nextInt(9000000);
        return randomref;
    }

    private void Initialize_Paytm() {
        randomInt = getRandomReferenceNumber();
        /* for staging */
        Service = PaytmPGService.getStagingService();

        // Carries the two server endpoints the SDK calls to generate and to verify the order
        // checksum.
        PaytmMerchant Merchant = new PaytmMerchant("https://api.example/paytm/generateChecksum.php",
                "https://api.example/paytm/verifyChecksum.php");
        Map<String, String> paramMap = new HashMap<String, String>();
        String email = "user@mail.example";
        String mobile = "5550100000";
        // The random reference from above, sent as a decimal string.
        paramMap.put("ORDER_ID", "" + randomInt);
        paramMap.put("MID", PAYTM_MERCHANT_ID);
        paramMap.put("CUST_ID", "CUST_ID_PLACEHOLDER");
        paramMap.put("CHANNEL_ID", PAYTM_CHANNEL_ID);
        paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        paramMap.put("WEBSITE", WEBSITE);
        // The amount is fixed at 11 for every order.
        paramMap.put("TXN_AMOUNT", "11");
        paramMap.put("EMAIL", email);
        paramMap.put("MOBILE_NO", mobile);


        paramMap.put("THEME", THEME);
        PaytmOrder Order = new PaytmOrder(paramMap);

        // initialize must run before startPaymentTransaction; its third argument is passed as
        // null.
        Service.initialize(Order, Merchant, null);
        // Starts the transaction from this activity; the methods below run when the SDK reports an
        // outcome.
        Service.startPaymentTransaction(this, false, false, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                Log.e("Error", "onTransactionSuccess :" + inResponse);

                STATUS = inResponse.getString("STATUS");
                BANKNAME = inResponse.getString("BANKNAME");
                ORDERID = inResponse.getString("ORDERID");
                TXNAMOUNT = inResponse.getString("TXNAMOUNT");
                TXNDATE = inResponse.getString("TXNDATE");
                MID = inResponse.getString("MID");
                TXNID = inResponse.getString("TXNID");
                PAYMENTMODE = inResponse.getString("PAYMENTMODE");
                BANKTXNID = inResponse.getString("BANKTXNID");
                CURRENCY = inResponse.getString("CURRENCY");
                GATEWAYNAME = inResponse.getString("GATEWAYNAME");
                IS_CHECKSUM_VALID = inResponse.getString("IS_CHECKSUM_VALID");
                RESPMSG = inResponse.getString("RESPMSG");

                Log.e("success", "STATUS=" + STATUS
                        + "\nBANKNAME=" + BANKNAME
                        + "\nORDERID=" + ORDERID
                        + "\nTXNAMOUNT=" + TXNAMOUNT
                        + "\nTXNDATE=" + TXNDATE
                        + "\nMID=" + MID
                        + "\nTXNID=" + TXNID
                        + "\nPAYMENTMODE=" + PAYMENTMODE
                        + "\nBANKTXNID=" + BANKTXNID
                        + "\nCURRENCY=" + CURRENCY
                        + "\nGATEWAYNAME=" + GATEWAYNAME
                        + "\nIS_CHECKSUM_VALID=" + IS_CHECKSUM_VALID
                        + "\n");

                // RESPMSG or TXNAMOUNT may be null here; string concatenation prints them as
                // "null" rather than failing.
                showToast(RESPMSG + " amount=" + TXNAMOUNT);
            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {

                Log.e("Error", "onTransactionFailure :" + inErrorMessage);

                showToast(inErrorMessage);
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {

                Log.e("Error", "clientAuthenticationFailed :" + inErrorMessage);
                showToast(inErrorMessage);
            }

            @Override
            public void networkNotAvailable() {
                // Only logged; no toast is shown for this case.
                Log.e("Error", "networkNotAvailable");
            }

            @Override
            public void onErrorLoadingWebPage(int arg0, String arg1, String arg2) {
                Log.e("Error", "onErrorLoadingWebPage arg0  :" + arg0);
                Log.e("Error", "onErrorLoadingWebPage arg1  :" + arg1);
                Log.e("Error", "onErrorLoadingWebPage arg2  :" + arg2);
                showToast("Error:-" + arg1 + "\n" + arg2);
            }

            @Override
            public void someUIErrorOccurred(String uiErrorMessage) {
                Log.e("Error", "someUIErrorOccurred :" + uiErrorMessage);
                showToast(uiErrorMessage);
            }
        });

    }

    private void showToast(String msg) {
        // Failure callbacks can pass a null message, which is dropped instead of shown.
        if (msg != null) {
            Toast toast = Toast.makeText(PayTmCode.this, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
