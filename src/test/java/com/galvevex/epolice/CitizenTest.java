/*
 * Robolectric tests that drive the citizen and collector sign-in, registration, home and profile
 * screens through their views and dialogs, reading results from toasts, started Intents, the
 * fixture db and a LoginSession over the application. openCitizenLogin and launch go through
 * SplashActivity, idling the main looper 5 seconds before reading the activity it started. pick
 * answers the user-type and language dialogs that LoginActivity opens with; type, select and
 * clickForToast fill fields, set spinners and return the toast a click leads to. The static
 * AppController.loginusertype and the default Locale outlive a test; the @After resets only the
 * Locale.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.galvevex.epolice.activity.OTPActivity;
import com.galvevex.epolice.activity.SplashActivity;
import com.galvevex.epolice.activity.citizen.LoginActivity;
import com.galvevex.epolice.activity.citizen.MainActivity;
import com.galvevex.epolice.activity.citizen.PostDuration;
import com.galvevex.epolice.activity.citizen.RegistrationActivity;
import com.galvevex.epolice.activity.citizen.RegistrationOtpActivity;
import com.galvevex.epolice.activity.collector.CollectorLoginActivity;
import com.galvevex.epolice.activity.collector.CollectorMainActivity;
import com.galvevex.epolice.activity.collector.CollectorOTPActivity;
import com.galvevex.epolice.activity.police.PoliceLoginActivity;
import com.galvevex.epolice.activity.police.PoliceRegistrationActivity;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.model.LoginModel;
import com.galvevex.epolice.session.LoginSession;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Locale;

/** Citizens' user type and language, sign-in, registration, home and profile (J45, J26, J27, J28). */
public class CitizenTest extends AppTestCase {

    /**
     * Tests that switch the language or the default Locale would otherwise leave it set for later
     * tests, whose expected English texts depend on it.
     */
    @After
    public void resetStatics() {
        Locale.setDefault(Locale.US);
    }

    /**
     * Built over the application context, so tests read and seed the same session data the screens
     * save.
     */
    private static LoginSession session() {
        return new LoginSession(RuntimeEnvironment.getApplication());
    }

