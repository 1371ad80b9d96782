/*
 * Covers sign-in and password recovery. The path runs from the login screen to forgot-password
 * (email), then to the OTP screen, then to change-password, and back to login. The helpers
 * forgetScreen, otpScreen and changePasswordScreen each build on the previous one. The OTP the
 * server issued is read with backend.lastOtp, so the tests can type the real code. Other tests
 * check the locally shown messages for empty or mismatched fields. They also check the server's
 * own error messages, and the connection message when no server answers.
 */
package com.example.admin.amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.admin.amc.Activity.ChnagePasswordActivity;
import com.example.admin.amc.Activity.ForgetPasswordActivity;
import com.example.admin.amc.Activity.LoginActivity;
import com.example.admin.amc.Activity.VerificationOtpActivity;
import com.example.admin.amc.Others.SaveSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends AppFlow {

    private static String stored(String key) {
        // Reads a saved preference, giving null when the key is absent.
        return SaveSharedPreferences.GetPreString(RuntimeEnvironment.getApplication(), key, null);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Login screen, then its "forget password" link. */
    private static View forgetScreen() {
        click(root(Robolectric.setupActivity(LoginActivity.class)), R.id.tv_forgetpassword);
        return root(next(ForgetPasswordActivity.class));
    }

    /** Email sent from the forgot-password screen: the OTP screen. */
    private static VerificationOtpActivity otpScreen(String email) {
        View forget = forgetScreen();
        type(forget, R.id.ed_email, email);
        click(forget, R.id.btn_send_otp);
        return next(VerificationOtpActivity.class);
    }

    private View changePasswordScreen() {
        View otp = root(otpScreen(RAVI));
        // The code typed is the one the server issued for RAVI, so verification succeeds and
        // change-password opens.
        type(otp, R.id.ed_yourotp, backend.lastOtp(RAVI));
        click(otp, R.id.btn_otp);
        return root(next(ChnagePasswordActivity.class));
    }

    @Test
    public void signInOpensClockIn() {
        signIn(RAVI, "ravi123");
        // After sign-in, the email, a clock_status of "false" and the result key must all have
        // been saved.
        assertEquals(RAVI, stored("email"));
        assertEquals("false", stored("clock_status"));
        assertNotNull(stored("result"));
    }

    @Test
    public void forgotPasswordSendsVerifiesAndResendsOtp() {
        VerificationOtpActivity screen = otpScreen(RAVI);
        assertEquals(RAVI, screen.getIntent().getStringExtra("email"));
        // Resend must issue a different OTP; the wait polls until lastOtp differs from the first
        // one.
        final String first = backend.lastOtp(RAVI);
        click(root(screen), R.id.tv_resend);
        waitFor(() -> !first.equals(backend.lastOtp(RAVI)));

        type(root(screen), R.id.ed_yourotp, backend.lastOtp(RAVI));
        click(root(screen), R.id.btn_otp);
        // The change-password screen must receive the result extra handed back on verification.
        assertNotNull(next(ChnagePasswordActivity.class).getIntent().getStringExtra("result"));
        // A verified OTP is used up, so lastOtp gives null afterwards.
        assertNull(backend.lastOtp(RAVI));
    }

    @Test
    public void newPasswordReplacesTheOld() {
        View screen = changePasswordScreen();
        type(screen, R.id.ed_password, "fresh456");
        type(screen, R.id.ed_confirm_password, "fresh456");
        click(screen, R.id.btn_lets_go);
        next(LoginActivity.class);
        // The stored password must be the new one, and the following signIn proves it works.
        assertEquals("fresh456", item("users", "email", RAVI).get("password").getAsString());
        signIn(RAVI, "fresh456");
    }

    @Test
    public void emptyFieldsAreRefused() {
        View login = root(Robolectric.setupActivity(LoginActivity.class));
        click(login, R.id.btn_login);
        // Each empty-field case shows its own message. Both fields empty gives
        // enter_required_fields, email only gives enter_mobile, and password only gives
        // enter_name.
        assertEquals(string(R.string.enter_required_fields), text(login, R.id.tv_error));
        type(login, R.id.ed_email, RAVI);
        click(login, R.id.btn_login);
        assertEquals(string(R.string.enter_mobile), text(login, R.id.tv_error));
        type(login, R.id.ed_email, "");
        type(login, R.id.ed_password, "ravi123");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.enter_name), text(login, R.id.tv_error));

        View forget = root(Robolectric.setupActivity(ForgetPasswordActivity.class));
        click(forget, R.id.btn_send_otp);
        assertEquals(string(R.string.enter_required_fields), text(forget, R.id.tv_error));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationOtpActivity.class).putExtra("email", RAVI);
        View otp = root(Robolectric.buildActivity(VerificationOtpActivity.class, intent).setup().get());
        click(otp, R.id.btn_otp);
        assertEquals(string(R.string.enter_required_fields), text(otp, R.id.tv_error));

        // The result extra "key" is never used for a request here, because every case below is
        // refused on the screen.
        intent = new Intent(RuntimeEnvironment.getApplication(), ChnagePasswordActivity.class).putExtra("result", "key");
        View change = root(Robolectric.buildActivity(ChnagePasswordActivity.class, intent).setup().get());
        click(change, R.id.btn_lets_go);
        assertEquals(string(R.string.enter_required_fields), text(change, R.id.tv_error));
        type(change, R.id.ed_confirm_password, "fresh456");
        click(change, R.id.btn_lets_go);
        // With only the confirm field filled the message is enter_password; with only the password
        // filled it is enter_confirm_password.
        assertEquals(string(R.string.enter_password), text(change, R.id.tv_error));
        type(change, R.id.ed_confirm_password, "");
        type(change, R.id.ed_password, "fresh456");
        click(change, R.id.btn_lets_go);
        assertEquals(string(R.string.enter_confirm_password), text(change, R.id.tv_error));
        // None of the refused attempts may have started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordUnknownEmailAndWrongOtpShowTheServersMessage() {
        final View login = root(Robolectric.setupActivity(LoginActivity.class));
        type(login, R.id.ed_email, RAVI);
        type(login, R.id.ed_password, "wrong");
        click(login, R.id.btn_login);
        // The error must be the server's message as sent, and it is waited for because the request
        // answers asynchronously.
        waitFor(() -> text(login, R.id.tv_error).equals("Invalid email or password"));

        final View forget = forgetScreen();
        type(forget, R.id.ed_email, "nobody@example.com");
        click(forget, R.id.btn_send_otp);
        waitFor(() -> text(forget, R.id.tv_error).equals("Email is not registered"));

        final View otp = root(otpScreen(RAVI));
        // "0" is used as a code that does not match the OTP just issued.
        type(otp, R.id.ed_yourotp, "0");
        click(otp, R.id.btn_otp);
        waitFor(() -> text(otp, R.id.tv_error).equals("Invalid OTP"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void mismatchedPasswordsKeepTheOld() {
        View screen = changePasswordScreen();
        type(screen, R.id.ed_password, "fresh456");
        type(screen, R.id.ed_confirm_password, "fresh457");
        click(screen, R.id.btn_lets_go);
        // The mismatch is caught on the screen itself, so the stored password stays ravi123.
        assertEquals(string(R.string.password_not_match), text(screen, R.id.tv_error));
        assertEquals("ravi123", item("users", "email", RAVI).get("password").getAsString());
    }

    @Test
    public void noServerIsShownOnTheForgotPasswordAndOtpScreens() {
        // With the backend stopped, the forgot-password screen must show sure_connection and keep
        // its form visible so the user can try again.
        backend.stop();
        final View forget = root(Robolectric.setupActivity(ForgetPasswordActivity.class));
        type(forget, R.id.ed_email, RAVI);
        click(forget, R.id.btn_send_otp);
        waitFor(() -> text(forget, R.id.tv_error).equals(string(R.string.sure_connection)));
        assertEquals(View.VISIBLE, forget.findViewById(R.id.forget_form).getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationOtpActivity.class).putExtra("email", RAVI);
        // The OTP screen is built directly with the email extra, since the forgot-password step
        // cannot succeed without a server.
        final View otp = root(Robolectric.buildActivity(VerificationOtpActivity.class, intent).setup().get());
        type(otp, R.id.ed_yourotp, "1234");
        click(otp, R.id.btn_otp);
        waitFor(() -> text(otp, R.id.tv_error).equals(string(R.string.sure_connection)));
    }
}
