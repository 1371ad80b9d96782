/*
 * Shows the sign-in form, prefilling the email from the "last_user_credential" key of the
 * "Default" preferences file. It checks both fields and, when both are filled, stores the trimmed
 * email through SaveSharedPreferences before posting email and password with Volley. A reply whose
 * status is true has its session fields saved through SaveSharedPreferences. When clock_status is
 * true, the last vehicle's details are saved as well. DialogActivity then opens. Other outcomes
 * put a message in tv_error and restore the form. The request queue is created on the first
 * attempt and stopped in onDestroy if it exists. The forgot-password link opens
 * ForgetPasswordActivity.
 */
package com.example.admin.amc.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.admin.amc.Others.Common;
import com.example.admin.amc.Others.ConnectionDetector;
import com.example.admin.amc.Others.GlobalConstants;
import com.example.admin.amc.Others.SaveSharedPreferences;
import com.example.admin.amc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    private TextView tv_title_name;
    private EditText ed_email;
    private EditText ed_password;
    private TextView tv_forgetpassword, tv_error;

    Context mContext;
    public Button btn_login;
    SharedPreferences default_preferences;
    ConnectionDetector connectionDetector;
    String kms_status;
    View mLoginFormView;
    View mProgressView;
    ArrayList<HashMap<String, String>> loginList;

    private boolean loggedIn = false;
    private String TAG = LoginActivity.class.getSimpleName();

    SharedPreferences spf = null;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        mContext = this;

        // Lets vector drawables be inflated from resources through the support library, for
        // example inside selector drawables on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mLoginFormView = findViewById(R.id.login_form);
        mProgressView = findViewById(R.id.login_progress);
        connectionDetector = new ConnectionDetector(LoginActivity.this);

        ed_email = (EditText) findViewById(R.id.ed_email);
        ed_password = (EditText) findViewById(R.id.ed_password);
        tv_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        btn_login = (Button) findViewById(R.id.btn_login);
        // Read directly from the private "Default" file; only the prefill below uses it.
        default_preferences = getApplication().getSharedPreferences("Default", MODE_PRIVATE);

        // getString with a null default tells "never saved" apart from a stored value, so the
        // field is filled only when the key exists.
        if (default_preferences.getString("last_user_credential", null) != null) {
            ed_email.setText(default_preferences.getString("last_user_credential", null));
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String str_email = ed_email.getText().toString();
                String str_password = ed_password.getText().toString();
                // A sign-in that went through hides the label; show it again for this attempt.
                tv_error.setVisibility(View.VISIBLE);

                // Order matters: both empty is tested first, then password, then email. For
                // example, a filled email with an empty password shows enter_mobile, and the
                // reverse shows enter_name.
                if (TextUtils.isEmpty(str_password) && TextUtils.isEmpty(str_email)) {
                    tv_error.setText(mContext.getResources().getString(R.string.enter_required_fields));
                    tv_error.setTextColor(Color.parseColor("red"));
                } else if (TextUtils.isEmpty(str_password)) {
                    tv_error.setText("");
                    tv_error.setText(mContext.getResources().getString(R.string.enter_mobile));
                    tv_error.setTextColor(Color.parseColor("red"));
                } else if (TextUtils.isEmpty(str_email)) {
                    tv_error.setText("");
                    tv_error.setText(mContext.getResources().getString(R.string.enter_name));
                    tv_error.setTextColor(Color.parseColor("red"));
                } else {
                    tv_error.setText("");
                    // Saved before the request is sent, so the trimmed email is stored even when
                    // the login later fails.
                    SaveSharedPreferences.SavePrefString(mContext, "last_user_credential", ed_email.getText().toString().trim());
                    // The request is queued before the spinner shows; the callbacks come later on
                    // the main thread, so they always hide it after it appears.
                    attemptLogin();
                    showProgress(true);
                }
            }
        });

        tv_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(i);

            }
        });
    }


    private void attemptLogin() {
        // The queue exists only after the first attempt, which is why onDestroy checks it for
        // null.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, "https://amc-service.example/api/login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                loginList = new ArrayList<>();
                // Connectivity is checked after the reply has arrived; if the device reports
                // offline here, the body is not parsed and only a toast is shown.
                if (Common.isNetworkAvailable(getApplicationContext())) {
                    Log.e(TAG, response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        Log.e(TAG, "IFFF UPPP");
                        // getBoolean accepts a JSON boolean or the strings "true"/"false" in any
                        // case; anything else throws into the catch below.
                        if (jsonObject.getBoolean("status")) {
                            Log.e(TAG, "IFF INNNN");
                            // Resets the shared GlobalConstants.should_logout flag before the new
                            // session's values are stored.
                            GlobalConstants.should_logout = false;
                            // If "result" is a nested object, getString stores its JSON text.
                            SaveSharedPreferences.SavePrefString(mContext, "result", jsonObject.getString("result"));
                            // String.valueOf turns the boolean into "true" or "false" for string
                            // storage.
                            SaveSharedPreferences.SavePrefString(mContext, "clock_status", String.valueOf(jsonObject.getBoolean("clock_status")));
                            SaveSharedPreferences.SavePrefString(mContext, "kms_status", String.valueOf(jsonObject.getString("kms_status")));
                            SaveSharedPreferences.SavePrefString(mContext, "email", ed_email.getText().toString());
                            SaveSharedPreferences.SavePrefString(mContext, "password", ed_password.getText().toString());
                            // The stored notification counter starts from 0 for each successful
                            // login.
                            SaveSharedPreferences.SavePrefInt(mContext, "new_notifications", 0);

                            showProgress(false);

                            // The vehicle object is read only when clock_status is true. If it or
                            // any of its five fields is missing, JSONException goes to the catch
                            // after the session keys above are already saved.
                            if (jsonObject.getBoolean("clock_status")) {
                                JSONObject jsonObj = jsonObject.getJSONObject("last__used_veicle_dtl");
                                Log.e(TAG, "last__used_veicle_dtl : " + jsonObj);
                                SaveSharedPreferences.SavePrefString(mContext, "str_vehicle_id", jsonObj.getString("id"));
                                SaveSharedPreferences.SavePrefString(mContext, "str_vehicle_number", jsonObj.getString("vehicle_number"));
                                SaveSharedPreferences.SavePrefString(mContext, "str_vehicle_name", jsonObj.getString("vehicle_name"));
                                SaveSharedPreferences.SavePrefString(mContext, "Start_km", jsonObj.getString("start_kms"));
                                SaveSharedPreferences.SavePrefString(mContext, "end_kms", jsonObj.getString("end_kms"));
                            }

                            kms_status = jsonObject.getString("kms_status");
                            Log.e(TAG, "KMS :: " + kms_status);
                            Intent dialog_intent = new Intent(LoginActivity.this, DialogActivity.class);
                            tv_error.setVisibility(View.GONE);
                            startActivity(dialog_intent);
                        } else {
                            // Looks up the same view by id as the field, so the message lands in
                            // the label shown at click time.
                            TextView tv_error = (TextView) findViewById(R.id.tv_error);
                            tv_error.setText("");
                            tv_error.setText(jsonObject.getString("message"));
                            // setError adds the error indicator and popup text to the label on top
                            // of the plain red text.
                            tv_error.setError(jsonObject.getString("message"));
                            tv_error.setTextColor(Color.parseColor("red"));
                            showProgress(false);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or any missing key ends here, with the generic message
                        // and the form restored.
                        e.printStackTrace();
                        tv_error.setText(mContext.getResources().getString(R.string.something_went));
                        tv_error.setTextColor(Color.parseColor("red"));
                        showProgress(false);
                    }
                } else {
                    // This branch neither parses the reply nor calls showProgress.
                    Toast.makeText(LoginActivity.this, mContext.getResources().getString(R.string.open_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports timeouts, connection failures and non-2xx statuses here once its
                // retries are spent.
                error.printStackTrace();
                tv_error.setText("");
                tv_error.setText(mContext.getResources().getString(R.string.sure_connection));
                // The label shows the friendly text, while its error popup carries the raw
                // VolleyError description.
                tv_error.setError(error.toString());
                showProgress(false);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Reads both fields when Volley builds the body, not when the button was pressed.
                Map<String, String> params = new HashMap<>();
                params.put("email", ed_email.getText().toString());
                params.put("password", ed_password.getText().toString());

                // Only the key names are logged, so the password value does not reach the log.
                Log.e(TAG, "PARAMS ON LOGIN : " + params.keySet());

                return params;
            }
        };

        // 10 s first timeout; Volley's default one retry with multiplier 1 gives the retry 20 s
        // before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }


    @Override
    protected void onDestroy() {
        // Null when no login was attempted, since the queue is created lazily in attemptLogin.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Same cross-fade as in ForgetPasswordActivity: true shows the spinner, false shows the form
     * again.
     */
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

}
