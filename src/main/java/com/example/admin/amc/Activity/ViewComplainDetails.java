/*
 * Shows the details of one complaint, service or AMC service record, and lets the user finish it,
 * cancel it, or log out after entering the vehicle's end kilometres. onCreate reads the login key
 * and the saved vehicle values, then picks one of three layout sections from the intent extras,
 * shows a progress dialog and fires that section's GET request. Each response listener parses a
 * JSON "result" array into that section's views and dismisses the dialog. The complete and cancel
 * buttons pass the record's ids on to FinishedComplain or CancleComplain. The logout icon opens a
 * dialog whose reading is checked on the device and then posted; when the server accepts it, the
 * login preferences are cleared and LoginActivity is started.
 */
package com.example.admin.amc.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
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
import com.example.admin.amc.Fragments.FragmentHomeDetails;
import com.example.admin.amc.Models.AmcServiceModel;
import com.example.admin.amc.Models.ComplaintDetailsModel;
import com.example.admin.amc.Models.ServiceDetailsModel;
import com.example.admin.amc.Models.VehicleSpinnerModel;
import com.example.admin.amc.Others.SaveSharedPreferences;
import com.example.admin.amc.R;
import com.squareup.picasso.Picasso;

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

/**
 * All state lives in instance fields that onCreate and the network callbacks write. The three
 * modes share this class, but each mode fills and reads only its own group of views and strings.
 */
public class ViewComplainDetails extends Activity {
    Context mContext;
    /**
     * Views whose names start with amc_ belong to the AMC section, and those with service in the
     * name belong to the service section. The rest mostly belong to the complaint section.
     */
    ImageView iv_image,iv_service_image,iv_logout,amc_iv_service_image;
    LinearLayout ll_complain,ll_service,amc_ll_service;
    TextView tv_service_no,tv_service_customername,tv_service_customeraddress,tv_service_item_name,tv_charge,tv_charge_amount,tv_service_date,tv_service_description;
    TextView tv_mobilenumber_service,amc_tv_service_no,amc_tv_service_customername,amc_tv_service_customeraddress,amc_tv_service_item_name ;
    /**
     * tv_error and ed_end_km point into the logout dialog. They are rebound every time that dialog
     * is inflated.
     */
    TextView amc_tv_charge, amc_tv_charge_amount,amc_tv_service_date,amc_tv_service_description,tv_error,tv_mobilenumber_amcservice ;
    Button btn_complete,btn_cancle, btn_service_complete, btn_service_cancle, amc_btn_service_complete,amc_btn_service_cancle ,btn_submit;
    /**
     * These are the extras for complaint mode. The mode is chosen only when complaint equals
     * "complaint", ignoring case. complaint_idd is appended to the details URL, and both complaint
     * buttons forward the id and number unchanged.
     */
    String complaint,complaint_idd,complaint_nooo ;
    /**
     * These are the extras for service mode. service_status is shown straight from the intent,
     * because the service request never sets it.
     */
    String service, service_id, service_code, service_status;
    TextView tv_complaint_no,tv_item_name,tv_product_unique_no,tv_complaint_description,tv_amc_status,tv_companyname
            ,tv_customername,tv_customeraddress,tv_mobilenumber,tv_service_charge,tv_datetime,tv_status, tv_service_status;
    String item_name, companyname;
    /**
     * The "myloginapp" preferences file holds the login key under "result". The logout path clears
     * this same file.
     */
    SharedPreferences sharedPreferences = null;
    /**
     * user_key is sent as the AuthenticationKey header on every request. It is null when no login
     * key was saved.
     */
    String user_key;
    /**
     * The tag is taken from FragmentHomeDetails, so this screen's log lines appear under that
     * class's simple name rather than its own.
     */
    private  String TAG = FragmentHomeDetails.class.getSimpleName();
    /**
     * Every response overwrites status, message and result. Only the vehicle response acts on
     * status; the detail responses just log these values.
     */
    String result, status, message;
    ArrayList<HashMap<String, String>>detailsList;
    public static ArrayList<ComplaintDetailsModel> DetailsList;
    public static ArrayList<ServiceDetailsModel> ServiceList;
    public static ArrayList<AmcServiceModel> amc_ServiceList;
    ArrayList<HashMap<String, String>> serviceList;
    ArrayList<HashMap<String, String>> amc_serviceList;
    /**
     * current_date holds the formatted time of the latest parsed response. complaint_date and time
     * are set only in complaint mode.
     */
    String current_date, complaint_date, time;
    /**
     * The pattern is "dd-MM-yyyy HH:mm:ss". Here it only formats the current time, so its
     * non-lenient setting, which affects parsing, has no effect on the output.
     */
    DateFormat dateFormatter;
    String complaint_id, mobile_no, complaint_noo, statusss, product_unique_noo, customer_id, product_id, imagee, complaint_descriptionn, service_chargee, item_namee, customerName, address, mobile_no_service, chargee, charge_amountt, datee, service_codee, service_imagee, service_detailss, service_idd, customer_namee, areaa, str_service_address, service_product_unique_noo, service_product_id ;
    //amc var declared................
    String Amc_ida, Amc_service_ida, Areaa, str_amc_address, First_namea, mobile_no_amc, Imagea, Item_namea, Service_datea, Product_ida, Titlea, Product_unique_noa, api_datea ;
    ArrayList<VehicleSpinnerModel> VehicleDataList;
    List<String> vehicleList;
    /**
     * The vehicle strings come from SaveSharedPreferences in onCreate. str_vehicle_id is posted as
     * vehicle_id, and the name and number form the logout dialog's title.
     */
    String amc_complaint, amc_service, amc_service_id, amc_service_code, amc_service_status,
            str_vehicle_name,str_vehicle_number,Start_km,str_vehicle_id;
    /**
     * alert_dilog holds the most recently built logout dialog. The vehicle response dismisses this
     * field. It is assigned before the dialog is shown, so it is always set by the time its submit
     * button can be tapped.
     */
    AlertDialog alert_dilog;
    /**
     * The end reading is read twice: trimmed for the check in the submit listener, and raw in
     * getParams when the request is built.
     */
    EditText ed_end_km;
    /**
     * These hold the int readings from the last submit tap. km_start falls back to 0 when Start_km
     * is not all digits.
     */
    int km_end,km_start;
    /**
     * progress is created only when one of the three modes matches. It stays null otherwise,
     * because no request is sent then.
     */
    ProgressDialog progress;
    /**
     * The queue is created in onCreate before any mode request is added. It is stopped in
     * onDestroy.
     */
    RequestQueue requestQueue;





    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login key is read here. getHeaders reads user_key only when Volley builds each
        // request for sending.
        sharedPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        user_key = sharedPreferences.getString("result", null);
        setContentView(R.layout.activity_viewcomplaindetails);
        // The queue must exist before the mode branch below adds its first request.
        requestQueue = Volley.newRequestQueue(this);
        // mContext is used for the progress dialogs, the toasts and the SaveSharedPreferences
        // helper calls.
        mContext=this;
        // These vehicle values default to an empty string when they were never saved. With an
        // empty Start_km the logout dialog leaves the end reading to the server's check.
        str_vehicle_name= SaveSharedPreferences.GetPreString(mContext, "str_vehicle_name", "");
        str_vehicle_number= SaveSharedPreferences.GetPreString(mContext,"str_vehicle_number","");
        Start_km= SaveSharedPreferences.GetPreString(mContext, "Start_km", "");
        str_vehicle_id= SaveSharedPreferences.GetPreString(mContext,"str_vehicle_id","");

