/*
 * Collects an email address, posts it as the form field "email" to the forgot-password endpoint
 * through Volley, and moves to VerificationOtpActivity when the reply's status is anything other
 * than the string "false". The click handler stores the typed text in str_email. getParams reads
 * that field when Volley builds the request body. The success path reads it again after the reply
 * arrives. showProgress(true) swaps the form for a spinner while the request is pending. Each
 * response path, whether failure, parse error or network error, swaps it back. The queue is
 * created in onCreate and stopped in onDestroy.
 */
package com.example.admin.amc.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.example.admin.amc.Models.UserModel;
import com.example.admin.amc.Others.ConnectionDetector;
import com.example.admin.amc.Others.SaveSharedPreferences;
import com.example.admin.amc.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity {
    private String TAG = ForgetPasswordActivity.class.getSimpleName();
    Context mContext;
    View mLoginFormView;
    View mProgressView;
    EditText ed_email;
    TextView tv_error;
    Button btn_send_otp;
    /**
     * Overwritten by each parsed reply, so they only ever hold the last response's values.
     */
    String status, messege;
    /**
     * Written on every click and read later from the request callbacks, so a second click before
     * the first reply arrives replaces the email both requests and the next screen will use.
     */
    String str_email;
    ConnectionDetector connectionDetector;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpassword_activity);
        // One queue per activity instance; every request from this screen goes through it until
        // onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);

        mContext = this;

        mLoginFormView = findViewById(R.id.forget_form);
        mProgressView = findViewById(R.id.forget_progress);
        connectionDetector = new ConnectionDetector(ForgetPasswordActivity.this);

        ed_email = (EditText) findViewById(R.id.ed_email);
        tv_error = (TextView) findViewById(R.id.tv_error);
        btn_send_otp = (Button) findViewById(R.id.btn_send_otp);

        btn_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                str_email = ed_email.getText().toString();
                Log.e(TAG, "str_email :: " + str_email);
                // A request that went through hides the label; show it again for this attempt.
                tv_error.setVisibility(View.VISIBLE);

                // The text is not trimmed, so input made only of spaces passes this check and is
                // sent unchanged.
                if (TextUtils.isEmpty(str_email)) {
                    tv_error.setText(mContext.getResources().getString(R.string.enter_required_fields));
                    tv_error.setTextColor(Color.parseColor("red"));
                }
                else {
                    // Volley delivers callbacks later on the main thread, so the spinner shown on
                    // the next line is always up before any callback can hide it again.
                    sendRequestForgetPassword();
                    showProgress(true);

                }
            }
        });
    }

    private void sendRequestForgetPassword() {
        Log.e(TAG, "Inn1");

        StringRequest request = new StringRequest(Request.Method.POST, "https://amc-service.example/api/forgotPassword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "responsennn :: "+response);
                if (response != null) {

                    Log.e(TAG, "Inn3");
                    try {

                        Log.e(TAG, "In try");
                        JSONObject jsonObject = new JSONObject(response);

                        // getString throws JSONException if the key is missing, which lands in the
                        // catch below; a JSON boolean false comes back as the string "false".
                        status = jsonObject.getString("status");

                        Log.e(TAG, "STATUSS:" + status);
                        messege = jsonObject.getString("message");
                        Log.e(TAG, "MESSAGEE:" + messege);

                        // Only the exact text "false" counts as a failure: "true", "0" or any
                        // other value takes the success branch.
                        if (status.equals("false")) {
                            showProgress(false);
                            tv_error.setText(messege);
                            tv_error.setTextColor(Color.parseColor("red"));
                            Toast toast = Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        else {
                            showProgress(false);
                            UserModel userModel = new UserModel();
                            Gson gson = new Gson();
                            // If "result" is missing or does not fit UserModel, the exception is
                            // only logged and userModel stays the fresh empty instance, so the
                            // next screen still opens.
                            try {
                                Log.e(TAG, "trrr");
                                String userString = jsonObject.getString("result");
                                userModel = gson.fromJson(userString, UserModel.class);
                            } catch (Exception e) {
                                Log.e(TAG, "catch");
                                e.printStackTrace();
                            }
                            Intent vericication_intent = new Intent(ForgetPasswordActivity.this, VerificationOtpActivity.class);
                            vericication_intent.putExtra("email", str_email);
                            // gson.toJson re-serializes whichever model survived, parsed or empty,
                            // so the extra always holds valid JSON.
                            vericication_intent.putExtra("temp_user_data64317", gson.toJson(userModel));
                            // SplashActivity reads this same "email" key through the same helper
                            // to decide whether to skip the login screen.
                            SaveSharedPreferences.SavePrefString(mContext, "email", str_email);

                            Log.e(TAG, "user_email ::: "+str_email );
                            tv_error.setVisibility(View.GONE);
                            startActivity(vericication_intent);

                        }

                    } catch (JSONException e) {
                        // Reached when the body is not JSON or lacks "status" or "message"; the
                        // form is restored so the user can retry.
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        showProgress(false);
                        tv_error.setText(mContext.getResources().getString(R.string.something_went));
                        tv_error.setTextColor(Color.parseColor("red"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley sends timeouts, connection failures and non-2xx HTTP statuses here, after
                // its retries are used up.
                Log.d("error", error.toString());
                error.printStackTrace();
                showProgress(false);
                tv_error.setText(mContext.getResources().getString(R.string.sure_connection));
                tv_error.setTextColor(Color.parseColor("red"));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Called by Volley when it encodes the POST body, so it sends str_email as it is
                // at that moment.
                Map<String, String> params = new HashMap<>();
                params.put("email", str_email);

                Log.e(TAG, "KEYyyyyyyyyy FORGETPASSWORD :: " + params);

                return params;
            }
        };
        // 10 s for the first attempt; with Volley's defaults of one retry and backoff multiplier
        // 1, the timeout doubles to 20 s for the retry before the error listener fires.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so no queued request from this screen is processed
        // after it is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * true hides the form and shows the spinner, false does the reverse; both views must have been
     * found in onCreate first.
     */
    private void showProgress(final boolean show) {
        // API 13 and above cross-fade the two views by alpha using the platform's short animation
        // time; older devices just flip visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade starts and set again in onAnimationEnd, so each
            // view settles in the requested state once the alpha change finishes.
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
