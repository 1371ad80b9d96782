/*
 * Tests clock-in from sign-in onward: the vehicle spinner and its prefilled start km, and the
 * refusal of too-low or non-numeric readings and of vehicles already in use. It also checks what
 * the server and preferences record on success, the three home lists, and the dialog closing when
 * the server is down. Each test gets fresh seed data from AppFlow.
 */
package com.example.admin.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import com.example.admin.amc.Activity.DialogActivity;
import com.example.admin.amc.Activity.HomeScreen;
import com.example.admin.amc.Others.SaveSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ClockInTest extends AppFlow {

    @Test
    public void clockInOnAChosenVehicleOpensHome() {
        signIn(RAVI, "ravi123");
        final Spinner spinner = (Spinner) dialog().findViewById(R.id.spinner);
        // The seed has three vehicles for this account; the first one is selected, labelled with
        // its name and number.
        waitFor(() -> spinner.getCount() == 3);
        assertEquals("Hero Splendor (MH12 AB 1234)", spinner.getItemAtPosition(0));
        // The start km field starts prefilled with the first vehicle's reading.
        assertEquals("1200", text(dialog(), R.id.ed_start_km));
        spinner.setSelection(1);
        // Choosing another vehicle refills the field with that vehicle's reading, which can arrive
        // later, so the test waits for it.
        waitFor(() -> text(dialog(), R.id.ed_start_km).equals("5400"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));  // let the spinner's layout settle
        type(dialog(), R.id.ed_start_km, "5410");
        click(dialog(), R.id.btn_submit_start_km);
        next(HomeScreen.class);

        // Success marks vehicle 2 as in use for the user and stores its start km on the server,
        // and keeps the km and vehicle name in preferences.
        assertEquals("2", item("users", "email", RAVI).get("vehicle_in_use").getAsString());
        assertEquals("5410", item("vehicles", "id", "2").get("start_kms").getAsString());
        assertEquals("5410", SaveSharedPreferences.GetPreString(RuntimeEnvironment.getApplication(), "Start_km", null));
        assertEquals("Maruti Eeco", SaveSharedPreferences.GetPreString(RuntimeEnvironment.getApplication(), "str_vehicle_name", null));
    }

    @Test
    public void startKmBelowTheLastEndKmIsRefused() {
        signIn(RAVI, "ravi123");
        waitFor(() -> text(dialog(), R.id.ed_start_km).equals("1200"));
        // One below the prefilled 1200 is refused on the spot with the toast text exactly as the
        // app spells it; no screen opens, and the user's vehicle_in_use stays empty.
        type(dialog(), R.id.ed_start_km, "1199");
        click(dialog(), R.id.btn_submit_start_km);
        assertEquals("Not less thhan prviois day ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", item("users", "email", RAVI).get("vehicle_in_use").getAsString());
    }

    @Test
    public void homeListsOnlyTheEngineersOpenJobs() {
        HomeScreen home = clockIn("1210");
        ListView complaints = list(home, R.id.lv_complaint), services = list(home, R.id.lv_service), amc = list(home, R.id.lv_amc_service);
        // Two jobs of each kind belong to this engineer; the first line of each list's first row
        // is checked against the row format of title and name.
        assertEquals(2, complaints.getCount());
        assertEquals("CMP-2024-101 - Meera Joshi", complaints.getItemAtPosition(0).toString().split("\n")[0]);
        assertEquals(2, services.getCount());
        assertEquals("SRV-2024-201 - Anita Desai", services.getItemAtPosition(0).toString().split("\n")[0]);
        assertEquals(2, amc.getCount());
        assertEquals("Suresh Iyer - Kothrud", amc.getItemAtPosition(0).toString().split("\n")[0]);
    }

    @Test
    public void vehicleListWithoutVehiclesOrKmsAndTextThatIsNoNumber() {
        // Blanks the first vehicle's end_kms, then swaps the vehicle array for an empty one, so
        // the first sign-in gets no vehicles.
        backend.state().getAsJsonArray("vehicles").get(0).getAsJsonObject().addProperty("end_kms", "");
        com.google.gson.JsonArray vehicles = backend.state().remove("vehicles").getAsJsonArray();
        backend.state().add("vehicles", new com.google.gson.JsonArray());
        signIn(RAVI, "ravi123");
        final Spinner spinner = (Spinner) dialog().findViewById(R.id.spinner);
        waitFor(() -> spinner.getAdapter() != null);
        type(dialog(), R.id.ed_start_km, "1210");
        click(dialog(), R.id.btn_submit_start_km);
        // With an empty spinner, the submit is refused before the km is used.
        assertEquals("Select a vehicle", ShadowToast.getTextOfLatestToast());

        // Puts the vehicles back, the first one still with a blank end_kms, so the second sign-in
        // lists three again.
        backend.state().add("vehicles", vehicles);
        signIn(RAVI, "ravi123");
        final Spinner spinner2 = (Spinner) dialog().findViewById(R.id.spinner);
        waitFor(() -> spinner2.getCount() == 3);
        // A lone dot is not a number, so the submit is refused and no screen starts.
        type(dialog(), R.id.ed_start_km, ".");
        click(dialog(), R.id.btn_submit_start_km);
        assertEquals("Enter the km as a number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void vehicleInUseOrNoServerKeepsHomeClosed() {
        // Gives another seeded user vehicle 1, the one this account has selected first, so the
        // server refuses it.
        item("users", "email", "asha@example.com").addProperty("vehicle_in_use", "1");
        signIn(RAVI, "ravi123");
        waitFor(() -> text(dialog(), R.id.ed_start_km).equals("1200"));
        click(dialog(), R.id.btn_submit_start_km);
        // Waited for, because this refusal comes in the server's answer rather than from a local
        // check.
        waitFor(() -> "Vehicle is in use".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the server stopped, a fresh clock-in screen shows the connection message and
        // finishes.
        backend.stop();
        final DialogActivity screen = Robolectric.setupActivity(DialogActivity.class);
        waitFor(screen::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sure_connection), ShadowToast.getTextOfLatestToast());
    }
}
