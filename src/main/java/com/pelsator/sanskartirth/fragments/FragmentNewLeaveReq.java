/*
 * Lets the student send a leave request: the submit button calls sendLeaveRequest, which queues a
 * Volley POST to Glob.LeaveRequest_Form on the shared AppController queue. The form fields and the
 * stored student id become the POST parameters, and the reply's Message text, or the error, is
 * shown as a toast. Nothing is checked before sending, so empty dates or reason go out as empty
 * strings.
 */
package com.pelsator.sanskartirth.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelsator.sanskartirth.Glob;
import com.pelsator.sanskartirth.R;
import com.pelsator.sanskartirth.application.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab 0 of the leave requests: sends a new request (from date, to date, reason) for the student.
 */
public class FragmentNewLeaveReq extends Fragment {

    EditText et_from_date, et_to_date, et_reason;
    Button btn_submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_leave_req, container, false);
        et_from_date = view.findViewById(R.id.et_from_date);
        et_to_date = view.findViewById(R.id.et_to_date);
        et_reason = view.findViewById(R.id.et_reason);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLeaveRequest();
            }
        });
        return view;
    }

    private void sendLeaveRequest() {
        SharedPreferences prerences = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Reads the id stored under MyPref; when none is stored, StudentId is sent as an empty
        // string.
        final String id = prerences.getString("id", "");
        StringRequest strReq = new StringRequest(Request.Method.POST, Glob.LeaveRequest_Form,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects a JSON object with a Message string; a reply that is not
                            // JSON or lacks Message is only logged, and the user sees no toast.
                            Toast.makeText(getActivity(), new JSONObject(response).getString("Message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            Log.e("LeaveRequest_Form", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley may give no message, in which case the toast reads Error: null.
                Toast.makeText(getActivity(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, after the request is queued, so
                // the field texts are those at that moment rather than at the click.
                Map<String, String> params = new HashMap<>();
                params.put("StudentId", id);
                params.put("FromDate", et_from_date.getText().toString());
                params.put("ToDate", et_to_date.getText().toString());
                params.put("Reason", et_reason.getText().toString());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