        //INTENT GETTING FROM THE COMPLAINT,
        Intent intent = getIntent();
        complaint = intent.getStringExtra("complaint");//complaint
        complaint_idd = intent.getStringExtra("complaint_id");//complaint_id
        complaint_nooo = intent.getStringExtra("complaint_no");//complaint_no



        //INTENT GETTING FROM THE SERVICE,
        service = intent.getStringExtra("service");
        service_id = intent.getStringExtra("service_id");
        service_code = intent.getStringExtra("service_code");
        service_status = intent.getStringExtra("service_status");

        //INTENT GETTING FROM THE AMCSERVICE,
        amc_service = intent.getStringExtra("amc_service");
        amc_service_id = intent.getStringExtra("amc_service_id");
        amc_service_code = intent.getStringExtra("amc_service_code");
        amc_service_status = intent.getStringExtra("amc_service_status");

        Log.e(TAG, "complaint_id on IMAGE WALU PAGE :: " + complaint_idd);
        Log.e(TAG, "complaint_no on IMAGE WALU PAGE :: " + complaint_nooo);
        Log.e(TAG, "complaint on IMAGE WALU PAGE :: " + complaint);
        Log.e(TAG, "service on IMAGE WALU PAGE :: " + service);
        Log.e(TAG, "service_id on IMAGE WALU PAGE :: " + service_id);
        Log.e(TAG, "service_code on IMAGE WALU PAGE :: " + service_code);

