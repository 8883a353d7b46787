// Stand-in for the Paytm payment SDK's PaytmMerchant, which can't run here: it only keeps the
// merchant's checksum URLs, which are never called.
package com.paytm.pgsdk;

public class PaytmMerchant {
    private final String checksumGenerationURL;
    private final String checksumValidationURL;

    public PaytmMerchant(String checksumGenerationURL, String checksumValidationURL) {
        this.checksumGenerationURL = checksumGenerationURL;
        this.checksumValidationURL = checksumValidationURL;
    }
}
