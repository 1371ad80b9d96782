/*
 * Lets the user cancel one complaint. It reads a login key stored under "result" in the
 * "myloginapp" preferences and the complaint_id from the fragment's arguments. When the
 * description is non-empty, it posts complaint_id, a fixed status of CANCELED and the description
 * as the reason to the complaintStatus endpoint, sending the key in an AuthenticationKey header.
 * If the reply's status is not "false", it shows a toast and starts MainActivity; otherwise it
 * shows the server's message. The request queue is created on the first submit and stopped in
 * onDestroy.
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

public class FragmentCancle extends Fragment {
    View myview;
    private String TAG = FragmentCancle.class.getSimpleName();
    Button btn_submit;
    /**
     * status and message are overwritten by each reply; user_key is null when no login key was
     * stored.
     */
    String complaint_id,result,status,message,user_key;
    EditText ed_discription;
    RequestQueue requestQueue;
    SharedPreferences sharedPreferences = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // GET SHARED PREFERENCES KEY
        sharedPreferences =  getActivity().getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        // Defaults to null when nothing is stored under "result", and that value is later put into
        // the header map unchanged.
        user_key = sharedPreferences.getString("result",null);
        Log.e(TAG,"user_key present : " + (user_key != null));

        myview = inflater.inflate(R.layout.fragment_cancle, container,false);

        Bundle bundle = this.getArguments();
        // The fragment must be created with arguments that hold complaint_id. getArguments returns
        // null when none were set, and this call would then throw.
        complaint_id = bundle.getString("complaint_id");
        Log.e(TAG,"complaint_id on IMAGE WALU PAGE :: "+complaint_id);

        btn_submit = (Button)myview.findViewById(R.id.btn_submit);
        ed_discription = (EditText)myview.findViewById(R.id.ed_discription);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String get_description = ed_discription.getText().toString();

                // Both tests are true only for the empty string, so text made only of spaces is
                // accepted and sent as the reason.
                if(get_description.equals("") && get_description.isEmpty())
                {
                    Toast.makeText(getActivity(),"Please Enter Proper Description",Toast.LENGTH_SHORT).show();

                }
                else{
                    sendRequestComplaintStatus();

                }
            }
        });
        return myview;
    }
    private void sendRequestComplaintStatus(){
        Log.e(TAG,"Inn1");
        StringRequest sr1 = new StringRequest(Request.Method.POST,"https://service.example/api/complaintStatus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG,"response1"+response);
                if (response != null) {
                    Log.e(TAG,"Inn3");
                    try {
                        Log.e(TAG,"In try");
                        JSONObject jsono = new JSONObject(response);
                        status = jsono.getString("status");
                        Log.e(TAG, "STATUS:" + status);
                        message = jsono.getString("message");
                        Log.e(TAG, "MESSAGE:" + message);

                        // Only the exact text "false" counts as a failure; any other status is
                        // treated as a successful cancellation.
                        if (status.equals("false")) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            // REDIRECT TO MAIN ACTIVITY
                            Intent newP = new Intent(getContext(),MainActivity.class);
                            Toast.makeText(getActivity(),"Complaint cancelled successfully!",Toast.LENGTH_SHORT).show();
                            startActivity(newP);
                        }

                    }catch (JSONException jsone) {
                        Log.e(TAG, "In Catch");
                        jsone.printStackTrace();
                        // Covers a reply that is not valid JSON or lacks the status or message
                        // key.
                        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.something_went), Toast.LENGTH_SHORT).show();
                    }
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
                // Read again when the request is built, so the reason sent is the box's content at
                // that moment, not at click time.
                String get_description = ed_discription.getText().toString();

                params1.put("complaint_id", complaint_id);
                params1.put("status", "CANCELED");
                params1.put("reason", get_description);

                Log.e(TAG,"PARAMS ON CLICK OF BUTTON : " + params1);
                return params1;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String>  params = new HashMap<String, String>();
                params.put("AuthenticationKey", user_key);
                // Logs only the header name, not the key value.
                Log.e(TAG,"KEYyyyyyyyyyy HEADER FRAGMENT PARTSLIST : " + params.keySet());
                return params;
            }
        }
                ;
        // Allows 10000 ms per attempt, with Volley's default retries and backoff; a retry sends
        // the cancel POST again.
        sr1.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Created lazily from the host activity on the first submit and reused for later submits.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(sr1);
    }

    @Override
    public void onDestroy() {
        // The queue is still null if the user never submitted, so it is stopped only when it
        // exists.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
