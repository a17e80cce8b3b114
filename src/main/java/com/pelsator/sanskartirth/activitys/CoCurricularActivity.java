/*
 * Offers a four-choice dialog of co-curricular categories and opens CoCurricularDetails configured
 * for the chosen one. Each choice passes the same six extras with different values: a slider-image
 * service URL and its folder, the JSON array key for those images, a card-list service URL and its
 * folder, and that list's array key. The details screen uses these extras to fetch, parse and
 * title itself, so each array key must match what the matching service returns.
 */
package com.pelsator.sanskartirth.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.pelsator.sanskartirth.R;

public class CoCurricularActivity extends BaseActivity {

    Button mainbtn, btncocirricular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_curricular);

        btncocirricular = findViewById(R.id.cocirricular);

        btncocirricular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectActivity();

            }
        });
    }

    /**
     * Builds the category picker. The click handler matches on the option label text, so renaming
     * an entry in options without renaming its branch makes that choice do nothing.
     */
    private void selectActivity() {

        final CharSequence[] options = {"Activities","Day Celebration", "Monthly Plan", "Festivals"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Activity");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // "which" is the index of the tapped row in options, so options[which] is the
                // label the user chose.
                if (options[which].equals("Activities")) {

                    Intent i = new Intent(CoCurricularActivity.this, CoCurricularDetails.class);


                    // Service whose JSON is parsed for the slider; the array named by objimgname
                    // holds the Id and Image entries.
                    String imgdata = "http://school.example/webservice/WebServiceAndroid.asmx/GetCo_ActivityImage";
                    i.putExtra("imgdataurl", imgdata);
                    // Folder URL that CoCurricularDetails puts in front of each slider image file
                    // name.
                    String imgpathURL = "http://school.example/assets/Activity/";
                    i.putExtra("imagepath", imgpathURL);
                    // The details screen also uses this key to pick the action-bar title, so it
                    // must equal one of the four names checked there or the generic title is
                    // shown.
                    String objimgname = "Activity_Image";
                    i.putExtra("objimgname", objimgname);
                    // Sent as "activityname", but the value is the URL of the card-list service,
                    // not a name.
                    String descData = "http://school.example/webservice/WebServiceAndroid.asmx/GetNew_Activity";
                    i.putExtra("activityname", descData);
                    String newimagepath = "http://school.example/assets/Acti_Image/";
                    i.putExtra("newimgpath", newimagepath);
                    // Array key CoCurricularDetails looks up in the card-list response; Id, Name,
                    // Description and Image are read from each entry.
                    String objName = "New_Activity";
                    i.putExtra("objname", objName);
                    startActivity(i);

                } else if (options[which].equals("Day Celebration")) {

                    Intent j = new Intent(CoCurricularActivity.this, CoCurricularDetails.class);

                    String imgdata = "http://school.example/webservice/WebServiceAndroid.asmx/GetDay_ActivityImage";
                    j.putExtra("imgdataurl", imgdata);
                    // The space in the folder name is already written as %20, because the URL is
                    // used as given with the file name appended.
                    String imgpathURL = "http://school.example/assets/Day%20Activity/";
                    j.putExtra("imagepath", imgpathURL);
                    String objimgname = "Day_Image";
                    j.putExtra("objimgname", objimgname);
                    String descData = "http://school.example/webservice/WebServiceAndroid.asmx/GetNew_Day";
                    j.putExtra("activityname", descData);
                    // Card images for this category are loaded from this folder, which differs in
                    // name from the slider folder above.
                    String newimagepath = "http://school.example/assets/Computer/";

                    j.putExtra("newimgpath", newimagepath);
                    String objNam = "New_Day";
                    j.putExtra("objname", objNam);
                    startActivity(j);


                } else if (options[which].equals("Monthly Plan")) {
                    Intent k = new Intent(CoCurricularActivity.this, CoCurricularDetails.class);

                    String imgdata = "http://school.example/webservice/WebServiceAndroid.asmx/Getmonth_ActivityImage";
                    k.putExtra("imgdataurl", imgdata);
                    String imgpathURL = "http://school.example/assets/A_Month/";
                    k.putExtra("imagepath", imgpathURL);
                    String objimgname = "Month_Image";
                    k.putExtra("objimgname", objimgname);
                    String descData = "http://school.example/webservice/WebServiceAndroid.asmx/GetNew_Month";
                    k.putExtra("activityname", descData);
                    String newimagepath = "http://school.example/assets/Dance_Image/";
                    k.putExtra("newimgpath", newimagepath);
                    String objNam = "New_Month";
                    k.putExtra("objname", objNam);
                    startActivity(k);


                } else if (options[which].equals("Festivals")) {

                    Intent l = new Intent(CoCurricularActivity.this, CoCurricularDetails.class);

                    String imgdata = "http://school.example/webservice/WebServiceAndroid.asmx/GetFestival_ActivityImage";
                    l.putExtra("imgdataurl", imgdata);
                    String imgpathURL = "http://school.example/assets/Festival/";
                    l.putExtra("imagepath", imgpathURL);
                    String objimgname = "Festival_Image";
                    l.putExtra("objimgname", objimgname);
                    String descData = "http://school.example/webservice/WebServiceAndroid.asmx/GetNew_Festival";
                    l.putExtra("activityname", descData);
                    String newimagepath = "http://school.example/assets/Fes_Image/";
                    l.putExtra("newimgpath", newimagepath);
                    String objNam = "New_Festival";
                    l.putExtra("objname", objNam);
                    startActivity(l);


                }
            }
        });
        // The dialog has no cancel button; tapping outside or pressing back closes it without
        // starting anything.
        builder.show();
    }

}
