// Stand-in for the Paytm payment SDK's PaytmMerchant, which can't run here.
package com.paytm.pgsdk;

public class PaytmMerchant {
    public PaytmMerchant(String checksumGenerationURL, String checksumValidationURL) {
    }
}