    /** From the launcher without a session to the citizen sign-in: police login, its sign-up, then its login link. */
    private static LoginActivity openCitizenLogin() {
        // The 5-second idle lets the splash's delayed navigation run before its started Intent is
        // read.
        Activity splash = start(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        PoliceLoginActivity policeLogin = start(shadowOf(splash).getNextStartedActivity());
        policeLogin.findViewById(R.id.tv_signup).performClick();
        PoliceRegistrationActivity policeRegistration = start(shadowOf(policeLogin).getNextStartedActivity());
        // settle lets the registration screen finish its start-up work before its login link is
        // tapped.
        settle();
        policeRegistration.findViewById(R.id.tv_login).performClick();
        // The returned LoginActivity opens with the user-type dialog that pick answers.
        return start(shadowOf(policeRegistration).getNextStartedActivity());
    }

    /** Picks the user type, and the language when the type asks for one, in the dialogs LoginActivity opens with. */
    private static void pick(int userType, int language) {
        // The latest dialog is looked up again for the language, because the user-type click opens
        // a second dialog.
        ShadowDialog.getLatestDialog().findViewById(userType).performClick();
        // Passing 0 skips the language step, for types that ask for none.
        if (language != 0) ShadowDialog.getLatestDialog().findViewById(language).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Resetting first means waitForToast can only return a toast this click caused.
     */
    private static String clickForToast(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return waitForToast();
    }

    /**
     * The first settle lets lists from the server arrive, and the assert fails fast instead of
     * selecting past the end; the second lets the selection's listener run, such as loading
     * districts after a state.
     */
    private static void select(Activity activity, int spinner, int position) {
        settle();
        Spinner view = activity.findViewById(spinner);
        assertTrue(view.getAdapter().getCount() > position);
        view.setSelection(position, false);
        settle();
    }

    // J45: the user-type dialog opens with the citizen sign-in; its choices set the user type and language or lead on.
    @Test
    public void userTypeDialogSetsTypeAndLanguageOrOpensOtherSignIns() throws Exception {
        // Marathi sets both the session's language and the activity's locale, "mr".
        LoginActivity login = openCitizenLogin();
        pick(R.id.ll_citizen, R.id.tv_marathi);
        assertEquals("Citizen", AppController.loginusertype);
        assertEquals("Marathi", session().getLanguage().get("language"));
        assertEquals("mr", login.getResources().getConfiguration().getLocales().get(0).getLanguage());

        login = start(LoginActivity.class, new Intent());
        // Police asks for a role instead of a language, and Station_Head leads straight on to the
        // police login.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_police).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_Station_Head).performClick();
        assertEquals("Station_Head", AppController.loginusertype);
        assertEquals(PoliceLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Other: a corporate official signs in on the collector screens with the same Login/ endpoints.
        login = start(LoginActivity.class, new Intent());
        // Other stores a single space as the user type, which the collector sign-in and its
        // session keep.
        pick(R.id.ll_other, R.id.tv_english);
        assertEquals(" ", AppController.loginusertype);
        CollectorLoginActivity collectorLogin = start(shadowOf(login).getNextStartedActivity());
        type(collectorLogin, R.id.et_number_login, "9000000005");
        collectorLogin.findViewById(R.id.btn_login_collector).performClick();
        CollectorOTPActivity otp = start(waitForNextActivity(collectorLogin));
        // typeOtp gets the fixture table and the mobile that signed in, here the officials table
        // rather than citizens.
        typeOtp(otp, "officials", "9000000005");
        otp.findViewById(R.id.btn_verify_collector).performClick();
        assertEquals(CollectorMainActivity.class.getName(), waitForNextActivity(otp).getComponent().getClassName());
        // The saved single-space type is what a later start routes to CollectorMainActivity, as
        // splashRoutesCitizenAndCollectorHomesAndCitizenLogsOut shows.
        assertEquals(" ", session().getUserData().get("Usertype"));
        assertEquals("Prakash Kulkarni", session().getUserData().get("name"));
    }

    // J45: after choosing Hindi, the citizen's next screens (OTP, then the home and its drawer) read in Hindi.
    @Test
    public void citizenWhoChoseHindiSeesTheScreensInHindi() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        pick(R.id.ll_citizen, R.id.tv_hindi);
        type(login, R.id.et_email_login, "9000000004");
        login.findViewById(R.id.btn_login).performClick();
        OTPActivity otp = start(waitForNextActivity(login));
        // Both labels are joined with | so one assertion checks they come from the Hindi
        // resources.
        assertEquals("सत्यापित करें|नंबर बदलें", text(otp, R.id.btn_verify) + "|" + text(otp, R.id.tv_change_no));
        typeOtp(otp, "citizens", "9000000004");
        otp.findViewById(R.id.btn_verify).performClick();
        MainActivity home = start(waitForNextActivity(otp));
        // The label of the near-by card is its first child TextView.
        assertEquals("आस-पास", ((TextView) ((ViewGroup) home.findViewById(R.id.cv_near_by)).getChildAt(0)).getText().toString());
        assertEquals("प्रोफ़ाइल", ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_profile).getTitle().toString());
    }

    // J45: Back on the user-type dialog leaves the citizen type, so the citizen signs in and later starts open the citizen home.
    @Test
    public void backOnUserTypeDialogStillSignsInAsCitizen() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Back closes the dialog without a choice, and the citizen type still applies.
        ShadowDialog.getLatestDialog().onBackPressed();
        type(login, R.id.et_email_login, "9000000004");
        login.findViewById(R.id.btn_login).performClick();
        OTPActivity otp = start(waitForNextActivity(login));
        typeOtp(otp, "citizens", "9000000004");
        otp.findViewById(R.id.btn_verify).performClick();
        start(waitForNextActivity(otp));
        // Starting the app again with this sign-in's session must open the citizen home, so the
        // stored type is the citizen's.
        assertTrue(launch() instanceof MainActivity);
    }

