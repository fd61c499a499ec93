/*
 * Drives police registration across its three panels (basic info, area, then numbers and role) and
 * then a sign-in with the new mobile. Field values go in through EditText and spinners, and each
 * Next button is expected to refuse with one toast per missing or invalid field, in a fixed order.
 * Spinner lists load from look-ups, so pick waits for the item and then settles until dependent
 * lists such as district, city and station have answered. Stored police rows are read back from db
 * to check the ids, type and image that were saved.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import com.galvevex.epolice.activity.police.PoliceLoginActivity;
import com.galvevex.epolice.activity.police.PoliceMainActivity;
import com.galvevex.epolice.activity.police.PoliceOtpActivity;
import com.galvevex.epolice.activity.police.PoliceRegistrationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** J2: a police officer registers himself, then signs in with the new mobile. */
public class PoliceRegistrationTest extends AppTestCase {

    @Test
    public void registersAndSignsInAsTheChosenRole() throws Exception {
        // A null intent is passed to start the login screen directly.
        PoliceLoginActivity login = start(PoliceLoginActivity.class, null);
        login.findViewById(R.id.tv_signup).performClick();
        PoliceRegistrationActivity reg = start(waitForNextActivity(login));
        fillFirstPanel(reg, "9876543210");
        // The first panel hides once its fields pass, and the area panel is shown.
        toAddress(reg);
        assertFalse(visible(reg, R.id.ll_first));
        pick(reg, R.id.sp_state, "Maharashtra");
        pick(reg, R.id.sp_district, "Pune");
        pick(reg, R.id.sp_city, "Baramati");
        // Each choice fills the next spinner, so state, district, city and station must be picked
        // in this order.
        pick(reg, R.id.sp_police_station, "Baramati Police Station");
        type(reg, R.id.et_address, "Station Road, Baramati");
        click(reg, R.id.fab_next_registration_address);
        // The area panel's next shows the last panel and hides the area one.
        assertTrue(visible(reg, R.id.ll_next));
        assertFalse(visible(reg, R.id.ll_area));
        type(reg, R.id.et_buckal_no, "7007");
        type(reg, R.id.et_adhar, "123412341234");
        type(reg, R.id.et_pan, "ABCDE1234F");
        type(reg, R.id.et_pincode, "413102");
        // The tv_police option is what stores designation_type "Police".
        click(reg, R.id.tv_police);
        click(reg, R.id.img_user_pic);
        Intent pick = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 8 by 8 JPEG is served so the picked image can be decoded; the stored image must
        // be non-empty.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        click(reg, R.id.btn_registration);
        // Success returns to the login screen.
        Intent back = waitForNextActivity(reg);
        assertEquals(PoliceLoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Registration successful, please login", ShadowToast.getTextOfLatestToast());

        JSONObject user = db.find("police", "mobile", "9876543210");
        assertEquals("Kiran Shinde", user.getString("police_name"));
        assertEquals("kiran@police.in", user.getString("email"));
        assertEquals("male", user.getString("gender"));
        // The ids are those behind the chosen spinner items. For example, Inspector is stored as
        // designation_id 2 and Baramati Police Station as police_station_id 3.
        assertEquals("2", user.getString("designation_id"));
        assertEquals("1", user.getString("district_id"));
        assertEquals("2", user.getString("city_id"));
        assertEquals("3", user.getString("police_station_id"));
        assertEquals("Station Road, Baramati", user.getString("address"));
        assertEquals("7007", user.getString("buckal_number"));
        assertEquals("123412341234", user.getString("aadhar_number"));
        assertEquals("ABCDE1234F", user.getString("pan_number"));
        assertEquals("413102", user.getString("pincode"));
        assertEquals("Police", user.getString("designation_type"));
        assertFalse(user.getString("image").isEmpty());

        login = start(back);
        type(login, R.id.et_email_login, "9876543210");
        click(login, R.id.btn_login);
        // The login screen sends the mobile on to the OTP screen, and typeOtp enters the code for
        // that police mobile.
        PoliceOtpActivity otp = start(waitForNextActivity(login));
        typeOtp(otp, "police", "9876543210");
        click(otp, R.id.btn_verify);
        Intent home = waitForNextActivity(otp);
        assertEquals(PoliceMainActivity.class.getName(), home.getComponent().getClassName());
        // The police home screen takes the signed-in officer's name as its title.
        assertEquals("Kiran Shinde", start(home).getTitle().toString());
    }

    @Test
    public void eachFieldOfTheFirstPanelIsChecked() {
        PoliceRegistrationActivity reg = start(PoliceRegistrationActivity.class, null);
        // Position 0 of the profession spinner is a prompt, so more than one entry means the
        // designations have loaded.
        waitFor(() -> ((Spinner) reg.findViewById(R.id.sp_profession)).getCount() > 1);
        assertEquals("Please enter name", next(reg, R.id.fab_next_registration));
        type(reg, R.id.et_name, "Kiran Shinde");
        assertEquals("Please enter mobile number", next(reg, R.id.fab_next_registration));
        // Five digits are refused as not a valid mobile.
        type(reg, R.id.et_number, "98765");
        assertEquals("Please enter a valid mobile number", next(reg, R.id.fab_next_registration));
        // Ten digits starting with 5 are refused as well, so length alone does not pass the check.
        type(reg, R.id.et_number, "5876543210");
        assertEquals("Please enter a valid mobile number", next(reg, R.id.fab_next_registration));
        type(reg, R.id.et_number, "9876543210");
        assertEquals("Please enter email", next(reg, R.id.fab_next_registration));
        // An address with no dot after the @ is refused.
        type(reg, R.id.et_email, "kiran@police");
        assertEquals("Please enter a valid email", next(reg, R.id.fab_next_registration));
        type(reg, R.id.et_email, "kiran@police.in");
        assertEquals("Please select designation", next(reg, R.id.fab_next_registration));
        pick(reg, R.id.sp_profession, "Inspector");
        assertEquals("Please select gender", next(reg, R.id.fab_next_registration));
        // The refused next leaves the first panel showing.
        assertTrue(visible(reg, R.id.ll_first));
    }

    @Test
    public void addressNeedsDistrictAndCityAndTheLastPanelBuckleAndType() {
        PoliceRegistrationActivity reg = start(PoliceRegistrationActivity.class, null);
        fillFirstPanel(reg, "9876543210");
        toAddress(reg);
        // Before any state is picked, district is the first thing the area panel asks for.
        assertEquals("Please select a district", next(reg, R.id.fab_next_registration_address));
        pick(reg, R.id.sp_state, "Maharashtra");
        pick(reg, R.id.sp_district, "Nagpur");
        assertEquals("Please select a city", next(reg, R.id.fab_next_registration_address));
        pick(reg, R.id.sp_city, "Nagpur City");
        click(reg, R.id.fab_next_registration_address);
        assertTrue(visible(reg, R.id.ll_next));
        assertEquals("Please enter buckal number", next(reg, R.id.btn_registration));
        // Three digits are refused as a buckal number, while four pass.
        type(reg, R.id.et_buckal_no, "700");
        assertEquals("Please enter valid buckal number", next(reg, R.id.btn_registration));
        type(reg, R.id.et_buckal_no, "7007");
        // The message text, typo included, is matched exactly.
        assertEquals("Please selct designation type", next(reg, R.id.btn_registration));
        pick(reg, R.id.sp_designation, "Head Person");
        // Choosing Head Person hides the police station row.
        assertFalse(visible(reg, R.id.ll_police_st));
        // Tapping the basic info header goes back to the first panel and hides the last one.
        click(reg, R.id.ll_basic_info);
        assertTrue(visible(reg, R.id.ll_first));
        assertFalse(visible(reg, R.id.ll_next));
    }

    @Test
    public void aRegisteredMobileIsRefused() {
        PoliceRegistrationActivity reg = start(PoliceRegistrationActivity.class, null);
        // This mobile is already held by a police row.
        fillFirstPanel(reg, "9000000003");
        toAddress(reg);
        pick(reg, R.id.sp_state, "Maharashtra");
        pick(reg, R.id.sp_district, "Pune");
        pick(reg, R.id.sp_city, "Pune City");
        click(reg, R.id.fab_next_registration_address);
        type(reg, R.id.et_buckal_no, "7007");
        click(reg, R.id.tv_station_head);
        // The toast record is cleared so the refusal toast, not an earlier one, is read.
        ShadowToast.reset();
        click(reg, R.id.btn_registration);
        assertEquals("Mobile number already registered", waitForToast());
        // The table still holds five rows, and the last panel stays open for a correction.
        assertEquals(5, db.rows("police").size());
        assertTrue(visible(reg, R.id.ll_next));
    }

    /** The state chosen is the one registered. */
    @Test
    public void registrationKeepsTheChosenState() throws Exception {
        // A city for district 3 is added so Belagavi has a city to pick.
        db.rows("cities").add(new JSONObject().put("id", "4").put("city_name", "Belagavi City").put("district_id", "3"));
        PoliceRegistrationActivity reg = start(PoliceRegistrationActivity.class, null);
        fillFirstPanel(reg, "9876543210");
        toAddress(reg);
        pick(reg, R.id.sp_state, "Karnataka");
        pick(reg, R.id.sp_district, "Belagavi");
        pick(reg, R.id.sp_city, "Belagavi City");
        click(reg, R.id.fab_next_registration_address);
        type(reg, R.id.et_buckal_no, "7007");
        click(reg, R.id.tv_head_person);
        click(reg, R.id.btn_registration);
        waitForNextActivity(reg);
        // Karnataka's id must be the one saved, not a default state.
        assertEquals("21", db.find("police", "mobile", "9876543210").getString("state_id"));
    }

    /** A list that failed to load leaves its spinner empty: next asks for the choice instead of crashing. */
    @Test
    public void nextAsksForAChoiceWhoseListFailedToLoad() {
        db.rows("designations").add(null); // the server now fails on these look-ups
        PoliceRegistrationActivity reg = start(PoliceRegistrationActivity.class, null);
        type(reg, R.id.et_name, "Kiran Shinde");
        type(reg, R.id.et_number, "9876543210");
        type(reg, R.id.et_email, "kiran@police.in");
        assertEquals("Please select designation", next(reg, R.id.fab_next_registration));

        // Removing the null restores the designations, so only the states look-up fails on the
        // second screen.
        db.rows("designations").remove(null);
        db.rows("states").add(null);
        reg = start(PoliceRegistrationActivity.class, null);
        fillFirstPanel(reg, "9876543210");
        toAddress(reg);
        // With no states there is no district to pick, so next asks for one.
        assertEquals("Please select a district", next(reg, R.id.fab_next_registration_address));
    }

    private static void fillFirstPanel(PoliceRegistrationActivity reg, String mobile) {
        type(reg, R.id.et_name, "Kiran Shinde");
        type(reg, R.id.et_number, mobile);
        type(reg, R.id.et_email, "kiran@police.in");
        // Inspector is picked by name, so the designations must have loaded first.
        pick(reg, R.id.sp_profession, "Inspector");
        click(reg, R.id.rb_male);
    }

    /** Clicks and returns the message the screen toasts. */
    private static String next(Activity activity, int id) {
        ShadowToast.reset();
        click(activity, id);
        return waitForToast();
    }

    private static void pick(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        // A one-element array holds the index because the lambda cannot assign a local variable.
        // If the item appears more than once, the last match wins.
        int[] at = {-1};
        waitFor(() -> {
            // The scan repeats on each poll, so items that load late are still found.
            for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).toString().equals(item)) at[0] = i;
            return at[0] >= 0;
        });
        spinner.setSelection(at[0]);
        settle(); // the look-ups the choice sets off, down to the station list, have answered
    }

    /** Leaves the first panel once its fields pass, when the address lists have loaded. */
    private static void toAddress(Activity activity) {
        // The first panel is assumed valid, so the area panel must show at once.
        click(activity, R.id.fab_next_registration);
        assertTrue(visible(activity, R.id.ll_area));
        // Settling waits for the address look-ups that the panel change starts.
        settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // The click is followed by a wait whose condition is already true.
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }
}
