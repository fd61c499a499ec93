/*
 * Drives the station head's home screen through its navigation drawer. The open helper fires a
 * drawer menu item and returns the dialog that item shows. Each test then clicks the dialog's
 * submit button and checks the toast and that the dialog has closed. For feedback it also checks
 * the row written to the app_feedback table. Both tests sign in with the same account first, and
 * the stored citizen_id and user type are expected to match that account.
 */
package com.galvevex.epolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.galvevex.epolice.activity.police.StationHeadMainActivity;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J46: the station head sends app feedback and rates the app from the drawer. */
public class StationHeadFeedbackTest extends AppTestCase {

    @Test
    public void feedbackNeedsTitleOrDescriptionAndIsStored() throws Exception {
        signIn("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, null);
        Dialog dialog = open(home, R.id.nav_feedback);
        // Clearing recorded toasts first makes the next assertion read the message from this empty
        // submit, not one left over from starting the screen.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter a title and a description", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_feed_title)).setText("Task list");
        ((EditText) dialog.findViewById(R.id.et_feed_desc)).setText("Please add a filter by date");
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_submit).performClick();
        // A valid submit goes through waitForToast instead of reading the latest toast at once as
        // the empty-submit check does, so the message may arrive after an asynchronous save.
        assertEquals("Thank you for your feedback", waitForToast());
        assertFalse(dialog.isShowing());
        // The first app_feedback row is taken to be this submission, which holds only while the
        // table has no earlier feedback rows.
        JSONObject feedback = db.rows("app_feedback").get(0);
        assertEquals("2", feedback.getString("citizen_id"));
        assertEquals("Station_Head", feedback.getString("loginusertype"));
        assertEquals("Task list", feedback.getString("title"));
        assertEquals("Please add a filter by date", feedback.getString("description"));
    }

    @Test
    public void rateUsThanksTheUser() throws Exception {
        signIn("9000000002");
        StationHeadMainActivity home = start(StationHeadMainActivity.class, null);
        Dialog dialog = open(home, R.id.nav_rate_us);
        // Nothing in the rating dialog is touched before submitting. The toast is read directly
        // after the click with no wait, so it is expected to be shown synchronously.
        dialog.findViewById(R.id.btn_rsubmit).performClick();
        assertEquals("Thank you", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /**
     * Fires the drawer item through the NavigationView's menu, as a tap would. It then polls until
     * Robolectric's latest dialog exists and is showing, so the caller never gets a dialog that is
     * still opening.
     */
    private static Dialog open(StationHeadMainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
