/*
 * Shows a server-side image gallery as a three-column grid of thumbnails and, in parallel, fetches
 * a flag that says whether image download is allowed. onCreate picks one of two Volley endpoints
 * from Constants.Sectionwise_gallary_images, and both responses are parsed the same way: each
 * entry's "Image" name is put under a fixed gallery folder and the resulting URLs go to
 * CelebrationRecyclerAdapter. checkDownloadPermission runs on OkHttp's background thread and
 * writes its result into Constants.Cheeckdonload, so whatever reads that flag sees "Yes"/"No" only
 * after the reply arrives.
 */
package com.pelsator.sanskartirth.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pelsator.sanskartirth.R;
import com.pelsator.sanskartirth.adapters.CelebrationRecyclerAdapter;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CelebImageActivity extends BaseActivity {
    public RecyclerView imgRecyclerView;
    private RequestQueue requestQueue;
    /**
     * Replaced with a new list on each successful response, so it holds only the URLs of the most
     * recent gallery load; being static, it outlives this activity instance.
     */
    public static ArrayList<String> celebImgStringArrayList;

    /**
     * Written by the OkHttp callback on a background thread: the raw permission body and its
     * "AllowDownload" value.
     */
    String responceapi = "";
    String Status = "";
    /**
     * Intent extras copied here in the section-wise branch; makeJsonObjectRequestNew reads CID and
     * SectionId from these fields, so they must be set before it is called.
     */
    String Type="";
    String CID="";
    String SectionId="";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celeb_image);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        imgRecyclerView = findViewById(R.id.imgCelebRecyclerView);


        // When the flag is "1", the gallery detail endpoint is queried by type, id and section;
        // otherwise the older endpoint is queried by celebration name and id. Both branches also
        // start the download-permission check.
        if (Constants.Sectionwise_gallary_images.equals("1")){
            setTitle(getIntent().getStringExtra("imgName"));
            Type=getIntent().getStringExtra("type");
            CID=getIntent().getStringExtra("imgId");
            SectionId=getIntent().getStringExtra("SectionId");
            makeJsonObjectRequestNew(Type,CID,SectionId);

            checkDownloadPermission();
        }else {
            setTitle(getIntent().getStringExtra("imgName"));
            makeJsonObjectRequest(getIntent().getStringExtra("imgId"),getIntent().getStringExtra("imgName"));
            checkDownloadPermission();
        }


    }

    @Override
    protected void onDestroy() {
        // requestQueue is only created inside the two request methods, which is why onCreate must
        // call one of them before this runs.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The URL takes type from the parameter but CID and SectionId from the fields set in onCreate.
     * The parsed list replaces the grid's adapter on the main thread, where Volley delivers
     * responses.
     */
    public void makeJsonObjectRequestNew(String type,String id,String Sectionid) {
        requestQueue = Volley.newRequestQueue(this);
        // Uri.encode with " " as the allowed set leaves spaces unencoded, so the next line can
        // remove them. For example, type "Annual Day" becomes "AnnualDay" in the query.
        String url = "http://school.example/webservice/WebServiceAndroid.asmx/UserDisplay_Gallery_detail?Type="+Uri.encode(type, " ")+"&CID="+Uri.encode(CID, " ")+"&SectionId="+Uri.encode(SectionId, " ")+"&YearId=&excol1=&excol2=&excol3=";
        url = url.replace(" ", "").trim();

        Log.e("url ", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response without a "DisplayList" array throws JSONException, which
                            // is only logged, so the grid stays empty.
                            JSONArray jsonArray = response.getJSONArray("DisplayList");
                            Log.e("response", response.toString());
                            celebImgStringArrayList = new ArrayList<String>();

                            for (int i = 0; i<jsonArray.length(); i++){

                                String url = jsonArray.getJSONObject(i).getString("Image");
                                // The server returns bare file names; for example "a.jpg" becomes
                                // the gallery folder URL ending in "/Galaryimages/a.jpg".
                                String imgUrl = "http://school.example/Schools/school.example/Galaryimages/"+url;
                                Log.e("image path", imgUrl);

                                celebImgStringArrayList.add(imgUrl);
                            }
                            // A new layout manager and adapter are set on every response instead
                            // of notifying an existing adapter.
                            imgRecyclerView.setLayoutManager(new GridLayoutManager(CelebImageActivity.this, 3));
                            CelebrationRecyclerAdapter celebrationRecyclerAdapter = new CelebrationRecyclerAdapter(CelebImageActivity.this, celebImgStringArrayList);
                            imgRecyclerView.setAdapter(celebrationRecyclerAdapter);

                        } catch (JSONException e) {
                            Log.e("parse json Exception", e.toString());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged; the user sees no message and the grid
                // stays empty.
                Log.e("Error in volley request", error.toString());
            }
        });

        requestQueue.add(jsonObjectRequest);
    }




    public void makeJsonObjectRequest(String id,String name) {

        requestQueue = Volley.newRequestQueue(this);
        // The celebration name and id are used unchanged apart from stripping spaces, so "Holi
        // Fest" is sent as "HoliFest".
        String url = "http://school.example/webservice/WebServiceAndroid.asmx/GetFinalimage?Celebration="+Uri.encode(name, " ")+"&Id="+Uri.encode(id, " ");
        url = url.replace(" ", "").trim();

        Log.e("url ", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Same parsing as the section-wise request, except the array key is
                            // "FinalImage".
                            JSONArray jsonArray = response.getJSONArray("FinalImage");
                            Log.e("response", response.toString());
                            celebImgStringArrayList = new ArrayList<String>();

                            for (int i = 0; i<jsonArray.length(); i++){

                                String url = jsonArray.getJSONObject(i).getString("Image");
                                String imgUrl = "http://school.example/Schools/school.example/Galaryimages/"+url;
                                Log.e("image path", imgUrl);

                                celebImgStringArrayList.add(imgUrl);
                            }
                            imgRecyclerView.setLayoutManager(new GridLayoutManager(CelebImageActivity.this, 3));
                            CelebrationRecyclerAdapter celebrationRecyclerAdapter = new CelebrationRecyclerAdapter(CelebImageActivity.this, celebImgStringArrayList);
                            imgRecyclerView.setAdapter(celebrationRecyclerAdapter);

                        } catch (JSONException e) {
                            Log.e("parse json Exception", e.toString());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error in volley request", error.toString());
            }
        });

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Asks the server whether images may be downloaded and stores the answer in
     * Constants.Cheeckdonload. The call is asynchronous, so the flag keeps its earlier value until
     * the reply is handled.
     */
    public void checkDownloadPermission() {


        OkHttpClient client = new OkHttpClient();

        JSONObject postdata2 = new JSONObject();
        try {

            postdata2.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Request request = new Request.Builder()
                .url("http://school.example/webservice/WebServiceAndroid.asmx/ImageDownloadPermission")
                .get()
                .build();
        // enqueue runs both callbacks on an OkHttp worker thread, not the UI thread, so no views
        // are touched here.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // On a network failure only a log line is written and Constants.Cheeckdonload is
                // left unchanged.
                Log.e("resdonlod", "fail");

            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                // The body can be read only once, so it is read into a string before the success
                // check and then parsed from that string.
                responceapi = response.body().string();

                Log.e("resdonlod", responceapi);

                // A non-2xx reply or unparseable JSON leaves the flag unchanged. Any parsed reply
                // sets it, and every value other than exactly "Yes" (such as "yes" or "No") counts
                // as "No".
                if (response.isSuccessful()) {
                    try {
                        try {

                            JSONObject jsonResponse = new JSONObject(responceapi);
                            Status = jsonResponse.getString("AllowDownload");

                            if (Status.equals("Yes")) {

                                Constants.Cheeckdonload = "Yes";

                            } else {
                                Constants.Cheeckdonload = "No";


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }

}
