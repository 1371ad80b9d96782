/*
 * Asks for the vehicle and starting kilometres before the home screen, but only when the stored
 * clock_status is "false"; any other value opens HomeScreen at once. In that case a
 * non-cancellable dialog is shown and a GET loads the vehicle list into a spinner. Each selection
 * sets the chosen vehicle and the minimum km, end_kms. Submit validates the entered km and posts
 * it with the vehicle id. An accepted reply stores the km and vehicle fields in preferences and
 * passes them as extras to HomeScreen. Both requests send the stored "result" preference as the
 * AuthenticationKey header. The response handlers use dateFormatter, alert, spinner and
 * ed_start_km, which are set up in onCreate.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity {


    DateFormat dateFormatter;
    EditText ed_start_km;

    Spinner spinner;

    /**
     * Lowest start km the submit button accepts. It stays 0 until a vehicle's end_kms is loaded,
     * and falls back to 0 when that text is not a number.
     */
    float end_kms = 0.0F;

    /**
     * current_date holds the formatted time last saved under the "current_time" preference.
     */
    String status, message, result, current_date;

    AlertDialog alert;

    Context mContext;

    private String TAG = DialogActivity.class.getSimpleName();
    SharedPreferences sharedPreferences = null;

    String clock_status,user_key;

    /**
     * These stay null until the spinner reports a selection; submit refuses to post while
     * str_vehicle_id is null.
     */
    String str_vehicle_id, str_vehicle_name, str_vehicle_number;

    /**
     * VehicleDataList and vehicleList are filled in step, so spinner position i labels the model
     * at index i.
     */
    ArrayList<VehicleSpinnerModel> VehicleDataList;

    List<String> vehicleList;

    RequestQueue requestQueue;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences("myloginapp", MODE_PRIVATE);
        // Authentication key stored at login, sent as the AuthenticationKey header on both
        // requests.
        user_key = sharedPreferences.getString("result", null);

        clock_status = sharedPreferences.getString("clock_status", null);
        Log.e(TAG, "clock_status : " + clock_status);

        setContentView(R.layout.dialog_activity);
        requestQueue = Volley.newRequestQueue(this);

        mContext = DialogActivity.this;

        // The "clock_status" preference must be present. Only the exact text "false" leads to the
        // km dialog.
        if (clock_status.equals("false")) {
            Log.e(TAG, "IFFFFFF");
            LayoutInflater inflater = LayoutInflater.from(this);
            View alert_view = inflater.inflate(R.layout.dilog_bike_start_km, null);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setView(alert_view);
            // The dialog cannot be cancelled. It closes only through the vehicle-kms response
            // handler, or with the screen when the vehicle list cannot be fetched.
            builder1.setCancelable(false);

            ed_start_km = (EditText) alert_view.findViewById(R.id.ed_start_km);
            spinner = (Spinner) alert_view.findViewById(R.id.spinner);
            Button btn_submit = (Button) alert_view.findViewById(R.id.btn_submit_start_km);

            alert = builder1.create();
            alert.show();

            // The response is delivered on the main thread after onCreate returns. dateFormatter,
            // set just below, is therefore ready before onResponse uses it.
            sendRequestBikeSpinner();


            // Day-month-year with 24-hour time; used for the "current_time" value saved by both
            // response handlers.
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            dateFormatter.setLenient(false);


            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // The empty and number checks come first so parseFloat is never reached with
                    // blank text or text that is no number, and a vehicle must be chosen.
                    if (ed_start_km.getText().toString().trim().equals("")) {
                        Toast.makeText(mContext, "Not Empty", Toast.LENGTH_LONG).show();
                    } else if (Float.isNaN(kms(ed_start_km.getText().toString(), Float.NaN))) {
                        Toast.makeText(mContext, "Enter the km as a number", Toast.LENGTH_LONG).show();
                    } else if (str_vehicle_id == null) {
                        Toast.makeText(mContext, "Select a vehicle", Toast.LENGTH_LONG).show();
                    } else if (Float.parseFloat(ed_start_km.getText().toString().trim()) >= end_kms) {

                        sendRequestVehicleKms();

                    } else {

                        Toast.makeText(mContext, "Not less thhan prviois day ", Toast.LENGTH_LONG).show();
                    }


                }

            });


        } else {
            // This activity is not finished, so it remains beneath HomeScreen on the back stack.
            Intent intent = new Intent(this, HomeScreen.class);
            startActivity(intent);
        }
    }


    /**
     * Loads the vehicles for the spinner and sets the first vehicle's end_kms as the default
     * minimum.
     */
    private void sendRequestBikeSpinner() {

        StringRequest vehicleListRequest = new StringRequest(Request.Method.GET, "https://amc-portal.example/api/vehicle",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG, response);
                        // Both lists are rebuilt from scratch on each response, so entries from an
                        // earlier load are not kept.
                        vehicleList = new ArrayList<String>();

                        VehicleDataList = new ArrayList<VehicleSpinnerModel>();

                        if (response != null) {

                            try {
                                Log.e(TAG, "In try");

                                JSONObject jsonObject = new JSONObject(response);

                                status = jsonObject.getString("status");
                                Log.e(TAG, "STATUS:" + status);

                                message = jsonObject.getString("message");
                                Log.e(TAG, "MESSAGE:" + message);

                                // Read as text only for the log line; the array itself is read
                                // again with getJSONArray below.
                                result = jsonObject.getString("result");
                                Log.e(TAG, "TABLEDATA:" + result);
                                // The current time is stored here, when the vehicle list arrives,
                                // and again once the km is accepted.
                                current_date = dateFormatter.format(new Date());
                                SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                                // If "result" is not an array, JSONException skips the rest. The
                                // spinner then gets no adapter and the dialog stays open with
                                // nothing to choose.
                                JSONArray jsonArray = jsonObject.getJSONArray("result");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Log.e(TAG, "FORIN");

                                    // Each entry must have all six keys read below. A missing key
                                    // throws, ends the loop and leaves the spinner without an
                                    // adapter.
                                    JSONObject json = jsonArray.getJSONObject(i);

                                    VehicleSpinnerModel vehicleModel = new VehicleSpinnerModel();
                                    Log.e(TAG, "CLASSESSSS" + vehicleModel);

                                    vehicleModel.setVehicle_id(json.getString("id"));
                                    vehicleModel.setVehicle_number(json.getString("vehicle_number"));
                                    vehicleModel.setVehicle_type(json.getString("vehicle_type"));
                                    vehicleModel.setVehicle_name(json.getString("vehicle_name"));
                                    vehicleModel.setStart_kms(json.getString("start_kms"));
                                    vehicleModel.setEnd_kms(json.getString("end_kms"));

                                    VehicleDataList.add(vehicleModel);
                                    vehicleList.add(json.getString("vehicle_name") + " (" + json.getString("vehicle_number") + ")");
                                    Log.e(TAG, "list: " + vehicleList);

                                }

                                // The first vehicle's end_kms pre-fills the field and acts as the
                                // minimum until the user picks another vehicle. An empty list
                                // leaves both as they are.
                                if (!VehicleDataList.isEmpty()) {
                                    ed_start_km.setText(VehicleDataList.get(0).getEnd_kms());
                                    end_kms = kms(VehicleDataList.get(0).getEnd_kms(), 0F);
                                }

                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplication(),R.layout.spinner_item,vehicleList);
                                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                                spinner.setAdapter(dataAdapter);

                                // The spinner normally reports position 0 once the adapter is set
                                // and laid out, which sets the vehicle fields without any touch
                                // from the user.
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                        // On selecting a spinner item
                                        str_vehicle_id = VehicleDataList.get(position).getVehicle_id();

                                        str_vehicle_name = VehicleDataList.get(position).getVehicle_name();
                                        str_vehicle_number = VehicleDataList.get(position).getVehicle_number();

                                        // Picking a vehicle overwrites whatever was typed with
                                        // that vehicle's last end_kms and makes it the new
                                        // minimum.
                                        ed_start_km.setText(VehicleDataList.get(position).getEnd_kms());
                                        end_kms = kms(VehicleDataList.get(position).getEnd_kms(), 0F);

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {

                                    }
                                });

                            } catch (JSONException e) {

                                Log.e(TAG, "In Catch");

                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                // Without vehicles no km can be entered: say so and go back to the screen before.
                Toast.makeText(mContext, R.string.sure_connection, Toast.LENGTH_LONG).show();
                // The dialog is dismissed before finish so it does not outlive the activity's
                // window.
                alert.dismiss();
                finish();
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                // The map is empty, and Volley sends no body for a GET anyway.
                Map<String, String> map=new HashMap<>();

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String,String> headers = new HashMap<>();

                headers.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER SPINNER : "+headers.keySet());
                return headers;

            }
        };
        // Same 10-second timeout and default retry settings as the km post.
        vehicleListRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(vehicleListRequest);
    }


    /**
     * Posts the chosen vehicle and starting km. Once the response parses with status and message
     * fields and the status is not "false", the dialog closes and HomeScreen opens.
     */
    private void sendRequestVehicleKms() {
        StringRequest vehicleKmsRequest = new StringRequest(Request.Method.POST, "https://amc-portal.example/api/vehiclekms",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);

                        vehicleList = new ArrayList<String>();

                        VehicleDataList = new ArrayList<VehicleSpinnerModel>();

                        if (response != null) {
                            try {

                                Log.e(TAG, "In try");

                                JSONObject jsonObject = new JSONObject(response);

                                status = jsonObject.getString("status");
                                Log.e(TAG, "STATUS:" + status);

                                message = jsonObject.getString("message");
                                Log.e(TAG, "MESSAGE:" + message);

                                // Only the status is checked here; "message" must still exist, or
                                // the catch below runs and the dialog stays open.
                                if (status.equals("false")) {
                                    // Refused, for example because the vehicle is in use: stay on the dialog.
                                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // Accepted: the time is stored, the dialog is closed, and the
                                // vehicle and km are handed on to HomeScreen.
                                current_date = dateFormatter.format(new Date());
                                SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                                alert.dismiss();

                                Intent i = new Intent(DialogActivity.this, HomeScreen.class);
                                // The untrimmed field text is sent as the extra and saved as the
                                // preference, even though validation used the trimmed value.
                                String start_km = ed_start_km.getText().toString();
                                i.putExtra("Start_km", start_km);
                                i.putExtra("str_vehicle_id", str_vehicle_id);
                                i.putExtra("str_vehicle_name", str_vehicle_name);
                                i.putExtra("str_vehicle_number", str_vehicle_number);

                                SaveSharedPreferences.SavePrefString(mContext, "Start_km", start_km);
                                SaveSharedPreferences.SavePrefString(mContext, "str_vehicle_id", str_vehicle_id);
                                SaveSharedPreferences.SavePrefString(mContext, "str_vehicle_name", str_vehicle_name);
                                SaveSharedPreferences.SavePrefString(mContext, "str_vehicle_number", str_vehicle_number);
                                // This activity is not finished, so it stays on the back stack
                                // under HomeScreen.
                                startActivity(i);

                            } catch (JSONException e) {
                                // An unparseable reply is only logged; the dialog stays open so
                                // the user can submit again.
                                Log.e(TAG, "In Catch");
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                // Unlike a failed vehicle load, a failed post keeps the dialog and screen open so
                // the user can retry.
                Toast.makeText(mContext, R.string.sure_connection, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Read when Volley builds the body. The km goes as the raw field text and
                // vehicle_id is the last spinner selection.
                Map<String, String> params = new HashMap<>();
                params.put("vehicle_id", str_vehicle_id);
                params.put("start_kms", ed_start_km.getText().toString());
                Log.e(TAG, "KEYyyyyyyyyyy MAINACTIVITY Start PARAMS : " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String,String> headers = new HashMap<>();

                headers.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER SPINNER : "+headers.keySet());
                return headers;

            }

        };

        // 10-second initial timeout with Volley's default retry count and backoff multiplier.
        vehicleKmsRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(vehicleKmsRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of this screen's queue when it is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    /** The text as a number of kilometres, or the given value when it is no number. */
    private static float kms(String text, float otherwise) {
        try {
            // Leading and trailing blanks are ignored: " 12.5 " gives 12.5, while "12,5" gives the
            // fallback value.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }


}
