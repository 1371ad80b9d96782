package com.example.admin.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.admin.amc.Activity.HomeScreen;
import com.example.admin.amc.Activity.LoginActivity;
import com.example.admin.amc.Activity.SplashActivity;
import com.example.admin.amc.Others.SaveSharedPreferences;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashTest extends AppFlow {

    private static void splash() {
        Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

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
