/*
 * Keeps location and driver data in static fields that any class in the app process can read and
 * change; the values last only as long as the process and are shared by all screens.
 */
package com.evtavo.tempo.helper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationCordinate {

    public static ArrayList<HashMap<String, String>> driverList = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> favoritedriverList = new ArrayList<HashMap<String, String>>();

    public static double cityLati;
    public static double cityLongi;

    public static double dropoffLati;
    public static double dropoffLongi;
    public static String driveremail;
    public static String distance=null;
    public static String duration=null;
    public static LatLng SearchLatLong;

}
