/*
 * Checks signing out through the logout icon, which asks for the end km in a dialog. logout fills
 * and submits that dialog. assertSignedOut checks the outcome: the login screen, a cleared saved
 * key, vehicle 1's end_kms and an emptied vehicle_in_use. The tests run this from each screen that
 * has the icon. They also cover end kms that are refused locally or by the server, and signing in
 * again while still clocked in.
 */
package com.example.admin.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.admin.amc.Activity.CancleComplain;
import com.example.admin.amc.Activity.FinishedComplain;
import com.example.admin.amc.Activity.FinishedComplainStepB;
import com.example.admin.amc.Activity.HomeScreen;
import com.example.admin.amc.Activity.LoginActivity;
import com.example.admin.amc.Activity.ViewComplainDetails;
import com.example.admin.amc.Others.SaveSharedPreferences;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SignOutTest extends AppFlow {

    private static void logout(View screen, String end_km) {
        click(screen, R.id.iv_logout);
        type(dialog(), R.id.ed_end_km, end_km);
        click(dialog(), R.id.btn_submit);
    }

    /** Opens a screen that has the logout icon, on complaint 101. */
    private static View screen(Class<? extends Activity> screen) {
        // Every screen gets complaint 101's extras, so each one can set up before its logout icon
        // is used.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("complaint", "complaint")
                .putExtra("complaint_id", "101").putExtra("complaint_no", "CMP-2024-101");
        return root(Robolectric.buildActivity(screen, intent).setup().get());
    }

    private static final Class[] LOGOUT_SCREENS =
            {ViewComplainDetails.class, FinishedComplain.class, FinishedComplainStepB.class, CancleComplain.class};

    /**
     * A sign-out counts only if every trace is gone: LoginActivity opens, the saved result key is
     * cleared, vehicle 1 holds the end km and the user has no vehicle_in_use.
     */
    private void assertSignedOut(String end_km) {
        next(LoginActivity.class);
        assertNull(SaveSharedPreferences.GetPreString(RuntimeEnvironment.getApplication(), "result", null));
        assertEquals(end_km, item("vehicles", "id", "1").get("end_kms").getAsString());
        assertEquals("", item("users", "email", RAVI).get("vehicle_in_use").getAsString());
    }

    @Test
    public void signOutRecordsEndKmAndReturnsToLogin() {
        ListView complaints = list(clockIn("1210"), R.id.lv_complaint);
        complaints.performItemClick(null, 0, 0);
        View details = root(next(ViewComplainDetails.class));
        logout(details, "1250");
        assertEquals("Hero Splendor (MH12 AB 1234)", text(dialog(), R.id.tv_bike_name));
        assertSignedOut("1250");
    }

    @Test
    public void endKmBelowStartKmIsRefused() {
        // start rises by 100 per screen, so each clock-in begins above the end km just recorded.
        // For example, 1210 then 1310, with refused end kms of 1209 and 1309.
        int start = 1210;
        for (Class<? extends Activity> screen : new Class[]{FinishedComplain.class, FinishedComplainStepB.class}) {
            clockIn(String.valueOf(start));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("complaint", "complaint")
                    .putExtra("complaint_id", "101").putExtra("complaint_no", "CMP-2024-101");
            View view = root(Robolectric.buildActivity(screen, intent).setup().get());
            logout(view, String.valueOf(start - 1));
            // The refusal shows an error in the dialog and leaves the user on vehicle "1".
            assertEquals(View.VISIBLE, dialog().findViewById(R.id.tv_error).getVisibility());
            assertEquals("1", item("users", "email", RAVI).get("vehicle_in_use").getAsString());
            type(dialog(), R.id.ed_end_km, String.valueOf(start + 50));
            click(dialog(), R.id.btn_submit);
            assertSignedOut(String.valueOf(start + 50));
            start += 100;
        }
    }

    @Test
    public void signOutAfterSigningInAgainWhileClockedIn() {
        clockIn("1210");
        // An old current_time makes the splash treat the session as expired, so the user signs in
        // again while the vehicle is still clocked in.
        SaveSharedPreferences.SavePrefString(RuntimeEnvironment.getApplication(), "current_time", "01-01-2020 00:00:00");
        splash();
        signIn(next(LoginActivity.class), RAVI, "ravi123");
        ListView services = list(next(HomeScreen.class), R.id.lv_service);
        services.performItemClick(null, 0, 0);
        click(root(next(ViewComplainDetails.class)), R.id.btn_service_cancle);
        View cancel = root(next(CancleComplain.class));
        logout(cancel, "1300");
        assertEquals("Hero Splendor (MH12 AB 1234)", text(dialog(), R.id.tv_bike_name));
        assertSignedOut("1300");
    }

    @Test
    public void endKmRefusedByTheServerKeepsTheUserSignedIn() {
        clockIn("1210");
        // Clearing vehicle_in_use in the backend state makes the server refuse the end km, while
        // the app still acts as clocked in.
        item("users", "email", RAVI).addProperty("vehicle_in_use", "");
        for (Class<? extends Activity> screen : new Class[]{ViewComplainDetails.class, FinishedComplain.class, CancleComplain.class}) {
            logout(screen(screen), "1250");
            waitFor(() -> text(dialog(), R.id.tv_error).equals("Not clocked in on this vehicle"));
            // The dialog must stay open with the server's message, and the saved key must survive.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(SaveSharedPreferences.GetPreString(RuntimeEnvironment.getApplication(), "result", null));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void endKmThatIsNoNumberIsShownAndNoSavedStartKmLeavesTheCheckToTheServer() {
        int start = 1210;
        for (Class<? extends Activity> screen : LOGOUT_SCREENS) {
            clockIn(String.valueOf(start));
            // An empty Start_km gives the app nothing to compare the end km against. The valid end
            // km that follows is therefore checked by the server alone.
            SaveSharedPreferences.SavePrefString(RuntimeEnvironment.getApplication(), "Start_km", "");
            logout(screen(screen), "12a");
            // A value that is not a whole number must be refused with this message in the dialog.
            assertEquals("End km must be a whole number", text(dialog(), R.id.tv_error));
            type(dialog(), R.id.ed_end_km, String.valueOf(start + 50));
            click(dialog(), R.id.btn_submit);
            assertSignedOut(String.valueOf(start + 50));
            start += 100;
        }
    }
}
