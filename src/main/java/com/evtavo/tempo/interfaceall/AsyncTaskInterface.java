package com.evtavo.tempo.interfaceall;

/**
 * Results arrive as a plain Object, so each implementer must cast them itself.
 */
public interface AsyncTaskInterface {

    // Method to pass the result to the implemented class
    public void onPostDone(final Object pResult);
    
    public void onNetDisconnect();
}