    // J26: a citizen signs in with the OTP the server sent and reaches the citizen home.
    @Test
    public void citizenSignsInWithOtp() throws Exception {
        LoginActivity login = openCitizenLogin();
        pick(R.id.ll_citizen, R.id.tv_english);
        type(login, R.id.et_email_login, "9000000004");
        login.findViewById(R.id.btn_login).performClick();
        OTPActivity otp = start(waitForNextActivity(login));
        // The number is shown with a + prefix, and the OTP boxes start empty.
        assertEquals("+9000000004", text(otp, R.id.tv_number));
        assertEquals("", otpBoxes(otp));
        typeOtp(otp, "citizens", "9000000004");
        assertEquals("Login successful", clickForToast(otp, R.id.btn_verify));
        MainActivity home = start(waitForNextActivity(otp));
        assertEquals("Kavita Shinde", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Citizen", session().getUserData().get("Usertype"));
        // Id "1" is the fixture citizen's id, the same id citizen() seeds below.
        assertEquals("1", session().getUserData().get("id"));
    }

    @Test
    public void citizenSignInRefusesBadNumbersAndWrongOtpAndResends() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        pick(R.id.ll_citizen, R.id.tv_english);
        // The checks run in order: empty, then 6 digits, then a well-formed number that is
        // registered only as an official.
        assertEquals("Please enter mobile number", clickForToast(login, R.id.btn_login));
        type(login, R.id.et_email_login, "900000");
        assertEquals("Please enter a valid mobile number", clickForToast(login, R.id.btn_login));
        type(login, R.id.et_email_login, "9000000005");
        assertEquals("Mobile number not registered", clickForToast(login, R.id.btn_login));

        type(login, R.id.et_email_login, "9000000004");
        login.findViewById(R.id.btn_login).performClick();
        OTPActivity otp = start(waitForNextActivity(login));
        assertEquals("", otpBoxes(otp));
        // typeCode enters a literal code; 0000 is not the stored OTP, so verify toasts, starts
        // nothing and saves no session.
        typeCode(otp, "0000");
        assertEquals("Invalid OTP", clickForToast(otp, R.id.btn_verify));
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(session().checkUserLogin());
        // Neither verifying again nor the resend link tv_sec_buyer leaves a dialog open.
        assertFalse(dialogAfterTap(otp.findViewById(R.id.btn_verify), true));
        assertFalse(dialogAfterTap(otp.findViewById(R.id.tv_sec_buyer), true));
        // db.find returns the fixture row itself, so changing its mobile makes the resend find no
        // citizen; it is restored below.
        JSONObject citizen = db.find("citizens", "mobile", "9000000004").put("mobile", "9000000099");
        assertFalse(dialogAfterTap(otp.findViewById(R.id.tv_sec_buyer), false));
        assertEquals("Mobile number not registered", ShadowToast.getTextOfLatestToast());

        citizen.put("mobile", "9000000004");
        assertEquals("OTP sent again", clickForToast(otp, R.id.tv_sec_buyer));
        // The boxes still hold the 0000 typed earlier: the resend does not clear them, and typeOtp
        // then overwrites them.
        assertEquals("0000", otpBoxes(otp));
        typeOtp(otp, "citizens", "9000000004");
        assertEquals("Login successful", clickForToast(otp, R.id.btn_verify));
    }

    /**
     * The picker's month is zero-based, so 1988, 2, 7 is stored as dob "1988-3-7", one-based and
     * without zero padding.
     */
    private static void fillBasicInfo(RegistrationActivity registration, String mobile, String email) {
        type(registration, R.id.et_name, "Anil Pawar");
        type(registration, R.id.et_number, mobile);
        type(registration, R.id.et_email, email);
        registration.findViewById(R.id.tv_dob).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1988, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback write tv_dob before the spinner is set.
        shadowOf(Looper.getMainLooper()).idle();
        select(registration, R.id.sp_profession, 2);
        registration.findViewById(R.id.rb_male).performClick();
    }

