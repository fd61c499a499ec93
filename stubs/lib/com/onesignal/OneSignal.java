/*
 * Stand-in for the OneSignal push SDK (3.x API), a push service that can't be had here. idsAvailable hands the
 * handler an id made once on this device and kept in its preferences; there is no push token.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {
    private static Context context;

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        SharedPreferences prefs = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
        String id = prefs.getString("player_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("player_id", id).apply();
        }
        handler.idsAvailable(id, null);
    }
}
