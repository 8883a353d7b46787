// Stand-in for the Paytm payment SDK's PaytmClientCertificate, which can't run here: empty.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
