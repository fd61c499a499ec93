/* Stand-in for Google Play services' ConnectionResult, which can't be had here: the stand-in client never fails. */
package com.google.android.gms.common;

public final class ConnectionResult {
}
