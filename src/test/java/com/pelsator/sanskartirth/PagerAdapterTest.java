/*
 * Runs the two leave tabs together against the portal: it checks that PagerAdapter puts the
 * new-request form at position 0 and the list at position 1, sends a request from the form, then
 * rebuilds the pager and expects the list to have grown by that request.
 */
package com.pelsator.sanskartirth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.pelsator.sanskartirth.fragments.FragmentNewLeaveReq;
import com.pelsator.sanskartirth.fragments.FragmentOldLeaveReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PagerAdapterTest extends PortalTest {

    @Test
    public void requestSentOnTabZeroIsListedOnTabOne() throws InterruptedException {
        System.clearProperty("http.proxyHost"); // the student's data reaches the portal over TLS only
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("id", "101").commit();
        ViewPager pager = new ViewPager(activity);
        pager.setId(1);
        activity.setContentView(pager);
        PagerAdapter tabs = new PagerAdapter(activity.getSupportFragmentManager(), 2);
        assertTrue(tabs.getItem(0) instanceof FragmentNewLeaveReq);
        assertTrue(tabs.getItem(1) instanceof FragmentOldLeaveReq);
        pager.setAdapter(tabs);
        // A ViewPager keeps the page next to the current one, so tab 1 is built while tab 0 shows;
        // the portal starts with one request for student 101.
        waitFor(() -> activity.findViewById(R.id.lv_leave) != null
                && ((ListView) activity.findViewById(R.id.lv_leave)).getCount() == 1);

        ((EditText) activity.findViewById(R.id.et_from_date)).setText("21-12-2026");
        ((EditText) activity.findViewById(R.id.et_to_date)).setText("22-12-2026");
        ((EditText) activity.findViewById(R.id.et_reason)).setText("Fever");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Leave request sent".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh adapter makes the pager build its pages again, so tab 1 loads the list anew; the
        // new request is expected second, in the format FragmentOldLeaveReq writes.
        pager.setAdapter(new PagerAdapter(activity.getSupportFragmentManager(), 2));
        waitFor(() -> ((ListView) activity.findViewById(R.id.lv_leave)).getCount() == 2);
        assertEquals("21-12-2026 to 22-12-2026\nFever",
                ((ListView) activity.findViewById(R.id.lv_leave)).getItemAtPosition(1));
    }
}
