/*
 * Shows the details of one complaint, whose id arrives in the fragment arguments, and offers two
 * buttons that pass that id on to a completion screen or a cancellation screen. onCreateView reads
 * the stored authentication key from shared preferences, inflates the layout, binds every view and
 * then starts a Volley GET for the complaint. The response listener runs later on the main thread
 * and fills the text views and the image, so the views must be bound before the request is sent.
 * The request queue is created on first use and stopped in onDestroy, so queued requests are no
 * longer processed once the fragment is gone.
 */
package com.example.admin.amc.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.admin.amc.Models.ComplaintDetailsModel;
import com.example.admin.amc.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHomeDetails extends Fragment {
    /**
     * Tag used on every log line written by this fragment.
     */
    private  String TAG=FragmentHomeDetails.class.getSimpleName();
    View myview;
    /**
     * Hold the fields of the last parsed result element. Each loop pass overwrites them, so when
     * the server returns several elements the views end up showing the last one.
     */
    String complaint_noo,complaint_idd,mobile_no,statusss,complaint_date,item_name,customer_id,product_id,imagee,product_unique_noo,service_charge,
            complaint_descriptionn,customerName,address,companyname;
        SharedPreferences sharedPreferences=null;
    TextView tv_complaint_no,tv_item_name,tv_product_unique_no,tv_complaint_description,tv_amc_status,tv_companyname,tv_customername,tv_mobilenumber,tv_service_charge;
    ImageView iv_image;
    Button btn_complete,btn_cancle;
    ArrayList<HashMap<String, String>> detailsList;
    /**
     * Static, so it is shared by every instance of this fragment, and each response replaces it
     * with a new list.
     */
    public static ArrayList<ComplaintDetailsModel> DetailsList;
    /**
     * user_key is sent as the AuthenticationKey header, and the other fields keep the top-level
     * status, message and result text of the last response.
     */
    String complaint_id,status,message,result,user_key;
    /**
     * Created lazily by sendRequestComplaintDetails and stopped in onDestroy.
     */
    RequestQueue requestQueueComplaintDetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The login preferences store the authentication key under "result". If that key is
        // missing, user_key is null.
        sharedPreferences=getActivity().getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        user_key = sharedPreferences.getString("result", null);
        myview=inflater.inflate(R.layout.fragment_home_details,container,false);
        // The caller must set arguments holding "complaint_id". Without arguments b is null and
        // the next line throws NullPointerException.
        Bundle b = getArguments();
        complaint_idd = b.getString("complaint_id");

        Log.e(TAG, "complaint_id on IMAGE WALU PAGE :: " + complaint_idd);

        btn_complete = (Button) myview.findViewById(R.id.btn_complete);
        btn_cancle = (Button) myview.findViewById(R.id.btn_cancle);
        iv_image = (ImageView) myview.findViewById(R.id.iv_image);
        tv_complaint_no = (TextView) myview.findViewById(R.id.tv_complaint_no);
        tv_item_name = (TextView) myview.findViewById(R.id.tv_item_name);
        tv_product_unique_no = (TextView) myview.findViewById(R.id.tv_product_unique_no);
        tv_complaint_description = (TextView) myview.findViewById(R.id.tv_complaint_description);
        tv_amc_status = (TextView) myview.findViewById(R.id.tv_amc_status);
        tv_companyname = (TextView) myview.findViewById(R.id.tv_companyname);
        tv_customername = (TextView) myview.findViewById(R.id.tv_customername);
        tv_mobilenumber = (TextView) myview.findViewById(R.id.tv_mobilenumber);
        tv_service_charge= (TextView) myview.findViewById(R.id.tv_service_charge);
        // Sent only after all views are bound, because the response callback writes into them.
        sendRequestComplaintDetails();

        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same complaint id forward. addToBackStack lets Back return to this
                // details screen.
                Fragment fragment=new FragmentCompleteComplain();
                Bundle b= new Bundle();
                b.putString("complaint_id", complaint_idd);
                fragment.setArguments(b);
                FragmentTransaction fm=getActivity().getSupportFragmentManager().beginTransaction();
                fm.replace(R.id.content_frame,fragment);
                fm.addToBackStack(null);
                fm.commit();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the complete button, but opens the cancellation screen for the same
                // complaint id.
                Fragment fragment=new FragmentCancle();
                Bundle b= new Bundle();
                b.putString("complaint_id", complaint_idd);
                fragment.setArguments(b);
                FragmentTransaction fm=getActivity().getSupportFragmentManager().beginTransaction();
                fm.replace(R.id.content_frame,fragment);
                fm.addToBackStack(null);
                fm.commit();
            }
        });
        return myview;
    }

    private void sendRequestComplaintDetails() {
        Log.e(TAG, "Inn1");
        // The complaint id is appended to the URL path, so id 42 requests .../complaintDetails/42.
        StringRequest stringRequestComplaintDetails = new StringRequest(Request.Method.GET, "https://service.example/api/complaintDetails/" + complaint_idd, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                 Log.e(TAG, "response1" + response);
                // Both lists are rebuilt on every response, which drops whatever an earlier
                // response left in them.
                DetailsList = new ArrayList<ComplaintDetailsModel>();
                detailsList = new ArrayList<HashMap<String, String>>();

                if (response != null) {
                    Log.e(TAG, "Inn3");

                    try {
                        Log.e(TAG, "In try");
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when a key is absent. The catch below
                        // then shows a toast, and no field after the missing one is read.
                        status = jsonObject.getString("status");
                        Log.e(TAG, "STATUS:" + status);

                        message = jsonObject.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        // Reads "result" as text only for the log line. For an array value
                        // getString returns its JSON text, and the next line parses the same value
                        // as an array.
                        result = jsonObject.getString("result");
                        Log.e(TAG, "TABLEDATA:" + result);

                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        // An empty array sets no view, so the screen keeps the text from the
                        // layout and no image is loaded.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            Log.e(TAG, "FORIN");

                            JSONObject resultObject = jsonArray.getJSONObject(i);
                            // Every key listed here must be present in each element; one missing
                            // key aborts the whole loop through the JSONException handler.
                            complaint_id = resultObject.getString("complaint_id");
                            mobile_no = resultObject.getString("mobile_no");
                            complaint_noo = resultObject.getString("complaint_no");
                            statusss = resultObject.getString("status");
                            complaint_date = resultObject.getString("complaint_date");
                            item_name = resultObject.getString("item_name");
                            customer_id = resultObject.getString("customer_id");
                            product_id = resultObject.getString("product_id");
                            imagee = resultObject.getString("image");
                            product_unique_noo = resultObject.getString("product_unique_no");
                            service_charge = resultObject.getString("service_charge");
                            complaint_descriptionn = resultObject.getString("complaint_description");
                            customerName = resultObject.getString("customerName");
                            address = resultObject.getString("address");
                            companyname = resultObject.getString("companyname");

                                // the server sends "null" as text for missing values
                                if ((complaint_noo.equals("null")) || (complaint_noo.equals(""))) {
                                    // Example: complaint_no "null" or "" shows "-", and "C-17"
                                    // shows "C-17". The same placeholder rule is used for each
                                    // text field below.
                                    tv_complaint_no.setText("-");
                                } else {
                                    tv_complaint_no.setText(complaint_noo);
                                }

                                if ((item_name.equals("null")) || (item_name.equals(""))) {
                                    tv_item_name.setText("-");

                                } else {
                                    tv_item_name.setText(item_name);
                                }

                                if ((product_unique_noo.equals("null")) || (product_unique_noo.equals(""))) {
                                    tv_product_unique_no.setText("-");

                                } else {
                                    tv_product_unique_no.setText(product_unique_noo);
                                }

                                if ((complaint_descriptionn.equals("null")) || (complaint_descriptionn.equals(""))) {
                                    tv_complaint_description.setText("-");

                                } else {
                                    tv_complaint_description.setText(complaint_descriptionn);
                                }

                                // This is the status of the complaint element, kept in statusss so
                                // that it does not overwrite the top-level status field.
                                if ((statusss.equals("null")) || (statusss.equals(""))) {
                                    tv_amc_status.setText("-");

                                } else {
                                    tv_amc_status.setText(statusss);
                                }

                                if ((companyname.equals("null")) || (companyname.equals(""))) {
                                    tv_companyname.setText("-");

                                } else {
                                    tv_companyname.setText(companyname);
                                }

                                if ((customerName.equals("null")) || (customerName.equals(""))) {
                                    tv_customername.setText("-");

                                } else {
                                    tv_customername.setText(customerName);
                                }
                                if ((mobile_no.equals("null")) || (mobile_no.equals(""))) {
                                    tv_mobilenumber.setText("-");

                                } else {
                                    tv_mobilenumber.setText(mobile_no);
                                }
                                if ((service_charge.equals("null")) || (service_charge.equals(""))) {
                                    tv_service_charge.setText("-");

                                } else {
                                    tv_service_charge.setText(service_charge);
                                }
                            // When there is no image value, the bundled demologo drawable is
                            // shown. Otherwise the string is passed to Picasso, which loads it
                            // asynchronously into iv_image.
                            if ((imagee.equals("null")) || (imagee.equals(""))) {

                                Picasso.with(getActivity()).load(R.drawable.demologo).into(iv_image);

                            } else {
                                Picasso.with(getActivity()).load(imagee).into(iv_image);
                            }

                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "In Catch");
                        e.printStackTrace();
                        // Any malformed or incomplete JSON ends here, and the user sees the
                        // generic error toast.
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for network failures, timeouts after the retries run out, and error HTTP
                // status codes. Only a toast is shown, and the views keep their layout text.
                Log.d("error",error.toString());
                error.printStackTrace();
                Toast.makeText(getActivity(), getContext().getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // No form parameters are sent, because the complaint id travels in the URL path.
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The server reads the key saved at login from this header.
                params.put("AuthenticationKey", user_key);
                return params;
            }
        };
        // The first attempt waits 10000 ms. With the default single retry and backoff multiplier
        // of 1, the retry waits 10000 + 10000 × 1 = 20000 ms before the error listener fires.
        stringRequestComplaintDetails.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is built once and reused if this method runs again for the same fragment
        // instance.
        if (requestQueueComplaintDetails == null) requestQueueComplaintDetails = Volley.newRequestQueue(getActivity());
        requestQueueComplaintDetails.add(stringRequestComplaintDetails);
    }

    @Override
    public void onDestroy() {
        // The queue exists only if a request was sent. Stopping it keeps its dispatchers from
        // running after the fragment is destroyed.
        if (requestQueueComplaintDetails != null) requestQueueComplaintDetails.stop();
        super.onDestroy();
    }
}