        // Views are bound for all three sections whatever the mode, because listeners are attached
        // to every section's buttons further down.
        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_complaint_no = (TextView) findViewById(R.id.tv_complaint_no);
        tv_item_name = (TextView) findViewById(R.id.tv_item_name);
        tv_product_unique_no = (TextView) findViewById(R.id.tv_product_unique_no);
        tv_complaint_description = (TextView) findViewById(R.id.tv_complaint_description);
        tv_amc_status = (TextView) findViewById(R.id.tv_amc_status);
        tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        tv_customername = (TextView) findViewById(R.id.tv_customername);
        tv_datetime = (TextView) findViewById(R.id.tv_datetime);
        tv_customeraddress = (TextView) findViewById(R.id.tv_customeraddress);
        tv_mobilenumber = (TextView) findViewById(R.id.tv_mobilenumber);
        tv_service_charge = (TextView) findViewById(R.id.tv_service_charge);
        iv_logout = (ImageView) findViewById(R.id.iv_logout);
        ll_complain = (LinearLayout) findViewById(R.id.ll_complain);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        amc_ll_service =  (LinearLayout) findViewById(R.id.amc_ll_service);
        // service complain ds
        tv_service_status = (TextView) findViewById(R.id.tv_service_status);
        iv_service_image = (ImageView) findViewById(R.id.iv_service_image);
        tv_service_no = (TextView) findViewById(R.id.tv_service_no);
        tv_service_customername = (TextView) findViewById(R.id.tv_service_customername);
        tv_service_customeraddress = (TextView) findViewById(R.id.tv_service_customeraddress);
        tv_service_item_name = (TextView) findViewById(R.id.tv_service_item_name);
        tv_charge = (TextView) findViewById(R.id.tv_charge);
        tv_charge_amount = (TextView) findViewById(R.id.tv_charge_amount);
        tv_service_date = (TextView) findViewById(R.id.tv_service_date);
        tv_service_description = (TextView) findViewById(R.id.tv_service_description);
        btn_service_complete = (Button) findViewById(R.id.btn_service_complete);
        btn_service_cancle = (Button) findViewById(R.id.btn_service_cancle);
        tv_mobilenumber_service = (TextView) findViewById(R.id.tv_mobilenumber_service);
        //amc service complain ds
        tv_status = (TextView) findViewById(R.id.tv_status);
        amc_iv_service_image= (ImageView) findViewById(R.id.amc_iv_service_image);
        amc_tv_service_no= (TextView) findViewById(R.id.amc_tv_service_no);
        amc_tv_service_customername= (TextView) findViewById(R.id.amc_tv_service_customername);
        amc_tv_service_customeraddress= (TextView) findViewById(R.id.amc_tv_service_customeraddress);
        amc_tv_service_item_name= (TextView) findViewById(R.id.amc_tv_service_item_name );
        amc_tv_charge= (TextView) findViewById(R.id.amc_tv_charge);
        amc_tv_charge_amount= (TextView) findViewById(R.id.amc_tv_charge_amount);
        amc_tv_service_date= (TextView) findViewById(R.id.amc_tv_service_date);
        amc_tv_service_description= (TextView) findViewById(R.id.amc_tv_service_description);
        amc_btn_service_complete=  (Button) findViewById(R.id.amc_btn_service_complete);
        amc_btn_service_cancle= (Button) findViewById(R.id.amc_btn_service_cancle);
        tv_mobilenumber_amcservice= (TextView) findViewById(R.id.tv_mobilenumber_amcservice);

        //COMPLAIN DESCRIPTION ,TEXTVIEW,
        tv_complaint_description.setMovementMethod(new ScrollingMovementMethod());
        // post defers the line count until the view has been laid out. Before layout, getLineCount
        // returns 0. The check can only make the view visible and never hides it.
        tv_complaint_description.post(new Runnable() {
            @Override
            public void run() {
                final int lineCount = tv_complaint_description.getLineCount();
                if (lineCount >= 2) {
                    tv_complaint_description.setVisibility(View.VISIBLE);
                }
            }
        });

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Parsing is the only thing lenience affects, and this formatter is used only to format
        // the current time.
        dateFormatter.setLenient(false);

        //COMPLAINT VISIBLE TRUE,SERVICE VISIBLE FALSE,.
        if ("complaint".equalsIgnoreCase(complaint)) {
            ll_complain.setVisibility(View.VISIBLE);
            ll_service.setVisibility(View.GONE);
            amc_ll_service.setVisibility(View.GONE);
            // A new dialog is created per mode. It is dismissed by the matching request's
            // listeners.
            progress = new ProgressDialog(mContext);
            progress.setTitle("");
            progress.setMessage("Please Wait......");
            progress.show();
            sendRequestComplaintDetails();
        }
        //SERVICE VISIBLE TRUE, COMPLAINT VISIBLE FALSE,.
        else if ("service".equalsIgnoreCase(service)) {
            ll_complain.setVisibility(View.GONE);
            amc_ll_service.setVisibility(View.GONE);
            ll_service.setVisibility(View.VISIBLE);
            tv_service_status.setText(service_status);
            progress = new ProgressDialog(mContext);
            progress.setTitle("");
            progress.setMessage("Please Wait......");
            progress.show();
            sendRequestServiceDetails();
        }
        //AMC SERVICE VISIBLE TRUE, COMPLAINT AND SERVICE VISIBLE FALSE,.
        else if ("amc_service".equalsIgnoreCase(amc_service)) {
            ll_complain.setVisibility(View.GONE);
            ll_service.setVisibility(View.GONE);
            amc_ll_service.setVisibility(View.VISIBLE);
            tv_status.setText(amc_service_status);
            progress = new ProgressDialog(mContext);
            progress.setTitle("");
            progress.setMessage("Please Wait......");
            progress.show();
            sendRequestAmcServiceDetails();
        }

