/* Stand-in for Google Play services' CameraUpdate (maps), which can't be had here: the map draws nothing, so it holds nothing. */
package com.google.android.gms.maps;

public final class CameraUpdate {
}
