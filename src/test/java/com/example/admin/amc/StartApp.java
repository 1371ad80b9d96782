package com.example.admin.amc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.example.admin.amc.Activity.LoginActivity;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (see README): the host's part only. With the backend stand-in running and the
 * device online, it launches the launcher screen, lets the splash delay pass and prints which
 * screen opened. Given -Demail and -Dpassword it signs in there and prints the clock-in dialog's
 * vehicles.
 */
public class StartApp extends AppFlow {

    @Test
    public void start() {
        splash();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        System.out.println("Opened: " + opened.getComponent().getClassName());
        if (System.getProperty("email") != null) {
            signIn(next(LoginActivity.class), System.getProperty("email"), System.getProperty("password"));
            final Spinner spinner = (Spinner) dialog().findViewById(R.id.spinner);
            waitFor(() -> spinner.getCount() > 0);
            for (int i = 0; i < spinner.getCount(); i++) System.out.println("Vehicle: " + spinner.getItemAtPosition(i));
        }
    }
}
