/*
 * Lets the engineer finish one complaint. onCreateView reads the saved key and the complaint id
 * from the arguments. When the description is not empty, the submit button posts the id, a fixed
 * COMPLETED status and the description. A "false" status shows the server's message; any other
 * status starts MainActivity. One request queue is made on the first submit and reused, and it is
 * stopped when the fragment is destroyed.
 */
package com.example.admin.amc.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.admin.amc.MainActivity;
import com.example.admin.amc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes the complaint given as "complaint_id" with the typed description, then goes back to
 * MainActivity.
 */
public class FragmentCompleteComplain extends Fragment {
    View myview;
    private String TAG = FragmentCompleteComplain.class.getSimpleName();
    Button btn_submit;
    /**
     * status and message hold the fields of the last answer; user_key is the saved sign-in result.
     */
    String complaint_id,status,message,user_key;
    EditText ed_discription;
    RequestQueue requestQueue;
    SharedPreferences sharedPreferences = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Preferences are read by the file name "myloginapp" and the key "result".
        sharedPreferences =  getActivity().getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        user_key = sharedPreferences.getString("result",null);

        myview = inflater.inflate(R.layout.fragment_complete_complain, container,false);

        Bundle bundle = this.getArguments();
        // Precondition: the fragment must be given arguments that carry "complaint_id" before it
        // is shown.
        complaint_id = bundle.getString("complaint_id");

        btn_submit = (Button)myview.findViewById(R.id.btn_submit);
        ed_discription = (EditText)myview.findViewById(R.id.ed_discription);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a zero-length text is refused; a text of spaces alone passes.
                if(ed_discription.getText().toString().isEmpty())
                {
                    Toast.makeText(getActivity(),"Please Enter Proper Description",Toast.LENGTH_SHORT).show();
                }
                else{
                    // Each tap with text sends a new request; a second tap is not blocked while
                    // one is pending.
                    sendRequestComplaintStatus();
                }
            }
        });
        return myview;
    }
    private void sendRequestComplaintStatus(){
        StringRequest sr1 = new StringRequest(Request.Method.POST,"https://service.example/api/complaintStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG,"response1"+response);
                try {
                    JSONObject jsono = new JSONObject(response);
                    status = jsono.getString("status");
                    // Both keys are read before the check, so an answer without "message" goes to
                    // the catch even when it succeeded.
                    message = jsono.getString("message");

                    // Compared as a string: only the exact text "false" counts as failure, while
                    // "true", "0" or anything else counts as success.
                    if (status.equals("false")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent newP = new Intent(getContext(),MainActivity.class);
                        Toast.makeText(getActivity(),"Complaint completed successfully!",Toast.LENGTH_SHORT).show();
                        // Starts MainActivity on top; this fragment's activity is not finished
                        // here.
                        startActivity(newP);
                    }
                }catch (JSONException jsone) {
                    Log.e(TAG, "In Catch");
                    jsone.printStackTrace();
                    // Malformed JSON and missing keys both end here with the generic error.
                    Toast.makeText(getActivity(), getContext().getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error",error.toString());
                error.printStackTrace();
                Toast.makeText(getActivity(),"" + getContext().getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("complaint_id", complaint_id);
                params1.put("status", "COMPLETED");
                params1.put("description", ed_discription.getText().toString());
                return params1;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String>  params = new HashMap<String, String>();
                // When nothing was saved, the null key is put in the header as it is.
                params.put("AuthenticationKey", user_key);
                return params;
            }
        };
        // Initial timeout of 10000 ms, with Volley's default retries and backoff.
        sr1.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Created on the first submit and reused for later ones.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(sr1);
    }

    @Override
    public void onDestroy() {
        // Null if nothing was ever submitted; stopping halts the queue's dispatchers, so queued
        // requests are not sent after the fragment is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
