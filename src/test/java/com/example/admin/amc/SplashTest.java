/*
 * Checks where the splash screen sends the user. A fresh clocked-in session opens HomeScreen, and
 * no session opens LoginActivity. A session saved three minutes ago counts as expired and is
 * cleared. Being offline shows a toast and opens nothing.
 */
package com.example.admin.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import com.example.admin.amc.Activity.HomeScreen;
import com.example.admin.amc.Activity.LoginActivity;
import com.example.admin.amc.Others.SaveSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppFlow {

    @Test
    public void freshSessionOpensHome() {
        clockIn("1210");
        splash();
        next(HomeScreen.class);
    }

    @Test
    public void noSessionExpiredSessionOrOfflineKeepHomeClosed() {
        splash();
        next(LoginActivity.class);

        clockIn("1210");
        // 180000 ms is three minutes, written in the dd-MM-yyyy HH:mm:ss form used for
        // current_time.
        String three_minutes_ago = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 180000));
        SaveSharedPreferences.SavePrefString(RuntimeEnvironment.getApplication(), "current_time", three_minutes_ago);
        splash();
        next(LoginActivity.class);
        assertNull(SaveSharedPreferences.GetPreString(RuntimeEnvironment.getApplication(), "result", null));

        setOnline(false);
        splash();
        assertEquals("Please Open internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
