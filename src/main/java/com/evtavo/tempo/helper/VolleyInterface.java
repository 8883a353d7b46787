package com.evtavo.tempo.helper;

/**
 * Receives the results of a VolleyClass request.
 */
public interface VolleyInterface {
    // Called with the server response when the request succeeds
    void onResponse(String jsonresult);

    /**
     * Called on network failure; no error details are passed.
     */
    void onErorResponse();
}
