// Stand-in for the Paytm payment SDK's PaytmOrder, which can't run here: the order's
// request parameters.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    public Map<String, String> getParams() {
        return new HashMap<>(params);
    }
}
