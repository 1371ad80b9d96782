/*
 * Lets the user close a complaint, a service or an AMC service job by attaching spare parts and
 * posting the job as COMPLETED, and also offers a logout that first records the vehicle's end
 * kilometre reading. onCreate reads the job ids, image and description from the launching Intent,
 * shows the one matching panel and fires one POST to the parts endpoint, whose reply fills a
 * CustomerAdapter that then narrows suggestions locally. Picking a suggestion sets selected_part,
 * and an Add button moves it with its quantity into part_list, which is kept index-aligned with
 * part_list_id and shown through one shared MyListAdapter. A submit button then posts the job id,
 * the image, the description and the parts as one JSON array string, and every request carries the
 * stored login key in an AuthenticationKey header.
 */
package com.example.admin.amc.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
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
import com.example.admin.amc.Adapter.MyListAdapter;
import com.example.admin.amc.Models.AutocompleteModel;
import com.example.admin.amc.Models.VehicleSpinnerModel;
import com.example.admin.amc.Others.SaveSharedPreferences;
import com.example.admin.amc.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields because the anonymous click listeners and the Volley callbacks below all
 * share it: the job fields are set once from the Intent, while selected_part, part_list and
 * part_list_id change with every pick and every Add, and tv_error and ed_end_km are rebound each
 * time the logout dialog opens.
 */
