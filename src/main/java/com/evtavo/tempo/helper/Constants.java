/*
 * Holds app-wide string constants: server API base URLs, GCM registration settings, intent action
 * names and the keys under which values are stored in shared preferences. Classes read and write
 * preferences through these keys, for example UpComingRideFragment reads GLOBAL_EMAIL_USER and
 * GcmMessageHandler writes RIDE_DONE, so a key's value must stay the same for data saved earlier
 * to be found.
 */
package com.evtavo.tempo.helper;

public class Constants {
    public static final String GLOBAL_USER_NAME = "user_name";
    // give your server registration url here
    public static final String YOUR_SERVER_URL = "https://rides.example/api/gcm/";
    public static final String YOUR_API_URL = "https://rides.example/api/";
    public static final String NEW_API_URL = "https://rides.example/newapi/index.php";

    /**
     * Google API project id registered to use GCM.
     */
    public static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * tag used on log messages.
     */
    public static final String TAG = "GCM Android Example";

    public static final String VIBRATE = "vibrate";
    public static final String GCM = "gcm";

    /**
     * Intent action strings; a broadcast reaches only receivers registered with exactly the same
     * action text.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.ae.yelotempo.DISPLAY_MESSAGE";
    public static final String DISPLAY_REGISTRATION_MESSAGE_ACTION =
            "com.ae.yelotempo.DISPLAY_REGISTRATION_MESSAGE";

    public static final String EXTRA_MESSAGE = "message";

    public static final String HEADER = "header";
    public static final String USER_ID = "user_id";
    public static final String GLOBALTEMPO = "globaltemoName";
    /**
     * Boolean key set false when a driver arrives and true when the final fare arrives.
     */
    public static final String RIDE_DONE = "ride_done";
    public static final String USER = "User";
    /**
     * Same value as USER_ID, so both names refer to one stored entry.
     */
    public static final String GLOBAL_USER_ID = "user_id";
    public static final String PROFILETYPE = "profiletype";
    public static final String MALE = "male";
    public static final String FEMALE = "female";
    public static final String PAYMENTOPTION = "paytm";
    public static final String PAYMENTCASH = "cash";

    /*shared preferences */
    public static final String MyPREFERENCES = "MyPrefs";

    public static final String GLOBAL_NAME = "Name";
    /*shared preferences */
    public static final String SOCIAL_DATA_KEY = "social_data_key";
    public static final String DESTINATION_ADDRESS = "destinationAddress";
    public static final String DESTINATION_LATITUDE = "destinationlatitude";
    public static final String DESTINATION_LONGITUDE = "destinationlongitude";
    public static final String SOURCE_ADDRESS = "source_address";
    public static final String SOURCE_LATITUDE = "sourcelatitude";
    public static final String SOURCE_LONGITUDE = "sourcelongitude";

    public static final String MAINPOWER = "mainpower";
    public static final String BOOKING_NOW_LATER = "booking_now_later";

    /*save shared pref data*/
    public static final String GLOBAL_EMAIL_USER = "user_email";
    public static final String GLOBAL_EMAIL_DRIVER = "driver_email";
    public static final String GLOBAL_PICK_LOCATION = "pick_location";
    public static final String GLOBAL_DROP_LOCATION = "DROP_LOCATION";
    public static final String COINS = "coins";

    public static final String GLOBAL_CATEGORY_TYPE = "category_type";

    /**
     * Package-private, so only classes in this helper package can read it.
     */
    static final boolean SECOND_SIMULATOR = false;
}