        //BUTTON COMPLETE
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed marker extra "complaint" sits next to the id and number, so the next
                // screen can tell which kind of record it received.
                Intent i = new Intent(ViewComplainDetails.this, FinishedComplain.class);
                i.putExtra("complaint", "complaint");
                i.putExtra("complaint_id", complaint_idd);
                i.putExtra("complaint_no", complaint_nooo);
                startActivity(i);
            }
        });

        //BUTTON CANCEL
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes the same three extras as complete; only the target screen is
                // different.
                Intent i = new Intent(ViewComplainDetails.this, CancleComplain.class);
                i.putExtra("complaint", "complaint");
                i.putExtra("complaint_id", complaint_idd);
                i.putExtra("complaint_no", complaint_nooo);
                startActivity(i);
            }
        });

        //BUTTON CANCEL SERVICE COMPLAIN
        btn_service_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Service cancel forwards the service id and code under service keys, with the
                // literal marker "service".
                Intent i = new Intent(ViewComplainDetails.this, CancleComplain.class);
                i.putExtra("service", "service");
                i.putExtra("service_id", service_id);
                i.putExtra("service_code", service_code);
                startActivity(i);
            }
        });

        //BUTTON AMC SERVICE CANCEL COMPLAIN
        amc_btn_service_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AMC cancel forwards both the real amc_service_id and the real amc_service_code
                // from the intent.
                Intent i = new Intent(ViewComplainDetails.this, CancleComplain.class);
                i.putExtra("amc_service", "amc_service");
                i.putExtra("amc_service_id", amc_service_id);
                i.putExtra("amc_service_code", amc_service_code);
                startActivity(i);
            }
        });

        //BUTTON COMPLETE SERVICE COMPLAIN
        btn_service_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Service complete sends the same extras as service cancel, but to
                // FinishedComplain.
                Intent i = new Intent(ViewComplainDetails.this, FinishedComplain.class);
                i.putExtra("service", "service");
                i.putExtra("service_id", service_id);
                i.putExtra("service_code", service_code);
                startActivity(i);
            }
        });

        //BUTTON COMPLETE AMC SERVICE COMPLAIN
        amc_btn_service_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewComplainDetails.this, FinishedComplain.class);
                i.putExtra("amc_service", "amc_service");
                i.putExtra("amc_service_id", amc_service_id);
                // AMC complete sends the literal "0" as amc_service_code, while AMC cancel
                // forwards the value from the intent.
                i.putExtra("amc_service_code", "0");
                startActivity(i);
            }
        });

