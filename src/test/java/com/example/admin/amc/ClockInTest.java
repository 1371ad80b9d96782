package com.example.admin.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import com.example.admin.amc.Activity.HomeScreen;
import com.example.admin.amc.Others.SaveSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ClockInTest extends AppFlow {

    @Test
    public void clockInOnAChosenVehicleOpensHome() {
        signIn(RAVI, "ravi123");
        final Spinner spinner = (Spinner) dialog().findViewById(R.id.spinner);
        waitFor(() -> spinner.getCount() == 3);
        assertEquals("Hero Splendor (MH12 AB 1234)", spinner.getItemAtPosition(0));
        assertEquals("1200", text(dialog(), R.id.ed_start_km));
        spinner.setSelection(1);
        waitFor(() -> text(dialog(), R.id.ed_start_km).equals("5400"));
        type(dialog(), R.id.ed_start_km, "5410");
        click(dialog(), R.id.btn_submit_start_km);
        next(HomeScreen.class);

        assertEquals("2", item("users", "email", RAVI).get("vehicle_in_use").getAsString());
        assertEquals("5410", item("vehicles", "id", "2").get("start_kms").getAsString());
        assertEquals("5410", SaveSharedPreferences.GetPreString(RuntimeEnvironment.getApplication(), "Start_km", null));
        assertEquals("Maruti Eeco", SaveSharedPreferences.GetPreString(RuntimeEnvironment.getApplication(), "str_vehicle_name", null));
    }

    @Test
    public void startKmBelowTheLastEndKmIsRefused() {
        signIn(RAVI, "ravi123");
        waitFor(() -> text(dialog(), R.id.ed_start_km).equals("1200"));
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
        assertEquals(2, complaints.getCount());
        assertEquals("CMP-2024-101 - Meera Joshi", complaints.getItemAtPosition(0).toString().split("\n")[0]);
        assertEquals(2, services.getCount());
        assertEquals("SRV-2024-201 - Anita Desai", services.getItemAtPosition(0).toString().split("\n")[0]);
        assertEquals(2, amc.getCount());
        assertEquals("Suresh Iyer - Kothrud", amc.getItemAtPosition(0).toString().split("\n")[0]);
    }
}
