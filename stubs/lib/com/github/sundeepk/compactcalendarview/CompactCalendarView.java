/*
 * Stand-in for the CompactCalendarView library (com.github.sundeepk), which no registry serves,
 * with only the members that the app calls. It draws the shown month as a grid of days, with a dot
 * in each added Event's colour on its day; a tap on a day calls onDayClick, and a swipe or
 * showNextMonth / showPreviousMonth moves the month and calls onMonthScroll with its first day.
 */
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CompactCalendarView extends View {

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    private final Calendar month = Calendar.getInstance();
    private final List<Event> events = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CompactCalendarViewListener listener;
    private float downX;

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        month.set(Calendar.MILLISECOND, 0);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    public void setFirstDayOfWeek(int dayOfWeek) {
        month.setFirstDayOfWeek(dayOfWeek);
        invalidate();
    }

    public void addEvent(Event event) {
        events.add(event);
        invalidate();
    }

    public void showNextMonth() {
        scrollMonth(1);
    }

    public void showPreviousMonth() {
        scrollMonth(-1);
    }

    private void scrollMonth(int months) {
        month.add(Calendar.MONTH, months);
        invalidate();
        listener.onMonthScroll(month.getTime());
    }

    /** Empty cells before day 1 in the first week row. */
    private int offset() {
        return (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / 7f;
        paint.setTextSize(h / 2.5f);
        paint.setColor(Color.DKGRAY);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekdays[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1], (i + 0.5f) * w, 0.6f * h, paint);
        }
        Calendar day = Calendar.getInstance();
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            int cell = offset() + d - 1;
            float x = (cell % 7 + 0.5f) * w, y = (cell / 7 + 1) * h;
            // No mark is drawn for today or for the tapped day here, while the library highlights
            // both.
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(d), x, y + 0.6f * h, paint);
            for (Event event : events) {
                day.setTimeInMillis(event.timeInMillis);
                if (day.get(Calendar.YEAR) == month.get(Calendar.YEAR) && day.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                        && day.get(Calendar.DAY_OF_MONTH) == d) {
                    paint.setColor(event.color);
                    canvas.drawCircle(x, y + 0.85f * h, h / 10, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 4f) {
                scrollMonth(dx < 0 ? 1 : -1);
            } else {
                int d = (int) (event.getX() * 7 / getWidth()) + 7 * ((int) (event.getY() * 7 / getHeight()) - 1) - offset() + 1;
                if (d >= 1 && d <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    Calendar clicked = (Calendar) month.clone();
                    clicked.set(Calendar.DAY_OF_MONTH, d);
                    listener.onDayClick(clicked.getTime());
                }
            }
        }
        return true;
    }
}
