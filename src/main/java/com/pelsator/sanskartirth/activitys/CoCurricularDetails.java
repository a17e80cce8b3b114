/*
 * Shows one co-curricular category as an auto-cycling image slider above a vertical list of cards.
 * Both parts are filled by one request method that sends the Intent's two service URLs through the
 * application's Volley queue, and a number chooses which parser handles each reply. The slider
 * parser keys images by Id into url_maps and adds one slide per key. The card parser turns each
 * entry into a DataModel for CardAdapter. The array keys and image folders also come from the
 * Intent, so the screen depends fully on the extras the caller supplies.
 */
package com.pelsator.sanskartirth.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.pelsator.sanskartirth.R;
import com.pelsator.sanskartirth.adapters.CardAdapter;
import com.pelsator.sanskartirth.application.AppController;
import com.pelsator.sanskartirth.models.DataModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoCurricularDetails extends BaseActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener{

    /**
     * Maps image Id to full URL; a repeated Id overwrites the earlier URL, so there is one slide
     * per distinct Id.
     */
    HashMap<String, String> url_maps = new HashMap<>();
    SliderLayout mDemoSlider;
    RecyclerView recview;
    private String TAG = "Tagg";
    private ProgressDialog pDialog;
    ArrayList<HashMap<String, String>> contactListImg;
    String imagedata, imagepath, objimgname;
    /**
     * Filled by parseActivityName and never cleared, so each response adds to the cards already
     * present.
     */
    ArrayList< DataModel > usersArray = new ArrayList<>();

    String activityname,newimgpath,objname;
    ArrayList<HashMap<String, String>> contactList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_cirricular_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recview=findViewById(R.id.recview);
        // getExtras() and these keys are assumed present; opening the screen without them fails
        // here or at the objimgname comparison below.
        imagedata = getIntent().getExtras().getString("imgdataurl");
        imagepath = getIntent().getExtras().getString("imagepath");
        objimgname = getIntent().getExtras().getString("objimgname");

        // The title depends on which image array key the caller sent; any unknown key falls back
        // to the generic co-curricular title.
        if (objimgname.equals("Activity_Image")) {

            String str = getResources().getString(R.string.activities);
            getSupportActionBar().setTitle(str);


        } else if (objimgname.equals("Day_Image")) {

            String str = getResources().getString(R.string.day_celibration);
            getSupportActionBar().setTitle(str);


        } else if (objimgname.equals("Month_Image")) {

            String str = getResources().getString(R.string.Monthly_Plan);
            getSupportActionBar().setTitle(str);

        } else if (objimgname.equals("Festival_Image")) {

            String str = getResources().getString(R.string.Festivals);
            getSupportActionBar().setTitle(str);

        } else {


            String str = getResources().getString(R.string.co_circulor_Activity);
            getSupportActionBar().setTitle(str);

        }

        activityname = getIntent().getExtras().getString("activityname");
        newimgpath = getIntent().getExtras().getString("newimgpath");
        objname = getIntent().getExtras().getString("objname");


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);

        contactList = new ArrayList<HashMap<String, String>>();
        contactListImg = new ArrayList<HashMap<String, String>>();


        mDemoSlider = findViewById(R.id.slider);

        // Both requests are in flight together and share one progress dialog. Whichever reply
        // arrives first hides it, so it does not wait for both.
        makeJsonObjectRequest(imagedata, 1);

        makeJsonObjectRequest(activityname, 2);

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
     * typeno 1 sends the reply to the slider parser and any other value to the card parser. The
     * single-URL JsonObjectRequest constructor issues a GET because the body is null.
     */
    private void makeJsonObjectRequest(String urll, final int typeno) {

        showpDialog();

        JsonObjectRequest req = new JsonObjectRequest(urll, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (typeno == 1)
                            parseResposeImage(response);
                        else
                            parseActivityName(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is hidden and a toast shows Volley's message, which may be
                // null for some errors.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // hide the progress dialog
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                hidepDialog();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);

    }

    /**
     * Hides the dialog first, then turns each entry of the objname array into a DataModel whose
     * image URL is newimgpath plus the file name.
     */
    private void parseActivityName(JSONObject json) {

        JSONArray jsonarray;
        try {
            // Parsing json array response
            // loop through each json object
            hidepDialog();
            // A missing key or a malformed entry throws into the catch; entries parsed before the
            // failure stay in usersArray.
            jsonarray = json.getJSONArray(objname);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                DataModel du = new DataModel();
                String id = jsonobject.getString("Id");
                String name = jsonobject.getString("Name");
                String desc = jsonobject.getString("Description");
                String img = jsonobject.getString("Image");

                du.setId(id);
                du.setName(name);
                du.setDescc(desc);
                du.setImg(newimgpath+img);
                usersArray.add(du);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                // The "name" slot of this map holds the description, not the Name field.
                map.put("name", desc);
                contactList.add(map);

            }


        } catch (JSONException e) {

            Log.e(TAG, "Json parsing error: " + e.getMessage());
            // This parser runs from the Volley listener on the main thread, so runOnUiThread runs
            // the toast right away instead of posting it.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Json parsing error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            });


        }
        // Reached even after a parse error, so the list still shows any cards collected so far, or
        // none.
        recview.setLayoutManager(new LinearLayoutManager(this));
        CardAdapter adapter = new CardAdapter(this, usersArray);
        recview.setAdapter(adapter);



    }

    /**
     * Parses the objimgname array into url_maps, then adds one TextSliderView per map entry. The
     * slide's image is imagepath plus the file name, and its bundle carries the Id as "extra".
     */
    private void parseResposeImage(JSONObject response) {


        String jsonResponse = "";
        Log.d(TAG, response.toString());
        jsonResponse = response.toString();

        try {
            // The response is turned into a string and parsed again, which yields an equal
            // JSONObject.
            JSONObject jsonRootObject = new JSONObject(jsonResponse);
            JSONArray jsonArray = jsonRootObject.getJSONArray(objimgname);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                String id = jsonobject.getString("Id");
                String image = jsonobject.getString("Image");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                map.put("name", image);
                contactListImg.add(map);

                url_maps.put(id, imagepath+image);

                // Slider settings are applied inside the loop, once per entry; with an empty array
                // they are never applied and no slides are added.
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

                mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                mDemoSlider.setDuration(4000);
                mDemoSlider.addOnPageChangeListener(this);
            }


            // HashMap iteration order is not the server's order, so slides can appear in a
            // different sequence than in the response.
            for (String name : url_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", name);

                mDemoSlider.addSlider(textSliderView);
            }

        } catch (JSONException e) {

            Log.e(TAG, "Json parsing error: " + e.getMessage());
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "Json parsing error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            });


        }
        // Hides the dialog after both success and parse failure; the card parser hides it
        // separately.
        hidepDialog();
    }


    /**
     * The isShowing checks let both requests call show and hide without stacking or
     * double-dismissing the one dialog.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Auto-cycling runs only while the activity is visible and is paused again in onStop.
        mDemoSlider.startAutoCycle();
    }

    @Override
    protected void onStop() {
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
