/*
 * Runs the finish step for a complaint, a service or an AMC service job, then lets the user log
 * out by entering an end odometer reading. onCreate reads the job ids and mode flags from the
 * launching intent and shows one of three panels. A camera photo comes back through
 * onActivityResult and is kept as Base64 text in encodedImage, which Next passes to
 * FinishedComplainStepB with the description. The logout dialog stores its views in fields that
 * the request callbacks in sendRequestVehicleEndKms later write to, so those callbacks always act
 * on the most recently built dialog.
 */
package com.example.admin.amc.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishedComplain extends Activity {

    /**
     * Request code given to startActivityForResult and checked again in onActivityResult, so
     * results from any other request are ignored.
     */
    private static final int CAMERA_REQUEST = 1888;
    Context mContext;
    RelativeLayout ll_complain,ll_service,amc_ll_service;
    /**
     * Filled from intent extras in onCreate. complaint, service and amc_service serve as mode
     * flags: each is compared case-insensitively with its own literal name.
     */
    String complaint_id,complaint_no,complaint,service,amc_service,service_id,service_code,amc_service_id,amc_service_code,amc_complaint;
    TextView tv_complaint_no,tv_service_no,amc_tv_service_no;
    Button take_image_from_camera,btn_next,service_take_image_from_camera,btn_service_next,amc_service_take_image_from_camera,amc_btn_service_next;
    ImageView image_from_camera,iv_logout,service_image_from_camera,amc_service_image_from_camera;
    EditText ed_discription,ed_service_discription,amc_ed_service_discription;
    /**
     * Base64 JPEG of the latest capture. It starts empty, so Next passes "" when no photo was
     * taken. One field serves all three panels, so the newest capture replaces any earlier one.
     */
    String encodedImage = "";
    private String TAG = FinishedComplain.class.getSimpleName();
    SharedPreferences sharedPreferences = null;
    /**
     * Set each time the logout dialog is built; the response callbacks dismiss it on success.
     */
    AlertDialog alert_dilog;
    Button btn_submit;
    EditText ed_end_km;
    /**
     * Reassigned with each new logout dialog; both the submit handler and the server callbacks
     * show their messages here.
     */
    TextView tv_error;
    ArrayList<VehicleSpinnerModel> VehicleDataList;
    List<String> vehicleList;
    String status,message,Start_km,str_vehicle_id,current_date,str_vehicle_name,str_vehicle_number,user_key;
    DateFormat dateFormatter;
    /**
     * Parsed on each submit in the logout dialog and compared before any request is sent.
     */
    int km_start,km_end;
    /**
     * One queue per screen, created in onCreate and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This same "myloginapp" file is cleared on logout.
        sharedPreferences = getSharedPreferences("myloginapp", MODE_PRIVATE);
        // Null when no "result" entry exists. The value is captured once here and later sent as
        // the AuthenticationKey header.
        user_key = sharedPreferences.getString("result", null);
        setContentView(R.layout.activity_finishedcomplain);
        requestQueue = Volley.newRequestQueue(this);

        mContext = this;

        // Extras that were not supplied come back null. Calling equalsIgnoreCase on a literal with
        // a null argument returns false, so a missing flag simply fails its mode test below.
        Intent i = getIntent();
        complaint_id = i.getStringExtra("complaint_id");
        complaint_no = i.getStringExtra("complaint_no");
        complaint = i.getStringExtra("complaint");
        service = i.getStringExtra("service");
        service_id = i.getStringExtra("service_id");
        service_code = i.getStringExtra("service_code");
        amc_service = i.getStringExtra("amc_service");
        amc_service_id = i.getStringExtra("amc_service_id");
        amc_service_code = i.getStringExtra("amc_service_code");

        // Vehicle details saved elsewhere through SaveSharedPreferences, read with "" as the
        // default. Only the logout dialog and its request use them.
        Start_km = SaveSharedPreferences.GetPreString(mContext,"Start_km","");
        str_vehicle_id = SaveSharedPreferences.GetPreString(mContext,"str_vehicle_id","");
        str_vehicle_name = SaveSharedPreferences.GetPreString(mContext,"str_vehicle_name","");
        str_vehicle_number = SaveSharedPreferences.GetPreString(mContext,"str_vehicle_number","");


        ll_complain = (RelativeLayout) findViewById(R.id.ll_complain);
        ll_service = (RelativeLayout) findViewById(R.id.ll_service);
        amc_ll_service = (RelativeLayout) findViewById(R.id.amc_ll_service);

        tv_complaint_no = (TextView) findViewById(R.id.tv_complaint_no);
        take_image_from_camera = (Button) findViewById(R.id.take_image_from_camera);
        image_from_camera = (ImageView) findViewById(R.id.image_from_camera);
        iv_logout = (ImageView) findViewById(R.id.iv_logout);
        ed_discription = (EditText) findViewById(R.id.ed_discription);
        btn_next = (Button) findViewById(R.id.btn_next);
        tv_complaint_no.setText(complaint_no);

        tv_service_no = (TextView) findViewById(R.id.tv_service_no);
        service_image_from_camera = (ImageView) findViewById(R.id.service_image_from_camera);
        ed_service_discription = (EditText) findViewById(R.id.ed_service_discription);
        service_take_image_from_camera = (Button) findViewById(R.id.service_take_image_from_camera);
        btn_service_next = (Button) findViewById(R.id.btn_service_next);


        amc_tv_service_no = (TextView) findViewById(R.id.amc_tv_service_no);
        amc_service_image_from_camera = (ImageView) findViewById(R.id.amc_service_image_from_camera);
        amc_ed_service_discription = (EditText) findViewById(R.id.amc_ed_service_discription);
        amc_service_take_image_from_camera = (Button) findViewById(R.id.amc_service_take_image_from_camera);
        amc_btn_service_next = (Button) findViewById(R.id.amc_btn_service_next);


        // The service code fills the service panel header no matter which mode was chosen.
        tv_service_no.setText(service_code);

        // The checks run in order: complaint, then service, then amc_service. If several flags are
        // set, the first match wins. If none match, every panel keeps the visibility its layout
        // gives it.
        if("complaint".equalsIgnoreCase(complaint)){

            ll_complain.setVisibility(View.VISIBLE);
            ll_service.setVisibility(View.GONE);
            amc_ll_service.setVisibility(View.GONE);

        }else if ("service".equalsIgnoreCase(service)){

            ll_complain.setVisibility(View.GONE);
            ll_service.setVisibility(View.VISIBLE);
            amc_ll_service.setVisibility(View.GONE);

        }else if ("amc_service".equalsIgnoreCase(amc_service)){
            ll_complain.setVisibility(View.GONE);
            ll_service.setVisibility(View.GONE);
            amc_ll_service.setVisibility(View.VISIBLE);
        }

        // Day-month-year with a 24-hour clock. setLenient only affects parsing, and the code here
        // only formats.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        dateFormatter.setLenient(false);

        // All three capture buttons call the same method. The ImageView that gets the photo is
        // chosen later from the mode flags, not from the button that was pressed.
        take_image_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeImageFromCamera(v);
            }
        });
        service_take_image_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeImageFromCamera(v);
            }
        });
        amc_service_take_image_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeImageFromCamera(v);
            }
        });
        // A fresh dialog is inflated on every tap, so ed_end_km, tv_error and btn_submit always
        // point at the newest one.
        iv_logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(FinishedComplain.this);
                View dialoglayout = inflater.inflate(R.layout.fragment_logout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(FinishedComplain.this);
                builder.setView(dialoglayout);
                btn_submit = (Button) dialoglayout.findViewById(R.id.btn_submit);
                TextView tv_bike_name = (TextView) dialoglayout.findViewById(R.id.tv_bike_name);
                tv_error = (TextView) dialoglayout.findViewById(R.id.tv_error);
                ed_end_km = (EditText) dialoglayout.findViewById(R.id.ed_end_km);

                // Built from saved preferences; with nothing saved it reads just " ()".
                tv_bike_name.setText(str_vehicle_name + " (" + str_vehicle_number + ")");

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Blank input is caught before parsing, so it shows a toast rather than
                        // the whole-number error.
                        if (ed_end_km.getText().toString().trim().equals("")) {

                            Toast.makeText(mContext, "Not Empty", Toast.LENGTH_LONG).show();

                        } else {

                            // The end reading must be a decimal integer; anything else keeps the
                            // dialog open with an error. Start_km comes from SaveSharedPreferences
                            // with "" as its default.
                            try {
                                km_end = Integer.valueOf(ed_end_km.getText().toString().trim());
                                // Without a whole start reading kept here (none saved, or a decimal
                                // one) the server alone checks the end reading.
                                km_start = Start_km.trim().matches("\\d+") ? Integer.valueOf(Start_km.trim()) : 0;
                            } catch (NumberFormatException e) {
                                tv_error.setText("End km must be a whole number");
                                tv_error.setVisibility(View.VISIBLE);
                                return;
                            }

                            // Example: start 1200 and end 1250 passes, end 1200 passes too, and
                            // end 1199 shows the error. With km_start at 0, any non-negative end
                            // passes, while "-5" parses to -5 and is rejected.
                            if (km_end >= km_start) {

                                tv_error.setVisibility(View.GONE);

                                // The dialog stays open until the server replies; dismissal
                                // happens only in the success path of the response.
                                sendRequestVehicleEndKms();

                            } else {
                                tv_error.setText("End km cannot be less than start km");
                                tv_error.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                alert_dilog = builder.create();
                alert_dilog.show();
            }
        });



        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is checked. If no photo was taken, encodedImage is still ""
                // and is passed on as that.
                if (ed_discription.getText().toString().trim().equals("")) {

                    Toast.makeText(mContext, "Please enter discription " + "And Select Image", Toast.LENGTH_LONG).show();

                } else {

                    // The untrimmed text is passed on; trimming was used only for the emptiness
                    // test.
                    String description = ed_discription.getText().toString();

                    // The complaint flag is sent under its own key with its literal value, along
                    // with the complaint id, number, description and image.
                    Intent complaint = new Intent(FinishedComplain.this, FinishedComplainStepB.class);
                    complaint.putExtra("complaint", "complaint");
                    complaint.putExtra("complaint_id", complaint_id);
                    complaint.putExtra("complaint_no", complaint_no);
                    complaint.putExtra("description", description);
                    complaint.putExtra("encodedImage", encodedImage);

                    Log.e(TAG, "FIRST complaint_id :: "+complaint_id);
                    Log.e(TAG, "FIRST complaint_no :: "+complaint_no);
                    Log.e(TAG, "FIRST description :: "+description);
                    Log.e(TAG, "FIRST encodedImage :: "+encodedImage);
                    startActivity(complaint);
                }
            }
        });

        btn_service_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ed_service_discription.getText().toString().trim().equals("")) {

                    Toast.makeText(mContext, "Please enter discription " + "And Select Image", Toast.LENGTH_LONG).show();

                } else {

                    String description = ed_service_discription.getText().toString();

                    // Same hand-off as the complaint panel, but the service flag, id and code go
                    // under their own keys.
                    Intent service = new Intent(FinishedComplain.this, FinishedComplainStepB.class);
                    service.putExtra("service", "service");
                    service.putExtra("service_id", service_id);
                    service.putExtra("service_code", service_code);
                    service.putExtra("description", description);
                    service.putExtra("encodedImage", encodedImage);

                    Log.e(TAG, "FIRST service_id :: "+service_id);
                    Log.e(TAG, "FIRST service_code :: "+service_code);
                    Log.e(TAG, "FIRST description :: "+description);
                    Log.e(TAG, "FIRST encodedImage :: "+encodedImage);

                    startActivity(service);
                }
            }
        });

        amc_btn_service_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amc_ed_service_discription.getText().toString().trim().equals("")) {

                    Toast.makeText(mContext, "Please enter discription " + "And Select Image", Toast.LENGTH_LONG).show();

                } else {

                    String description = amc_ed_service_discription.getText().toString();

                    // AMC hand-off: the amc_service flag and id go under their own keys, and the
                    // amc_service_code extra is put as an empty string.
                    Intent amc_service = new Intent(FinishedComplain.this, FinishedComplainStepB.class);
                    amc_service.putExtra("amc_service", "amc_service");
                    amc_service.putExtra("amc_service_id", amc_service_id);
                    amc_service.putExtra("amc_service_code", "");
                    amc_service.putExtra("description", description);
                    amc_service.putExtra("encodedImage", encodedImage);

                    Log.e(TAG, "FIRST AMC service_id :: "+service_id);
                    Log.e(TAG, "FIRST AMC service_code :: "+service_code);
                    Log.e(TAG, "FIRST AMC description :: "+description);
                    Log.e(TAG, "FIRST AMC encodedImage :: "+encodedImage);

                    startActivity(amc_service);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatching before teardown. The queue is created in onCreate, so this
        // depends on onCreate having run.
        requestQueue.stop();
        super.onDestroy();
    }


    public void takeImageFromCamera(View view) {

        // Without EXTRA_OUTPUT, the camera app returns a small thumbnail Bitmap in the result's
        // "data" extra, which is what onActivityResult reads.
        Intent photocaptureintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(photocaptureintent, CAMERA_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves the shown photo and encodedImage unchanged.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // Uses the same priority order as the panel choice in onCreate, so the photo lands in
            // the visible panel.
            if("complaint".equalsIgnoreCase(complaint)) {
                image_from_camera.setImageBitmap(photo);
            }
            else if("service".equalsIgnoreCase(service)){
                service_image_from_camera.setImageBitmap(photo);
            }
            else if("amc_service".equalsIgnoreCase(amc_service)){
                amc_service_image_from_camera.setImageBitmap(photo);
            }
            // Encoding happens whether or not a panel matched, so Next always uses the latest
            // successful capture.
            encodedImage = encodeImage(photo);
            Log.e(TAG, "encodedImage  :: "+encodedImage);
        }
    }

    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is maximum JPEG quality; the byte size follows the thumbnail's dimensions.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, so the string carries newlines when
        // passed on.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void sendRequestVehicleEndKms() {

        // Form-encoded POST. Volley delivers both listeners on the main thread, so they can update
        // the dialog views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://service.example/api/vehiclekms",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        vehicleList = new ArrayList<String>();
                        VehicleDataList = new ArrayList<>();
                        if (response != null) {

                            try {
                                Log.e(TAG, "In try");

                                JSONObject jsonObject = new JSONObject(response);

                                // getString throws JSONException when a key is missing. That lands
                                // in the catch below, which shows the generic error and leaves the
                                // dialog open.
                                status = jsonObject.getString("status");
                                Log.e(TAG, "STATUS:" + status);

                                message = jsonObject.getString("message");
                                Log.e(TAG, "MESSAGE:" + message);

                                // The saved time is when the server replied.
                                current_date = dateFormatter.format(new Date());
                                SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                                // A refused reading keeps the dialog open with the server's
                                // message, and the user stays logged in on this screen.
                                if (status.equals("false")) {
                                    tv_error.setText(message);
                                    tv_error.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // The dialog is dismissed before this screen is finished, so it is
                                // not left attached to a closing activity.
                                alert_dilog.dismiss();

                                final SharedPreferences preferences = getSharedPreferences("myloginapp", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();

                                // Empties the whole "myloginapp" file, including the "result"
                                // entry that onCreate read as the authentication key.
                                editor.putBoolean("loggedin", false);
                                editor.clear();
                                editor.apply();
                                editor.commit();

                                Intent i = new Intent(FinishedComplain.this, LoginActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the
                                // task to the front and removes the activities above it. Otherwise
                                // a new one is started.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);

                                // finish() runs only after a reply that parsed as JSON with both
                                // "status" and "message", and a status other than "false".
                                finish();

                            } catch (JSONException e) {
                                Log.e(TAG, "In Catch");
                                e.printStackTrace();
                                tv_error.setText(R.string.something_went);
                                tv_error.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error or timeout the dialog stays open and shows the error,
                        // and the user remains logged in.
                        Log.d("error", error.toString());
                        error.printStackTrace();
                        // Any Volley error, including a timeout after the retries run out, shows
                        // the connection message in the still-open dialog.
                        tv_error.setText(R.string.sure_connection);
                        tv_error.setVisibility(View.VISIBLE);

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it sends the request, so end_kms is read from the field
                // at that moment. It is the untrimmed text, while validation used the trimmed
                // value.
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("vehicle_id", str_vehicle_id);
                params.put("end_kms", ed_end_km.getText().toString());

                Log.e(TAG, "KEYyyyyyyyyyy MAINACTIVITY END PARAMS : " + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                // Uses the key captured in onCreate; it is not re-read here.
                headers.put("AuthenticationKey", user_key);

                return headers;
            }
        };

        // 10000 ms initial timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }
}
