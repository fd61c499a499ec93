/*
 * Robolectric tests that drive the police screens by clicking real views, then check toasts, the
 * next started intent, the saved login session or records in the inherited db helper. Sign-in goes
 * from the splash to the login screen, then to the OTP screen, and then to a home that depends on
 * the role. A session left by one sign-in changes where the splash goes next, so tests that sign
 * in more than once log out in between. Attendance and notification tests sign in first, open a
 * home directly and follow its buttons.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.SplashActivity;
import com.galvevex.epolice.activity.citizen.NotificationActivity;
import com.galvevex.epolice.activity.police.HeadPersonMainActivity;
import com.galvevex.epolice.activity.police.PoliceLoginActivity;
import com.galvevex.epolice.activity.police.PoliceMainActivity;
import com.galvevex.epolice.activity.police.PoliceOtpActivity;
import com.galvevex.epolice.activity.police.StationHeadMainActivity;
import com.galvevex.epolice.adapter.NotificationHeadAdapter;
import com.galvevex.epolice.session.LoginSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J1 sign-in of each police role, J3 attendance, J4 task notifications, J5 logout. */
public class PoliceSignInTest extends AppTestCase {

    /**
     * Runs the whole first-launch path and returns the intent the OTP screen fires after
     * verification without starting it, so callers can read which home the role was sent to. The
     * OTP boxes are filled by typeOtp before verify is clicked, since the click acts on whatever
     * the boxes hold.
     */
    private Intent launchAndSignIn(String mobile) {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // idleFor advances the main looper's virtual clock by five seconds, which runs the
        // splash's delayed hand-off to the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        PoliceLoginActivity login = start(waitForNextActivity(splash));
        ((EditText) login.findViewById(R.id.et_email_login)).setText(mobile);
        login.findViewById(R.id.btn_login).performClick();
        PoliceOtpActivity otp = start(waitForNextActivity(login));
        typeOtp(otp, "police", mobile);
        otp.findViewById(R.id.btn_verify).performClick();
        return waitForNextActivity(otp);
    }

    @Test
    public void eachRoleSignsInWithOtpAndLandsOnItsHome() {
        // Three mobiles lead to three different homes; the Usertype check after the first confirms
        // the session stored the role as well.
        assertEquals(StationHeadMainActivity.class.getName(), launchAndSignIn("9000000002").getComponent().getClassName());
        assertEquals("Station_Head", new LoginSession(RuntimeEnvironment.getApplication()).getUserData().get("Usertype"));
        // Logout is needed between sign-ins because a live session makes the splash skip the login
        // screen, as secondLaunchGoesStraightToTheHome shows.
        logout();
        assertEquals(HeadPersonMainActivity.class.getName(), launchAndSignIn("9000000001").getComponent().getClassName());
        logout();
        assertEquals(PoliceMainActivity.class.getName(), launchAndSignIn("9000000003").getComponent().getClassName());
    }

    @Test
    public void secondLaunchGoesStraightToTheHome() throws Exception {
        // signIn leaves a session behind, so the splash hands off straight to the head person's
        // home with no login or OTP screen in between.
        signIn("9000000001");
        SplashActivity splash = start(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HeadPersonMainActivity.class.getName(), waitForNextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyShortAndUnknownMobiles() {
        PoliceLoginActivity login = start(PoliceLoginActivity.class, new Intent());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_email_login)).setText("90000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_email_login)).setText("9123456789");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Mobile number not registered".equals(ShadowToast.getTextOfLatestToast()));
        // Checked once at the end, this covers all three refusals: none of them queued a screen.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    @Test
    public void otpIsTypedNotFilledAndFailedRequestsReleaseTheScreen() throws Exception {
        PoliceLoginActivity login = start(PoliceLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_email_login)).setText("9000000003");
        login.findViewById(R.id.btn_login).performClick();
        PoliceOtpActivity otp = start(waitForNextActivity(login));
        // The OTP boxes start empty, so the code is never filled in for the user.
        assertEquals("", otpBoxes(otp));
        typeCode(otp, "0000");
        // The wrong code 0000 must be rejected with a toast and start no activity.
        assertFalse(dialogAfterTap(otp.findViewById(R.id.btn_verify), false));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(otp).getNextStartedActivity() == null);
        // The calls passing true cover requests that fail, per the test name; verify and resend
        // must both leave no dialog blocking the screen.
        assertFalse(dialogAfterTap(otp.findViewById(R.id.btn_verify), true));
        assertFalse(dialogAfterTap(otp.findViewById(R.id.tv_sec_buyer), true));
        JSONObject user = db.find("police", "mobile", "9000000003").put("mobile", "9000000099");
        assertFalse(dialogAfterTap(otp.findViewById(R.id.tv_sec_buyer), false));
        assertEquals("Mobile number not registered", ShadowToast.getTextOfLatestToast());

