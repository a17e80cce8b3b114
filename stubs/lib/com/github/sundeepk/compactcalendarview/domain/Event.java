/*
 * Stand-in for the CompactCalendarView library's Event (com.github.sundeepk), which no registry
 * serves: a coloured mark on the day that holds timeInMillis.
 */
package com.github.sundeepk.compactcalendarview.domain;

public class Event {

    /**
     * Public fields here, while the library's Event exposes getColor and getTimeInMillis and can
     * also carry data.
     */
    public final int color;
    public final long timeInMillis;

    public Event(int color, long timeInMillis) {
        this.color = color;
        this.timeInMillis = timeInMillis;
    }
}