public class FinishedComplainStepB extends Activity {
    AutoCompleteTextView ed_search_parts_name, ed_service_search_parts_name, amc_ed_service_search_parts_name;
    EditText ed_service_tqty, amc_ed_service_tqty, edtqty, ed_end_km;
    TextView tv_complaint_no, tv_service_no, amc_tv_service_no, tv_error;
    RelativeLayout ll_complain, ll_service, amc_ll_service;
    Button btn_submit_complain, btn_service_submit_complain, amc_btn_service_submit_complain, btn_add, btn_service_add, amc_btn_service_add, btn_submit;
    ImageView iv_logout;
    /**
     * The selected_* strings are copied from the picked suggestion on each suggestion click;
     * within this class they are only logged, while selected_part is what carries the picked part
     * into the Add handlers.
     */
    String current_date, status, message, result, selected_part_name, selected_parts_id, selected_item_name, selected_model_no, selected_parts_code, selected_price, selected_image, selected_specification, item_name;
    String complaint_id, complaint_no, description, encodedImage, complaint, service, amc_service, service_id, amc_service_id;
    String amc_service_code, str_vehicle_id, str_vehicle_name, str_vehicle_number, Start_km;
    ArrayList<HashMap<String, String>> autoList;
    private String TAG = FinishedComplainStepB.class.getSimpleName();
    /**
     * The part most recently picked from whichever suggestion list is showing; each Add handler
     * refuses to add while it is null and resets it to null after a successful add, so every Add
     * needs its own pick.
     */
    AutocompleteModel selected_part = null;
    /**
     * part_list and part_list_id are parallel: entry i of part_list_id is the parts_id of entry i
     * of part_list. The Add handlers rely on this to find an earlier row with indexOf and raise
     * its quantity instead of adding a second row for the same part.
     */
    public ArrayList<AutocompleteModel> part_list;
    ArrayList<VehicleSpinnerModel> VehicleDataList;
    public ArrayList<AutocompleteModel> AutoDataList;
    AlertDialog alert_dilog;
    public ArrayList<String> part_list_id;
    List<String> vehicleList;
    Context mContext;
    DateFormat dateFormatter;
    String user_key, service_code, part_name, part_qty;
    RecyclerView recyclerView, service_recyclerView, amc_service_recyclerView;
    SharedPreferences sharedPreferences = null;
    /**
     * Parsed readings for the logout check; km_start falls back to 0 when the saved start reading
     * is not made only of digits.
     */
    int km_start, km_end;
    int partsname = 0;
    /**
     * Created in onCreate and stopped in onDestroy; each request this screen makes is added to
     * this one queue.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login key stored under "result" in the "myloginapp" preferences; it is null when
        // nothing is stored there, and every request below sends it as the AuthenticationKey
        // header.
        sharedPreferences = getSharedPreferences("myloginapp", MODE_PRIVATE);
        user_key = sharedPreferences.getString("result", null);

        Log.e(TAG, "user_key set : " + (user_key != null));

        setContentView(R.layout.activity_finished_complain_stepb);
        requestQueue = Volley.newRequestQueue(this);
        mContext = this;

        // Vehicle details and the start reading are read through SaveSharedPreferences with ""
        // passed as the default; Start_km feeds the end-reading check in the logout dialog, the
        // vehicle name and number label that dialog, and str_vehicle_id goes into the end-reading
        // request.
        Start_km = SaveSharedPreferences.GetPreString(mContext, "Start_km", "");
        str_vehicle_id = SaveSharedPreferences.GetPreString(mContext, "str_vehicle_id", "");
        str_vehicle_name = SaveSharedPreferences.GetPreString(mContext, "str_vehicle_name", "");
        str_vehicle_number = SaveSharedPreferences.GetPreString(mContext, "str_vehicle_number", "");

        tv_complaint_no = findViewById(R.id.tv_complaint_no);
        ed_search_parts_name = findViewById(R.id.ed_search_parts_name);
        edtqty = findViewById(R.id.edtqty);
        btn_add = findViewById(R.id.btn_add);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit_complain = findViewById(R.id.btn_submit_complain);
        iv_logout = findViewById(R.id.iv_logout);
        item_name = ed_search_parts_name.getText().toString();

        Intent intent = getIntent();

        // Each extra is null when the launching Intent did not carry it. complaint, service and
        // amc_service act only as flags that choose the panel below, while the ids, encodedImage
        // and description are passed unchanged into the submit requests.
        complaint_id = intent.getStringExtra("complaint_id");
        complaint_no = intent.getStringExtra("complaint_no");
        description = intent.getStringExtra("description");
        encodedImage = intent.getStringExtra("encodedImage");
        complaint = intent.getStringExtra("complaint");
        service = intent.getStringExtra("service");
        service_id = intent.getStringExtra("service_id");
        service_code = intent.getStringExtra("service_code");
        amc_service = intent.getStringExtra("amc_service");
        amc_service_id = intent.getStringExtra("amc_service_id");
        amc_service_code = intent.getStringExtra("amc_service_code");
        Log.e(TAG, "Get Intent encodedImage :: " + encodedImage);
        Log.e(TAG, "Get service_code :: " + service_code);

        tv_complaint_no.setText(complaint_no);

        ll_complain = findViewById(R.id.ll_complain);
        ll_service = findViewById(R.id.ll_service);
        amc_ll_service = findViewById(R.id.amc_ll_service);

        tv_service_no = findViewById(R.id.tv_service_no);
        ed_service_search_parts_name = findViewById(R.id.ed_service_search_parts_name);
        ed_service_tqty = findViewById(R.id.ed_service_tqty);
        btn_service_add = findViewById(R.id.btn_service_add);
        btn_service_submit_complain = findViewById(R.id.btn_service_submit_complain);

        amc_tv_service_no = findViewById(R.id.tv_service_no);
        amc_ed_service_search_parts_name = findViewById(R.id.amc_ed_service_search_parts_name);
        amc_ed_service_tqty = findViewById(R.id.amc_ed_service_tqty);
        amc_btn_service_add = findViewById(R.id.amc_btn_service_add);
        amc_btn_service_submit_complain = findViewById(R.id.amc_btn_service_submit_complain);

        // Formats the "current_time" stamp that is saved after each parsed reply, as
        // day-month-year with 24-hour time; setLenient(false) only matters for parsing, and no
        // Locale is given, so the device default applies.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        dateFormatter.setLenient(false);

        // Only one panel is shown. The checks run in this order and ignore case, so the complaint
        // flag wins when several flags are set. Each branch starts exactly one suggestions fetch,
        // for its own search field. When no flag matches, the panels keep the visibility the
        // layout gives them and no fetch is made.
        if ("complaint".equalsIgnoreCase(complaint)) {
            ll_complain.setVisibility(View.VISIBLE);
            ll_service.setVisibility(View.GONE);
            amc_ll_service.setVisibility(View.GONE);
            sendRequestAutoCompleteText();
        } else if ("service".equalsIgnoreCase(service)) {
            ll_complain.setVisibility(View.GONE);
            ll_service.setVisibility(View.VISIBLE);
            amc_ll_service.setVisibility(View.GONE);
            item_name = ed_service_search_parts_name.getText().toString();
            // The service code from the Intent labels the service panel.
            tv_service_no.setText(service_code);
            sendRequestAutoCompleteTextService();
        } else if ("amc_service".equalsIgnoreCase(amc_service)) {
            ll_complain.setVisibility(View.GONE);
            ll_service.setVisibility(View.GONE);
            amc_ll_service.setVisibility(View.VISIBLE);
            item_name = amc_ed_service_search_parts_name.getText().toString();
            amc_tv_service_no.setText(amc_service_code);
            sendRequestAutoCompleteTextServiceAmc();
        }

        // Each tap builds a new dialog and rebinds the btn_submit, tv_error and ed_end_km fields
        // to that dialog's views. sendRequestVehicleEndKms reads ed_end_km and writes tv_error
        // through these same fields, so it works on whichever dialog was opened most recently.
        iv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = LayoutInflater.from(FinishedComplainStepB.this).inflate(R.layout.fragment_logout, null);
                AlertDialog.Builder adb = new AlertDialog.Builder(FinishedComplainStepB.this);
                adb.setView(dialogView);

                btn_submit = dialogView.findViewById(R.id.btn_submit);
                TextView tv_bike_name = dialogView.findViewById(R.id.tv_bike_name);

                tv_error = dialogView.findViewById(R.id.tv_error);
                ed_end_km = dialogView.findViewById(R.id.ed_end_km);

                tv_bike_name.setText(str_vehicle_name + " (" + str_vehicle_number + ")");

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A blank or all-space entry only shows a toast, and the dialog stays open
                        // for another try.
                        if (ed_end_km.getText().toString().trim().equals("")) {
                            Toast.makeText(mContext, "Not Empty", Toast.LENGTH_LONG).show();
                        } else {

                            try {
                                // Integer.valueOf throws NumberFormatException for entries such as
                                // "12.5" or numbers beyond int range; the catch turns that into
                                // the inline error and returns before any request is sent.
                                km_end = Integer.valueOf(ed_end_km.getText().toString().trim());
                                // Without a whole start reading kept here (none saved, or a decimal
                                // one) the server alone checks the end reading.
                                km_start = Start_km.trim().matches("\\d+") ? Integer.valueOf(Start_km.trim()) : 0;
                            } catch (NumberFormatException e) {
                                tv_error.setText("End km must be a whole number");
                                tv_error.setVisibility(View.VISIBLE);
                                return;
                            }

                            // Equal readings pass. With Start_km "1200", an end of 1350 sends the
                            // request and 1100 shows the error. With no whole start reading
                            // km_start is 0, so any end of 0 or more passes while "-5" still
                            // fails.
                            if (km_end >= km_start) {
                                tv_error.setVisibility(View.GONE);

                                // The dialog is not dismissed here; the server reply either shows
                                // its message in tv_error or logs the user out.
                                sendRequestVehicleEndKms();

                            } else {
                                tv_error.setText("End km cannot be less than start km");
                                tv_error.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Kept in a field so the reply handler in sendRequestVehicleEndKms can dismiss it
                // on the logout path.
                alert_dilog = adb.create();
                alert_dilog.show();

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        service_recyclerView = (RecyclerView) findViewById(R.id.service_recyclerView);
        amc_service_recyclerView = (RecyclerView) findViewById(R.id.amc_service_recyclerView);

        part_list = new ArrayList<>();
        part_list_id = new ArrayList<>();

        part_list.clear();
        part_list_id.clear();

        // One adapter over part_list is attached to all three RecyclerViews, so whichever panel is
        // visible shows the same rows; every branch of the Add handlers calls notifyDataSetChanged
        // after changing part_list.
        final MyListAdapter adapter = new MyListAdapter(part_list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager mServiceLayoutManager = new LinearLayoutManager(this);
        service_recyclerView.setLayoutManager(mServiceLayoutManager);
        service_recyclerView.setAdapter(adapter);


        RecyclerView.LayoutManager mAmcLayoutManager = new LinearLayoutManager(this);
        amc_service_recyclerView.setLayoutManager(mAmcLayoutManager);
        amc_service_recyclerView.setAdapter(adapter);

        // Add for the service panel. The checks run in turn: an empty name, an empty quantity and
        // then a missing pick each stop with a toast. Only the emptiness of the typed name is
        // checked, so the part added is whichever suggestion was last picked, even if the text was
        // edited after the pick.
        btn_service_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ed_service_search_parts_name.length() == 0 && ed_service_tqty.length() == 0) {
                    Toast.makeText(getApplicationContext(), "please enter values!!", Toast.LENGTH_LONG).show();
                } else {
                    part_name = ed_service_search_parts_name.getText().toString();
                    if (part_name.length() == 0) {
                        Toast.makeText(getApplicationContext(), "please enter values!!", Toast.LENGTH_LONG).show();
                    } else {
                        part_qty = ed_service_tqty.getText().toString();
                        if (part_qty.length() == 0) {
                            Toast.makeText(getApplicationContext(), "please enter values!!", Toast.LENGTH_LONG).show();
                        } else {
                            // selected_part is null before the first pick and after every Add, so
                            // a name typed without choosing it from the dropdown is refused here.
                            if (selected_part == null) {
                                Toast.makeText(getApplicationContext(), "please enter correct value!!", Toast.LENGTH_LONG).show();
                            } else {
                                // check if the selected part was already added
                                if (part_list_id.contains(selected_part.getParts_id())) {
                                    // the part is already in the list, so add the new quantity to it
                                    AutocompleteModel prevStepDetails = part_list.get(part_list_id.indexOf(selected_part.getParts_id()));
                                    // Both the stored and the typed quantity must parse as ints.
                                    // Example: the row holds "2" and 3 is typed, so the row
                                    // becomes "5" and part_list keeps its size.
                                    prevStepDetails.setQty("" + (Integer.parseInt(prevStepDetails.getQty()) + Integer.parseInt(ed_service_tqty.getText().toString().trim())));
                                    part_list.set(part_list_id.indexOf(selected_part.getParts_id()), prevStepDetails);

                                    ed_service_tqty.setText("");
                                    // Clearing selected_part and both input fields means the next
                                    // Add needs a fresh pick from the dropdown.
                                    selected_part = null;
                                    ed_service_search_parts_name.setText("");
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The picked suggestion object itself, not a copy, goes into
                                    // part_list, with the quantity text exactly as typed.
                                    selected_part.setQty("" + ed_service_tqty.getText().toString());
                                    Log.e(TAG, "SECOND selected_part :: " + selected_part);

                                    part_list.add(selected_part);
                                    // Added in the same step as part_list so the two lists stay
                                    // index-aligned.
                                    part_list_id.add(selected_part.getParts_id());
                                    ed_service_tqty.setText("");
                                    selected_part = null;
                                    ed_service_search_parts_name.setText("");
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Add for the AMC panel: the same checks and merge rule as the service Add, reading
        // amc_ed_service_search_parts_name and amc_ed_service_tqty and sharing selected_part,
        // part_list and part_list_id with the other panels.
        amc_btn_service_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (amc_ed_service_search_parts_name.length() == 0 && amc_ed_service_tqty.length() == 0) {
                    Toast.makeText(getApplicationContext(), "please enter values!!", Toast.LENGTH_LONG).show();
                } else {
                    part_name = amc_ed_service_search_parts_name.getText().toString();
                    if (part_name.length() == 0) {
                        Toast.makeText(getApplicationContext(), "please enter values!!", Toast.LENGTH_LONG).show();
                    } else {
                        part_qty = amc_ed_service_tqty.getText().toString();
                        if (part_qty.length() == 0) {
                            Toast.makeText(getApplicationContext(), "please enter values!!", Toast.LENGTH_LONG).show();
                        } else {
                            if (selected_part == null) {
                                Toast.makeText(getApplicationContext(), "please enter correct value!!", Toast.LENGTH_LONG).show();
                            } else {
                                // check if the selected part was already added
                                if (part_list_id.contains(selected_part.getParts_id())) {
                                    // the part is already in the list, so add the new quantity to it
                                    AutocompleteModel prevStepDetails = part_list.get(part_list_id.indexOf(selected_part.getParts_id()));
                                    // Same merge as the other panels: a stored "4" plus a typed 1
                                    // leaves the row at "5".
                                    prevStepDetails.setQty("" + (Integer.parseInt(prevStepDetails.getQty()) + Integer.parseInt(amc_ed_service_tqty.getText().toString().trim())));
                                    part_list.set(part_list_id.indexOf(selected_part.getParts_id()), prevStepDetails);

                                    amc_ed_service_tqty.setText("");
                                    selected_part = null;
                                    amc_ed_service_search_parts_name.setText("");
                                    adapter.notifyDataSetChanged();
                                } else {
                                    selected_part.setQty("" + amc_ed_service_tqty.getText().toString());
                                    Log.e(TAG, "SECOND selected_part :: " + selected_part);

                                    part_list.add(selected_part);
                                    part_list_id.add(selected_part.getParts_id());
                                    amc_ed_service_tqty.setText("");
                                    selected_part = null;
                                    amc_ed_service_search_parts_name.setText("");
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Add for the complaint panel, using ed_search_parts_name and edtqty with the same checks,
        // the same merge of repeated parts and the same reset afterwards.
        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ed_search_parts_name.length() == 0 && edtqty.length() == 0) {
                    Toast.makeText(getApplicationContext(), "please enter values!!", Toast.LENGTH_LONG).show();
                } else {
                    part_name = ed_search_parts_name.getText().toString();
                    if (part_name.length() == 0) {
                        Toast.makeText(getApplicationContext(), "please enter values!!", Toast.LENGTH_LONG).show();
                    } else {
                        part_qty = edtqty.getText().toString();
                        if (part_qty.length() == 0) {
                            Toast.makeText(getApplicationContext(), "please enter values!!", Toast.LENGTH_LONG).show();
                        } else {
                            if (selected_part == null) {
                                Toast.makeText(getApplicationContext(), "please enter correct value!!", Toast.LENGTH_LONG).show();
                            } else {
                                // check if the selected part was already added
                                if (part_list_id.contains(selected_part.getParts_id())) {
                                    // the part is already in the list, so add the new quantity to it
                                    AutocompleteModel prevStepDetails = part_list.get(part_list_id.indexOf(selected_part.getParts_id()));
                                    prevStepDetails.setQty("" + (Integer.parseInt(prevStepDetails.getQty()) + Integer.parseInt(edtqty.getText().toString().trim())));
                                    part_list.set(part_list_id.indexOf(selected_part.getParts_id()), prevStepDetails);

                                    edtqty.setText("");
                                    selected_part = null;
                                    ed_search_parts_name.setText("");
                                    adapter.notifyDataSetChanged();
                                } else {
                                    selected_part.setQty("" + edtqty.getText().toString());
                                    Log.e(TAG, "SECOND selected_part :: " + selected_part);

                                    part_list.add(selected_part);
                                    part_list_id.add(selected_part.getParts_id());
                                    edtqty.setText("");
                                    selected_part = null;
                                    ed_search_parts_name.setText("");
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        });


        // No check is made that any part was added; with an empty part_list the request sends
        // "parts" as "[]". Each tap queues a new request.
        btn_submit_complain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendRequestComplaintStatus();
            }
        });

        btn_service_submit_complain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendRequestComplaintStatusService();
            }
        });

        amc_btn_service_submit_complain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendRequestComplaintStatusService_amc();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still waiting in it are not
        // dispatched once the screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Fetches the parts list once for the complaint search field. The posted item_name is that
     * field's text at the moment Volley builds the body. Later narrowing of suggestions happens
     * locally in CustomerAdapter over this single reply; nothing in this class fetches again as
     * the user types.
     */
    public void sendRequestAutoCompleteText() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://service-portal.example/api/parts", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A new list for each reply. If parsing fails below, AutoDataList stays empty or
                // partly filled and no adapter is bound, so the field shows no suggestions.
                AutoDataList = new ArrayList<AutocompleteModel>();
                autoList = new ArrayList<HashMap<String, String>>();

