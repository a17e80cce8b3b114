/*
 * Shows a student's attendance on a month calendar, plus a list of attendance detail cards for one
 * chosen date. onCreate reads the student, standard and division from the launching intent and
 * sets the query date to today. It then fires four Volley requests (attendance, holidays, events,
 * present dates), each of which adds coloured markers to the CompactCalendarView, and one OkHttp
 * request for the detail cards. The four Volley requests share one progress dialog through the
 * pendingRequests counter, so the dialog stays up until the last of them answers. Day clicks and
 * month scrolls change mDateString, and they and the arrow buttons reload only the cards, never
 * the markers.
 */
package com.pelsator.sanskartirth.activitys;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsator.sanskartirth.R;
import com.pelsator.sanskartirth.adapters.AdapterAttedenceCard;
import com.pelsator.sanskartirth.adapters.CalendarEventAdapter;
import com.pelsator.sanskartirth.adapters.HolidayEventModel;
import com.pelsator.sanskartirth.application.AppController;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the calendar's own listener, so onDayClick and onMonthScroll below receive the taps and
 * swipes from compactCalendarView.
 */
public class AttendanceActivity extends BaseActivity  implements CompactCalendarView.CompactCalendarViewListener {

    private String TAG = "AttendanceActivity";
    /**
     * Shared by all four Volley requests; it is shown and hidden only through showpDialog and
     * hidepDialog, so that the count in pendingRequests stays in step with it.
     */
    private ProgressDialog pDialog;
    /**
     * Dates from the attendance response, in the dd-MM-yyyy form the marker loop parses; this list
     * is only ever appended to, never cleared.
     */
    ArrayList<String> stringArrayList;
    CompactCalendarView compactCalendarView;
    TextView txtMonth, tv_note;
    /**
     * Formats the heading in txtMonth as a short month name, a dash and the four-digit year, in
     * the device locale.
     */
    SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    ImageView iv_prev_month, iv_next_mont;
    private CalendarEventAdapter calendarEventAdapter;
    private int eventCount;
    /**
     * Number of Volley requests started but not yet answered; raised in showpDialog and lowered in
     * hidepDialog.
     */
    private int pendingRequests;
    int attendenceCount, attendanceCount, holidayCount;

    /**
     * Holds the raw body of the most recent card response.
     */
    String responceapi = "";
    AdapterAttedenceCard adapterAttedenceCard;
    RecyclerView rv_list_attendance;
    ArrayList<String> stringArraylistEvents;
    ArrayList<String> stringArraylistHoliday;
    ArrayList<String> stringArrayListPrestlist;

    /**
     * Query date in yyyy-MM-dd form. It starts as today in onCreate and is replaced by onDayClick
     * and onMonthScroll, and GetDateCard reads it each time it builds its URL.
     */
    String mDateString;
    ArrayList<HolidayEventModel> holidayEventModelArrayList = new ArrayList<>();
    /**
     * Preference key under which the holiday list is stored as JSON text.
     */
    String HolidayArraylist = "HolidayArraylist";
    ArrayList<HolidayEventModel> holidayEventModelArrayListcopy;
    /**
     * These three are filled from intent extras in onCreate and sent as query parameters by
     * GetDateCard.
     */
    String Student_id = "";
    String Std_id ="";
    String Div = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        // Shows the up arrow; a tap on it arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(true);
        stringArrayList = new ArrayList<String>();
        stringArraylistEvents = new ArrayList<String>();
        stringArraylistHoliday = new ArrayList<String>();
        stringArrayListPrestlist = new ArrayList<String>();

        txtMonth = findViewById(R.id.txtMonth);
        compactCalendarView = findViewById(R.id.compactcalendar_view);
        // Registers this activity for the calendar's day-click and month-scroll callbacks.
        compactCalendarView.setListener(this);
        Date date1 = new Date();
        // The heading starts at the current month; later calendar callbacks overwrite it.
        txtMonth.setText(dateFormatForMonth.format(date1));