        user.put("mobile", "9000000003");
        assertFalse(dialogAfterTap(otp.findViewById(R.id.tv_sec_buyer), false));
        assertEquals("OTP sent again", ShadowToast.getTextOfLatestToast());
        // After a successful resend the boxes still hold the wrong code typed earlier, so resend
        // neither clears nor fills them.
        assertEquals("0000", otpBoxes(otp));
        typeOtp(otp, "police", "9000000003");
        otp.findViewById(R.id.btn_verify).performClick();
        assertEquals(PoliceMainActivity.class.getName(), waitForNextActivity(otp).getComponent().getClassName());
    }

    @Test
    public void stationHeadMarksAttendanceWithTheCurrentLocation() throws Exception {
        signIn("9000000002");
        // The fix is set before the home opens so the mark button reads these coordinates; they
        // come back from the attendance record as strings.
        setLocation(18.5308, 73.8475);
        StationHeadMainActivity home = start(StationHeadMainActivity.class, new Intent());
        home.findViewById(R.id.btn_mark).performClick();
        assertTrue(waitForToast().startsWith("Check-in marked"));
        JSONObject row = db.find("attendance", "police_id", "2");
        assertEquals("18.5308", row.getString("in_lat"));
        assertEquals("73.8475", row.getString("in_long"));
        // Resetting toasts makes waitForToast wait for the check-out toast instead of returning
        // the earlier check-in one.
        ShadowToast.reset();
        home.findViewById(R.id.btn_logout).performClick();
        assertTrue(waitForToast().startsWith("Check-out marked"));
        // row is the object read before check-out, so this passes only if check-out updates that
        // same record in place.
        assertNotEquals("", row.getString("out_time"));
    }

    /** Marking before any fix asks to try again and sends nothing; a fix without an address still marks it there. */
    @Test
    @Config(shadows = NoAddress.class)
    public void stationHeadMarksAttendanceOnlyWithAFixThatNeedsNoAddress() throws Exception {
        signIn("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, new Intent());
        ShadowToast.reset();
        home.findViewById(R.id.btn_mark).performClick();
        // With no fix set yet, marking asks to try again.
        assertEquals("Please try again", waitForToast());
        // settle lets any late work finish, so the null check is not beaten by a request still
        // pending.
        settle();
        assertNull(db.find("attendance", "police_id", "2"));

        // Once a fix exists, marking succeeds even though the NoAddress shadow leaves the location
        // without an address.
        setLocation(18.5308, 73.8475);
        ShadowToast.reset();
        home.findViewById(R.id.btn_mark).performClick();
        assertTrue(waitForToast().startsWith("Check-in marked"));
        assertEquals("18.5308", db.find("attendance", "police_id", "2").getString("in_lat"));
    }

    @Test
    public void stationHeadAcceptsAndClearsTaskNotifications() {
        // signInQuietly is used because this test does not declare throws Exception.
        signInQuietly("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, new Intent());
        // The home shows two pending notifications from the seeded data before the list is opened.
        waitFor(() -> text(home, R.id.collector_notification_count).equals("2"));
        home.findViewById(R.id.rl_notification).performClick();
        NotificationActivity list = start(waitForNextActivity(home));
        RecyclerView rv = list.findViewById(R.id.rv_notification);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // An explicit measure and layout make the RecyclerView create child views; without them
        // getChildCount would stay at 0.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        assertEquals(2, rv.getChildCount());
        rv.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        assertEquals("Task accepted", waitForToast());
        ShadowToast.reset();
        // Layout runs again on each poll because a changed row only reaches the child views after
        // a fresh layout pass.
        waitFor(() -> { rv.layout(0, 0, 480, 2000); return !visible(rv.getChildAt(0), R.id.tv_accept); });
        rv.getChildAt(0).findViewById(R.id.tv_clear).performClick();
        assertEquals("Notification cleared", waitForToast());
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // A freshly built home must reload the count from the backend and show one fewer after the
        // clear.
        Activity again = Robolectric.buildActivity(StationHeadMainActivity.class).setup().get();
        waitFor(() -> text(again, R.id.collector_notification_count).equals("1"));
    }

    @Test
    public void headPersonViewsNotificationsWithoutActions() {
        signInQuietly("9000000001");
        HeadPersonMainActivity home = start(HeadPersonMainActivity.class, new Intent());
        home.findViewById(R.id.cv_notification).performClick();
        NotificationActivity list = start(waitForNextActivity(home));
        RecyclerView rv = list.findViewById(R.id.rv_notification);
        // The adapter type tells the head person's list apart from the station head's, which
        // carries accept and clear actions.
        waitFor(() -> rv.getAdapter() instanceof NotificationHeadAdapter && rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        assertFalse(visible(rv.getChildAt(0), R.id.tv_clear));
    }

    @Test
    public void logoutFromTheDrawerReturnsToThePoliceLogin() {
        signInQuietly("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, new Intent());
        // The menu handler is called directly instead of opening the drawer; it raises a
        // confirmation dialog whose positive button performs the logout.
        home.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PoliceLoginActivity.class.getName(), waitForNextActivity(home).getComponent().getClassName());
        assertFalse(new LoginSession(RuntimeEnvironment.getApplication()).checkUserLogin());
        // The home must also finish, so Back cannot return to it after logout.
        assertTrue(home.isFinishing());
    }

    /**
     * Clears the session, then drains the application's queue of started intents so a later
     * waitForNextActivity cannot pick up a stale one; the loop has an empty body.
     */
    private static void logout() {
        new LoginSession(RuntimeEnvironment.getApplication()).logout();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private void signInQuietly(String mobile) {
        // Wraps the checked exception in a RuntimeException for callers that declare no throws.
        try {
            signIn(mobile);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    private static boolean visible(android.view.View row, int id) {
        return row.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }
}
