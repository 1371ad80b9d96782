/*
 * Lets a user set a new password. Both fields are checked on the device first. A POST with both
 * values then goes to the change-password endpoint, authenticated by the "result" string from the
 * launching Intent. onCreate reads that key and wires the button. A valid click opens a progress
 * dialog and calls sendRequestChnagePassword, whose listeners close the dialog and then show the
 * server's message in red or open LoginActivity. The request queue made in onCreate is stopped in
 * onDestroy.
 */
package com.example.admin.amc.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.admin.amc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChnagePasswordActivity extends Activity {


    EditText ed_password, ed_confirm_password;
    TextView tv_error;

    Button btn_lets_go;
    /**
     * Filled from the most recent parsed server response; messege is shown to the user when status
     * is "false".
     */
    String status, messege;
    private String TAG = ChnagePasswordActivity.class.getSimpleName();
    SharedPreferences sharedPreferences = null;

    ProgressDialog progress;

    Context mContext;

    /**
     * user_result is the authentication key from the Intent extra "result", later sent as the
     * AuthenticationKey header.
     */
    String user_email, user_result;

    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The stored email is only logged here and is not sent with the request.
        sharedPreferences = getSharedPreferences("myloginapp", MODE_PRIVATE);
        user_email = sharedPreferences.getString("email", null);
        Log.e(TAG, "user_email : " + user_email);

        setContentView(R.layout.changepassword_activity);
        requestQueue = Volley.newRequestQueue(this);
        mContext = ChnagePasswordActivity.this;

        // The launching Intent must carry extras with a "result" string, since bundle is
        // dereferenced on the next line.
        Bundle bundle = getIntent().getExtras();

        user_result = bundle.getString("result");




        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_confirm_password = (EditText) findViewById(R.id.ed_confirm_password);

        tv_error = (TextView) findViewById(R.id.tv_error);

        btn_lets_go = (Button) findViewById(R.id.btn_lets_go);



        btn_lets_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                String password = ed_password.getText().toString();
                String confirm_password = ed_confirm_password.getText().toString();

                // The checks run in order and the first match wins, so each click shows only one
                // message. For example, password "abc" with an empty confirmation shows
                // enter_confirm_password, and "abc" against "abd" shows password_not_match.
                if (TextUtils.isEmpty(confirm_password) && TextUtils.isEmpty(password)) {

                    tv_error.setText(mContext.getResources().getString(R.string.enter_required_fields));

                    tv_error.setTextColor(Color.parseColor("red"));

                }else if (TextUtils.isEmpty(password)) {

                    tv_error.setText("");
                    tv_error.setText(mContext.getResources().getString(R.string.enter_password));
                    tv_error.setTextColor(Color.parseColor("red"));
                }else if (TextUtils.isEmpty(confirm_password)) {

                    tv_error.setText("");
                    tv_error.setText(mContext.getResources().getString(R.string.enter_confirm_password));
                    tv_error.setTextColor(Color.parseColor("red"));
                }else if (!password.equals(confirm_password)) {
                    tv_error.setText(mContext.getResources().getString(R.string.password_not_match));
                    tv_error.setTextColor(Color.parseColor("red"));
                } else {

                    // Clears any earlier validation message before the request goes out.
                    tv_error.setText("");

                    // A new dialog is built on each valid submit. Both listeners dismiss it.
                    progress = new ProgressDialog(mContext);
                    progress.setTitle("");
                    progress.setMessage("Please Wait......");
                    progress.show();
                    sendRequestChnagePassword();

                }

            }

        });

    }

    /**
     * Builds and queues the POST. The field values are read again in getParams when Volley builds
     * the body, not taken from the click handler.
     */
    private void sendRequestChnagePassword() {
        Log.e(TAG,"Inn1");

        StringRequest changePasswordRequest = new StringRequest(Request.Method.POST, "https://amc-portal.example/api/changepassword",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG, "response1" + response);
                        // Dismissed before parsing, so the dialog closes whether the reply is
                        // accepted, refused or unparseable.
                        progress.dismiss();
                        if (response != null) {
                            Log.e(TAG,"Inn3");

                            try {
                                Log.e(TAG, "In try");

                                // A body that is not JSON, or lacks "status" or "message", throws
                                // JSONException and ends in the generic toast below.
                                JSONObject jsonObject = new JSONObject(response);

                                status = jsonObject.getString("status");
                                Log.e(TAG, "STATUSS:" + status);

                                messege = jsonObject.getString("message");
                                Log.e(TAG, "MESSAGEE:" + messege);

                                // Android's org.json getString turns a JSON boolean into text, so
                                // both false and "false" count as refusal. Any other status, such
                                // as "true", opens the login screen.
                                if (status.equals("false")) {

                                    tv_error.setText(messege);
                                    tv_error.setTextColor(Color.parseColor("red"));

                                } else {

                                    // This activity is not finished here, so it stays on the back
                                    // stack under LoginActivity.
                                    Intent intent = new Intent(ChnagePasswordActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }

                            } catch (JSONException e) {
                                Log.e(TAG, "In Catch");
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                // Network errors, timeouts and error HTTP codes all land here and get the same
                // generic toast.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();

            }
        }) {
            // Sent as a form-encoded body with the keys user_password and confirm_password. The
            // log line prints only the key names.
            @Override
            public Map<String, String> getParams() {

                String password = ed_password.getText().toString();
                String confirm_password = ed_confirm_password.getText().toString();


                Map<String, String> map=new HashMap<>();
                map.put("user_password",password);
                map.put("confirm_password",confirm_password);

                Log.e(TAG,"KEYyyyyyyyyyy BODY CHNAGEPASSWORD : "+map.keySet());

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String,String> headers = new HashMap<>();

                // The only header added; its value is the key read from the Intent in onCreate.
                headers.put("AuthenticationKey", user_result);

                Log.e(TAG,"KEYyyyyyyyyyy HEADER CHNAGEPASSWORD : "+headers.keySet());
                return headers;
            }
        };
        // 10-second initial timeout, with Volley's default retry count and backoff multiplier.
        changePasswordRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One RequestQueue serves every submit of this screen.
        requestQueue.add(changePasswordRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads when the screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
