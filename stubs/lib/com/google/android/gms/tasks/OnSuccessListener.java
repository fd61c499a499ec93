/* Stand-in for Google Play services' OnSuccessListener (tasks), which can't be had here. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
