/*
 * Holds the app's custom permission names as string constants inside a nested permission class.
 */
package com.evtavo.tempo;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.evtavo.tempo.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.evtavo.tempo.permission.MAPS_RECEIVE";
    }
}
