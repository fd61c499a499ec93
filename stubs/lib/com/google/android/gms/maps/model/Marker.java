/* Stand-in for Google Play services' Marker (maps), which can't be had here: the code only receives one. */
package com.google.android.gms.maps.model;

public final class Marker {
}
