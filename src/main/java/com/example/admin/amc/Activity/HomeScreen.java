/*
 * Shows three lists fetched from the backend with the key saved at sign-in: complaints, services
 * and AMC services. onCreate wires the three click listeners and then starts one GET per list.
 * Each answer arrives on its own, and showList rebuilds both that list's backing data and its
 * adapter, so the order in which answers come back does not matter. The click listeners read the
 * backing lists, and they only fire once rows exist, so row positions line up with list entries.
 * Complaint taps go through openComplaint, which a subclass may override; service and AMC taps
 * always start ViewComplainDetails.
 */
package com.example.admin.amc.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.admin.amc.Models.ServiceModel;
import com.example.admin.amc.Others.GlobalConstants;
import com.example.admin.amc.Others.SaveSharedPreferences;
import com.example.admin.amc.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home after clock-in: the open complaints, services and AMC services of the signed-in engineer,
 * each kind in its own list. A tap opens ViewComplainDetails with the extras that it reads.
 */
public class HomeScreen extends AppCompatActivity {

    /**
     * Context used for preferences and for the request callbacks; onCreate sets it to this
     * activity.
     */
    Context mContext;
    private String TAG = HomeScreen.class.getSimpleName();
    /**
     * user_key is the saved sign-in result, sent as the authentication header of every list
     * request; current_date holds the last timestamp written to preferences.
     */
    String user_key, current_date;
    DateFormat dateFormatter;
    /**
     * Taken once in onCreate, so every answer saves the time the screen was created, not the time
     * the answer arrived.
     */
    Date today;
    ListView lv_complaint, lv_service, lv_amc_service;
    /**
     * showList rebuilds these from scratch on each answer; each stays null until its matching
     * answer has been parsed.
     */
    ArrayList<HashMap<String, String>> complaintList, amcServiceList;
    ArrayList<ServiceModel> ServiceDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        mContext = this;

        // Null when nothing was saved; the value is sent unchanged as the header.
        user_key = SaveSharedPreferences.GetPreString(mContext, GlobalConstants.RESULT, null);

        // Two-digit day and month, four-digit year and 24-hour time, separated as in the pattern.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        dateFormatter.setLenient(false);
        today = new Date();

        lv_complaint = (ListView) findViewById(R.id.lv_complaint);
        lv_service = (ListView) findViewById(R.id.lv_service);
        lv_amc_service = (ListView) findViewById(R.id.lv_amc_service);

