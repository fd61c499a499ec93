/*
 * Tests the officer's daily attendance screen at a fixed screen size: opening it from the police
 * home, marking check-in and check-out from the current location fix, and listing the history
 * between a from date and a to date. Each test signs in the same officer, then sets dates through
 * the real DatePickerDialog by clicking a date field and confirming the picker. Results are
 * checked both in the attendance rows stored in db and in the history list's cells, and a
 * SearchView filters the shown rows by date text. One test runs with the NoAddress shadow to cover
 * marking with and without a location fix.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.epolice.activity.citizen.NotificationActivity;
import com.galvevex.epolice.activity.police.DailyAttendanceActivity;
import com.galvevex.epolice.activity.police.PoliceMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** J15: the officer opens his attendance (and notifications) from his home, marks it and looks up his history between two dates. */
@Config(qualifiers = "w411dp-h891dp")
public class DailyAttendanceTest extends AppTestCase {

    @Test
    public void officerChecksInAndOutAndSeesTodayInHistory() throws Exception {
        signIn("9000000003");
        // The fix is set before the screen starts, and the check-in row later stores its latitude
        // as the string 18.5308.
        setLocation(18.5308, 73.8475);
        PoliceMainActivity home = start(PoliceMainActivity.class, null);
        home.findViewById(R.id.cv_notification).performClick();
        // The notification card opens the notification screen; only the started intent's class is
        // checked, not the screen itself.
        assertEquals(NotificationActivity.class.getName(), waitForNextActivity(home).getComponent().getClassName());
        home.findViewById(R.id.cv_attendance).performClick();
        DailyAttendanceActivity screen = start(waitForNextActivity(home));
        assertEquals("Sunil Jadhav", text(screen, R.id.tv_name));
        assertEquals("3003", text(screen, R.id.tv_buckal));

        ShadowToast.reset();
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        assertTrue(waitForToast().startsWith("Check-in marked at"));
        List<JSONObject> rows = db.where("attendance", "police_id", "3");
        // The newest row for this officer is the one just made, and its stored date and times are
        // what the list must show.
        JSONObject today = rows.get(rows.size() - 1);
        assertEquals("18.5308", today.getString("in_lat"));

        Calendar now = Calendar.getInstance();
        setDate(screen, R.id.et_from_date, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        setDate(screen, R.id.et_to_date, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        screen.findViewById(R.id.btn_go).performClick();
        assertTrue(visible(screen, R.id.ll_atte));
        RecyclerView list = screen.findViewById(R.id.rv_attendance);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(today.getString("attendance_date"), cell(list, 0, R.id.tv_date));
        assertEquals(today.getString("in_time"), cell(list, 0, R.id.tv_in_time));
        // Before check-out the out-time cell is empty.
        assertEquals("", cell(list, 0, R.id.tv_out_time));

        ShadowToast.reset();
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        // A second press on the same button checks out instead of in, and the same row's out time
        // appears once the list refreshes.
        assertTrue(waitForToast().startsWith("Check-out marked at"));
        waitFor(() -> list.getChildCount() == 1 && !cell(list, 0, R.id.tv_out_time).isEmpty());
        assertEquals(today.getString("out_time"), cell(list, 0, R.id.tv_out_time));
    }

    @Test
    public void historyNeedsBothDatesAndShowsOnlyTheDaysBetween() throws Exception {
        signIn("9000000003");
        DailyAttendanceActivity screen = start(DailyAttendanceActivity.class, null);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_go).performClick();
        // The toast is read directly with no wait, so the missing-date check raises it during the
        // click; a from date alone still gets the same reply.
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        setDate(screen, R.id.et_from_date, 2024, 10, 1);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_go).performClick();
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(screen, R.id.ll_atte));

        setDate(screen, R.id.et_to_date, 2024, 10, 10);
        // Months passed to the picker count from zero, so month 10 shows as 11 in the date field.
        assertEquals("2024-11-10", text(screen, R.id.et_to_date));
        screen.findViewById(R.id.btn_go).performClick();
        RecyclerView list = screen.findViewById(R.id.rv_attendance);
        waitFor(() -> list.getChildCount() == 2);
        // Only the stored days inside the range appear, in date order, with times shown in a
        // 12-hour format with AM or PM.
        assertEquals("2024-11-02", cell(list, 0, R.id.tv_date));
        assertEquals("06:10 PM", cell(list, 0, R.id.tv_out_time));
        assertEquals("2024-11-03", cell(list, 1, R.id.tv_date));

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("11-03", false);
        waitFor(() -> list.getChildCount() == 1 && cell(list, 0, R.id.tv_date).equals("2024-11-03"));

        setDate(screen, R.id.et_from_date, 2024, 9, 1);
        setDate(screen, R.id.et_to_date, 2024, 9, 31);
        screen.findViewById(R.id.btn_go).performClick();
        // A range with no stored days shows the no-data text instead of rows.
        waitFor(() -> visible(screen, R.id.tv_no));
    }

    /** Marking before any fix asks to try again and sends nothing; a fix without an address still marks it there. */
    @Test
    @Config(shadows = NoAddress.class)
    public void markingWaitsForAFixThatNeedsNoAddress() throws Exception {
        signIn("9000000003");
        DailyAttendanceActivity screen = start(DailyAttendanceActivity.class, null);
        // The count taken before marking serves as the index of the first new row, read at the
        // end.
        int rows = db.where("attendance", "police_id", "3").size();
        ShadowToast.reset();
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        assertEquals("Please try again", waitForToast());
        // Settling after the failed press confirms that no late request adds a row.
        settle();
        assertEquals(rows, db.where("attendance", "police_id", "3").size());

        setLocation(18.5308, 73.8475);
        ShadowToast.reset();
        screen.findViewById(R.id.btn_mark_attendance).performClick();
        assertTrue(waitForToast().startsWith("Check-in marked at"));
        assertEquals("18.5308", db.where("attendance", "police_id", "3").get(rows).getString("in_lat"));
    }

    private static void setDate(DailyAttendanceActivity screen, int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until the picker closes lets its date reach the field before the next step.
        waitFor(() -> !picker.isShowing());
    }

    private static String cell(RecyclerView list, int row, int id) {
        // Cells are read by child index, so the list must already be laid out with that row shown.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