        rv_list_attendance = findViewById(R.id.rv_list_attendance);
        adapterAttedenceCard = new AdapterAttedenceCard(AttendanceActivity.this);
        // A one-column grid, so the cards stack vertically like a plain list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(AttendanceActivity.this, 1);
        rv_list_attendance.setLayoutManager(mLayoutManager);
        rv_list_attendance.setItemAnimator(new DefaultItemAnimator());
        rv_list_attendance.setAdapter(adapterAttedenceCard);
        tv_note = findViewById(R.id.tv_note);


        iv_prev_month = findViewById(R.id.iv_prev_month);
        iv_next_mont = findViewById(R.id.iv_next_mont);

        // The arrow buttons move the calendar, then reload the cards using whatever date
        // mDateString currently holds.
        iv_prev_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compactCalendarView.showPreviousMonth();
                GetDateCard();
            }
        });

        iv_next_mont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compactCalendarView.showNextMonth();
                GetDateCard();
            }
        });

        // An absent extra comes back as null, and string concatenation then puts the text null
        // into the card URL.
        Student_id = getIntent().getStringExtra("studnet_id");
        Std_id = getIntent().getStringExtra("stdid");
        Div = getIntent().getStringExtra("div");
        Log.e("intentdata=" ,Student_id+"="+Std_id+"="+Div);

        // Today's date in yyyy-MM-dd, the form that all five requests send.
        Date mDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        mDateString = sdf.format(mDate);
        // Each of these four Volley calls runs showpDialog first, so pendingRequests reaches 4 and
        // the dialog closes only after all four callbacks have run. GetDateCard uses OkHttp and
        // never touches the counter.
        makeAttendanceJsonObjectRequest();
        HolidayMaster();
        Eventapi();
        makeAttendanceJsonObjectRequestPrajent();
        GetDateCard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button; the super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*ATTENDANCE*/
    private void makeAttendanceJsonObjectRequest() {

        // Counts this request so that the shared dialog stays open until every pending request has
        // answered.
        showpDialog();
        SharedPreferences prerences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Logged-in user id from the private MyPref store; a missing value gives an empty Id
        // parameter.
        String id = prerences.getString("id","");
        String urlJsonObj = "http://portal.example/webservice/WebServiceAndroid.asmx/GetAttendance?date=" + mDateString + "&Id=" + id;

        Log.e(TAG, urlJsonObj);

        Log.e("attednace",urlJsonObj);
        // The success listener parses the body and marks the calendar, while the error listener
        // only reports; both end in hidepDialog.
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG+"attendance", response.toString());
                try {
                    // Parsing json object response
                    // response will be a json object
                    JSONObject jsonObject = new JSONObject(response);
                    // Each element's Attendance_Date is collected. A missing key or a non-array
                    // value throws JSONException, which skips every marker from this response.
                    JSONArray jsonArray = jsonObject.getJSONArray("Attandance");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        String date = json.getString("Attendance_Date");
                        stringArrayList.add(date);
                    }

                    compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
                    // Walks the whole accumulated list, so each run adds a marker for every date
                    // collected so far, not only the new ones.
                    for(int i=0 ; i < stringArrayList.size() ; i++){
                        String dateevent = stringArrayList.get(i);

                        // Server dates are day-month-year. A string that fails this pattern leaves
                        // dateObjectEvent at the current moment, so its marker lands on today.
                        SimpleDateFormat formatterEvent = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateObjectEvent = new Date();
                        try {
                            dateObjectEvent = formatterEvent.parse(dateevent);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Each source uses its own colour, so attendance, holidays, events and
                        // present days can be told apart on the same day grid.
                        Event ev1 = new Event(Color.parseColor("#F44336"), dateObjectEvent.getTime());
                        compactCalendarView.addEvent(ev1);
                    }


                } catch (JSONException e) {

                    Log.e("json object exception", e.toString());
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
                // Runs after both success and JSON failure, so the counter always comes back down
                // for this request.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "ErrorAttendence: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                // The error path also lowers the counter; without it pendingRequests would stay
                // above zero and the code would never dismiss the dialog.
                hidepDialog();
            }
        });

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /*Event */
    private void Eventapi() {

        showpDialog();
        // Calendar events are not filtered by date or student; the whole list is fetched once in
        // onCreate.
        String urlJsonObj = "http://portal.example/webservice/WebServiceAndroid.asmx/GetCalender_Events";

        Log.e(TAG, urlJsonObj);

        Log.e("events",urlJsonObj);
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG+"evant", response.toString());
                try {
                    // Parsing json object response
                    // response will be a json object
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Calender_Events");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // The date is read from the Column1 field, in the same dd-MM-yyyy form
                        // parsed below.
                        String date = json.getString("Column1");
                        stringArraylistEvents.add(date);
                    }
                    compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
                    for(int i=0 ; i < stringArraylistEvents.size() ; i++){
                        String dateevent = stringArraylistEvents.get(i);

                        SimpleDateFormat formatterEvent = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateObjectEvent = new Date();
                        try {
                            dateObjectEvent = formatterEvent.parse(dateevent);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Event ev1 = new Event(Color.parseColor("#a04dff"), dateObjectEvent.getTime());
                        compactCalendarView.addEvent(ev1);
                    }

                } catch (JSONException e) {

                    Log.e("json object exception", e.toString());
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();

                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "ErrorEvenet: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        });

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /*Holiday Master*/
    private void HolidayMaster() {

        showpDialog();
        // Holidays, like events, are fetched without date or user parameters.
        String urlJsonObj = "http://portal.example/webservice/WebServiceAndroid.asmx/GetHoliday_Master";

        Log.e(TAG, urlJsonObj);

        Log.e("holidaymastre",urlJsonObj);
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG+"holidaymastre", response.toString());
                try {
                    // Parsing json object response
                    // response will be a json object
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Holiday_Master");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Holiday dates come from the lowercase date key and are marked in their
                        // own colour.
                        String date = json.getString("date");
                        stringArraylistHoliday.add(date);
                    }

                    compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
                    for(int i=0 ; i < stringArraylistHoliday.size() ; i++){
                        String dateevent = stringArraylistHoliday.get(i);

                        SimpleDateFormat formatterEvent = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateObjectEvent = new Date();
                        try {
                            dateObjectEvent = formatterEvent.parse(dateevent);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Event ev1 = new Event(Color.parseColor("#0D47A1"), dateObjectEvent.getTime());
                        compactCalendarView.addEvent(ev1);
                    }


                } catch (JSONException e) {

                    Log.e("json object exception", e.toString());
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();

                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Errorholidaymastre: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        });

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /*PRESENT ATTENDANCE*/
    private void makeAttendanceJsonObjectRequestPrajent() {

        showpDialog();
        SharedPreferences prerences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        String id = prerences.getString("id","");
        // Takes the same date and Id parameters as the attendance request, but reads a
        // PresentDates array from the response.
        String urlJsonObj = "http://portal.example/webservice/WebServiceAndroid.asmx/GetPresentDates?date=" + mDateString + "&Id=" + id;

        Log.e(TAG, urlJsonObj);

        Log.e("parest",urlJsonObj);
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG+"parest", response.toString());
                try {
                    // Parsing json object response
                    // response will be a json object
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("PresentDates");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        String date = json.getString("PresentDate");
                        // Present dates are kept in a list separate from the attendance dates, so
                        // the two sets keep distinct marker colours.
                        stringArrayListPrestlist.add(date);
                    }

                    compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
                    for(int i=0 ; i < stringArrayListPrestlist.size() ; i++){
                        String dateevent = stringArrayListPrestlist.get(i);

                        SimpleDateFormat formatterEvent = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateObjectEvent = new Date();
                        try {
                            dateObjectEvent = formatterEvent.parse(dateevent);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Event ev1 = new Event(Color.parseColor("#4CAF50"), dateObjectEvent.getTime());
                        compactCalendarView.addEvent(ev1);
                    }

                } catch (JSONException e) {

                    Log.e("json object exception", e.toString());
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();

                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Errorparest: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                hidepDialog();
            }
        });

        AppController.getInstance().addToRequestQueue(strReq);
    }

    public void showpDialog() {
        // Increments before showing, so when several requests start together the dialog is shown
        // once and the count still records each of them.
        pendingRequests++;
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // Pre-decrement: the dialog closes only when the count reaches zero. For example, after
        // the four requests from onCreate, the first three responses take the count to 3, 2 and 1,
        // and only the fourth dismisses the dialog.
        if (--pendingRequests == 0 && pDialog.isShowing())
            pDialog.dismiss();
    }


    private void putHolidayArrayListIntoSharedPref(){

        // Serialises holidayEventModelArrayList with Gson into the default preferences under
        // HolidayArraylist; commit writes synchronously and replaces any list stored earlier.
        SharedPreferences.Editor mEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        Gson gson = new Gson();
        String json = gson.toJson(holidayEventModelArrayList);
        mEdit.putString(HolidayArraylist, json);
        mEdit.commit();
    }

    private ArrayList<HolidayEventModel> getHolidayArrayListIntoSharedPref(){
        // Reverses putHolidayArrayListIntoSharedPref. When nothing was stored, the lookup yields
        // null and Gson returns null, so callers get null rather than an empty list. The TypeToken
        // keeps the element type so that items come back as HolidayEventModel objects.
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = mPrefs.getString(HolidayArraylist, null);
        Type type = new TypeToken<ArrayList<HolidayEventModel>>(){}.getType();
        return gson.fromJson(json, type);
    }

    @Override
    public void onDayClick(Date dateClicked) {
        // A tapped day moves the heading to that day's month and becomes the query date for the
        // cards.
        txtMonth.setText(dateFormatForMonth.format(dateClicked));
        mDateString = new  SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dateClicked);
        Log.e("datatta" ,""+mDateString);

        GetDateCard();
    }

    @Override
    public void onMonthScroll(Date date) {
        txtMonth.setText(dateFormatForMonth.format(date));
        // The date the calendar scrolled to becomes the new query date, so the cards then show its
        // details in place of the previously tapped day.
        mDateString = new  SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);

        Log.e("datatta" ,""+mDateString);

        GetDateCard();
    }

    /*GetDateCard*/
    public  void GetDateCard()
    {
        // A fresh OkHttpClient is built on every call. The request runs on OkHttp's own thread, so
        // every view change below is posted back with runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

            // The card query sends the selected date plus the student, standard and division taken
            // from the intent.
            Request request = new Request.Builder()
                    .url("http://portal.example/webservice/WebServiceAndroid.asmx/AttendanceWithDetails?Date="+ mDateString + "&StudentId=" + Student_id + "&StandardId=" + Std_id +
                            "&Division=" + Div)
                    .get().build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // Network failures only log and show a toast; the existing cards and view
                    // visibility are left as they were.
                    Log.e("responceCard", "fail");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {

                    Log.e("cardurl", "http://portal.example/webservice/WebServiceAndroid.asmx/AttendanceWithDetails?Date="+ mDateString + "&StudentId=" + Student_id + "&StandardId=" + Std_id +
                            "&Division=" + Div);
                    // The body can be read only once, so it is kept in cards for the UI thread and
                    // in responceapi. It is read before the status check, so a non-success reply
                    // is logged but otherwise ignored.
                    final String cards = responceapi = response.body().string();
                    Log.e("responceCard", cards);

                    if (response.isSuccessful()) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {

                                        // Parsed here only to test whether AttendanceWithDetails
                                        // is empty.
                                        JSONObject jsonObject = new JSONObject(cards);


                                        // getString on an array value returns its JSON text, so an
                                        // empty list compares equal to [] and shows the note in
                                        // place of the list.
                                        if (jsonObject.getString("AttendanceWithDetails").equals("[]"))
                                        {
                                            tv_note.setVisibility(View.VISIBLE);
                                            rv_list_attendance.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            tv_note.setVisibility(View.GONE);
                                            rv_list_attendance.setVisibility(View.VISIBLE);

                                            // Gson maps the whole body onto AttedanceSetGet, and
                                            // its attendanceWithDetails list is handed to the
                                            // adapter.
                                            Gson gson = new Gson();
                                            java.lang.reflect.Type type = new TypeToken<AttedanceSetGet>() {
                                            }.getType();
                                            AttedanceSetGet attedanceSetGet = gson.fromJson(cards, type);

                                            adapterAttedenceCard.addAll(attedanceSetGet.attendanceWithDetails);
                                        }
                                    } catch (JSONException e) {
                                        // A body that is not JSON or lacks the key only prints the
                                        // trace; the note and list visibility stay unchanged.
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });

    }
}
