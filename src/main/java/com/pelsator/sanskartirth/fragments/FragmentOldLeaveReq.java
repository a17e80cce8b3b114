/*
 * Lists the student's earlier leave requests: onCreateView starts getLeaveResult, which sends a
 * GET to Glob.GetLeave_Result with the stored id and, on reply, puts one text row per request into
 * the ListView. Because the load starts from onCreateView, every time the page's view is built
 * again the list is fetched afresh.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelsator.sanskartirth.Glob;
import com.pelsator.sanskartirth.R;
import com.pelsator.sanskartirth.application.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab 1 of the leave requests: the student's requests, loaded each time the page is made.
 */
public class FragmentOldLeaveReq extends Fragment {

    ListView lv_leave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_leave_req, container, false);
        lv_leave = view.findViewById(R.id.lv_leave);
        getLeaveResult();
        return view;
    }

    private void getLeaveResult() {
        SharedPreferences prerences = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String id = prerences.getString("id", "");
        // The id is appended to the URL as it is, so id 101 gives the query ?StudentId=101; an
        // unset id sends StudentId with no value.
        StringRequest strReq = new StringRequest(Request.Method.GET, Glob.GetLeave_Result + "?StudentId=" + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<String> leaves = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("Leave_Result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // Each row reads FromDate to ToDate, a line break, then Reason,
                                // e.g. 21-12-2026 to 22-12-2026 with Fever on the next line.
                                leaves.add(json.getString("FromDate") + " to " + json.getString("ToDate") + "\n" + json.getString("Reason"));
                            }
                        } catch (JSONException e) {
                            Log.e("GetLeave_Result", e.toString());
                        }
                        // Set outside the try, so a reply that breaks partway still lists the rows
                        // parsed before the bad one, and a reply that is not JSON gives an empty
                        // list.
                        lv_leave.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, leaves));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged and leaves the list as it was.
                Log.e("GetLeave_Result", "Error: " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