    private static void fillAddress(RegistrationActivity registration) {
        select(registration, R.id.sp_state, 2);
        select(registration, R.id.sp_district, 1);
        select(registration, R.id.sp_city, 1);
        select(registration, R.id.sp_zone, 2);
    }

    // J27: a new citizen registers in three steps, verifies the OTP, reaches the home and can sign in again.
    @Test
    public void citizenRegistersVerifiesAndCanSignIn() throws Exception {
        LoginActivity login = openCitizenLogin();
        pick(R.id.ll_citizen, R.id.tv_english);
        login.findViewById(R.id.tv_signup).performClick();
        RegistrationActivity registration = start(shadowOf(login).getNextStartedActivity());
        fillBasicInfo(registration, "9876543210", "anil@mail.in");
        registration.findViewById(R.id.fab_next_registration).performClick();
        // Step one ends with a server check for duplicates, so the switch from ll_first to ll_area
        // is awaited.
        waitFor(() -> visible(registration, R.id.ll_area));
        assertFalse(visible(registration, R.id.ll_first));
        fillAddress(registration);
        registration.findViewById(R.id.fab_next_registration_address).performClick();
        // The address step shows ll_next right after the click, with no wait.
        assertTrue(visible(registration, R.id.ll_next));
        type(registration, R.id.et_total_member, "3");
        type(registration, R.id.et_total_male, "1");
        type(registration, R.id.et_total_female, "2");
        type(registration, R.id.et_voter, "MH/12/777");
        type(registration, R.id.et_adhar, "999988887777");
        assertEquals("Registration successful", clickForToast(registration, R.id.btn_registration));

        // The saved row is compared field by field in one joined string, including the picker date
        // and the ids of the chosen list items.
        JSONObject citizen = db.find("citizens", "mobile", "9876543210");
        assertEquals("Anil Pawar|anil@mail.in|1988-3-7|male|3|1|2|MH/12/777|999988887777|2|22|1|1|2",
                String.join("|", citizen.getString("name"), citizen.getString("email"), citizen.getString("dob"),
                        citizen.getString("gender"), citizen.getString("total_members"), citizen.getString("total_male"),
                        citizen.getString("total_female"), citizen.getString("voter_no"), citizen.getString("adhar_no"),
                        citizen.getString("profession_id"), citizen.getString("state_id"), citizen.getString("district_id"),
                        citizen.getString("city_id"), citizen.getString("zone_id")));
        // Registration goes on to RegistrationOtpActivity, whose verify signs the new row in.
        RegistrationOtpActivity otp = start(waitForNextActivity(registration));
        assertEquals("", otpBoxes(otp));
        typeOtp(otp, "citizens", "9876543210");
        assertEquals("Login successful", clickForToast(otp, R.id.btn_verify));
        assertEquals(MainActivity.class.getName(), waitForNextActivity(otp).getComponent().getClassName());
        assertEquals(citizen.getString("id"), session().getUserData().get("id"));
        assertEquals("Citizen", session().getUserData().get("Usertype"));

        login = start(LoginActivity.class, new Intent());
        pick(R.id.ll_citizen, R.id.tv_english);
        type(login, R.id.et_email_login, "9876543210");
        login.findViewById(R.id.btn_login).performClick();
        // Signing in again with the new number reaches the OTP screen, so the row is found by its
        // mobile.
        assertEquals("+9876543210", text(start(waitForNextActivity(login)), R.id.tv_number));
    }

