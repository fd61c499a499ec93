/*
 * Stand-in for Google Play services' fused location client, whose library only talks to the Google Play
 * services app, which can't be had here.
 */
package com.google.android.gms.location;

public class FusedLocationProviderClient {
}
