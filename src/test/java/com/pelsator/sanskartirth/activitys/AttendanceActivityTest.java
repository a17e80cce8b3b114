/*
 * Opens AttendanceActivity for student 101 against the portal and checks its calendar: the four
 * date lists it loads, the colours drawn for them, the cards shown for a tapped date, the month
 * arrows, and that a second opening starts no new Volley dispatcher threads.
 */
package com.pelsator.sanskartirth.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.android.volley.NetworkDispatcher;
import com.pelsator.sanskartirth.PortalTest;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make draw() put real pixels into a bitmap, which the colour test reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceActivityTest extends PortalTest {

    private AttendanceActivity open() throws InterruptedException {
        // Stores id 101 in MyPref as well as in the intent; the wait below holds until all four
        // date lists have entries, so every load has answered.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("id", "101").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class)
                .putExtra("studnet_id", "101").putExtra("stdid", "5").putExtra("div", "A");
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
        waitFor(() -> activity.stringArraylistEvents.size() > 0 && activity.stringArraylistHoliday.size() > 0
                && activity.stringArrayList.size() > 0 && activity.stringArrayListPrestlist.size() > 0);
        return activity;
    }

    /** Moves the calendar with its arrows to December 2026, the month of the portal's records. */
    private static void showDecember2026(AttendanceActivity activity) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so DECEMBER is 11: from March 2025 this gives -12 + 2 - 11
        // = -21, 21 taps on next; from February 2027 it gives 12 + 1 - 11 = 2, two taps on
        // previous. This assumes the calendar opens on the current month.
        int months = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.DECEMBER;
        for (int i = 0; i < Math.abs(months); i++) {
            (months > 0 ? activity.iv_prev_month : activity.iv_next_mont).performClick();
        }
    }

    @Test
    public void calendarMarksTheStudentsDatesInFourColours() throws InterruptedException {
        AttendanceActivity activity = open();
        assertEquals(Arrays.asList("01-12-2026", "08-12-2026"), activity.stringArrayList);
        assertEquals(Arrays.asList("02-12-2026", "03-12-2026"), activity.stringArrayListPrestlist);
        assertEquals(Arrays.asList("25-12-2026"), activity.stringArraylistHoliday);
        assertEquals(Arrays.asList("18-12-2026"), activity.stringArraylistEvents);

        showDecember2026(activity);
        assertEquals("Dec - 2026", activity.txtMonth.getText().toString());
        View calendar = activity.compactCalendarView;
        // Reads every pixel of the drawn calendar and requires each of the four mark colours to
        // appear somewhere, without checking which date carries which.
        Bitmap bitmap = Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888);
        calendar.draw(new Canvas(bitmap));
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        for (String mark : new String[]{"#F44336", "#4CAF50", "#0D47A1", "#a04dff"}) {
            assertTrue(mark, colours.contains(Color.parseColor(mark)));
        }
    }

    @Test
    public void cardsShowTheChosenDateOnly() throws InterruptedException {
        AttendanceActivity activity = open();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 2);
        activity.onDayClick(day.getTime());
        // The 2nd of December has two records; the 1st must then show one card, not three, since
        // addAll replaces the cards.
        waitFor(() -> activity.adapterAttedenceCard.getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.rv_list_attendance.getVisibility());
        assertEquals(View.GONE, activity.tv_note.getVisibility());

        day.set(2026, Calendar.DECEMBER, 1);
        activity.onDayClick(day.getTime());
        waitFor(() -> activity.adapterAttedenceCard.getItemCount() == 1);

        day.set(2026, Calendar.DECEMBER, 5);
        activity.onDayClick(day.getTime());
        // The 5th has no records, so the note replaces the list.
        waitFor(() -> activity.tv_note.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.rv_list_attendance.getVisibility());

        activity.iv_next_mont.performClick();
        // Adding a month first and then setting day 1 turns, say, 31 January into 1 February, so
        // txtMonth is expected to read Feb - yyyy and mDateString yyyy-02-01.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("MMM - yyyy", Locale.getDefault()).format(next.getTime()),
                activity.txtMonth.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(next.getTime()), activity.mDateString);
    }

    @Test
    public void openingAgainStartsNoMoreRequestThreads() throws InterruptedException {
        open();
        // Counts live NetworkDispatcher threads, which every new Volley queue starts, and requires
        // the same count after a second opening, so both openings share one queue.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        open();
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }
}