    @Test
    public void registrationValidatesEachStep() throws Exception {
        // Each click reports only the first unmet rule, so the order of the messages below is the
        // order of the checks.
        RegistrationActivity registration = start(RegistrationActivity.class, new Intent());
        int next = R.id.fab_next_registration;
        assertEquals("Please enter name", clickForToast(registration, next));
        type(registration, R.id.et_name, "Anil Pawar");
        assertEquals("Please enter mobile number", clickForToast(registration, next));
        type(registration, R.id.et_number, "987654321");
        assertEquals("Please enter a valid mobile number", clickForToast(registration, next));
        // A 10-digit number starting with 5 is rejected like the 9-digit one, so the first digit
        // is checked as well.
        type(registration, R.id.et_number, "5876543210");
        assertEquals("Please enter a valid mobile number", clickForToast(registration, next));
        type(registration, R.id.et_number, "9000000004");
        assertEquals("Please enter email", clickForToast(registration, next));
        type(registration, R.id.et_email, "anil@mail");
        assertEquals("Please enter a valid email", clickForToast(registration, next));
        // Mixed case, dots, hyphens and a multi-part domain pass as an email, so the date is what
        // the next message asks for.
        type(registration, R.id.et_email, "Anil.P-2@Ward-1.PMC.gov.in");
        assertEquals("Please select date of birth", clickForToast(registration, next));
        type(registration, R.id.et_email, "kavita@mail.in");
        assertEquals("Please select date of birth", clickForToast(registration, next));
        registration.findViewById(R.id.tv_dob).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select a profession", clickForToast(registration, next));
        select(registration, R.id.sp_profession, 1);
        assertEquals("Please select gender", clickForToast(registration, next));
        registration.findViewById(R.id.rb_female).performClick();
        // Duplicate mobile and email come up only after every local rule passes.
        assertEquals("Mobile number already registered", clickForToast(registration, next));
        type(registration, R.id.et_number, "9876543210");
        assertEquals("Email already registered", clickForToast(registration, next));
        type(registration, R.id.et_email, "anil@mail.in");
        registration.findViewById(next).performClick();
        waitFor(() -> visible(registration, R.id.ll_area));

        int nextAddress = R.id.fab_next_registration_address;
        assertEquals("Please select a state", clickForToast(registration, nextAddress));
        select(registration, R.id.sp_state, 2);
        assertEquals("Please select a district", clickForToast(registration, nextAddress));
        select(registration, R.id.sp_district, 1);
        assertEquals("Please select a city", clickForToast(registration, nextAddress));
        select(registration, R.id.sp_city, 1);
        assertEquals("Please select a zone", clickForToast(registration, nextAddress));
        // Zone position 1 passes here, while fillAddress picks 2.
        select(registration, R.id.sp_zone, 1);
        registration.findViewById(nextAddress).performClick();
        assertTrue(visible(registration, R.id.ll_next));

        assertEquals("Please enter total family members", clickForToast(registration, R.id.btn_registration));
        type(registration, R.id.et_total_member, "4");
        assertEquals("Please enter male and female members", clickForToast(registration, R.id.btn_registration));
        type(registration, R.id.et_total_male, "2");
        type(registration, R.id.et_total_female, "1");
        // 2 + 1 is not 4; with the female count blank and 2 males it still fails, so a blank is
        // not taken as the remainder.
        assertEquals("Male and female members must add up to the total", clickForToast(registration, R.id.btn_registration));
        type(registration, R.id.et_total_female, "");
        assertEquals("Male and female members must add up to the total", clickForToast(registration, R.id.btn_registration));
        // After these failures no row is written and no OTP screen is opened.
        assertNull(db.find("citizens", "mobile", "9876543210"));
        assertNull(shadowOf(registration).getNextStartedActivity());
    }

    // Next tapped before the profession and place lists have come (the server held) asks to pick one.
    @Test
    public void registrationNextBeforeTheListsComeAsksToSelect() {
        // Holding the db lock keeps the fixture server from answering, so the lists are still
        // empty when Next is tapped; settle after the block lets the held replies finish.
        synchronized (db) {
            RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
            type(registration, R.id.et_name, "Anil Pawar");
            type(registration, R.id.et_number, "9876543210");
            type(registration, R.id.et_email, "anil@mail.in");
            ((TextView) registration.findViewById(R.id.tv_dob)).setText("1988-3-7");
            assertEquals("Please select a profession", clickForToast(registration, R.id.fab_next_registration));
            // The address button is tapped while its panel is still hidden, and the state check
            // still runs.
            assertEquals("Please select a state", clickForToast(registration, R.id.fab_next_registration_address));
        }
        settle();
    }