        lv_complaint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes complaintList directly, because showList adds one map and
                // one row per array element in the same order.
                HashMap<String, String> complaint = complaintList.get(position);
                openComplaint(complaint.get(GlobalConstants.complaint_id), complaint.get(GlobalConstants.complaint_no));
            }
        });

        lv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceModel serviceModel = ServiceDataList.get(position);
                Intent i = new Intent(HomeScreen.this, ViewComplainDetails.class);
                // The extra's value equals its key; which of these keys is present tells
                // ViewComplainDetails the kind of item.
                i.putExtra("service", "service");
                i.putExtra("service_id", serviceModel.getService_id());
                i.putExtra("service_code", serviceModel.getService_code());
                i.putExtra("service_status", serviceModel.getStatus());
                startActivity(i);
            }
        });

        lv_amc_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> amc_service = amcServiceList.get(position);
                Intent i = new Intent(HomeScreen.this, ViewComplainDetails.class);
                i.putExtra("amc_service", "amc_service");
                i.putExtra("amc_service_id", amc_service.get(GlobalConstants.amc_service_ida));
                i.putExtra("amc_service_status", amc_service.get(GlobalConstants.amc_status));
                startActivity(i);
            }
        });

        // The three requests run at once, and each answer fills only its own list.
        sendRequestList(GlobalConstants.COMPLAINT);
        sendRequestList(GlobalConstants.SERVICE);
        sendRequestList(GlobalConstants.AMCSERVICE);
    }

    /**
     * Opens one complaint. MainActivity shows it as a fragment instead.
     */
    protected void openComplaint(String complaint_id, String complaint_no) {
        // The "complaint" extra marks the kind; the id and number come from the tapped row's map.
        Intent i = new Intent(HomeScreen.this, ViewComplainDetails.class);
        i.putExtra("complaint", "complaint");
        i.putExtra("complaint_id", complaint_id);
        i.putExtra("complaint_no", complaint_no);
        startActivity(i);
    }

    /**
     * GETs one of the three lists, named by its endpoint, and shows it.
     */
    private void sendRequestList(final String list_name) {
        // The endpoint is the list name appended to the base URL, so list_name serves both as the
        // path and as the selector in showList.
        StringRequest request = new StringRequest(Request.Method.GET, GlobalConstants.BASE_BACKEND_URL + list_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, list_name + " : " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Saved on every successful parse, before the list is shown, so the
                            // last of the three answers to arrive wins.
                            current_date = dateFormatter.format(today);
                            SaveSharedPreferences.SavePrefString(mContext, GlobalConstants.CURRENT_TIME, current_date);
                            // A missing RESULT array, or a missing key in any element, throws here
                            // and leaves that list unset; the catch only logs it.
                            showList(list_name, jsonObject.getJSONArray(GlobalConstants.RESULT));
                        } catch (JSONException e) {
                            Log.e(TAG, "In Catch");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                // Shown once per failed list, so an unreachable server can produce up to three
                // toasts.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Volley calls this when it sends the request, so the key read in onCreate is the
                // one used.
                headers.put(GlobalConstants.authentication_key, user_key);
                return headers;
            }
        };
        // Initial timeout of 10000 ms, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Picks the list by comparing list_name with COMPLAINT and then SERVICE; any other name falls
     * to the AMC branch. Each branch keeps in its backing list only what the taps need, and builds
     * the shown text with row.
     */
    private void showList(String list_name, JSONArray array) throws JSONException {
        ArrayList<String> rows = new ArrayList<String>();
        ListView list;
        if (GlobalConstants.COMPLAINT.equals(list_name)) {
            // Replaced rather than cleared, so entries from an earlier answer never mix in.
            complaintList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject r = array.getJSONObject(i);
                HashMap<String, String> complaint = new HashMap<String, String>();
                complaint.put(GlobalConstants.complaint_id, r.getString(GlobalConstants.complaint_id));
                complaint.put(GlobalConstants.complaint_no, r.getString(GlobalConstants.complaint_no));
                complaintList.add(complaint);
                // Complaint row: the number as title, then customer, item, date and status.
                rows.add(row(r.getString(GlobalConstants.complaint_no), r.getString(GlobalConstants.customerName),
                        r.getString(GlobalConstants.item_name), r.getString(GlobalConstants.complaint_date), r.getString(GlobalConstants.status)));
            }
            list = lv_complaint;
        } else if (GlobalConstants.SERVICE.equals(list_name)) {
            ServiceDataList = new ArrayList<ServiceModel>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject r = array.getJSONObject(i);
                ServiceModel serviceModel = new ServiceModel();
                // Every field is copied, although the row and the tap read only id, code,
                // customer, item, date and status.
                serviceModel.setService_id(r.getString(GlobalConstants.service_id));
                serviceModel.setProduct_id(r.getString(GlobalConstants.product_id));
                serviceModel.setService_code(r.getString(GlobalConstants.service_code));
                serviceModel.setService_customer_name(r.getString(GlobalConstants.service_customer_name));
                serviceModel.setService_area(r.getString(GlobalConstants.service_area));
                serviceModel.setCharge(r.getString(GlobalConstants.charge));
                serviceModel.setCharge_amount(r.getString(GlobalConstants.charge_amount));
                serviceModel.setService_date(r.getString(GlobalConstants.service_date));
                serviceModel.setService_details(r.getString(GlobalConstants.service_details));
                serviceModel.setService_item_name(r.getString(GlobalConstants.service_item_name));
                serviceModel.setService_image(r.getString(GlobalConstants.service_image));
                serviceModel.setService_product_unique_no(r.getString(GlobalConstants.service_product_unique_no));
                serviceModel.setStatus(r.getString(GlobalConstants.status));
                ServiceDataList.add(serviceModel);
                rows.add(row(serviceModel.getService_code(), serviceModel.getService_customer_name(),
                        serviceModel.getService_item_name(), serviceModel.getService_date(), serviceModel.getStatus()));
            }
            list = lv_service;
        } else {
            // Reached for AMCSERVICE and for any other list name.
            amcServiceList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject r = array.getJSONObject(i);
                HashMap<String, String> amc_service = new HashMap<String, String>();
                amc_service.put(GlobalConstants.amc_service_ida, r.getString(GlobalConstants.amc_service_ida));
                amc_service.put(GlobalConstants.amc_status, r.getString(GlobalConstants.amc_status));
                amcServiceList.add(amc_service);
                // Unlike the other two kinds, the AMC row has no number: the customer name is the
                // title and the area takes the name slot.
                rows.add(row(r.getString(GlobalConstants.customer_name), r.getString(GlobalConstants.area),
                        r.getString(GlobalConstants.item_namea), r.getString(GlobalConstants.service_datea), r.getString(GlobalConstants.amc_status)));
            }
            list = lv_amc_service;
        }
        // An empty array gives an adapter with no rows, which still counts as loaded to anything
        // waiting for an adapter.
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_1, rows));
    }

    /**
     * One list row: "title - name", then "item, date (status)".
     */
    private static String row(String title, String name, String item, String date, String status) {
        // Example: row("T1", "N", "I", "D", "S") gives "T1 - N" on the first line and "I, D (S)"
        // on the second; the tests split on the newline to check the first line.
        return title + " - " + name + "\n" + item + ", " + date + " (" + status + ")";
    }
}
