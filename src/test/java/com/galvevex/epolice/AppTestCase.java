package com.galvevex.epolice;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galvevex.epolice.backend.Backend;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.backend.Db;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Runs the app under Robolectric against the stand-in backend, reset to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.Geocoding.class)
public abstract class AppTestCase {
    /** The user type a new process starts with; statics outlive a test here, so each test starts from it again. */
    private static final String USER_TYPE_AT_START = AppController.loginusertype;
    protected Db db;

    @Before
    public void startBackend() throws Exception {
        AppController.loginusertype = USER_TYPE_AT_START;
        db = Backend.start().db;
        db.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until no request is in flight: each spinner answer sets the next spinner, which asks again. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            Object queue = field(AppController.instatnce, "requestQueue");
            return queue == null || ((Set<?>) field(queue, "mCurrentRequests")).isEmpty();
        });
    }

    protected static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent waitForNextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen and lets the requests it makes on opening be answered. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked") Class<T> type = (Class<T>) classOf(intent);
        return start(type, intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the action with the backend out of reach, so the app's requests fail as with no network. */
    protected static <T> T offline(Supplier<T> action) {
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            return action.get();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    /** The request now in flight to the path gives up at its first timeout instead of being sent again. */
    protected static void assertNotResent(String path) {
        for (Object request : (Set<?>) field(field(AppController.instatnce, "requestQueue"), "mCurrentRequests")) {
            if (((Request<?>) request).getUrl().endsWith(path)) {
                assertThrows(VolleyError.class, () -> ((Request<?>) request).getRetryPolicy().retry(new TimeoutError()));
                return;
            }
        }
        fail("no request to " + path);
    }

    /** Signs the police user with this mobile in, as the OTP screen does. */
    protected LoginModel signIn(String mobile) throws Exception {
        JSONObject user = db.find("police", "mobile", mobile);
        LoginModel model = new LoginModel();
        model.setId(user.getString("id"));
        model.setName(user.getString("police_name"));
        model.setEmail(user.getString("email"));
        model.setMobile(mobile);
        model.setBuckal_number(user.getString("buckal_number"));
        model.setIs_checked("");
        model.setUserType(user.getString("designation_type"));
        new LoginSession(RuntimeEnvironment.getApplication()).createUserSession(model);
        return model;
    }

    /** Gives the device a GPS fix. */
    protected static void setLocation(double latitude, double longitude) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** The device's geocoder: names every place "FC Road, Pune". */
    @Implements(Geocoder.class)
    public static class Geocoding {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, "FC Road, Pune");
            return Collections.singletonList(address);
        }
    }

    /** A geocoder that finds no address (a remote area); a test takes it with @Config(shadows = NoAddress.class). */
    @Implements(Geocoder.class)
    public static class NoAddress {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.emptyList();
        }
    }

    /** Lets the Google Maps app answer navigation, taps the info window of the marker at index and returns what started. */
    protected static Intent tapInfoWindow(AppCompatActivity map, int index) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("google.navigation");
        ComponentName navigation = new ComponentName("com.google.android.apps.maps", "Navigation");
        shadowOf(map.getPackageManager()).addActivityIfNotPresent(navigation);
        shadowOf(map.getPackageManager()).addIntentFilterForActivity(navigation, filter);
        mapOf(map).clickInfoWindow(index);
        return shadowOf(map).getNextStartedActivity();
    }

    protected static com.google.android.gms.maps.GoogleMap mapOf(AppCompatActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String otpBoxes(Activity screen) {
        return text(screen, R.id.otp_edit_box1) + text(screen, R.id.otp_edit_box2) + text(screen, R.id.otp_edit_box3)
                + text(screen, R.id.otp_edit_box4);
    }

    /** Types the four digits into the OTP boxes of the screen. */
    protected static void typeCode(Activity screen, String code) {
        int[] boxes = {R.id.otp_edit_box1, R.id.otp_edit_box2, R.id.otp_edit_box3, R.id.otp_edit_box4};
        for (int i = 0; i < boxes.length; i++) ((TextView) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    /** Types the OTP the backend made for the user of this mobile in the table, as the SMS would tell the user. */
    protected void typeOtp(Activity screen, String table, String mobile) {
        typeCode(screen, db.find(table, "mobile", mobile).optString("otp"));
    }

    /** Taps the view (with the backend unreachable when offline), lets its request end; whether a dialog still shows. */
    protected static boolean dialogAfterTap(View view, boolean offline) {
        Supplier<Boolean> tap = () -> {
            view.performClick();
            settle();
            return true;
        };
        if (offline) offline(tap);
        else tap.get();
        return ShadowDialog.getLatestDialog().isShowing();
    }
}