    // Times written under one language read back under another.
    @Test
    public void postDurationReadsTimesWrittenInMarathi() {
        // getDate formats under the Marathi locale, and getTimeLeft must still parse it under
        // English and report seconds.
        Locale.setDefault(new Locale("mr"));
        String posted = PostDuration.getDate();
        Locale.setDefault(Locale.ENGLISH);
        assertTrue(PostDuration.getTimeLeft(posted).endsWith("seconds ago"));
    }

    /**
     * A session model matching the fixture citizen with id 1; is_checked is left empty.
     */
    private static LoginModel citizen() {
        LoginModel model = new LoginModel();
        model.setId("1");
        model.setName("Kavita Shinde");
        model.setEmail("kavita@mail.in");
        model.setMobile("9000000004");
        model.setIs_checked("");
        model.setUserType("Citizen");
        return model;
    }

    /**
     * Starts the app again through the splash, which routes by the saved session after the
     * 5-second idle.
     */
    private static Activity launch() {
        Activity splash = start(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return start(shadowOf(splash).getNextStartedActivity());
    }

    // J28: the citizen opens the profile from the home's drawer, changes name and photo; the server and session keep them.
    @Test
    public void citizenEditsProfileFromHome() throws Exception {
        // Seeding the session before launch makes the splash open the citizen home directly.
        session().createUserSession(citizen());
        MainActivity home = (MainActivity) launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        // Profile fields come from the server, so the wait is on the loaded date of birth as well
        // as the view; sv_home is hidden while the profile shows.
        waitFor(() -> home.findViewById(R.id.et_user_name) != null && text(home, R.id.tv_dob).equals("1990-5-1"));
        assertFalse(visible(home, R.id.sv_home));
        assertEquals("Kavita Shinde|9000000004|kavita@mail.in|female|123412341234|MH/12/001",
                String.join("|", text(home, R.id.et_user_name), text(home, R.id.et_user_mobile), text(home, R.id.et_user_email),
                        text(home, R.id.tv_gender), text(home, R.id.tv_adhar), text(home, R.id.tv_voter)));

        home.findViewById(R.id.img_user_photo).performClick();
        // The photo tap starts ACTION_PICK for a result, which the test returns by hand with a
        // content Uri.
        Intent pickIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is registered as that Uri's stream, so the screen decodes a real image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(photo));
        type(home, R.id.et_user_name, "Kavita S. Shinde");
        assertEquals("Profile updated successfully", clickForToast(home, R.id.btn_update));

        JSONObject row = db.find("citizens", "id", "1");
        assertEquals("Kavita S. Shinde", row.getString("name"));
        // Only a non-empty image column is required; its content is not checked.
        assertNotEquals("", row.getString("image"));
        assertEquals("Kavita S. Shinde", session().getUserData().get("name"));
        // A successful update starts the home again, and its toolbar shows the new name.
        MainActivity again = start(waitForNextActivity(home));
        assertEquals("Kavita S. Shinde", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle().toString());

        // The citizen leaves before the profile comes (the server held).
        synchronized (db) {
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            ((NavigationView) left.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
            shadowOf(Looper.getMainLooper()).idle();
            left.pause().stop().destroy();
        }
        settle();
    }

    // A signed-in citizen or collector starting the app again reaches the home; the citizen's drawer leads back and out.
    @Test
    public void splashRoutesCitizenAndCollectorHomesAndCitizenLogsOut() throws Exception {
        LoginModel official = citizen();
        // The single-space user type routes the splash to the collector home.
        official.setUserType(" ");
        session().createUserSession(official);
        assertTrue(launch() instanceof CollectorMainActivity);

        session().createUserSession(citizen());
        MainActivity home = (MainActivity) launch();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Rate us replaces sv_home with a panel holding btn_rsubmit, and Home removes that panel
        // and shows sv_home again.
        drawer.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.btn_rsubmit) != null && !visible(home, R.id.sv_home));
        drawer.getMenu().performIdentifierAction(R.id.nav_home, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.btn_rsubmit) == null && visible(home, R.id.sv_home));

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session().checkUserLogin());
        assertEquals(PoliceLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
