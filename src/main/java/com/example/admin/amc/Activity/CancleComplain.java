/*
 * Lets the user cancel one complaint, service or amc service, or log out after reporting a
 * vehicle's end odometer reading. onCreate reads the item's id and code from the launching Intent,
 * and the login key and vehicle details from preferences, then shows the section matching the kind
 * extras. Each submit handler checks its text and enqueues a POST on the screen's single Volley
 * queue, with the key in an AuthenticationKey header. It then records the click time, which the
 * response handler formats into the "current_time" preference before choosing where to go. Cancels
 * return to HomeScreen; a successful end reading wipes the login preferences and opens
 * LoginActivity.
 */
package com.example.admin.amc.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.admin.amc.Models.VehicleSpinnerModel;
import com.example.admin.amc.Others.SaveSharedPreferences;
import com.example.admin.amc.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancleComplain extends Activity {

    private String TAG = CancleComplain.class.getSimpleName();
    Button btn_submit,btn_service_submit,btn_amc_service_submit;
    EditText ed_discription,ed_end_km,ed_service_discription,ed_amc_service_discription;
    TextView tv_complaint_no,tv_service_no,tv_amc_service_no;
    DateFormat dateFormatter;
    Date today;
    /**
     * Shared by the click handlers and the response callbacks: status and message hold the last
     * parsed reply and current_date its formatted time, while the ids and codes come from the
     * Intent or preferences in onCreate.
     */
    String current_date,status,message,complaint_id,complaint_no,str_vehicle_id,str_vehicle_number,str_vehicle_name,complaint,service,amc_service,amc_service_code,amc_service_id,result,Start_km;
    String service_id,service_code;
    Context mContext;
    /**
     * The latest logout dialog; the end-reading callback dismisses it only when the reply is
     * accepted.
     */
    AlertDialog alert_dilog;
    /**
     * Error line inside the logout dialog, looked up again each time a new dialog is built.
     */
    TextView tv_error;
    /**
     * Whole-kilometre readings checked by the logout dialog; km_start falls back to 0 when no
     * whole start reading is saved.
     */
    int km_start,km_end;
    SharedPreferences sharedPreferences = null;
    String user_key;
    ArrayList<VehicleSpinnerModel>VehicleDataList;
    List<String> vehicleList;
    LinearLayout ll_complain,ll_service,ll_amc_service;
    ImageView iv_logout;
    /**
     * One queue for the whole screen, created in onCreate and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = this.getSharedPreferences("myloginapp", MODE_PRIVATE);
        // Read once here; if no "result" entry exists, user_key stays null and that null is what
        // every request header carries.
        user_key=sharedPreferences.getString("result",null);
        // Logs only whether the key exists, never its value.
        Log.e(TAG,"user_key present : "+(user_key != null));
        setContentView(R.layout.activity_canclecomplain);
        requestQueue = Volley.newRequestQueue(this);

        mContext = this;

        // Any extra the caller did not set is null; the kind tests below put the literal first, so
        // equalsIgnoreCase just returns false on a missing extra.
        Intent intent = getIntent();
        complaint_id  = intent.getStringExtra("complaint_id");
        complaint_no = intent.getStringExtra("complaint_no");
        complaint = intent.getStringExtra("complaint");

        service = intent.getStringExtra("service");
        service_id = intent.getStringExtra("service_id");
        service_code = intent.getStringExtra("service_code");

        amc_service = intent.getStringExtra("amc_service");
        amc_service_id = intent.getStringExtra("amc_service_id");
        amc_service_code = intent.getStringExtra("amc_service_code");

        // Vehicle details and the start reading come from preferences, defaulting to empty
        // strings, and are read only once, so later changes are not seen by this screen.
        Start_km = SaveSharedPreferences.GetPreString(mContext, "Start_km", "");
        str_vehicle_id = SaveSharedPreferences.GetPreString(mContext, "str_vehicle_id", "");
        str_vehicle_name = SaveSharedPreferences.GetPreString(mContext, "str_vehicle_name", "");
        str_vehicle_number = SaveSharedPreferences.GetPreString(mContext, "str_vehicle_number", "");

        ll_complain = (LinearLayout)findViewById(R.id.ll_complain);
        ll_service = (LinearLayout)findViewById(R.id.ll_service);
        ll_amc_service = (LinearLayout)findViewById(R.id.ll_amc_service);

        btn_submit = (Button)findViewById(R.id.btn_submit);
        ed_discription = (EditText)findViewById(R.id.ed_discription);
        tv_complaint_no = (TextView)findViewById(R.id.tv_complaint_no);
        iv_logout = (ImageView)findViewById(R.id.iv_logout);
        // If the code extra is absent this sets null, which leaves the TextView blank.
        tv_complaint_no.setText(complaint_no);

        tv_service_no = (TextView)findViewById(R.id.tv_service_no);
        ed_service_discription = (EditText)findViewById(R.id.ed_service_discription);
        btn_service_submit = (Button)findViewById(R.id.btn_service_submit);
        tv_service_no.setText(service_code);

        tv_amc_service_no = (TextView)findViewById(R.id.tv_amc_service_no);
        ed_amc_service_discription = (EditText)findViewById(R.id.ed_amc_service_discription);
        btn_amc_service_submit = (Button)findViewById(R.id.btn_amc_service_submit);
        tv_amc_service_no.setText(amc_service_code);

        // Show only the section matching the kind of item being cancelled
        if ("complaint".equalsIgnoreCase(complaint)){
            // The tests run in this order, so when several kind extras are set the complaint
            // section wins, then service, then amc_service; when none match, the three sections
            // keep the visibility the layout gives them.
            ll_complain.setVisibility(View.VISIBLE);
            ll_service.setVisibility(View.GONE);
            ll_amc_service.setVisibility(View.GONE);
        }else if ("service".equalsIgnoreCase(service)){
            ll_complain.setVisibility(View.GONE);
            ll_amc_service.setVisibility(View.GONE);
            ll_service.setVisibility(View.VISIBLE);
        }else if ("amc_service".equalsIgnoreCase(amc_service)){
            ll_complain.setVisibility(View.GONE);
            ll_service.setVisibility(View.GONE);
            ll_amc_service.setVisibility(View.VISIBLE);
        }

        // The three submit handlers share one shape: validate, enqueue the request, then set
        // dateFormatter and today for the response handler to use.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ed_string = ed_discription.getText().toString();
                // Both tests are true only for zero-length text, so a description made only of
                // spaces passes and is sent as the reason.
                if (ed_string.equals("") && ed_string.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter Proper Description", Toast.LENGTH_SHORT).show();
                }else{
                    // Enqueued before the formatter and time are set. Volley delivers responses on
                    // the main thread, which is still running this handler, so onResponse finds
                    // both set; without them formatting would throw outside the JSONException
                    // catch.
                    sendRequestComplaintStatus();

                    // Day-month-year then 24-hour time, two digits per field except the four-digit
                    // year; setLenient only affects parsing, which this screen never does.
                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    dateFormatter.setLenient(false);
                    // today is the submit time, not the reply time, so current_time records when
                    // the button was pressed.
                    today = new Date();
                }
            }
        });

        btn_service_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ed_string = ed_service_discription.getText().toString();
                if (ed_string.equals("") && ed_string.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter Proper Description", Toast.LENGTH_SHORT).show();
                }else{
                    // Posts service_id to serviceStatus; the formatter and time are set afterwards
                    // for the same reason as in the complaint handler.
                    sendRequestComplaintStatusService();

                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    dateFormatter.setLenient(false);
                    today = new Date();
                }
            }
        });

        btn_amc_service_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ed_string = ed_amc_service_discription.getText().toString();
                if (ed_string.equals("") && ed_string.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter Proper Description", Toast.LENGTH_SHORT).show();
                }else{
                    // Posts amc_service_id to amcServiceStatus, following the same order as the
                    // other two handlers.
                    sendRequestComplaintStatusAmcService();

                    dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    dateFormatter.setLenient(false);
                    today = new Date();
                }
            }
        });

        // Logout asks for the vehicle's end reading before clearing the session
        iv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog view is inflated on every tap, so tv_error and ed_end_km always
                // point at the newest dialog.
                LayoutInflater inflater = LayoutInflater.from(CancleComplain.this);
                View dialogView = inflater.inflate(R.layout.fragment_logout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(CancleComplain.this);
                builder.setView(dialogView);
                // Reassigns the btn_submit field from the complaint button to the dialog's button;
                // the complaint button keeps the listener attached above, but later uses of the
                // field reach the dialog's button.
                btn_submit = (Button)dialogView.findViewById(R.id.btn_submit);
                TextView tv_bike_name = (TextView)dialogView.findViewById(R.id.tv_bike_name);
                tv_error = (TextView)dialogView.findViewById(R.id.tv_error);
                ed_end_km = (EditText)dialogView.findViewById(R.id.ed_end_km);
                tv_bike_name.setText(str_vehicle_name+" (" +str_vehicle_number+")");

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text is trimmed before the empty test, so spaces alone count as
                        // empty.
                        String end_km = ed_end_km.getText().toString().trim();
                        if (end_km.equals("")){
                            // An empty reading is reported by toast, not by the dialog's error
                            // line, which keeps any earlier message.
                            Toast.makeText(mContext, "Not Empty", Toast.LENGTH_LONG).show();
                        }
                        else {
                            try {
                                // Integer.valueOf throws NumberFormatException for letters,
                                // decimals or values past int range, for example "12.5" or
                                // "3000000000", which the catch below reports.
                                km_end = Integer.valueOf(ed_end_km.getText().toString().trim());
                                // Without a whole start reading kept here (none saved, or a decimal
                                // one) the server alone checks the end reading.
                                km_start = Start_km.trim().matches("\\d+") ? Integer.valueOf(Start_km.trim()) : 0;
                            } catch (NumberFormatException e) {
                                // Returning here skips the range check, so a reading that does not
                                // parse is never sent.
                                tv_error.setText("End km must be a whole number");
                                tv_error.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Worked example: start 1200 with end 1150 shows this error and sends
                            // nothing, while end 1200 or 1250 goes on. A negative entry such as
                            // "-5" parses, and with a start of 0 it lands here.
                            if (km_end < km_start) {
                                tv_error.setText("End km cannot be less than start km");
                                tv_error.setVisibility(View.VISIBLE);
                            } else {
                                // Clears any earlier error before the request goes out.
                                tv_error.setVisibility(View.GONE);
                                // As in the submit handlers, the formatter and time are set after
                                // enqueuing and are ready when the reply is delivered on the main
                                // thread.
                                sendRequestVehicleEndKms();

                                dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                dateFormatter.setLenient(false);
                                today = new Date();
                            }
                        }
                    }
                });
                // Each tap builds and shows a new dialog; alert_dilog is overwritten to point at
                // the newest one.
                alert_dilog = builder.create();
                alert_dilog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers along with the screen, so requests still waiting in it are
        // not processed.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Posts complaint_id with status CANCELED and the typed reason. A parsed reply stores the
     * click time as current_time; it opens HomeScreen unless its status is "false", whose message
     * is shown instead.
     */
    private void sendRequestComplaintStatus() {
        Log.e(TAG, "Inn1");
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://amc-api.example/api/complaintStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response1"+response);

                if (response != null) {
                    Log.e(TAG, "Inn3");

                    try {
                        Log.e(TAG, "In try");
                        JSONObject jObj = new JSONObject(response);
                        // Both keys must be present, or JSONException skips the navigation and
                        // leaves this screen as it is. A status of "false" does the same.
                        status = jObj.getString("status");
                        Log.e(TAG, "STATUS:" + status);
                        message = jObj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        // Saved before the status test, so a refused cancel also updates
                        // current_time.
                        current_date = dateFormatter.format(today);
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);
                        current_date = dateFormatter.format(today);
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);
                        // Only the exact string "false" counts as a refusal; any other status,
                        // such as "true" or "0", is treated as success.
                        if (status.equals("false")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // This screen is not finished, so it stays below HomeScreen on the back
                        // stack.
                        Intent intent = new Intent(CancleComplain.this, HomeScreen.class);
                        Toast.makeText(getApplicationContext(), "Complaint cancelled successfully!", Toast.LENGTH_SHORT).show();
                        startActivity(intent);

                    } catch (JSONException e) {
                        // Also reached when the body is not a JSON object at all, for example an
                        // HTML error page.
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                // Volley sends timeouts left after the retry policy, connection failures and
                // non-2xx replies here; the form stays open for another try.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();

            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String reason = ed_discription.getText().toString();
                params.put("complaint_id",complaint_id);
                params.put("status", "CANCELED");
                params.put("reason", reason);
                Log.e(TAG, "PARAMS ON CLICK OF BUTTON : " + params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("AuthenticationKey",user_key);
                Log.e(TAG,"KEYyyyyyyyyyy HEADER FRAGMENT PARTSLIST : "+headers.keySet());
                return headers;
            }
        };
        // A 10000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every call uses the screen's one request queue.
        requestQueue.add(strReq);
    }

    /**
     * Same flow as sendRequestComplaintStatus, but posts service_id with the service form's reason
     * to serviceStatus, and writes current_time once.
     */
    private void sendRequestComplaintStatusService() {
        Log.e(TAG, "Inn1");
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://amc-api.example/api/serviceStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response1"+response);

                if (response != null) {
                    Log.e(TAG, "Inn3");

                    try {
                        Log.e(TAG, "In try");
                        JSONObject jObj = new JSONObject(response);
                        status = jObj.getString("status");
                        Log.e(TAG, "STATUS:" + status);
                        message = jObj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        current_date = dateFormatter.format(today);
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);
                        // A refused cancel shows the server's message and leaves the form filled,
                        // so the reason can be edited and sent again.
                        if (status.equals("false")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Intent intent = new Intent(CancleComplain.this, HomeScreen.class);
                        // The same success text is used by the amc service path.
                        Toast.makeText(getApplicationContext(), "Service cancelled successfully!", Toast.LENGTH_SHORT).show();
                        startActivity(intent);

                    } catch (JSONException e) {
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();

            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String reason = ed_service_discription.getText().toString();
                params.put("service_id",service_id);
                params.put("status", "CANCELED");
                params.put("reason", reason);
                Log.e(TAG, "PARAMS ON CLICK OF BUTTON : " + params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("AuthenticationKey",user_key);
                Log.e(TAG,"KEYyyyyyyyyyy HEADER FRAGMENT PARTSLIST : "+headers.keySet());
                return headers;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Same flow for amc services: posts amc_service_id with the amc form's reason to
     * amcServiceStatus and returns to HomeScreen on success.
     */
    private void sendRequestComplaintStatusAmcService() {
        Log.e(TAG, "Inn1");
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://amc-api.example/api/amcServiceStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response1"+response);

                if (response != null) {
                    Log.e(TAG, "Inn3");

                    try {
                        Log.e(TAG, "In try");
                        JSONObject jObj = new JSONObject(response);
                        status = jObj.getString("status");
                        Log.e(TAG, "STATUS:" + status);
                        message = jObj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        current_date = dateFormatter.format(today);
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);
                        if (status.equals("false")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Intent intent = new Intent(CancleComplain.this, HomeScreen.class);
                        Toast.makeText(getApplicationContext(), "Service cancelled successfully!", Toast.LENGTH_SHORT).show();
                        startActivity(intent);

                    } catch (JSONException e) {
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();

            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String reason = ed_amc_service_discription.getText().toString();
                params.put("amc_service_id",amc_service_id);
                params.put("status", "CANCELED");
                params.put("reason", reason);
                Log.e(TAG, "PARAMS ON CLICK OF BUTTON : " + params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("AuthenticationKey",user_key);
                Log.e(TAG,"KEYyyyyyyyyyy HEADER FRAGMENT PARTSLIST : "+headers.keySet());
                return headers;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Sends the vehicle id and end reading. On a reply whose status is not "false" it wipes the
     * login preferences and returns to LoginActivity.
     */
    private void sendRequestVehicleEndKms() {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://amc-api.example/api/vehiclekms", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                vehicleList = new ArrayList<String>();
                VehicleDataList = new ArrayList<>();
                if (response != null) {
                    try {
                        Log.e(TAG, "In try");
                        JSONObject jObj = new JSONObject(response);
                        status = jObj.getString("status");
                        Log.e(TAG, "STATUS:" + status);
                        message = jObj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        // Written before the status test, so a refused reading also updates
                        // current_time.
                        current_date = dateFormatter.format(today);
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);
                        // A refused reading keeps the dialog open with the server's message.
                        if (status.equals("false")) {
                            tv_error.setText(message);
                            tv_error.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Dismissing before finish() keeps the dialog from staying attached to the
                        // window of a finished activity.
                        alert_dilog.dismiss();

                        SharedPreferences logoutPreferences = getSharedPreferences("myloginapp", MODE_PRIVATE);
                        SharedPreferences.Editor editor = logoutPreferences.edit();
                        // Editor.clear is applied before any puts when the edit is written,
                        // whatever the call order, so the file ends holding only loggedin=false
                        // and the "result" key is gone.
                        editor.putBoolean("loggedin", false);
                        editor.clear();
                        editor.apply();
                        editor.commit();
                        Intent intent = new Intent(CancleComplain.this, LoginActivity.class);
                        // CLEAR_TOP removes any activities above an existing LoginActivity in the
                        // task, and finish() below removes this screen too.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        CancleComplain.this.finish();

                    } catch (JSONException e) {
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        // A malformed reply shows a generic message inside the dialog rather than
                        // as a toast.
                        tv_error.setText(R.string.something_went);
                        tv_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog stays open and shows the error, so the reading can be sent again.
                Log.d("error", error.toString());
                error.printStackTrace();
                tv_error.setText(R.string.sure_connection);
                tv_error.setVisibility(View.VISIBLE);
            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // vehicle_id comes from preferences read in onCreate and is an empty string if
                // none was saved.
                params.put("vehicle_id",str_vehicle_id);
                // The field is read again when Volley builds the body; the km_end value parsed in
                // the click handler is not what gets sent.
                params.put("end_kms", ed_end_km.getText().toString());
                Log.e(TAG,"KEYyyyyyyyyyy MAINACTIVITY END PARAMS : "+params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("AuthenticationKey",user_key);
                Log.e(TAG,"KEYyyyyyyyyyy HEADER SPINNER : "+headers.keySet());
                return headers;
            }
        };
        // Same 10-second timeout and default retries as the three cancel calls.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

}
