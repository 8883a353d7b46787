// Stand-in for Google Play services' Api, which can't run here: a plain marker naming an API
// added to a GoogleApiClient.
package com.google.android.gms.common.api;

public class Api {
}
