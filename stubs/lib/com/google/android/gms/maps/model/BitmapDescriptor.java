/* Stand-in for Google Play services' BitmapDescriptor (maps), which can't be had here: a marker's image. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /** The drawable's id (0 when made from a bitmap). */
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