//////////////////logout vehicle lastkms/////////////////////////////////////////////////
        iv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new layout and builds a new dialog, reassigning btn_submit,
                // tv_error, ed_end_km and alert_dilog. The request callbacks use these fields, so
                // they always act on the most recent dialog.
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ViewComplainDetails.this);
                View mView = layoutInflaterAndroid.inflate(R.layout.fragment_logout, null);
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(ViewComplainDetails.this);
                alertDialogBuilderUserInput.setView(mView);
                btn_submit = (Button) mView.findViewById(R.id.btn_submit);
                TextView tv_bike_name = (TextView) mView.findViewById(R.id.tv_bike_name);
                tv_error= (TextView) mView.findViewById(R.id.tv_error);
                ed_end_km= (EditText) mView.findViewById(R.id.ed_end_km);
                // The title reads "name (number)". When neither value was saved, the defaults are
                // empty and the title is just " ()".
                tv_bike_name.setText(str_vehicle_name+" ("+str_vehicle_number+")");

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input only shows a toast. No request is sent,
                        // and tv_error keeps whatever it showed before.
                        if (ed_end_km.getText().toString().trim().equals("")) {
                            Toast.makeText(mContext, "Not Empty", Toast.LENGTH_LONG).show();
                        } else {
                            // Input with non-digits or outside int range shows an error and
                            // keeps the dialog open.
                            try {
                                // Integer.valueOf accepts a leading minus sign, so "-5" parses and
                                // is then rejected by the comparison below. Input beyond int
                                // range, such as "3000000000", throws NumberFormatException. A
                                // saved Start_km made of too many digits also throws, and shows
                                // the same end-km message.
                                km_end = Integer.valueOf(ed_end_km.getText().toString().trim());
                                // Without a whole start reading kept here (none saved, or a decimal
                                // one) the server alone checks the end reading.
                                km_start = Start_km.trim().matches("\\d+") ? Integer.valueOf(Start_km.trim()) : 0;
                            } catch (NumberFormatException e) {
                                tv_error.setText("End km must be a whole number");
                                tv_error.setVisibility(View.VISIBLE);
                                return;
                            }

                            // With Start_km "1200", an end of "1150" shows this error. "1200" and
                            // "1250" both pass, because equal readings are allowed.
                            if (km_end < km_start) {
                                tv_error.setText("End km cannot be less than start km");
                                tv_error.setVisibility(View.VISIBLE);
                            } else {
                                tv_error.setVisibility(View.GONE);
                                // The dialog stays open while the request runs. It is closed only
                                // when the server accepts the reading.
                                sendRequestVehicleEndKms();
                            }

                        }
                    }
                });

                alert_dilog = alertDialogBuilderUserInput.create();
                alert_dilog.show();
            }
        });



    }

    @Override
    protected void onDestroy() {
        // Stopping the queue here halts its dispatchers before the activity finishes tearing down.
        requestQueue.stop();
        super.onDestroy();
    }




    //SEND VEHICLE END KMS, THEN LOG OUT
    private void sendRequestVehicleEndKms() {
        // Posts the vehicle id and end kilometres. A JSON response that contains both "status"
        // and "message", with a status other than "false", then logs the user out.
        String url1 = "https://amc-backend.example/api/vehiclekms";

        // This is a POST request. Volley form-encodes the getParams map into the body. The
        // listener runs on the main thread, so it can touch the dialog views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        vehicleList = new ArrayList<String>();

                        VehicleDataList = new ArrayList<VehicleSpinnerModel>();
                        // Both "status" and "message" must be present. If either is missing,
                        // getString throws JSONException, and the catch shows the generic error
                        // inside the still-open dialog.
                        if (response != null) {
                            try {
                                Log.e(TAG, "In try");
                                JSONObject jsonObject = new JSONObject(response);
                                // The status check is an exact, case-sensitive string match. A
                                // JSON false, read as "false", keeps the dialog open; "False", "0"
                                // or true all go on to log out.
                                status = jsonObject.getString("status");
                                Log.e(TAG, "STATUS:" + status);
                                message = jsonObject.getString("message");
                                Log.e(TAG, "MESSAGE:" + message);
                                // Writes the time of the reply.
                                current_date = dateFormatter.format(new Date());
                                SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);
                                // A refused reading keeps the dialog open with the server's message.
                                if (status.equals("false")) {
                                    tv_error.setText(message);
                                    tv_error.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // The dialog is dismissed before this screen starts LoginActivity
                                // and finishes.
                                alert_dilog.dismiss();


                                // Android applies clear() before the puts made on the same editor,
                                // whatever order they are called in. The file therefore ends up
                                // holding only loggedin=false, and the login key under "result" is
                                // removed.
                                SharedPreferences.Editor editor = getSharedPreferences("myloginapp", MODE_PRIVATE).edit();
                                editor.putBoolean("loggedin", false);
                                editor.clear();
                                editor.apply();
                                editor.commit();
                                Intent intent = new Intent(ViewComplainDetails.this, LoginActivity.class);
                                // CLEAR_TOP, together with finish below, keeps this screen from
                                // being left behind the login screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            } catch (JSONException e) {
                                // Unparseable JSON lands here. The dialog stays open and shows the
                                // something_went string, and the user stays logged in.
                                Log.e(TAG, "In Catch");
                                e.printStackTrace();
                                tv_error.setText(R.string.something_went);
                                tv_error.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes connection failures, timeouts after retries and non-2xx replies
                // here. The dialog stays open with the connection message, so the user can tap
                // submit again.
                Log.d("error", error.toString());
                error.printStackTrace();
                tv_error.setText(R.string.sure_connection);
                tv_error.setVisibility(View.VISIBLE);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // end_kms is sent as the raw field text, not the trimmed value that was checked.
                // For example, " 1250 " passes the check as 1250 but is posted with its spaces.
                Map<String, String> params = new HashMap<String, String>();

                params.put("vehicle_id",str_vehicle_id);
                params.put("end_kms", ed_end_km.getText().toString());

                Log.e(TAG, "KEYyyyyyyyyyy MAINACTIVITY END PARAMS : " + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The header carries the stored login key. The log line prints only the header
                // names.
                params.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER SPINNER : " + params.keySet());

                return params;
            }
        };
        // 10 * 1000 gives a 10,000 ms initial timeout. Retry count and backoff multiplier keep
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every request of this screen goes to its one queue, which onDestroy stops.
        requestQueue.add(stringRequest);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    private void sendRequestComplaintDetails() {
        Log.e(TAG, "Inn1");

        // GET request with complaint_idd appended to the path. If the extra is absent, the text
        // "null" is appended.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://amc-backend.example/api/complaintDetails/" + complaint_idd,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //logging the response string
                        Log.e(TAG, "response1" + response);
                        DetailsList = new ArrayList<ComplaintDetailsModel>();
                        detailsList = new ArrayList<HashMap<String, String>>();

                        // The progress dialog is dismissed here, and by the error listener, which
                        // also shows a toast.
                        if (response != null) {
                            // The dialog is dismissed before parsing. A JSONException below
                            // therefore leaves the screen with no dialog and no message, only a
                            // log entry.
                            progress.dismiss();
                            Log.e(TAG, "Inn3");

                            try {

                                Log.e(TAG, "In try");
                                JSONObject jsonObject = new JSONObject(response);
                                // The status is only logged, never checked. Rows render whenever
                                // "result" parses as an array, and a missing "status", "message"
                                // or "result" key throws and skips rendering.
                                status = jsonObject.getString("status");
                                Log.e(TAG, "STATUS:" + status);
                                message = jsonObject.getString("message");
                                Log.e(TAG, "MESSAGE:" + message);
                                // getString on an array value returns its JSON text. That text is
                                // only logged; the loop reads the array itself below.
                                result = jsonObject.getString("result");
                                Log.e(TAG, "TABLEDATA:" + result);
                                // The reply time is saved as "current_time" only after the three
                                // top-level keys have parsed.
                                current_date = dateFormatter.format(new Date());
                                SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);
                                JSONArray array = jsonObject.getJSONArray("result");
                                // Every row overwrites the same fields and views, so with several
                                // rows the last one stays on screen. An empty array leaves the
                                // layout's default texts and image.
                                for (int i = 0; i < array.length(); i++) {
                                    Log.e(TAG, "FORIN");
                                    JSONObject r = array.getJSONObject(i);

                                    // Each row must contain every key read here. A missing one
                                    // throws JSONException, and the catch abandons that row and
                                    // all later rows, leaving any earlier row's values on screen.
                                    complaint_id = r.getString("complaint_id");
                                    mobile_no = r.getString("mobile_no");
                                    complaint_noo = r.getString("complaint_no");
                                    statusss = r.getString("status");
                                    complaint_date = r.getString("complaint_date");
                                    item_name = r.getString("item_name");
                                    customer_id = r.getString("customer_id");
                                    product_id = r.getString("product_id");
                                    imagee = r.getString("image");
                                    product_unique_noo = r.getString("product_unique_no");
                                    service_chargee = r.getString("service_charge");
                                    complaint_descriptionn = r.getString("complaint_description");
                                    customerName = r.getString("customerName");
                                    address = r.getString("address");
                                    companyname = r.getString("companyname");
                                    time = r.getString("time");



                                    // Android's org.json getString returns "null" for a JSON null.
                                    // This test therefore shows "-" for a null value and for an
                                    // empty string alike, and every text field below repeats the
                                    // same rule.
                                    if (!complaint_noo.equals("null") && !complaint_noo.equals("")) {
                                        tv_complaint_no.setText(complaint_noo);
                                    } else {
                                        tv_complaint_no.setText("-");
                                    }

                                 if (!item_name.equals("null") && !item_name.equals("")) {
                                        tv_item_name.setText(item_name);
                                    } else {
                                       tv_item_name.setText("-");
                                    }

                                  if (!product_unique_noo.equals("null") && !product_unique_noo.equals("")) {
                                        tv_product_unique_no.setText(product_unique_noo);
                                    } else {
                                        tv_product_unique_no.setText("-");
                                    }

                                    if (!complaint_descriptionn.equals("null") && !complaint_descriptionn.equals("")) {
                                    tv_complaint_description.setText(complaint_descriptionn);
                                    } else {
                                        tv_complaint_description.setText("-");
                                    }

                                  // The row's status goes into tv_amc_status. For example, an
                                  // empty status shows "-".
                                  if (!statusss.equals("null") && !statusss.equals("")) {
                                        tv_amc_status.setText(statusss);
                                  } else {
                                     tv_amc_status.setText("-");
                                 }

                                 if (!companyname.equals("null") && !companyname.equals("")) {
                                      tv_companyname.setText(companyname);
                                  } else {
                                     tv_companyname.setText("-");
                                 }

                                   if (!customerName.equals("null") && !customerName.equals("")) {
                                        tv_customername.setText(customerName);
                                    } else {
                                       tv_customername.setText("-");
                                    }

                                   if (!address.equals("null") && !address.equals("")) {
                                        tv_customeraddress.setText(address);
                                    } else {
                                        tv_customeraddress.setText("-");
                                    }

                                    if (!mobile_no.equals("null") && !mobile_no.equals("")) {
                                        tv_mobilenumber.setText(mobile_no);
                                    } else {
                                        tv_mobilenumber.setText("-");
                                    }

                                    if (!complaint_date.equals("null") && !complaint_date.equals("")) {
                                        // The date and time are joined with a space. Only the date
                                        // is tested, so a null time still shows as the word "null"
                                        // after the date.
                                        tv_datetime.setText(complaint_date+" "+time);
                                    } else {
                                       tv_datetime.setText("-");
                                    }
                                    if (!service_chargee.equals("null") && !service_chargee.equals("")) {
                                        tv_service_charge.setText(service_chargee);
                                    } else {
                                        tv_service_charge.setText("-");
                                    }



                                    // A usable image URL is loaded by Picasso. Otherwise the
                                    // bundled demologo drawable is shown, so the view never keeps
                                    // an image from earlier.
                                    if (!imagee.equals("null") && !imagee.equals("")) {

                                        Picasso.with(getApplicationContext()).load(imagee).into(iv_image);

                                    } else {
                                        Picasso.with(getApplicationContext()).load(R.drawable.demologo).into(iv_image);
                                    }

                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "In Catch");
                                e.printStackTrace();
                            }
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error", error.toString());
                        error.printStackTrace();
                        // The error path dismisses the dialog too, so it closes on both success
                        // and failure. A short toast reports the problem, and the section keeps
                        // its layout defaults.
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                //returning parameters

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The login key goes in the same AuthenticationKey header that the vehicle request
                // uses.
                headers.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER FRAGMENT HOME : " + headers.keySet());

                return headers;
            }
        };
        // Same policy as the vehicle request: a 10,000 ms initial timeout with Volley's default
        // retries and backoff.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        10 * 1000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }



    private void sendRequestServiceDetails() {
        Log.e(TAG, "Inn1");

        // GET request with service_id appended to the path, mirroring the complaint request.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://amc-backend.example/api/service/" + service_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //logging the response string
                        Log.e(TAG, "response1" + response);
                        ServiceList = new ArrayList<ServiceDetailsModel>();
                        serviceList = new ArrayList<HashMap<String, String>>();

                        // As with complaints, a non-null response or an error dismisses the
                        // progress dialog.
                        if (response != null) {
                            // As with complaints, the dialog closes before parsing, so a JSON
                            // failure ends silently apart from the log.
                            progress.dismiss();
                            Log.e(TAG, "Inn3");

                            try {

                                Log.e(TAG, "In try");
                                JSONObject jsonObject = new JSONObject(response);
                                status = jsonObject.getString("status");
                                Log.e(TAG, "STATUS:" + status);
                                message = jsonObject.getString("message");
                                Log.e(TAG, "MESSAGE:" + message);
                                result = jsonObject.getString("result");
                                Log.e(TAG, "TABLEDATA:" + result);
                                current_date = dateFormatter.format(new Date());
                                SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);
                                JSONArray array = jsonObject.getJSONArray("result");
                                // The last row wins here too, and an empty array leaves the
                                // service section unfilled.
                                for (int i = 0; i < array.length(); i++) {
                                    Log.e(TAG, "FORIN");
                                    JSONObject r = array.getJSONObject(i);

                                    // All fourteen keys must be present in each row. Some values
                                    // are read but never shown, yet a missing one still aborts the
                                    // row.
                                    service_idd = r.getString("service_id");
                                    service_codee = r.getString("service_code");
                                    customer_namee = r.getString("customer_name");
                                    mobile_no_service = r.getString("mobile_no");
                                    areaa = r.getString("area");
                                    str_service_address = r.getString("address");
                                    // The charge label and the charge amount are separate fields,
                                    // shown in two views, each with its own "-" fallback.
                                    chargee = r.getString("charge");
                                    charge_amountt = r.getString("charge_amount");
                                    datee = r.getString("date");
                                    service_detailss = r.getString("service_details");
                                    item_namee = r.getString("item_name");
                                    service_imagee= r.getString("image");
                                    service_product_unique_noo = r.getString("product_unique_no");
                                    service_product_id = r.getString("product_id");

                                    if (!service_codee.equals("null") && !service_codee.equals("")) {
                                        tv_service_no.setText(service_codee);
                                    } else {
                                        tv_service_no.setText("-");
                                    }
                                    if (!customer_namee.equals("null") && !customer_namee.equals("")) {
                                        tv_service_customername.setText(customer_namee);
                                    } else {
                                        tv_service_customername.setText("-");
                                    }
                                    if (!mobile_no_service.equals("null") && !mobile_no_service.equals("")) {
                                        tv_mobilenumber_service.setText(mobile_no_service);
                                    } else {
                                        tv_mobilenumber_service.setText("-");
                                    }
                                    if (!str_service_address.equals("null") && !str_service_address.equals("")) {
                                        tv_service_customeraddress.setText(str_service_address);
                                    } else {
                                        tv_service_customeraddress.setText("-");
                                    }
                                    if (!item_namee.equals("null") && !item_namee.equals("")) {
                                        tv_service_item_name.setText(item_namee);
                                    } else {
                                        tv_service_item_name.setText("-");
                                    }
                                    if (!chargee.equals("null") && !chargee.equals("")) {
                                        tv_charge.setText(chargee);
                                    } else {
                                        tv_charge.setText("-");
                                    }
                                    if (!charge_amountt.equals("null") && !charge_amountt.equals("")) {
                                        tv_charge_amount.setText(charge_amountt);
                                    } else {
                                        tv_charge_amount.setText("-");
                                    }
                                    if (!datee.equals("null") && !datee.equals("")) {
                                        tv_service_date.setText(datee);
                                    } else {
                                        tv_service_date.setText("-");
                                    }
                                    // The service_details text fills the description view.
                                    if (!service_detailss.equals("null") && !service_detailss.equals("")) {
                                        tv_service_description.setText(service_detailss);
                                    } else {
                                        tv_service_description.setText("-");
                                    }
                                    // The image uses the same rule: a URL goes through Picasso,
                                    // and anything else shows demologo.
                                    if (!service_imagee.equals("null") && !service_imagee.equals("")) {
                                        Picasso.with(getApplicationContext()).load(service_imagee).into(iv_service_image);
                                    } else {
                                        Picasso.with(getApplicationContext()).load(R.drawable.demologo).into(iv_service_image);
                                    }

                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "In Catch");
                                e.printStackTrace();
                            }
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error", error.toString());
                        error.printStackTrace();
                        // The dialog closes and a toast reports the failure. The service status
                        // from the intent stays on screen.
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                //returning parameters
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER FRAGMENT HOME : " + headers.keySet());

                return headers;
            }
        };
        // Same 10,000 ms initial timeout and default retry settings as the other requests.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        10 * 1000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }


    private void sendRequestAmcServiceDetails() {
        Log.e(TAG, "Inn1");

        // GET request with amc_service_id appended to the path.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://amc-backend.example/api/amcService/" + amc_service_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //logging the response string
                        Log.e(TAG, "response1" + response);
                        amc_ServiceList = new ArrayList<AmcServiceModel>();
                        amc_serviceList = new ArrayList<HashMap<String, String>>();

                        // A non-null response dismisses the progress dialog, and so does the
                        // error listener.
                        if (response != null) {
                            // The dialog closes before parsing, the same as in the other two
                            // modes.
                            progress.dismiss();
                            Log.e(TAG, "Inn3");

                            try {

                                Log.e(TAG, "In try");
                                JSONObject jsonObject = new JSONObject(response);
                                status = jsonObject.getString("status");
                                Log.e(TAG, "STATUS:" + status);
                                message = jsonObject.getString("message");
                                Log.e(TAG, "MESSAGE:" + message);
                                result = jsonObject.getString("result");
                                Log.e(TAG, "TABLEDATA:" + result);
                                current_date = dateFormatter.format(new Date());
                                SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);
                                JSONArray array = jsonObject.getJSONArray("result");
                                // Every row overwrites the same fields and views, so the last row
                                // stays on screen.
                                for (int i = 0; i < array.length(); i++) {
                                    Log.e(TAG, "FORIN");
                                    JSONObject r = array.getJSONObject(i);

                                    AmcServiceModel amc_serviceModel = new AmcServiceModel();
                                    Log.e(TAG, "CLASSESSSS" + amc_serviceModel);
                                    amc_serviceModel.setAmc_id(r.getString("amc_id"));
                                    amc_serviceModel.setAmc_service_id(r.getString("amc_service_id"));
                                    amc_serviceModel.setArea(r.getString("area"));
                                    amc_serviceModel.setAmc_address(r.getString("address"));
                                    amc_serviceModel.setFirst_name(r.getString("first_name"));
                                    amc_serviceModel.setMobile_no_amc(r.getString("mobile_no"));
                                    amc_serviceModel.setImage(r.getString("image"));
                                    amc_serviceModel.setItem_name(r.getString("item_name"));
                                    amc_serviceModel.setService_date(r.getString("service_date"));
                                    amc_serviceModel.setProduct_id(r.getString("product_id"));
                                    amc_serviceModel.setTitle(r.getString("title"));
                                    amc_serviceModel.setProduct_unique_no(r.getString("product_unique_no"));
                                    amc_serviceModel.setProduct_id(r.getString("product_id"));

                                    // Each key read here must be present in the row. A missing key
                                    // throws JSONException and abandons that row and all later
                                    // rows.
                                    Amc_ida = r.getString("amc_id");
                                    Amc_service_ida = r.getString("amc_service_id");
                                    Areaa = r.getString("area");
                                    str_amc_address = r.getString("address");
                                    First_namea = r.getString("first_name");
                                    mobile_no_amc = r.getString("mobile_no");
                                    Imagea = r.getString("image");
                                    Item_namea = r.getString("item_name");
                                    Service_datea = r.getString("service_date");
                                    Product_ida = r.getString("product_id");
                                    Titlea = r.getString("title");
                                    Product_unique_noa = r.getString("product_unique_no");
                                    api_datea = r.getString("service_date");


                                    // The AMC reply carries no service code among the keys read,
                                    // so the number always shows "-".
                                    amc_tv_service_no.setText("-");

                                    // The customer's first_name is the only part of the name that
                                    // is shown.
                                    if (!First_namea.equals("null") && !First_namea.equals("")) {
                                        amc_tv_service_customername.setText(First_namea);
                                    } else {
                                        amc_tv_service_customername.setText("-");
                                    }
                                    if (!mobile_no_amc.equals("null") && !mobile_no_amc.equals("")) {
                                        tv_mobilenumber_amcservice.setText(mobile_no_amc);
                                    } else {
                                        tv_mobilenumber_amcservice.setText("-");
                                    }
                                    if (!str_amc_address.equals("null") && !str_amc_address.equals("")) {
                                        amc_tv_service_customeraddress.setText(str_amc_address);
                                    } else {
                                        amc_tv_service_customeraddress.setText("-");
                                    }
                                    if (!Item_namea.equals("null") && !Item_namea.equals("")) {
                                        amc_tv_service_item_name.setText(Item_namea);
                                    } else {
                                        amc_tv_service_item_name.setText("-");
                                    }
                                    // The AMC row gives no charge fields, so both charge views
                                    // always show "-".
                                    amc_tv_charge.setText("-");
                                    amc_tv_charge_amount.setText("-");
                                    if (!Service_datea.equals("null") && !Service_datea.equals("")) {
                                        amc_tv_service_date.setText(Service_datea);
                                    } else {
                                        amc_tv_service_date.setText("-");
                                    }
                                    // The title field is shown in the description view.
                                    if (!Titlea.equals("null") && !Titlea.equals("")) {
                                        amc_tv_service_description.setText(Titlea);
                                    } else {
                                        amc_tv_service_description.setText("-");
                                    }
                                    // The image follows the same rule as the other sections, with
                                    // demologo as the fallback.
                                    if (!Imagea.equals("null") && !Imagea.equals("")) {
                                        Picasso.with(getApplicationContext()).load(Imagea).into(amc_iv_service_image);
                                    } else {
                                        Picasso.with(getApplicationContext()).load(R.drawable.demologo).into(amc_iv_service_image);
                                    }

                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "In Catch");
                                e.printStackTrace();
                            }
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error", error.toString());
                        error.printStackTrace();
                        // The dialog closes and a toast reports the failure. tv_status keeps the
                        // value from the intent.
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                //returning parameters
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The AMC request sends the same login-key header as the others.
                headers.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER FRAGMENT HOME : " + headers.keySet());

                return headers;
            }
        };
        // Same 10,000 ms initial timeout with Volley's default retries and backoff.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        10 * 1000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }




}
