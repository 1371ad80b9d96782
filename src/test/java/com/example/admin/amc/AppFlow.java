/*
 * Base class for Robolectric flow tests. Each test starts a fresh backend from
 * stubs/backend/seed.json and marks Wi-Fi as connected, and the helpers then drive the real
 * screens. Network answers come from Volley threads, so waitFor pumps the main looper in short
 * steps until a condition holds or 15 seconds pass; next, clockIn and list all build on it. item
 * reads the backend's current state, so tests can check what requests changed.
 */
package com.example.admin.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import amcstub.BackendStub;
import com.example.admin.amc.Activity.DialogActivity;
import com.example.admin.amc.Activity.HomeScreen;
import com.example.admin.amc.Activity.LoginActivity;
import com.example.admin.amc.Activity.SplashActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the backend stand-in on fresh seed data and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {
    /**
     * Email of the seeded engineer that clockIn signs in as.
     */
    protected static final String RAVI = "ravi@example.com";
    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start(new File("stubs/backend/seed.json"));
        setOnline(true);
    }

    /** Lets the answers to requests still on their way arrive in this test, not in the next one. */
    @After
    public void stopBackend() throws InterruptedException {
        // Ten rounds of idling with 30 ms sleeps give about 300 ms for answers still in flight to
        // be posted and handled.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        backend.stop();
    }

    protected static void setOnline(boolean online) {
        // Only the Wi-Fi entry is set, as CONNECTED or DISCONNECTED and marked available.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    /** Runs the main looper until the condition holds; Volley answers arrive from its own threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        // Wall-clock deadline of 15000 ms from the first check.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                // fail throws an AssertionError, which the catch below does not take because it
                // catches only Exception, so the timeout message is kept.
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                // Advances the looper's clock by 50 ms so delayed posts run, then sleeps 20 ms of
                // real time so Volley threads can post their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition ends the wait at once as a test failure.
            throw new AssertionError(e);
        }
    }

    /** Waits for the next screen that the app starts, checks its class and brings it up. */
    protected static <T extends Activity> T next(Class<T> screen) {
        // A one-element array lets the lambda keep the intent it found.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // returned only once.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // Built from the started intent so the new screen sees its extras, then moved through
        // create, start and resume.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static View dialog() {
        // The most recently shown dialog, which need not still be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Launches the launcher screen and lets its delay pass. */
    protected static void splash() {
        Robolectric.setupActivity(SplashActivity.class);
        // Three seconds of looper time, so the launcher's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected DialogActivity signIn(String email, String password) {
        return signIn(Robolectric.setupActivity(LoginActivity.class), email, password);
    }

    protected static DialogActivity signIn(LoginActivity login, String email, String password) {
        type(root(login), R.id.ed_email, email);
        type(root(login), R.id.ed_password, password);
        click(root(login), R.id.btn_login);
        // Returns the clock-in screen, and fails if the app started any other screen.
        return next(DialogActivity.class);
    }

    /** Signs in as Ravi and clocks in on the first vehicle at the given start km. */
    protected HomeScreen clockIn(String start_km) {
        signIn(RAVI, "ravi123");
        // Waits until the vehicle spinner has items, meaning the vehicle list answer was handled,
        // before typing.
        waitFor(() -> ((android.widget.Spinner) dialog().findViewById(R.id.spinner)).getCount() > 0);
        type(dialog(), R.id.ed_start_km, start_km);
        click(dialog(), R.id.btn_submit_start_km);
        return next(HomeScreen.class);
    }

    protected static ListView list(Activity activity, int id) {
        final ListView list = (ListView) activity.findViewById(id);
        // A list counts as loaded once HomeScreen has set any adapter, even an empty one.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    protected JsonObject item(String kind, String id_key, String id) {
        // Linear search of the named array: compares id_key's value as a string and returns the
        // first match, or null if there is none.
        for (com.google.gson.JsonElement e : backend.state().getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get(id_key).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