                if (response != null) {
                    Log.e(TAG, "Inn3");
                    try {
                        Log.e(TAG, "In try");
                        JSONObject obj = new JSONObject(response);

                        // status is stored but not checked. A reply lacking status, message or
                        // result, or whose result is not an array, throws JSONException and ends
                        // in the catch.
                        status = obj.getString("status");
                        Log.e(TAG, "STATUS:" + status);

                        message = obj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        result = obj.getString("result");
                        Log.e(TAG, "TABLEDATA:" + result);

                        // The "current_time" preference is refreshed on every reply that parses
                        // this far, before the parts array is read.
                        current_date = dateFormatter.format(new Date());
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                        JSONArray arr = obj.getJSONArray("result");

                        // Every element needs all seven keys; getString throws on a missing one,
                        // which leaves the loop before the adapter is set, so one bad element
                        // hides all suggestions.
                        for (int j = 0; j < arr.length(); j++) {
                            Log.e(TAG, "FORIN");

                            final JSONObject part_object = arr.getJSONObject(j);

                            final AutocompleteModel autocompleteModel = new AutocompleteModel();

                            Log.e(TAG, "CLASSESSSSS" + autocompleteModel);

                            autocompleteModel.setParts_id(part_object.getString("parts_id"));
                            autocompleteModel.setItem_name(part_object.getString("item_name"));
                            autocompleteModel.setModel_no(part_object.getString("model_no"));
                            autocompleteModel.setParts_code(part_object.getString("parts_code"));
                            autocompleteModel.setPrice(part_object.getString("price"));
                            autocompleteModel.setImage(part_object.getString("image"));
                            autocompleteModel.setSpecification(part_object.getString("specification"));

                            AutoDataList.add(autocompleteModel);

                            Log.e(TAG, "AUTODATA LIST ::: " + AutoDataList + "-" + AutoDataList.size());

                        }

                        // The adapter is built on AutoDataList itself, so its filtering rewrites
                        // this very list to the suggestions on show. That keeps position in the
                        // click handler below pointing at the row the user tapped.
                        CustomerAdapter customerAdapter = new CustomerAdapter(FinishedComplainStepB.this, AutoDataList);

                        // Only this field gets an adapter in the complaint case, because onCreate
                        // starts just one of the three fetches; the other two search fields stay
                        // without suggestions.
                        ed_search_parts_name.setAdapter(customerAdapter);
                        ed_search_parts_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                                selected_part_name = ed_search_parts_name.getText().toString();
                                // AutoDataList holds only the filtered rows at this point, so
                                // position indexes it directly. The text left in the field after a
                                // pick is the item name, supplied by convertResultToString.
                                selected_part = AutoDataList.get(position);
                                selected_parts_id = String.valueOf(AutoDataList.get(position).getParts_id());
                                selected_item_name = String.valueOf(AutoDataList.get(position).getItem_name());
                                selected_model_no = String.valueOf(AutoDataList.get(position).getModel_no());
                                selected_parts_code = String.valueOf(AutoDataList.get(position).getParts_code());
                                selected_price = String.valueOf(AutoDataList.get(position).getPrice());
                                selected_image = String.valueOf(AutoDataList.get(position).getImage());
                                selected_specification = String.valueOf(AutoDataList.get(position).getSpecification());

                                Log.e(TAG, "selected_parts_id: " + selected_parts_id);
                                Log.e(TAG, "selected_item_name: " + selected_item_name);
                                Log.e(TAG, "selected_model_no: " + selected_model_no);
                                Log.e(TAG, "selected_parts_code: " + selected_parts_code);
                                Log.e(TAG, "selected_price: " + selected_price);
                                Log.e(TAG, "selected_image: " + selected_image);
                                Log.e(TAG, "selected_specification: " + selected_specification);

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
                // The toast appears only when the server answered with an error status; timeouts
                // and connection failures carry no networkResponse and are only printed.
                if (error.networkResponse != null) {
                    Toast.makeText(getApplication(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Runs when Volley builds the body, so it reads the field at that time rather than
                // when the request object was created.
                item_name = ed_search_parts_name.getText().toString();

                params.put("item_name", item_name);
                Log.e(TAG, "POST AUTOCOMPLETETEXT ::: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only the header names are logged below, so the key value does not reach the log.
                params.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER COMPLETEXT : " + params.keySet());
                return params;
            }
        };

        // A 10 second timeout with Volley's default retry count and backoff multiplier; each
        // request in this class sets this same policy.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(sr);
    }

    /**
     * Same fetch and parsing as sendRequestAutoCompleteText, but the suggestions are bound to the
     * service panel's search field; onCreate calls it only when the complaint flag did not match
     * and the service flag did.
     */
    public void sendRequestAutoCompleteTextService() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://service-portal.example/api/parts", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                AutoDataList = new ArrayList<AutocompleteModel>();
                autoList = new ArrayList<HashMap<String, String>>();

                if (response != null) {
                    Log.e(TAG, "Inn3");
                    try {
                        Log.e(TAG, "In try");
                        JSONObject obj = new JSONObject(response);

                        status = obj.getString("status");
                        Log.e(TAG, "STATUS:" + status);

                        message = obj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        result = obj.getString("result");
                        Log.e(TAG, "TABLEDATA:" + result);

                        current_date = dateFormatter.format(new Date());
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                        JSONArray arr = obj.getJSONArray("result");

                        for (int j = 0; j < arr.length(); j++) {
                            Log.e(TAG, "FORIN");

                            final JSONObject part_object = arr.getJSONObject(j);

                            final AutocompleteModel autocompleteModel = new AutocompleteModel();

                            Log.e(TAG, "CLASSESSSSS" + autocompleteModel);

                            autocompleteModel.setParts_id(part_object.getString("parts_id"));
                            autocompleteModel.setItem_name(part_object.getString("item_name"));
                            autocompleteModel.setModel_no(part_object.getString("model_no"));
                            autocompleteModel.setParts_code(part_object.getString("parts_code"));
                            autocompleteModel.setPrice(part_object.getString("price"));
                            autocompleteModel.setImage(part_object.getString("image"));
                            autocompleteModel.setSpecification(part_object.getString("specification"));

                            AutoDataList.add(autocompleteModel);

                            Log.e(TAG, "AUTODATA LIST ::: " + AutoDataList + "-" + AutoDataList.size());

                        }

                        CustomerAdapter customerAdapter = new CustomerAdapter(FinishedComplainStepB.this, AutoDataList);

                        // Binding to the service field means only this panel's dropdown has
                        // suggestions in the service case.
                        ed_service_search_parts_name.setAdapter(customerAdapter);
                        ed_service_search_parts_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                                selected_part_name = ed_service_search_parts_name.getText().toString();
                                selected_part = AutoDataList.get(position);
                                selected_parts_id = String.valueOf(AutoDataList.get(position).getParts_id());
                                selected_item_name = String.valueOf(AutoDataList.get(position).getItem_name());
                                selected_model_no = String.valueOf(AutoDataList.get(position).getModel_no());
                                selected_parts_code = String.valueOf(AutoDataList.get(position).getParts_code());
                                selected_price = String.valueOf(AutoDataList.get(position).getPrice());
                                selected_image = String.valueOf(AutoDataList.get(position).getImage());
                                selected_specification = String.valueOf(AutoDataList.get(position).getSpecification());

                                Log.e(TAG, "selected_parts_id: " + selected_parts_id);
                                Log.e(TAG, "selected_item_name: " + selected_item_name);
                                Log.e(TAG, "selected_model_no: " + selected_model_no);
                                Log.e(TAG, "selected_parts_code: " + selected_parts_code);
                                Log.e(TAG, "selected_price: " + selected_price);
                                Log.e(TAG, "selected_image: " + selected_image);
                                Log.e(TAG, "selected_specification: " + selected_specification);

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
                if (error.networkResponse != null) {
                    Toast.makeText(getApplication(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                item_name = ed_service_search_parts_name.getText().toString();

                params.put("item_name", item_name);
                Log.e(TAG, "POST AUTOCOMPLETETEXT ::: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER COMPLETEXT : " + params.keySet());
                return params;
            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(sr);
    }

    /**
     * Same fetch for the AMC panel's search field, used when neither the complaint nor the service
     * flag matched and amc_service did.
     */
    public void sendRequestAutoCompleteTextServiceAmc() {
        StringRequest sr = new StringRequest(Request.Method.POST, "https://service-portal.example/api/parts", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                AutoDataList = new ArrayList<AutocompleteModel>();
                autoList = new ArrayList<HashMap<String, String>>();

                if (response != null) {
                    Log.e(TAG, "Inn3");
                    try {
                        Log.e(TAG, "In try");
                        JSONObject obj = new JSONObject(response);

                        status = obj.getString("status");
                        Log.e(TAG, "STATUS:" + status);

                        message = obj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        result = obj.getString("result");
                        Log.e(TAG, "TABLEDATA:" + result);

                        current_date = dateFormatter.format(new Date());
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                        JSONArray arr = obj.getJSONArray("result");

                        for (int j = 0; j < arr.length(); j++) {
                            Log.e(TAG, "FORIN");

                            final JSONObject part_object = arr.getJSONObject(j);

                            final AutocompleteModel autocompleteModel = new AutocompleteModel();

                            Log.e(TAG, "CLASSESSSSS" + autocompleteModel);

                            autocompleteModel.setParts_id(part_object.getString("parts_id"));
                            autocompleteModel.setItem_name(part_object.getString("item_name"));
                            autocompleteModel.setModel_no(part_object.getString("model_no"));
                            autocompleteModel.setParts_code(part_object.getString("parts_code"));
                            autocompleteModel.setPrice(part_object.getString("price"));
                            autocompleteModel.setImage(part_object.getString("image"));
                            autocompleteModel.setSpecification(part_object.getString("specification"));

                            AutoDataList.add(autocompleteModel);

                            Log.e(TAG, "AUTODATA LIST ::: " + AutoDataList + "-" + AutoDataList.size());

                        }

                        CustomerAdapter customerAdapter = new CustomerAdapter(FinishedComplainStepB.this, AutoDataList);

                        // Binding to the AMC field means only this panel's dropdown has
                        // suggestions in the AMC case.
                        amc_ed_service_search_parts_name.setAdapter(customerAdapter);
                        amc_ed_service_search_parts_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                                selected_part_name = amc_ed_service_search_parts_name.getText().toString();
                                selected_part = AutoDataList.get(position);
                                selected_parts_id = String.valueOf(AutoDataList.get(position).getParts_id());
                                selected_item_name = String.valueOf(AutoDataList.get(position).getItem_name());
                                selected_model_no = String.valueOf(AutoDataList.get(position).getModel_no());
                                selected_parts_code = String.valueOf(AutoDataList.get(position).getParts_code());
                                selected_price = String.valueOf(AutoDataList.get(position).getPrice());
                                selected_image = String.valueOf(AutoDataList.get(position).getImage());
                                selected_specification = String.valueOf(AutoDataList.get(position).getSpecification());

                                Log.e(TAG, "selected_parts_id: " + selected_parts_id);
                                Log.e(TAG, "selected_item_name: " + selected_item_name);
                                Log.e(TAG, "selected_model_no: " + selected_model_no);
                                Log.e(TAG, "selected_parts_code: " + selected_parts_code);
                                Log.e(TAG, "selected_price: " + selected_price);
                                Log.e(TAG, "selected_image: " + selected_image);
                                Log.e(TAG, "selected_specification: " + selected_specification);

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
                if (error.networkResponse != null) {
                    Toast.makeText(getApplication(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                item_name = amc_ed_service_search_parts_name.getText().toString();

                params.put("item_name", item_name);
                Log.e(TAG, "POST AUTOCOMPLETETEXT ::: " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER COMPLETEXT : " + params.keySet());
                return params;
            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(sr);
    }

    /**
     * ArrayAdapter of parts for the search fields. It keeps a full copy in tempCustomer and
     * searches that copy, while the list handed to the constructor is the one shown, and it is
     * overwritten with each filter result.
     */
    public class CustomerAdapter extends ArrayAdapter<AutocompleteModel> {

        Context context;
        /**
         * customers is the same list passed to super, so getView reads rows from exactly what the
         * adapter currently displays.
         */
        ArrayList<AutocompleteModel> customers;
        /**
         * tempCustomer is a full copy taken at construction and is the source of every filter
         * pass, so narrowing the shown list never loses parts for later searches.
         */
        ArrayList<AutocompleteModel> tempCustomer;
        /**
         * suggestions is replaced by a fresh list on each filter pass with a non-null constraint.
         */
        ArrayList<AutocompleteModel> suggestions;


        public CustomerAdapter(Context context, ArrayList<AutocompleteModel> objects) {
            super(context, R.layout.simple_list_item_1, objects);
            this.customers = objects;
            this.context = context;
            Log.i("adapter", "adpter-" + customers.size());
            tempCustomer = new ArrayList<AutocompleteModel>(customers);
            suggestions = new ArrayList<AutocompleteModel>();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.custom_row_group, viewGroup, false);
            }
            Log.e("adapter1", "Here In ADAPTER");
            AutocompleteModel customer = customers.get(position);
            Log.e(TAG, "Here In ADAPTER");
            TextView txtCustomer = (TextView) convertView.findViewById(R.id.tvCustomer);
            Log.e(TAG, "customer :::::: " + customer.getItem_name());
            if (txtCustomer != null) {
                txtCustomer.setText(customer.getItem_name());
            } else {
                Toast.makeText(getApplicationContext(), "Please Enter Valid Part", Toast.LENGTH_SHORT).show();
            }

            return convertView;

        }
        /**
         * Hands back the one myFilter instance, so the search field uses the name-matching filter
         * below instead of ArrayAdapter's own.
         */
        @Override
        public Filter getFilter() {
            return myFilter;
        }
        Filter myFilter = new Filter() {


            // Decides the text put into the search field when a suggestion is picked: the part's
            // item name.
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((AutocompleteModel) resultValue).getItem_name();
            }
            // Runs off the main thread; it reads only tempCustomer, which nothing changes after
            // construction, and returns a newly built list.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();


                if (constraint != null) {
                    suggestions = new ArrayList<AutocompleteModel>();
                    for (AutocompleteModel customer : tempCustomer) {
                        // A case-insensitive substring match in the default locale: typing "oil"
                        // matches "Engine Oil Filter" as well as "Oil seal", not only names that
                        // start with it.
                        if (customer.getItem_name().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault())) ) {
                            suggestions.add(customer);
                        }
                    }
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    // A null constraint yields a count of 0, which publishResults treats as no
                    // match and so empties the shown list.
                    return new FilterResults();
                }
            }

            // Runs on the main thread. A count above zero replaces the shown list with the
            // matches; a count of zero empties it, so the dropdown has nothing to show.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ArrayList<AutocompleteModel> filterList = (ArrayList<AutocompleteModel>) results.values;
                if (results != null && results.count > 0) {
                    // clear and add work on the list given to the constructor, which for the
                    // callers here is AutoDataList, so that field always mirrors the rows on
                    // screen.
                    clear();
                    for (AutocompleteModel c : filterList) {
                        add(c);
                        notifyDataSetChanged();
                    }
                } else {
                    clear();
                }
            }
        };


    }

    /**
     * Posts the end reading for the saved vehicle and, unless the server answers with status
     * "false", logs the user out. It is called only from the logout dialog after the local start
     * and end check passes, and server, parse and network failures are shown in that dialog's
     * tv_error.
     */
    private void sendRequestVehicleEndKms() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://service-portal.example/api/vehiclekms", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                vehicleList = new ArrayList<>();
                VehicleDataList = new ArrayList<VehicleSpinnerModel>();

                if (response != null) {
                    try {
                        Log.e(TAG, "In try");
                        JSONObject obj = new JSONObject(response);

                        status = obj.getString("status");
                        Log.e(TAG, "STATUS:" + status);

                        message = obj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        current_date = dateFormatter.format(new Date());
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                        // Only the exact string "false" keeps the user here with the server's
                        // message; any other status value goes on to the logout below.
                        if (status.equals("false")) {
                            tv_error.setText(message);
                            tv_error.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The dialog is dismissed only on this logout path; the "false" branch
                        // above returns with it still open.
                        alert_dilog.dismiss();

                        // log out: clear the stored login and go back to the login screen
                        SharedPreferences settings = getSharedPreferences("myloginapp", MODE_PRIVATE);
                        // SharedPreferences.Editor applies clear() before the put calls of the
                        // same edit, whatever order they are made in, so after this edit the file
                        // holds only loggedin set to false and the stored key is gone.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("loggedin", false);
                        editor.clear();
                        editor.apply();
                        editor.commit();

                        Intent i = new Intent(FinishedComplainStepB.this, LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                        // LoginActivity in the task; finish() then closes this screen so Back does
                        // not return to it.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();

                    } catch (JSONException e) {
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        // A reply that is not JSON or lacks status or message lands here and shows
                        // something_went in the dialog, which stays open for another try.
                        tv_error.setText(R.string.something_went);
                        tv_error.setVisibility(View.VISIBLE);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures and error statuses show sure_connection in the
                // dialog; the user can tap submit again to resend.
                Log.d("error", error.toString());
                error.printStackTrace();
                tv_error.setText(R.string.sure_connection);
                tv_error.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                parameters.put("vehicle_id", str_vehicle_id);
                // Sends the field text as typed, while the local check before the request parsed
                // its trimmed form.
                parameters.put("end_kms", ed_end_km.getText().toString());

                Log.e(TAG, "KEYyyyyyyyyyy MAINACTIVITY END PARAMS : " + parameters);

                return parameters;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER SPINNER : " + params.keySet());
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }

    /**
     * Marks the complaint COMPLETED on the server along with its image, description and added
     * parts. The body, including the parts array, is built from part_list when Volley builds the
     * request. On success it opens HomeScreen with a toast; this activity is not finished, so it
     * stays below HomeScreen.
     */
    private void sendRequestComplaintStatus() {
        Log.e(TAG, "Inn1");
        StringRequest request = new StringRequest(Request.Method.POST, "https://service-portal.example/api/complaintStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response1" + response);

                // A null or empty body is ignored, with no toast and no change of screen.
                if (response != null && response.length() > 0) {
                    Log.e(TAG, "Inn3");
                    try {
                        Log.e(TAG, "In try");
                        JSONObject obj = new JSONObject(response);

                        status = obj.getString("status");
                        Log.e(TAG, "STATUS:" + status);

                        message = obj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        current_date = dateFormatter.format(new Date());
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                        // Only the exact string "true" counts as success; any other value shows
                        // the failure toast and leaves the screen as it is, so the user can submit
                        // again.
                        if (status.equals("true")) {

                            Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                            Toast.makeText(getApplicationContext(), "Complaint status updated successfully.!", Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Complaint status not updated successfully.!", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                // Timeouts, connection failures and non-success statuses all end here with the
                // same generic toast once the retry policy is used up.
                Toast.makeText(getApplicationContext(), getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                // complaint_id, encodedImage and description come from the Intent unchanged;
                // status is the fixed text COMPLETED.
                parameters.put("complaint_id", complaint_id);
                parameters.put("status", "COMPLETED");
                parameters.put("image", encodedImage);
                parameters.put("description", description);

                try {
                    // parts is sent as one JSON array string. Example: a single row with parts_id
                    // "7", price "250" and qty "3" gives
                    // [{"parts_id":"7","parts_price":"250","qty":"3"}], and an empty part_list
                    // gives [].
                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < part_list.size(); i++) {
                        JSONObject obj = new JSONObject();

                        String parts_id = part_list.get(i).getParts_id();
                        String parts_price = part_list.get(i).getPrice();
                        String qty = part_list.get(i).getQty();

                        Log.e(TAG, "QQQQTTTYY :: " + qty);

                        obj.put("parts_id", parts_id);
                        obj.put("parts_price", parts_price);
                        obj.put("qty", qty);

                        Log.e(TAG, "FAKIR :: " + i + obj.toString());
                        arr.put(obj);
                    }
                    Log.e(TAG, "SU LA ARRAY :: " + arr.toString());
                    parameters.put("parts", arr.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "PARAMS ON CLICK OF BUTTON : " + parameters);

                return parameters;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER FRAGMENT PARTSLIST : " + params.keySet());
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }

    /**
     * Same flow as sendRequestComplaintStatus against the serviceStatus endpoint, keyed by
     * service_id; its toasts use the same complaint wording.
     */
    private void sendRequestComplaintStatusService() {
        Log.e(TAG, "Inn1");
        StringRequest request = new StringRequest(Request.Method.POST, "https://service-portal.example/api/serviceStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response1" + response);

                if (response != null && response.length() > 0) {
                    Log.e(TAG, "Inn3");
                    try {
                        Log.e(TAG, "In try");
                        JSONObject obj = new JSONObject(response);

                        status = obj.getString("status");
                        Log.e(TAG, "STATUS:" + status);

                        message = obj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        current_date = dateFormatter.format(new Date());
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                        if (status.equals("true")) {

                            Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                            Toast.makeText(getApplicationContext(), "Complaint status updated successfully.!", Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Complaint status not updated successfully.!", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                // service_id from the Intent takes the place of complaint_id; status, image,
                // description and the parts array are built the same way.
                parameters.put("service_id", service_id);
                parameters.put("status", "COMPLETED");
                parameters.put("image", encodedImage);
                parameters.put("description", description);

                try {
                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < part_list.size(); i++) {
                        JSONObject obj = new JSONObject();

                        String parts_id = part_list.get(i).getParts_id();
                        String parts_price = part_list.get(i).getPrice();
                        String qty = part_list.get(i).getQty();

                        Log.e(TAG, "QQQQTTTYY :: " + qty);

                        obj.put("parts_id", parts_id);
                        obj.put("parts_price", parts_price);
                        obj.put("qty", qty);

                        Log.e(TAG, "FAKIR :: " + i + obj.toString());
                        arr.put(obj);
                    }
                    Log.e(TAG, "SU LA ARRAY :: " + arr.toString());
                    parameters.put("parts", arr.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "PARAMS ON CLICK OF BUTTON : " + parameters);

                return parameters;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER FRAGMENT PARTSLIST : " + params.keySet());
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }

    /**
     * Same flow against the amcServiceStatus endpoint, keyed by amc_service_id, with service
     * wording in its toasts.
     */
    private void sendRequestComplaintStatusService_amc() {
        Log.e(TAG, "Inn1");
        StringRequest request = new StringRequest(Request.Method.POST, "https://service-portal.example/api/amcServiceStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "response1" + response);

                if (response != null && response.length() > 0) {
                    Log.e(TAG, "Inn3");
                    try {
                        Log.e(TAG, "In try");
                        JSONObject obj = new JSONObject(response);

                        status = obj.getString("status");
                        Log.e(TAG, "STATUS:" + status);

                        message = obj.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        current_date = dateFormatter.format(new Date());
                        SaveSharedPreferences.SavePrefString(mContext, "current_time", current_date);

                        if (status.equals("true")) {

                            Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                            Toast.makeText(getApplicationContext(), "Service status updated successfully.!", Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Service status not updated successfully.!", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();

                // amc_service_id identifies the job here; the parts come from the same shared
                // part_list as in the other two submits.
                parameters.put("amc_service_id", amc_service_id);
                parameters.put("status", "COMPLETED");
                parameters.put("image", encodedImage);
                parameters.put("description", description);

                try {
                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < part_list.size(); i++) {
                        JSONObject obj = new JSONObject();

                        String parts_id = part_list.get(i).getParts_id();
                        String parts_price = part_list.get(i).getPrice();
                        String qty = part_list.get(i).getQty();

                        Log.e(TAG, "QQQQTTTYY :: " + qty);

                        obj.put("parts_id", parts_id);
                        obj.put("parts_price", parts_price);
                        obj.put("qty", qty);

                        Log.e(TAG, "FAKIR :: " + i + obj.toString());
                        arr.put(obj);
                    }
                    Log.e(TAG, "SU LA ARRAY :: " + arr.toString());
                    parameters.put("parts", arr.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "PARAMS ON CLICK OF BUTTON : " + parameters);

                return parameters;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AuthenticationKey", user_key);
                Log.e(TAG, "KEYyyyyyyyyyy HEADER FRAGMENT PARTSLIST : " + params.keySet());
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }
}
