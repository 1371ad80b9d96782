/*
 * Lets the user type a one-time code and sends it, with the email passed in by the previous
 * screen, to a verification endpoint. If the reply's status is anything but "false", it stores the
 * returned result string under the preference key "result" and opens ChnagePasswordActivity,
 * passing that result and the user data received in the intent. A resend link posts the email
 * alone to the forgotPassword endpoint. Both requests use one Volley queue that is created in
 * onCreate and stopped in onDestroy, and they write their outcomes into the same tv_error label
 * and the shared status and messege fields.
 */
package com.example.admin.amc.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.admin.amc.Models.UserModel;
import com.example.admin.amc.Others.SaveSharedPreferences;
import com.example.admin.amc.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationOtpActivity extends Activity {
    EditText ed_yourotp;
    Button btn_otp;
    Context mContext;
    TextView tv_error,tv_resend,tv_logout;
    RequestQueue requestQueue;
    String str_yourotp,user_email,status,messege,str_result;
    private String TAG = VerificationOtpActivity.class.getSimpleName();
    /**
     * JSON text of a UserModel that arrives under the extra "temp_user_data64317" and is passed on
     * after being parsed and serialised again with Gson.
     */
    String user_data = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verificationotp_activity);
        // Created before the listeners are attached, so every click that sends a request finds the
        // queue already set up.
        requestQueue = Volley.newRequestQueue(this);
        mContext = this;
        // GET DATA FROM PREVIOUS ACTIVITY
        Intent intent = getIntent();
         user_email = intent.getStringExtra("email");
        user_data = intent.getExtras().getString("temp_user_data64317");
        Log.e(TAG,"get user_email : " + user_email);

        ed_yourotp = (EditText)findViewById(R.id.ed_yourotp);
        tv_error = (TextView)findViewById(R.id.tv_error);
        tv_resend = (TextView)findViewById(R.id.tv_resend);
        tv_logout = (TextView)findViewById(R.id.tv_logout);
        btn_otp = (Button)findViewById(R.id.btn_otp);

        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in a field only for the empty check; getParams reads the box again when
                // the body is built.
                str_yourotp = ed_yourotp.getText().toString();
                // A check that went through hides the label; show it again for this attempt.
                tv_error.setVisibility(View.VISIBLE);
                // isEmpty is true for both null and "", so a code made only of spaces passes this
                // check and is sent.
                if(TextUtils.isEmpty(str_yourotp))
                {
                    tv_error.setText(mContext.getResources().getString(R.string.enter_required_fields));
                    tv_error.setTextColor(Color.parseColor("red"));
                }
                else
                {
                    // Clears any earlier message before the request starts; the response callbacks
                    // write the new message here.
                    tv_error.setText("");
                    sendRequestveryfyOtp();

                }
            }
        });

        // BUTTON : TV_RESEND
        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend has no input check; it sends only the email taken from the intent.
                tv_error.setVisibility(View.VISIBLE);
                sendRequestResendotp();
            }
        });
    }

    /**
     * Posts email and otp_code to the verification endpoint. The reply must be JSON with status,
     * message and result keys. All three are read before status is tested, so a reply missing any
     * of them goes to the JSONException branch, even one whose status is "false".
     */
    private void sendRequestveryfyOtp(){
        Log.e(TAG,"Inn1");
        StringRequest sr = new StringRequest(Request.Method.POST,"https://service.example/api/verifyOTP", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG,"responsennn"+response);
                if (response != null) {
                    Log.e(TAG,"Inn3");
                    try {
                        Log.e(TAG,"In try");

                        JSONObject jsono = new JSONObject(response);
                        status = jsono.getString("status");
                        Log.e(TAG, "STATUSS:" + status);
                        messege = jsono.getString("message");
                        Log.e(TAG, "MESSAGEE:" + messege);
                        str_result = jsono.getString("result");
                        Log.e(TAG, "RESULT received");

                        // Only the exact text "false" counts as a failure. Any other value, such
                        // as "true" or "0", takes the success branch.
                        if(status.equals("false"))
                        {
                            tv_error.setText(messege);
                            tv_error.setTextColor(Color.parseColor("red"));
                            Toast.makeText(getApplicationContext(),mContext.getResources().getString(R.string.valid_otp),Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // CONVERTING STRING TO OBJECT //////
                            UserModel temp_user_model = new UserModel();
                            Gson gson = new Gson();

                            try {
                                Log.e(TAG, "trrr");
                                // If parsing throws, temp_user_model stays the empty UserModel
                                // created above, and its JSON form is what the next screen
                                // receives.
                                temp_user_model = gson.fromJson(user_data, UserModel.class);
                            } catch (Exception e) {
                                Log.e(TAG, "catch");
                                e.printStackTrace();
                            }
                            Intent newP = new Intent(VerificationOtpActivity.this,ChnagePasswordActivity.class);
                            newP.putExtra("result",str_result);
                            // OBJECT CONVERTED BACK TO STRING ////////
                            newP.putExtra("temp_user_data64317", gson.toJson(temp_user_model));
                            // Saved under the same key, "result", that FragmentCancle reads and
                            // sends as its AuthenticationKey header.
                            SaveSharedPreferences.SavePrefString(mContext, "result", str_result);
                            Log.e(TAG,"str_result saved");
                            // Hidden before leaving this screen; each click handler makes it
                            // visible again on the next attempt.
                            tv_error.setVisibility(View.GONE);
                            startActivity(newP);
                        }

                    }catch (JSONException jsone) {
                        Log.e(TAG, "In Catch");
                        jsone.printStackTrace();
                        tv_error.setText(mContext.getResources().getString(R.string.something_went));
                        tv_error.setTextColor(Color.parseColor("red"));
                    }
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error",error.toString());
                error.printStackTrace();
                // Reached on network failure or timeout once the retries set below are used up.
                tv_error.setText(mContext.getResources().getString(R.string.sure_connection));
                tv_error.setTextColor(Color.parseColor("red"));
            }
        })
        {
            @Override
            public Map<String, String> getParams() {

                // Read when Volley builds the request body, so the code sent is whatever the box
                // holds at that moment.
                String otp_code = ed_yourotp.getText().toString();
                Log.e(TAG," otp_code entered");
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("email", user_email);
                params1.put("otp_code",otp_code);

                // Logs only the parameter names, not the email or code.
                Log.e(TAG,"KEYyyyyyyyyy Veryfication OTP : " + params1.keySet());
                return params1;
            }
        }
                ;
        // Allows 10000 ms per attempt, with Volley's default retry count and backoff multiplier; a
        // retry sends the same POST again.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(sr);
    }

    //RESEND OTP METHOD
    private void sendRequestResendotp(){
        Log.e(TAG,"Inn1");
        // On a parsed reply, status and message are only stored in fields and logged, and the
        // screen changes only when parsing fails or the request errors.
        StringRequest sr1 = new StringRequest(Request.Method.POST,"https://service.example/api/forgotPassword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG,"responsennn"+response);
                if (response != null) {
                    Log.e(TAG,"Inn3");
                    try {
                        Log.e(TAG,"In try");

                        JSONObject jsono = new JSONObject(response);
                        status = jsono.getString("status");
                        Log.e(TAG, "STATUSS:" + status);
                        messege = jsono.getString("message");
                        Log.e(TAG, "MESSAGEE:" + messege);
                    }catch (JSONException jsone) {
                        Log.e(TAG, "In Catch");
                        jsone.printStackTrace();
                        tv_error.setText(mContext.getResources().getString(R.string.something_went));
                        tv_error.setTextColor(Color.parseColor("red"));
                    }
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error",error.toString());
                error.printStackTrace();
                tv_error.setText(mContext.getResources().getString(R.string.sure_connection));
                tv_error.setTextColor(Color.parseColor("red"));
            }
        })
        {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("email", user_email);

                Log.e(TAG,"KEYyyyyyyyyyy RESEND OTP :: " + params1);
                return params1;
            }
        }
                ;
        sr1.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(sr1);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so that queued requests are no longer processed once the
        // screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
